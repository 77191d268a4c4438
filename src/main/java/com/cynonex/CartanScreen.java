/*
 * Client-side panel that turns button presses into chat commands for a board game the server runs,
 * split into eight pages picked from a tab row. The page field drives everything: method_25426
 * adds the tab row plus the chosen page's buttons, show changes the page and the feedback line and
 * then calls method_41843, and method_25394 paints the panel, resource counts, page text and
 * feedback every frame. Every button except the tabs and Close goes through command, which sends
 * its command and then a resource refresh and only updates the feedback line locally; results
 * arrive in chat. Resource counts and map tiles come from the CartanClientResources and
 * CartanClientMap snapshots, read at draw time.
 */
package com.cynonex;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/** Panel for discovering the CynoNex commands and map state. */
@Environment(EnvType.CLIENT)
final class CartanScreen extends class_437 {
	/**
	 * Panel size shared by layout in method_25426 and painting in method_25394; both derive left
	 * and top from it the same way, so the buttons and the painted panel stay aligned only while
	 * both use these constants.
	 */
	private static final int PANEL_WIDTH = 580;
	private static final int PANEL_HEIGHT = 330;

	/**
	 * Each constant's name is drawn as the page heading in method_25394, so renaming a constant
	 * changes the visible title.
	 */
	@Environment(EnvType.CLIENT)
	private enum Page { LOBBY, TURN, BUILD, EMPIRE, BANK, CARDS, MAP, RULES }

	/**
	 * A new screen starts on LOBBY; the value survives later calls to method_25426, which reads it
	 * to choose the page builder.
	 */
	private Page page = Page.LOBBY;
	/**
	 * Single status line drawn at the bottom of the panel; show and command overwrite it.
	 */
	private String feedback = "Choose a color, then let an operator start the board.";

	CartanScreen() {
		super(class_2561.method_43470("CynoNex"));
	}

	@Override
	protected void method_25426() {
		method_37067();
		// Centers the panel: on an 854×480 screen left = (854-580)/2 = 137 and top = (480-330)/2 =
		// 75; a screen narrower than 580 gives a negative left.
		int left = (field_22789 - PANEL_WIDTH) / 2;
		int top = (field_22790 - PANEL_HEIGHT) / 2;
		// Tabs sit 62 apart from left+14 (57 wide plus a 5-pixel gap); Close at left+510 is 56
		// wide and ends at left+566, inside the 580-wide panel.
		method_37063(class_4185.method_46430(class_2561.method_43470("Lobby"), button -> show(Page.LOBBY))
			.method_46434(left + 14, top + 48, 57, 20).method_46431());
		method_37063(class_4185.method_46430(class_2561.method_43470("Turn"), button -> show(Page.TURN))
			.method_46434(left + 76, top + 48, 57, 20).method_46431());
		method_37063(class_4185.method_46430(class_2561.method_43470("Build"), button -> show(Page.BUILD))
			.method_46434(left + 138, top + 48, 57, 20).method_46431());
		method_37063(class_4185.method_46430(class_2561.method_43470("Empire"), button -> show(Page.EMPIRE))
			.method_46434(left + 200, top + 48, 57, 20).method_46431());
		method_37063(class_4185.method_46430(class_2561.method_43470("Bank"), button -> show(Page.BANK))
			.method_46434(left + 262, top + 48, 57, 20).method_46431());
		method_37063(class_4185.method_46430(class_2561.method_43470("Cards"), button -> show(Page.CARDS))
			.method_46434(left + 324, top + 48, 57, 20).method_46431());
		method_37063(class_4185.method_46430(class_2561.method_43470("Map"), button -> show(Page.MAP))
			.method_46434(left + 386, top + 48, 57, 20).method_46431());
		method_37063(class_4185.method_46430(class_2561.method_43470("Rules"), button -> show(Page.RULES))
			.method_46434(left + 448, top + 48, 57, 20).method_46431());
		method_37063(class_4185.method_46430(class_2561.method_43470("Close"), button -> method_25419())
			.method_46434(left + 510, top + 48, 56, 20).method_46431());
		// RULES adds no buttons; its content is text only, drawn by renderPageText.
		switch (page) {
			case LOBBY -> lobby(left, top);
			case TURN -> turn(left, top);
			case BUILD -> build(left, top);
			case EMPIRE -> empire(left, top);
			case BANK -> bank(left, top);
			case CARDS -> cards(left, top);
			case MAP -> map(left, top);
			case RULES -> { }
		}
		// Asks for a fresh resource hand each time method_25426 runs; unlike command, it leaves
		// the feedback line as it is.
		requestResources();
	}

