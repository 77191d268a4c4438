// Stands in for Minecraft's game loop: starts the mod, a server and one client, and acts out script lines.
package standin.play;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.io.BufferedReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.*;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.*;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.*;
import net.minecraft.server.MinecraftServer;

public final class Script {
	public static final List<class_304> KEYS = new ArrayList<>();
	private static class_3222 clientPlayer;
	private final MinecraftServer server = new MinecraftServer();
	private final class_310 client = new class_310();
	private final Map<String, class_3244> handlers = new HashMap<>();
	private final Map<class_2338, class_1263> containers = new HashMap<>();

	public static class_3222 clientPlayer() {
		return clientPlayer;
	}

	public static void run(List<String> mainEntrypoints, List<String> clientEntrypoints, BufferedReader script) throws Exception {
		Script game = start(mainEntrypoints, clientEntrypoints);
		for (String line; (line = script.readLine()) != null; ) game.act(line);
	}

	public static Script start(List<String> mainEntrypoints, List<String> clientEntrypoints) throws Exception {
		ClassLoader loader = Script.class.getClassLoader();
		for (String name : mainEntrypoints)
			((ModInitializer) Class.forName(name, true, loader).getConstructor().newInstance()).onInitialize();
		for (String name : clientEntrypoints)
			((ClientModInitializer) Class.forName(name, true, loader).getConstructor().newInstance()).onInitializeClient();
		Script game = new Script();
		CommandRegistrationCallback.EVENT.invoker().register(game.server.method_3734().method_9235(), null, class_2170.class_5364.field_25419);
		return game;
	}

	public void act(String line) {
		line = line.strip();
		if (line.isEmpty() || line.startsWith("#")) return;
		System.out.println("> " + line);
		String[] t = line.split("\\s+");
		try {
			if (!actServer(t, line) && !actClient(t, line)) actPlayer(player(t[0]), t, line.substring(t[0].length()).strip());
		} catch (IllegalArgumentException | IndexOutOfBoundsException e) {
			out("error: " + (e instanceof IllegalArgumentException ? e.getMessage() : "missing arguments"));
		} catch (Exception e) {
			out("error: " + e);
			e.printStackTrace();
		}
	}

