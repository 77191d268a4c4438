/*
 * Packs five integer resource counts and two strings into one network payload identified by TYPE.
 * CODEC writes the fields in declaration order and reads them back in the same order into a new
 * record. method_56479 returns TYPE so the networking layer can pair the payload with its
 * registered codec. CynoNex registers this pair for server-to-client play traffic.
 */
package com.cynonex;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record CartanResourcesPayload(
        int wood,
        int brick,
        int wool,
        int grain,
        int ore,
        String councilCards,
        String contract) implements class_8710 {
    /**
     * The payload id is MOD_ID plus "resources", which is cynonex:resources. The receiving side
     * must register the same id.
     */
    public static final class_8710.class_9154<CartanResourcesPayload> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655(CynoNex.MOD_ID, "resources"));
    public static final class_9139<class_9129, CartanResourcesPayload> CODEC =
            new class_9139<>() {
                @Override
                public CartanResourcesPayload decode(class_9129 buffer) {
                    // decode must read exactly the sequence that encode writes: five method_10816
                    // reads, then two method_19772 reads. Adding or reordering a field in only one
                    // of the two methods misaligns every value after it.
                    return new CartanResourcesPayload(
                            buffer.method_10816(),
                            buffer.method_10816(),
                            buffer.method_10816(),
                            buffer.method_10816(),
                            buffer.method_10816(),
                            buffer.method_19772(),
                            buffer.method_19772());
                }

                @Override
                public void encode(class_9129 buffer, CartanResourcesPayload payload) {
                    buffer.method_10804(payload.wood);
                    buffer.method_10804(payload.brick);
                    buffer.method_10804(payload.wool);
                    buffer.method_10804(payload.grain);
                    buffer.method_10804(payload.ore);
                    buffer.method_10814(payload.councilCards());
                    buffer.method_10814(payload.contract());
                }
            };

    /**
     * Returning the shared static TYPE is what links each instance to the id and codec registered
     * in CynoNex.onInitialize.
     */
    @Override
    public class_8710.class_9154<CartanResourcesPayload> method_56479() {
        return TYPE;
    }
}