	private void lobby(int left, int top) {
		String[] colors = { "red", "blue", "green", "yellow", "purple", "orange" };
		// ARGB colors paired with colors by index; the 0xFF top byte makes each one opaque.
		int[] rgb = { 0xFFE53935, 0xFF1E88E5, 0xFF43A047, 0xFFFDD835, 0xFF8E24AA, 0xFFFB8C00 };
		for (int index = 0; index < colors.length; index++) {
			// Copied into an effectively final local so each lambda captures its own iteration's
			// index.
			final int colorIndex = index;
			// Three columns 168 apart and two rows 36 apart: index 4 (purple) lands in column 1,
			// row 1, at left+210, top+154.
			int x = left + 42 + (index % 3) * 168;
			int y = top + 118 + (index / 3) * 36;
			// The label is tinted with the color's own rgb value, and a click sends, for example,
			// "cartan join red".
			method_37063(class_4185.method_46430(class_2561.method_43470("● " + titleCase(colors[index]))
					.method_27694(style -> style.method_36139(rgb[colorIndex])), button ->
					command("cartan join " + colors[colorIndex], "Selected " + titleCase(colors[colorIndex]) + "."))
				.method_46434(x, y, 150, 26).method_46431());
		}
		method_37063(class_4185.method_46430(class_2561.method_43470("Auto unique color"), button ->
				command("cartan join auto", "Requested a unique auto-generated color."))
			.method_46434(left + 42, top + 205, 155, 24).method_46431());
		method_37063(class_4185.method_46430(class_2561.method_43470("Start game (operator)"), button ->
				command("cartan start", "Requested a new CynoNex game."))
			.method_46434(left + 220, top + 205, 200, 24).method_46431());
		method_37063(class_4185.method_46430(class_2561.method_43470("Refresh status"), button ->
				command("cartan", "Status requested."))
			.method_46434(left + 220, top + 238, 140, 20).method_46431());
	}

	/**
	 * Nine actions on a 3×3 grid: columns at left+68, +238 and +408 (170 apart), rows at top+112,
	 * +156 and +200, with the refresh button below them.
	 */
	private void turn(int left, int top) {
		action(left + 68, top + 112, "⚄  Roll dice", "cartan roll", "Dice rolled.");
		action(left + 238, top + 112, "⌂  Claim tile", "cartan claim", "Settlement attempt sent.");
		action(left + 408, top + 112, "♜  Build city", "cartan city", "City upgrade attempt sent.");
		action(left + 68, top + 156, "⌖  Tile details", "cartan map", "Tile details requested.");
		action(left + 238, top + 156, "☠  Move bandit", "cartan bandit", "Bandit move attempt sent.");
		action(left + 408, top + 156, "➜  End turn", "cartan end", "Turn end requested.");
		action(left + 68, top + 200, "⌂  Deploy outpost", "cartan outpost deploy", "Caravan Outpost deployment requested.");
		action(left + 238, top + 200, "⌖  Outpost status", "cartan outpost", "Caravan Outpost status requested.");
		action(left + 408, top + 200, "▣  Pack outpost", "cartan outpost pack", "Caravan Outpost packing requested.");
		method_37063(class_4185.method_46430(class_2561.method_43470("Refresh resources"),
				button -> command("cartan resources", "Resource hand refreshed."))
			.method_46434(left + 218, top + 240, 145, 22).method_46431());
	}