	private boolean actServer(String[] t, String line) {
		class_3218 world = server.method_30002();
		switch (t[0]) {
			case "connect" -> {
				if (server.method_3760().method_14566(t[1]) != null) throw new IllegalArgumentException(t[1] + " is already online");
				class_3222 player = new class_3222(server, world, new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + t[1]).getBytes(StandardCharsets.UTF_8)), t[1]));
				player.method_5814(8, 64, 8);
				player.setPermissionLevel(t.length > 2 && t[2].equals("op") ? 4 : 0);
				server.method_3760().add(player);
				class_3244 handler = new class_3244(server, player);
				handlers.put(t[1], handler);
				ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(handler, new PacketSender() { }, server);
			}
			case "disconnect" -> {
				class_3222 player = player(t[1]);
				ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(handlers.remove(t[1]), server);
				server.method_3760().remove(player);
				if (player == clientPlayer) {
					clientPlayer = null;
					client.method_1507(null);
					client.field_1724 = null;
				}
			}
			case "console" -> dispatch(server.method_3739(), line.substring(7).strip().replaceFirst("^/", ""));
			case "tick" -> {
				for (int i = t.length > 1 ? n(t[1]) : 1; i > 0; i--) {
					for (class_3222 player : List.copyOf(server.method_3760().method_14571())) {
						player.field_6012++;
						player.method_7357().method_7903();
						player.method_31548().method_7381();
					}
					ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
					if (clientPlayer != null) ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
				}
			}
			case "hopper" -> {
				class_1263 hopper = container(pos(t, 1), world, class_2246.field_10312);
				hopper.method_5447(freeSlot(hopper), new class_1799(item(t[4]), n(t[5])));
				out("hopper: " + contents(hopper));
			}
			case "fire" -> {
				class_2338 pos = pos(t, 1);
				class_2680 fire = class_2246.field_10036.method_9564();
				world.method_8652(pos, fire, 3);
				((class_2358) class_2246.field_10036).method_9588(fire, world, pos, class_5819.method_43049(0));
				out(world.method_8320(pos).method_26204() == class_2246.field_10036 ? "fire burns" : "fire put out");
			}
			case "explode" -> {
				class_1927 explosion = new class_1927(world, n(t[1]) + 0.5, n(t[2]) + 0.5, n(t[3]) + 0.5, 2f);
				explosion.method_8348();
				int reached = explosion.method_8346().size();
				explosion.method_8350(true);
				out("explosion reached " + reached + " blocks, destroyed " + explosion.method_8346().size());
			}
			default -> {
				return false;
			}
		}
		return true;
	}

	private boolean actClient(String[] t, String line) throws ReflectiveOperationException {
		switch (t[0]) {
			case "client" -> {
				class_3222 player = player(t[1]);
				clientPlayer = player;
				client.field_1724 = new class_746(new class_634(command -> {
					out("client sends /" + command);
					dispatch(player.method_5671(), command);
				}));
			}
			case "press" -> KEYS.stream().filter(key -> key.method_1431().endsWith("." + t[1])).findFirst()
					.orElseThrow(() -> new IllegalArgumentException("no key binding " + t[1])).press();
			case "click" -> {
				String label = line.substring(5).strip();
				class_4185 button = screen().method_25396().stream().filter(b -> b.method_25369().getString().equals(label)
								|| b.method_25369().getString().replaceFirst("^[^\\p{L}\\p{N}]+", "").replaceAll("\\s+", " ").equals(label))
						.findFirst().orElseThrow(() -> new IllegalArgumentException("no button " + label + " on the open screen"));
				button.method_25306();
			}
			case "screen" -> {
				class_332 graphics = new class_332();
				screen().method_25394(graphics, 0, 0, 0f);
				graphics.drawn.forEach(text -> System.out.println("[screen] " + text));
			}
			case "compass" -> {
				if (clientPlayer == null) throw new IllegalArgumentException("no client attached");
				class_1799 stack = clientPlayer.method_6047();
				class_4208 target = null;
				if (class_5272.method_27878(stack, class_2960.method_60655("minecraft", "angle")) instanceof class_7391 provider) {
					Field field = class_7391.class.getDeclaredField("field_38799");
					field.setAccessible(true);
					target = ((class_7391.class_7392) field.get(provider)).getPos(null, stack, clientPlayer);
				}
				out("compass: " + (target == null ? "none" : target.comp_2207().method_29177() + " " + target.comp_2208()));
			}
			default -> {
				return false;
			}
		}
		return true;
	}

	private void actPlayer(class_3222 player, String[] t, String rest) {
		class_3218 world = player.method_51469();
		class_1661 inventory = player.method_31548();
		if (rest.startsWith("/")) {
			dispatch(player.method_5671(), rest.substring(1));
			return;
		}
		switch (t[1]) {
			case "tp" -> player.method_14251(t.length < 6 ? world : server.method_3847(t[5].equals("nether") ? class_1937.field_25180
					: t[5].equals("end") ? class_1937.field_25181 : class_1937.field_25179), d(t[2]), d(t[3]), d(t[4]), 0f, 0f);
			case "break" -> {
				class_2338 pos = pos(t, 2);
				class_2680 state = world.method_8320(pos);
				if (state.method_26204() == class_2246.field_10124) out("nothing to break at " + pos);
				else if (PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(world, player, pos, state, (class_2586) containers.get(pos))) {
					world.method_8650(pos, false);
					containers.remove(pos);
					out("broke " + class_7923.field_41175.method_10221(state.method_26204()) + " at " + pos);
				} else out("break cancelled");
			}
			case "useblock" -> {
				class_2338 pos = pos(t, 2);
				class_2350 side = class_2350.method_10168(t[5]);
				if (side == null) throw new IllegalArgumentException("unknown face " + t[5] + " (up, down, north, south, east, west)");
				class_3965 hit = new class_3965(new class_243(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5), side, pos, false);
				out(name(UseBlockCallback.EVENT.invoker().interact(player, world, class_1268.field_5808, hit)));
			}
			case "attack" -> out(ServerLivingEntityEvents.ALLOW_DAMAGE.invoker().allowDamage(player(t[2]), new class_1282(player), 1f)
					? "damage allowed" : "damage cancelled");
			case "hook" -> {
				class_3222 target = player(t[2]);
				class_1792 hook = item("cynonex:raid_hook");
				if (!player.method_6047().method_31574(hook)) {
					class_1799 old = player.method_6047();
					inventory.method_5447(inventory.field_7545, new class_1799(hook, 1));
					if (!old.method_7960()) give(player, old);
				}
				out(name(UseEntityCallback.EVENT.invoker().interact(player, world, class_1268.field_5808, target, new class_3966(target))));
			}
			case "give" -> give(player, new class_1799(item(t[2]), n(t[3])));
			case "select" -> inventory.field_7545 = n(t[2]);
			case "useitem" -> out(name(player.method_6047().method_7909().method_7836(world, player, class_1268.field_5808).method_5467()));
			case "bundle" -> {
				if (!player.method_6047().method_31574(class_1802.field_27023)) {
					class_1799 bundle = new class_1799(class_1802.field_27023, 1);
					bundle.method_57379(class_9334.field_49650, new class_9276(List.of(player.method_6047())));
					inventory.method_5447(inventory.field_7545, bundle);
				}
				StringJoiner stacks = new StringJoiner(", ").setEmptyValue("empty");
				player.method_6047().method_57824(class_9334.field_49650).method_57421().forEach(stack -> stacks.add(contents(stack)));
				out("bundle: " + stacks);
			}
			case "pickup" -> {
				class_1792 item = item(t[2]);
				class_2338 at = player.method_24515();
				class_1542 entity = new class_1542(world, at.method_10263() + 0.5, at.method_10264(), at.method_10260() + 0.5, new class_1799(item, n(t[3])));
				entity.method_5694(player);
				int held = 0;
				for (int slot = 0; slot < inventory.method_5439(); slot++)
					if (inventory.method_5438(slot).method_31574(item)) held += inventory.method_5438(slot).method_7947();
				out((entity.method_31481() ? "picked up" : entity.method_6983().method_7947() + " left on the ground") + "; inventory holds " + held + " " + t[2]);
			}
			case "chest" -> {
				class_1263 chest = container(player.method_24515(), world, class_2246.field_10034);
				class_1703 menu = class_1707.method_19245(1, inventory, chest);
				player.field_7512 = menu;
				menu.method_34254(new class_1799(item(t[2]), n(t[3])));
				menu.method_7593(freeSlot(chest), 0, class_1713.field_7790, player);
				class_1799 cursor = menu.method_34255();
				out("chest: " + contents(chest) + "; cursor: " + (cursor.method_7960() ? "empty" : contents(cursor)));
				menu.method_34254(class_1799.field_8037);
				player.field_7512 = player.field_7498;
				if (!cursor.method_7960()) give(player, cursor);
			}
			case "place" -> world.method_8652(pos(t, 2), class_7923.field_41175.method_10223(class_2960.method_60654(t[5])).method_9564(), 3);
			default -> throw new IllegalArgumentException("unknown line; see examples/game.txt for the syntax");
		}
	}

	private void dispatch(class_2168 source, String command) {
		try {
			server.method_3734().method_9235().execute(command, source);
		} catch (CommandSyntaxException e) {
			source.method_9213(class_2561.method_43470(e.getMessage()));
		}
	}

	private class_3222 player(String name) {
		class_3222 player = server.method_3760().method_14566(name);
		if (player == null) throw new IllegalArgumentException("no player " + name + " online (or unknown line)");
		return player;
	}

	private class_437 screen() {
		if (client.field_1755 == null) throw new IllegalArgumentException("no screen open");
		return client.field_1755;
	}

	private class_1263 container(class_2338 pos, class_3218 world, class_2248 block) {
		return containers.computeIfAbsent(pos, at -> {
			class_2586 entity = block == class_2246.field_10034 ? new class_2595(at, block.method_9564()) : new class_2614(at, block.method_9564());
			entity.method_31662(world);
			world.method_8652(at, block.method_9564(), 3);
			return (class_1263) entity;
		});
	}

	private static void give(class_3222 player, class_1799 stack) {
		if (!player.method_31548().method_7394(stack) || !stack.method_7960()) player.method_7329(stack, false, false);
	}

	private static class_1792 item(String id) {
		class_2960 key = class_2960.method_60654(id);
		class_1792 item = class_7923.field_41178.method_10223(key);
		if (item == null || !key.equals(class_7923.field_41178.method_10221(item))) throw new IllegalArgumentException("unknown item " + id);
		return item;
	}

	private static class_2338 pos(String[] t, int at) {
		return new class_2338(n(t[at]), n(t[at + 1]), n(t[at + 2]));
	}

	private static int n(String text) {
		return Integer.parseInt(text);
	}

	private static double d(String text) {
		return Double.parseDouble(text);
	}

	private static int freeSlot(class_1263 inventory) {
		for (int slot = 0; slot < inventory.method_5439(); slot++) if (inventory.method_5438(slot).method_7960()) return slot;
		return 0;
	}

	private static String contents(class_1263 inventory) {
		StringJoiner stacks = new StringJoiner(", ").setEmptyValue("empty");
		for (int slot = 0; slot < inventory.method_5439(); slot++) if (!inventory.method_5438(slot).method_7960()) stacks.add(contents(inventory.method_5438(slot)));
		return stacks.toString();
	}

	private static String contents(class_1799 stack) {
		return stack.method_7947() + " " + class_7923.field_41178.method_10221(stack.method_7909());
	}

	private static String name(class_1269 result) {
		return Map.of(class_1269.field_5812, "SUCCESS", class_1269.field_21466, "CONSUME", class_1269.field_5811, "PASS", class_1269.field_5814, "FAIL").get(result);
	}

	private static void out(String text) {
		System.out.println("= " + text);
	}
}
