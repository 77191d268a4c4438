/*
 * Fixed set of contract kinds, each with a display label, an objective text and a target count,
 * plus forgiving parsing of typed names into a constant.
 */
package com.cynonex;

import java.util.Locale;
import java.util.Optional;

/** Contract cards, each with a label, an objective and a target count. */
enum ContractType {
	SETTLER("Settler's Charter", "Settle 2 normal tiles", 2),
	CITY_BUILDER("City Builder", "Build 1 city", 1),
	HARVESTER("Harvest Contract", "Receive 8 resources from dice production", 8),
	TRADER("Merchant Contract", "Complete 2 bank trades", 2),
	CIVIC_BUILDER("Civic Contract", "Contribute to Public Works", 1);

	/**
	 * target is the count the objective asks for, for example 8 resources for HARVESTER.
	 */
	private final String label, objective; private final int target;
	ContractType(String label, String objective, int target) { this.label = label; this.objective = objective; this.target = target; }
	String label() { return label; }
	String objective() { return objective; }
	int target() { return target; }
	static Optional<ContractType> parse(String input) {
		// Locale.ROOT keeps uppercasing independent of the default locale; " city-builder "
		// becomes "CITY_BUILDER".
		String normalized = input.trim().toUpperCase(Locale.ROOT).replace('-', '_').replace(' ', '_');
		// Short aliases map to full constant names, so "city" or "Trade" also parse.
		if ("CITY".equals(normalized)) normalized = "CITY_BUILDER";
		if ("HARVEST".equals(normalized)) normalized = "HARVESTER";
		if ("TRADE".equals(normalized)) normalized = "TRADER";
		if ("CIVIC".equals(normalized)) normalized = "CIVIC_BUILDER";
		// valueOf throws for unknown names, which becomes an empty Optional, so "builder" yields
		// empty.
		try { return Optional.of(ContractType.valueOf(normalized)); }
		catch (IllegalArgumentException ignored) { return Optional.empty(); }
	}
}