	/**
	 * Three fixed specializations on top, then one trading-post button per resource, then an
	 * inspect button.
	 */
	private void build(int left, int top) {
		action(left + 36, top + 112, "◆  Build city", "cartan settlement city", "City specialization requested.");
		action(left + 218, top + 112, "▣  Build fortress", "cartan settlement fortress", "Fortress specialization requested.");
		action(left + 400, top + 112, "G  Build guild hall", "cartan settlement guild_hall", "Guild Hall specialization requested.");
		String[] resources = { "wood", "brick", "wool", "grain", "ore" };
		for (int index = 0; index < resources.length; index++) {
			String resource = resources[index];
			// Five buttons 106 apart from left+30: the last starts at left+454 and, at width 100,
			// ends at left+554.
			int x = left + 30 + index * 106;
			// Each button passes its resource as an extra argument, for example "cartan settlement
			// trading_post ore".
			method_37063(class_4185.method_46430(class_2561.method_43470("T: " + titleCase(resource)), button ->
					command("cartan settlement trading_post " + resource, "Trading Post specialization requested."))
				.method_46434(x, top + 174, 100, 36).method_46431());
		}
		method_37063(class_4185.method_46430(class_2561.method_43470("Inspect settlement"), button ->
				command("cartan settlement", "Settlement status requested."))
			.method_46434(left + 218, top + 228, 145, 24).method_46431());
	}

	private void empire(int left, int top) {
		action(left + 36, top + 112, "♛ Establish Capital", "cartan capital establish", "Capital establishment requested.");
		action(left + 218, top + 112, "Capital status", "cartan capital", "Capital and project status requested.");
		action(left + 400, top + 112, "Build next stage", "cartan project contribute", "Great Project contribution requested.");
		action(left + 36, top + 150, "Grand Market", "cartan project start grand_market", "Grand Market project requested.");
		action(left + 218, top + 150, "Citadel", "cartan project start citadel", "Citadel project requested.");
		action(left + 400, top + 150, "University", "cartan project start university", "University project requested.");
		action(left + 36, top + 188, "Monument", "cartan project start monument", "Monument project requested.");
		action(left + 218, top + 188, "Harbor Network", "cartan project start harbor_network", "Harbor Network project requested.");
		action(left + 400, top + 188, "Reroll merchant", "cartan merchant reroll", "Merchant destination reroll requested.");
	}

	private void bank(int left, int top) {
		String[] resources = { "wood", "brick", "wool", "grain", "ore" };
		for (int index = 0; index < resources.length; index++) {
			// Pairs each resource with the next one, wrapping with modulo: ore (index 4) trades
			// into wood (index 0).
			String from = resources[index], to = resources[(index + 1) % resources.length];
			int x = left + 30 + index * 106;
			method_37063(class_4185.method_46430(class_2561.method_43470("4 " + titleCase(from) + " → " + titleCase(to)),
					button -> command("cartan bank " + from + " " + to, "Bank trade requested."))
				.method_46434(x, top + 122, 100, 42).method_46431());
		}
		for (int index = 0; index < resources.length; index++) {
			// Pairs with the resource two steps ahead instead: grain→wood and ore→brick; together
			// the two rows cover ten of the twenty ordered pairs.
			String from = resources[index], to = resources[(index + 2) % resources.length];
			int x = left + 30 + index * 106;
			method_37063(class_4185.method_46430(class_2561.method_43470("4 " + titleCase(from) + " → " + titleCase(to)),
					button -> command("cartan bank " + from + " " + to, "Bank trade requested."))
				.method_46434(x, top + 174, 100, 42).method_46431());
		}
	}

