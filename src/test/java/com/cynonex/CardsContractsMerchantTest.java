package com.cynonex;

import org.junit.jupiter.api.Test;

class CardsContractsMerchantTest extends GameTest {
    @Test
    void explore() throws Exception {
        foundedGame("merchant_contract_expiry_seconds=2");
        roll("Alice");
        System.out.println("XXX" + send("Alice /cartan harbor", "Bob /cartan harbor", "Alice /cartan resources"));
        fund("Alice", "ore", 300);
        System.out.println("XXX" + send("Alice /cartan resources", "Alice /cartan merchant accept", "Alice /cartan merchant", "Alice select 1", "Alice useitem", "client Alice", "compass", "Alice /cartan card buy", "Alice /cartan travel end", "Alice /cartan contracts"));
    }
}