	private void cards(int left, int top) {
		action(left + 36, top + 112, "Buy random card", "cartan card buy", "Council card purchase requested.");
		action(left + 218, top + 112, "Play Surveyor", "cartan card play surveyor", "Surveyor report requested.");
		action(left + 400, top + 112, "Play Pioneer", "cartan card play pioneer", "Pioneer activated.");
		action(left + 36, top + 146, "Harvest Festival", "cartan card play harvest_festival", "Harvest Festival requested.");
		action(left + 218, top + 146, "Merchant Charter", "cartan card play merchant_charter", "Merchant Charter activated.");
		action(left + 400, top + 146, "Road Convoy", "cartan card play road_convoy", "Road Convoy requested.");
		action(left + 36, top + 180, "Play Saboteur", "cartan card play saboteur", "Saboteur sent.");
		action(left + 218, top + 180, "Public Works", "cartan card play public_works", "Public Works contribution requested.");
		action(left + 400, top + 180, "Campaign (self)", "cartan card play election_campaign", "Election Campaign requested.");
	}

	private void map(int left, int top) {
		method_37063(class_4185.method_46430(class_2561.method_43470("Refresh local map"),
				button -> command("cartan worldmap", "Map snapshot requested."))
			.method_46434(left + 22, top + 238, 150, 22).method_46431());
	}

	/**
	 * Shared builder for 145×30 buttons; the lambda captures command and message, so each button
	 * sends its own pair through command.
	 */
	private void action(int x, int y, String label, String command, String message) {
		method_37063(class_4185.method_46430(class_2561.method_43470(label), button -> command(command, message))
			.method_46434(x, y, 145, 30).method_46431());
	}

	/**
	 * The page is assigned before method_41843 because method_25426 reads it to pick the page
	 * builder; feedback is replaced with the new page's hint, dropping any earlier command
	 * message.
	 */
	private void show(Page newPage) {
		page = newPage;
		feedback = switch (page) {
			case LOBBY -> "Pick a named color or Auto unique color; CynoNex supports up to 1,000 seats.";
			case TURN -> "All actions are checked by the server — roll before you build.";
			case BUILD -> "Stand in an ordinary settlement after rolling; its specialization is permanent.";
			case EMPIRE -> "A Capital unlocks five three-stage Great Projects with permanent rewards.";
			case BANK -> "Each shortcut exchanges four of the first resource for one of the second.";
			case CARDS -> "Cities, Capitals, and Guild Halls fund card purchases; one Council card may be played per turn.";
			case MAP -> "Server-authoritative 11×11 map around your current Overworld chunk.";
			case RULES -> "CynoNex turns the Overworld's chunk biomes into a board.";
		};
		method_41843();
		// MAP also requests a map snapshot on entry; because command always rewrites feedback, the
		// MAP hint set above is replaced right away, either by the request message or by the
		// join-a-world notice.
		if (page == Page.MAP) command("cartan worldmap", "Map snapshot requested.");
	}

	private void command(String command, String message) {
		class_310 client = class_310.method_1551();
		// Without a player or its field_3944, nothing is sent and only the feedback line changes.
		if (client.field_1724 == null || client.field_1724.field_3944 == null) {
			feedback = "Join a world before using the CynoNex panel.";
			return;
		}
		client.field_1724.field_3944.method_45730(command);
		// Follows each command with a resource refresh so the vault counts catch up; skipped when
		// the command is that refresh, so it is not sent twice.
		if (!command.equals("cartan resources")) client.field_1724.field_3944.method_45730("cartan resources");
		// The message is only a local acknowledgement; the server's actual result shows up in
		// chat.
		feedback = message + " Server results appear in chat.";
	}

	private void requestResources() {
		class_310 client = class_310.method_1551();
		if (client.field_1724 != null && client.field_1724.field_3944 != null)
			client.field_1724.field_3944.method_45730("cartan resources");
	}

	@Override
	public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
		int left = (field_22789 - PANEL_WIDTH) / 2;
		int top = (field_22790 - PANEL_HEIGHT) / 2;
		// Translucent full-screen fill (alpha byte 0x99) that dims everything behind the panel.
		graphics.method_25294(0, 0, field_22789, field_22790, 0x99070A10);
		graphics.method_25294(left, top, left + PANEL_WIDTH, top + PANEL_HEIGHT, 0xFF151A26);
		graphics.method_49601(left, top, PANEL_WIDTH, PANEL_HEIGHT, 0xFFE9B54C);
		// Header strip inset one pixel on each side so the border drawn just before it stays
		// visible; it spans top+1 to top+39.
		graphics.method_25294(left + 1, top + 1, left + PANEL_WIDTH - 1, top + 39, 0xFF29344C);
		graphics.method_27534(field_22793, class_2561.method_43470("✦  C A R T A N  ✦")
			.method_27695(class_124.field_1065, class_124.field_1067), left + PANEL_WIDTH / 2, top + 13, 0xFFFFD875);
		graphics.method_51439(field_22793, class_2561.method_43470(page.name()).method_27692(class_124.field_1075),
			left + 22, top + 82, 0xFF84D9FF, false);
		// Read every frame, so the counts change as soon as CartanClientResources holds a new
		// payload.
		CartanResourcesPayload cards = CartanClientResources.current();
		graphics.method_51439(field_22793, class_2561.method_43470("CYNONEX VAULT  W " + cards.wood()
				+ "  B " + cards.brick() + "  Wl " + cards.wool() + "  G " + cards.grain()
				+ "  O " + cards.ore()).method_27692(class_124.field_1068),
			left + 216, top + 82, 0xFFF1F5FF, false);
		renderPageText(graphics, left, top);
		graphics.method_25294(left + 18, top + 278, left + PANEL_WIDTH - 18, top + 305, 0xFF2B3345);
		graphics.method_27534(field_22793, class_2561.method_43470(feedback)
			.method_27692(class_124.field_1080), left + PANEL_WIDTH / 2, top + 287, 0xFFD0D5DF);
		// Comes after all panel fills and text, so whatever the superclass draws lands on top of
		// them.
		super.method_25394(graphics, mouseX, mouseY, partialTick);
	}

	/**
	 * Most pages put their first line centered at top+91, between the heading row at top+82 and
	 * the first button row; CARDS uses two lines at top+87 and top+100 instead.
	 */
	private void renderPageText(class_332 graphics, int left, int top) {
		switch (page) {
			case LOBBY -> graphics.method_25300(field_22793,
				"Choose a named color or Auto unique color. Up to 1,000 players can join this CynoNex world.",
				left + PANEL_WIDTH / 2, top + 91, 0xFFE7EDF9);
			case TURN -> graphics.method_25300(field_22793,
				"First turn: claim two free founding tiles before rolling. Server feedback is shown in chat.",
				left + PANEL_WIDTH / 2, top + 91, 0xFFE7EDF9);
			case BUILD -> {
				graphics.method_25300(field_22793,
					"Choose one permanent specialization for the ordinary settlement beneath you.",
					left + PANEL_WIDTH / 2, top + 91, 0xFFE7EDF9);
				graphics.method_25300(field_22793,
					"City: double production  •  Fortress: blocks bandit  •  Guild Hall: Council chamber",
					left + PANEL_WIDTH / 2, top + 218, 0xFFAFC4E8);
				graphics.method_25300(field_22793,
					"Trading Post: 3:1 globally and 2:1 for the resource selected below.",
					left + PANEL_WIDTH / 2, top + 260, 0xFFFFD875);
			}
			case EMPIRE -> {
				graphics.method_25300(field_22793,
					"Establish one Capital from a developed City, then begin projects at their required claims.",
					left + PANEL_WIDTH / 2, top + 91, 0xFFE7EDF9);
				graphics.method_25300(field_22793,
					"Every project has three resource stages; stand at its anchor to contribute.",
					left + PANEL_WIDTH / 2, top + 230, 0xFFAFC4E8);
				graphics.method_25300(field_22793,
					"Use Capital status for requirements, active stage costs, and completed projects.",
					left + PANEL_WIDTH / 2, top + 250, 0xFFFFD875);
			}
			case BANK -> graphics.method_25300(field_22793,
				"Quick 4:1 bank trades — use commands for any other pairing.", left + PANEL_WIDTH / 2, top + 91, 0xFFE7EDF9);
			case CARDS -> {
				// The council hand and the contract are clipped to 66 and 72 characters by
				// shorten.
				CartanResourcesPayload cards = CartanClientResources.current();
				graphics.method_25300(field_22793,
					"COUNCIL HAND: " + shorten(cards.councilCards(), 66),
					left + PANEL_WIDTH / 2, top + 87, 0xFFE7EDF9);
				graphics.method_25300(field_22793,
					"CONTRACT: " + shorten(cards.contract(), 72),
					left + PANEL_WIDTH / 2, top + 100, 0xFFFFD875);
				graphics.method_25300(field_22793,
					"Targeted cards: /cartan card play trade_pact|diplomat|election_campaign <player>",
					left + PANEL_WIDTH / 2, top + 220, 0xFFAFC4E8);
				graphics.method_25300(field_22793,
					"Embargo: /cartan card play embargo <resource>. Every effect is server-checked.",
					left + PANEL_WIDTH / 2, top + 242, 0xFFAFC4E8);
			}
			case MAP -> renderMap(graphics, left, top);
			case RULES -> {
				graphics.method_25300(field_22793, "CHUNK BIOMES ARE THE BOARD", left + PANEL_WIDTH / 2, top + 104, 0xFFFFD875);
				graphics.method_25300(field_22793,
					"Forest = wood  •  Dry = brick  •  Wet = wool  •  Plains = grain  •  High/stony = ore",
					left + PANEL_WIDTH / 2, top + 136, 0xFFE7EDF9);
				graphics.method_25300(field_22793,
					"First turn: found two free settlements, then receive 1 wood, brick, wool, and grain.",
					left + PANEL_WIDTH / 2, top + 166, 0xFFE7EDF9);
				graphics.method_25300(field_22793,
					"Specialize each settlement once: City, Trading Post, Fortress, or Guild Hall.",
					left + PANEL_WIDTH / 2, top + 192, 0xFFE7EDF9);
				graphics.method_25300(field_22793,
					"A 7 moves the bandit: stand on its target tile and press Move bandit.",
					left + PANEL_WIDTH / 2, top + 218, 0xFFE7EDF9);
				graphics.method_25300(field_22793,
					"Caravan Outposts protect remote builds but grant no economy, PvP safety, or expansion.",
					left + PANEL_WIDTH / 2, top + 244, 0xFFAFC4E8);
			}
		}
	}

	private void renderMap(class_332 graphics, int left, int top) {
		CartanMapPayload snapshot = CartanClientMap.current();
		graphics.method_25300(field_22793,
			"MAP  ◆ City  C Capital  ◌ Building  ★ Project  T Trade  F Fort  G Guild  ✦ Bandit",
			left + PANEL_WIDTH / 2,
			top + 91, 0xFFE7EDF9);
		// Eleven 14-pixel cells make the grid 154 wide, centered with originX = left + (580-154)/2
		// = left+213.
		int tileSize = 14, originX = left + (PANEL_WIDTH - tileSize * 11) / 2, originY = top + 105;
		for (CartanMapPayload.MapTile tile : snapshot.tiles()) {
			// Offsets from the snapshot centre; tiles beyond ±5 on either axis fall outside the
			// 11×11 grid and are skipped.
			int dx = tile.x() - snapshot.centerX(), dz = tile.z() - snapshot.centerZ();
			if (Math.abs(dx) > 5 || Math.abs(dz) > 5) continue;
			// dx = -5 maps to column 0 and dx = 5 to column 10; for example dx = 2, dz = -1 draws
			// at originX+98, originY+56.
			int x = originX + (dx + 5) * tileSize, y = originY + (dz + 5) * tileSize;
			// Resource codes 0 to 3 get their own colors; any other value, including negatives,
			// falls back to gray.
			int color = switch (tile.resource()) {
				case 0 -> 0xFF5BAA55;
				case 1 -> 0xFFD76A45;
				case 2 -> 0xFF70C6D2;
				case 3 -> 0xFFF4D35E;
				default -> 0xFFB8B8C4;
			};
			// The fill is one pixel smaller than the cell, leaving a 1-pixel gap between
			// neighboring tiles.
			graphics.method_25294(x, y, x + tileSize - 1, y + tileSize - 1, color);
			// A negative ownerRgb means no outline; otherwise the RGB is forced opaque by OR-ing
			// in 0xFF000000.
			if (tile.ownerRgb() >= 0) graphics.method_49601(x, y, tileSize - 1, tileSize - 1, 0xFF000000 | tile.ownerRgb());
			// Flag bits are checked in priority order; the first match picks the symbol.
			String settlementSymbol = (tile.flags() & 0x800) != 0 ? "◌"
				: (tile.flags() & 0x400) != 0 ? "★"
				: (tile.flags() & 0x200) != 0 ? "C"
				: (tile.flags() & 0x2) != 0 ? "◆"
				: (tile.flags() & 0x10) != 0 ? "⌂"
				: (tile.flags() & 0x40) != 0 ? "T"
				: (tile.flags() & 0x80) != 0 ? "F"
				: (tile.flags() & 0x100) != 0 ? "G" : "";
			// An empty symbol means none of the settlement flags was set, so nothing is drawn.
			if (!settlementSymbol.isEmpty()) {
				// Gray when both 0x10 and 0x20 are set, checked before 0x800 and 0x400; otherwise
				// 0x800 is light blue and 0x400 gold, and every other symbol uses the panel's dark
				// fill color.
				int symbolColor = (tile.flags() & 0x10) != 0
					&& (tile.flags() & 0x20) != 0 ? 0xFF777777
					: (tile.flags() & 0x800) != 0 ? 0xFF84D9FF
					: (tile.flags() & 0x400) != 0 ? 0xFFFFD875 : 0xFF151A26;
				graphics.method_25300(field_22793, settlementSymbol, x + tileSize / 2, y + 2, symbolColor);
			}
			// The bandit mark is drawn at the same spot as the settlement symbol and after it, so
			// the two overlap when both flags are set.
			if ((tile.flags() & 0x4) != 0)
				graphics.method_25300(field_22793, "✦", x + tileSize / 2, y + 2, 0xFFFFFFFF);
			// The anchor is left-aligned at the cell's top-left corner rather than centered like
			// the other marks.
			if ((tile.flags() & 0x8) != 0)
				graphics.method_51433(field_22793, "⚓", x + 1, y + 1, 0xFF151A26, false);
		}
		// White outline on grid cell (5,5), where dx = dz = 0, marks the snapshot centre.
		int center = originX + 5 * tileSize;
		graphics.method_49601(center, originY + 5 * tileSize, tileSize - 1, tileSize - 1, 0xFFFFFFFF);
	}

	@Override
	public void method_25420(class_332 graphics, int mouseX, int mouseY, float delta) {
		// The dimmed backdrop is drawn in method_25394 instead.
	}

	@Override
	public boolean method_25421() {
		return false;
	}

	/**
	 * Uppercases only the first character; an empty string would throw, and every caller here
	 * passes fixed, non-empty names.
	 */
	private static String titleCase(String value) {
		return value.substring(0, 1).toUpperCase() + value.substring(1);
	}

	/**
	 * Longer strings are cut to max-1 characters plus an ellipsis, giving exactly max: a
	 * 70-character hand at max 66 keeps its first 65 characters.
	 */
	private static String shorten(String value, int max) {
		return value.length() <= max ? value : value.substring(0, max - 1) + "…";
	}
}
