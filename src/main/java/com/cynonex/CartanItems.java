/*
 * Registers five resource items, two compasses and a raid hook, and supplies the helpers they use.
 * Merchant-cargo helpers tag a stack with an owner UUID and a cargo UUID, and later read, match or
 * clear that tag. Search and extraction helpers look through a container's slots and into stacks
 * nested in container-content and bundle components, down to MAX_CONTAINER_DEPTH levels. Raid
 * searches start with the player's own inventory, then visit the containers reported by each
 * registered CartanRaidInventoryProvider. All of them share one identity set, so no container is
 * handled twice. The item fields are registered when the class loads, so calling the empty
 * initialize() is enough to register them.
 */
package com.cynonex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.class_1263;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1703;
import net.minecraft.class_1759;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_4208;
import net.minecraft.class_7923;
import net.minecraft.class_9276;
import net.minecraft.class_9279;
import net.minecraft.class_9288;
import net.minecraft.class_9291;
import net.minecraft.class_9334;

public final class CartanItems {
   /**
    * Nesting limit for the recursive searches.
    */
   private static final int MAX_CONTAINER_DEPTH = 16;
   /**
    * Key of the compound, inside the stack's field_49628 component, that holds the owner and id
    * UUIDs written by markMerchantCargo.
    */
   private static final String MERCHANT_CARGO_TAG = "cynonex_merchant_cargo";
   private static final String CARGO_OWNER_TAG = "owner";
   private static final String CARGO_ID_TAG = "id";
   /**
    * Providers are searched in the order they were registered; raid checks and raid hook thefts
    * both iterate this list.
    */
   private static final List<CartanRaidInventoryProvider> RAID_INVENTORY_PROVIDERS = new ArrayList<>();
   /**
    * register upper-cases the name to pick the ResourceType, so "wood" becomes WOOD; a name with
    * no matching constant would make valueOf throw while the class is loading.
    */
   public static final class_1792 WOOD = register("wood");
   public static final class_1792 BRICK = register("brick");
   public static final class_1792 WOOL = register("wool");
   public static final class_1792 GRAIN = register("grain");
   public static final class_1792 ORE = register("ore");
   /**
    * These three bypass register, so they are not CartanResourceItem instances and resourceFor
    * returns empty for them.
    */
   public static final class_1792 TRACKER_COMPASS = class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("cynonex", "tracker_compass"), new TrackerCompassItem(new class_1792.class_1793().method_7889(1)));
   public static final class_1792 MERCHANT_COMPASS = class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("cynonex", "merchant_compass"), new MerchantCompassItem(new class_1792.class_1793().method_7889(1)));
   public static final class_1792 RAID_HOOK = class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("cynonex", "raid_hook"), new RaidHookItem(new class_1792.class_1793().method_7889(1)));

   private CartanItems() {
   }

   public static void initialize() {
   }

   /**
    * A switch expression with no default, so adding a ResourceType constant without a matching
    * case fails to compile.
    */
   public static class_1792 forResource(ResourceType resource) {
      return switch (resource) {
         case WOOD -> WOOD;
         case BRICK -> BRICK;
         case WOOL -> WOOL;
         case GRAIN -> GRAIN;
         case ORE -> ORE;
      };
   }

   /**
    * Compares each resource item by identity and stops at the first match. Any other item yields
    * empty, and this is the test every resource search and extraction below relies on.
    */
   public static Optional<ResourceType> resourceFor(class_1792 item) {
      for (ResourceType resource : ResourceType.values()) {
         if (forResource(resource) == item) {
            return Optional.of(resource);
         }
      }

      return Optional.empty();
   }

   /**
    * Hands off to RaidHookItem only when the stack is a raid hook and the target is living;
    * otherwise it returns the same result RaidHookItem gives for non-player targets.
    */
   static class_1269 useRaidHook(class_1799 stack, class_1657 user, class_1297 target, class_1268 hand) {
      return stack.method_31574(RAID_HOOK) && target instanceof class_1309 living ? RAID_HOOK.method_7847(stack, user, living, hand) : class_1269.field_5811;
   }

   // Points the compass at the destination chunk in the overworld.
   static void setMerchantCompassDestination(class_1799 stack, class_1923 destination) {
      // Fixes the height at 64 and takes X and Z from the chunk's two coordinate accessors.
      class_2338 marker = new class_2338(destination.method_33940(), 64, destination.method_33942());
      // This is the same component the compasses reset with Optional.empty() when they have no
      // target.
      stack.method_57379(class_9334.field_49614, new class_9291(Optional.of(class_4208.method_19443(class_1937.field_25179, marker)), false));
   }

   public static void registerRaidInventoryProvider(CartanRaidInventoryProvider provider) {
      // Null is rejected here, so the loops that iterate the list never meet a null provider.
      RAID_INVENTORY_PROVIDERS.add(Objects.requireNonNull(provider, "provider"));
   }

   public static void markMerchantCargo(class_1799 stack, UUID owner, UUID cargoId) {
      // Starts from a copy of any existing data so that unrelated keys survive; a previous cargo
      // compound on the stack is replaced.
      class_2487 data = stack.method_57826(class_9334.field_49628) ? stack.method_57824(class_9334.field_49628).method_57461() : new class_2487();
      class_2487 cargo = new class_2487();
      cargo.method_25927(CARGO_OWNER_TAG, owner);
      cargo.method_25927(CARGO_ID_TAG, cargoId);
      data.method_10566(MERCHANT_CARGO_TAG, cargo);
      // The edited compound is a detached copy, so it only takes effect once it is written back as
      // a new component.
      stack.method_57379(class_9334.field_49628, class_9279.method_57456(data));
   }

   public static boolean matchesMerchantCargo(class_1799 stack, UUID owner, UUID cargoId) {
      // Both UUIDs must be present and equal. A stack with no cargo tag, or with only one of the
      // two keys, never matches.
      return merchantCargoOwner(stack).filter(owner::equals).isPresent() && merchantCargoId(stack).filter(cargoId::equals).isPresent();
   }

   public static Optional<UUID> merchantCargoOwner(class_1799 stack) {
      class_2487 cargo = merchantCargoTag(stack);
      // merchantCargoTag returns null when either key is missing, so a partial tag reads as empty.
      return cargo != null && cargo.method_25928(CARGO_OWNER_TAG) ? Optional.of(cargo.method_25926(CARGO_OWNER_TAG)) : Optional.empty();
   }

   public static Optional<UUID> merchantCargoId(class_1799 stack) {
      class_2487 cargo = merchantCargoTag(stack);
      return cargo != null && cargo.method_25928(CARGO_ID_TAG) ? Optional.of(cargo.method_25926(CARGO_ID_TAG)) : Optional.empty();
   }

   /**
    * Only rewrites the component when the cargo key is present; other keys in the compound are
    * kept.
    */
   public static void clearMerchantCargo(class_1799 stack) {
      class_9279 data = stack.method_57824(class_9334.field_49628);
      if (data != null && data.method_57450(MERCHANT_CARGO_TAG)) {
         class_2487 updated = data.method_57461();
         updated.method_10551(MERCHANT_CARGO_TAG);
         stack.method_57379(class_9334.field_49628, class_9279.method_57456(updated));
      }
   }

   /**
    * Returns the compound only when both the owner and id keys are present. A half-filled tag
    * therefore counts as no cargo everywhere, including in extractMerchantCargo.
    */
   private static class_2487 merchantCargoTag(class_1799 stack) {
      class_9279 data = stack.method_57824(class_9334.field_49628);
      if (data != null && data.method_57450(MERCHANT_CARGO_TAG)) {
         class_2487 cargo = data.method_57463().method_10562(MERCHANT_CARGO_TAG);
         return cargo.method_25928(CARGO_OWNER_TAG) && cargo.method_25928(CARGO_ID_TAG) ? cargo : null;
      } else {
         return null;
      }
   }

   /**
    * Checks the main inventory first and consults providers only if nothing was found there. The
    * same inspected set is passed through, so a container that is also reported by a provider is
    * not scanned again.
    */
   public static boolean carriesRaidableCartanResources(class_3222 player) {
      Set<class_1263> inspected = Collections.newSetFromMap(new IdentityHashMap<>());
      if (containsCartanResources(player.method_31548(), inspected)) {
         return true;
      } else {
         // A one-element array, because the lambda cannot assign a local variable.
         boolean[] found = new boolean[]{false};
         for (CartanRaidInventoryProvider provider : RAID_INVENTORY_PROVIDERS) {
            try {
               provider.collectRaidableInventories(player, (container) -> {
                  if (containsCartanResources(container, inspected)) {
                     found[0] = true;
                  }

               });
            } catch (RuntimeException exception) {
               CynoNex.LOGGER.warn("CynoNex tracker backpack integration failed for {}", player.method_7334().getName(), exception);
            }

            // Checked after the catch, so a provider that found resources before throwing still
            // counts as a hit.
            if (found[0]) {
               return true;
            }
         }

         return false;
      }
   }

   /**
    * Returns the number of items moved. If insertion into the owner's inventory leaves part of a
    * stack, that remainder is dropped at the owner.
    */
   public static int returnCartanResources(class_3222 owner, class_1263 container) {
      return removeCartanResources(container, (seized) -> {
         if (!owner.method_31548().method_7394(seized) && !seized.method_7960()) {
            owner.method_7329(seized, false, false);
         }

      });
   }

   /**
    * For each slot, extraction mutates the stack in place and the slot is then set again so the
    * container sees the change. The result counts items, not stacks: a slot holding 64 wood plus a
    * bundle holding 3 ore gives 67.
    */
   public static int removeCartanResources(class_1263 container, Consumer<class_1799> recipient) {
      int returned = 0;

      for(int slot = 0; slot < container.method_5439(); ++slot) {
         class_1799 stack = container.method_5438(slot);
         int extracted = extractCartanResources(stack, recipient);
         if (extracted > 0) {
            container.method_5447(slot, stack);
            returned += extracted;
         }
      }

      return returned;
   }

   /**
    * Follows the same slot pattern as removeCartanResources, but takes stacks that carry a
    * complete cargo tag and pass shouldExtract.
    */
   public static int removeMerchantCargo(class_1263 container, Predicate<class_1799> shouldExtract, Consumer<class_1799> recipient) {
      int removed = 0;

      for(int slot = 0; slot < container.method_5439(); ++slot) {
         class_1799 stack = container.method_5438(slot);
         int extracted = extractMerchantCargo(stack, shouldExtract, recipient, 0);
         if (extracted > 0) {
            container.method_5447(slot, stack);
            removed += extracted;
         }
      }

      return removed;
   }

   /**
    * A null container, or one already in the identity set, counts as having no resources.
    */
   private static boolean containsCartanResources(class_1263 container, Set<class_1263> inspected) {
      if (container != null && inspected.add(container)) {
         for(int slot = 0; slot < container.method_5439(); ++slot) {
            if (containsCartanResources(container.method_5438(slot), 0)) {
               return true;
            }
         }

         return false;
      } else {
         return false;
      }
   }

   /**
    * Checks run in order: empty, is a resource, depth limit, container contents, then bundle
    * contents. Because the resource check comes before the depth check, a resource at depth 16 is
    * still found, but nothing at depth 17 is looked at.
    */
   private static boolean containsCartanResources(class_1799 stack, int depth) {
      if (stack.method_7960()) {
         return false;
      } else if (resourceFor(stack.method_7909()).isPresent()) {
         return true;
      } else if (depth >= MAX_CONTAINER_DEPTH) {
         return false;
      } else {
         class_9288 containerContents = stack.method_57824(class_9334.field_49622);
         if (containerContents != null && containerContents.method_57489().anyMatch((nested) -> containsCartanResources(nested, depth + 1))) {
            return true;
         } else {
            class_9276 bundleContents = stack.method_57824(class_9334.field_49650);
            if (bundleContents != null) {
               for (class_1799 item : bundleContents.method_57421()) {
                  if (containsCartanResources(item, depth + 1)) {
                     return true;
                  }
               }
            }

            return false;
         }
      }
   }

   /**
    * Top-level slot stacks start at depth 0.
    */
   private static int extractCartanResources(class_1799 stack, Consumer<class_1799> recipient) {
      return extractCartanResources(stack, recipient, 0);
   }

   /**
    * Works on copies of the nested stacks and builds a new component only when something was
    * taken, so an untouched stack keeps its original component. Emptied entries stay in the list
    * that is written back.
    */
   private static int extractCartanResourcesFromContainer(class_1799 stack, Consumer<class_1799> recipient, int depth) {
      class_9288 contents = stack.method_57824(class_9334.field_49622);
      if (contents == null) {
         return 0;
      } else {
         int extracted = 0;
         List<class_1799> updatedItems = new ArrayList<>();
         contents.method_57489().map(class_1799::method_7972).forEach(updatedItems::add);

         for (class_1799 nested : updatedItems) {
            extracted += extractCartanResources(nested, recipient, depth + 1);
         }

         if (extracted > 0) {
            stack.method_57379(class_9334.field_49622, class_9288.method_57493(updatedItems));
         }

         return extracted;
      }
   }

   private static int extractCartanResourcesFromBundle(class_1799 stack, Consumer<class_1799> recipient, int depth) {
      class_9276 contents = stack.method_57824(class_9334.field_49650);
      if (contents == null) {
         return 0;
      } else {
         int extracted = 0;
         List<class_1799> updatedItems = new ArrayList<>();
         for (class_1799 nested : contents.method_59708()) {
            updatedItems.add(nested.method_7972());
         }

         for (class_1799 nested : updatedItems) {
            extracted += extractCartanResources(nested, recipient, depth + 1);
         }

         if (extracted > 0) {
            // Unlike the container path, the bundle path drops entries that were emptied before
            // rebuilding the bundle component.
            updatedItems.removeIf(class_1799::method_7960);
            stack.method_57379(class_9334.field_49650, new class_9276(updatedItems));
         }

         return extracted;
      }
   }

   /**
    * Splits off the whole count, so the original stack becomes empty and the recipient gets every
    * item; for example, 32 grain returns 32. For a non-resource stack, both its container and
    * bundle contents are searched and their totals added.
    */
   private static int extractCartanResources(class_1799 stack, Consumer<class_1799> recipient, int depth) {
      if (stack.method_7960()) {
         return 0;
      } else if (resourceFor(stack.method_7909()).isPresent()) {
         int count = stack.method_7947();
         recipient.accept(stack.method_7971(count));
         return count;
      } else if (depth >= MAX_CONTAINER_DEPTH) {
         return 0;
      } else {
         return extractCartanResourcesFromContainer(stack, recipient, depth) + extractCartanResourcesFromBundle(stack, recipient, depth);
      }
   }

   /**
    * Mirrors extractCartanResources, but matches on a complete cargo tag, and shouldExtract is
    * tested only on tagged stacks. Container and bundle contents are handled inline. The bundle
    * keeps its own counter so that it is rebuilt only when the bundle itself changed.
    */
   private static int extractMerchantCargo(class_1799 stack, Predicate<class_1799> shouldExtract, Consumer<class_1799> recipient, int depth) {
      if (stack.method_7960()) {
         return 0;
      } else if (merchantCargoTag(stack) != null && shouldExtract.test(stack)) {
         int count = stack.method_7947();
         recipient.accept(stack.method_7971(count));
         return count;
      } else if (depth >= MAX_CONTAINER_DEPTH) {
         return 0;
      } else {
         int extracted = 0;
         class_9288 containerContents = stack.method_57824(class_9334.field_49622);
         if (containerContents != null) {
            List<class_1799> updatedItems = new ArrayList<>();
            containerContents.method_57489().map(class_1799::method_7972).forEach(updatedItems::add);

            for (class_1799 nested : updatedItems) {
               extracted += extractMerchantCargo(nested, shouldExtract, recipient, depth + 1);
            }

            if (extracted > 0) {
               stack.method_57379(class_9334.field_49622, class_9288.method_57493(updatedItems));
            }
         }

         class_9276 bundleContents = stack.method_57824(class_9334.field_49650);
         if (bundleContents != null) {
            List<class_1799> updatedItems = new ArrayList<>();

            for (class_1799 nested : bundleContents.method_59708()) {
               updatedItems.add(nested.method_7972());
            }

            int bundleExtracted = 0;

            for (class_1799 nested : updatedItems) {
               bundleExtracted += extractMerchantCargo(nested, shouldExtract, recipient, depth + 1);
            }

            if (bundleExtracted > 0) {
               updatedItems.removeIf(class_1799::method_7960);
               stack.method_57379(class_9334.field_49650, new class_9276(updatedItems));
            }

            extracted += bundleExtracted;
         }

         return extracted;
      }
   }

   private static class_1792 register(String name) {
      // Every resource item is a CartanResourceItem tied to the ResourceType named by the
      // upper-cased registry name.
      return class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("cynonex", name), new CartanResourceItem(new class_1792.class_1793(), ResourceType.valueOf(name.toUpperCase())));
   }

   /**
    * Points at the holder's merchant destination. It updates with a message when used, and
    * silently every 20 ticks while selected or when it is the stack returned by method_6079.
    */
   private static final class MerchantCompassItem extends class_1759 {
      private MerchantCompassItem(class_1792.class_1793 properties) {
         super(properties);
      }

      public String method_7866(class_1799 stack) {
         return "item.cynonex.merchant_compass";
      }

      public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
         class_1799 stack = player.method_5998(hand);
         // The target is refreshed only on the server and only for class_3222 players.
         if (!level.field_9236 && player instanceof class_3222 serverPlayer) {
            this.refreshTarget(stack, serverPlayer, true);
         }

         return class_1271.method_29237(stack, level.field_9236);
      }

      public void method_7888(class_1799 stack, class_1937 level, class_1297 entity, int slot, boolean selected) {
         super.method_7888(stack, level, entity, slot, selected);
         if (!level.field_9236 && entity instanceof class_3222 player) {
            // field_6012 % 20 limits refreshes to one tick in twenty; method_6079 is compared by
            // identity with this exact stack.
            if ((selected || player.method_6079() == stack) && entity.field_6012 % 20 == 0) {
               this.refreshTarget(stack, player, false);
            }
         }

      }

      /**
       * With no destination, the pointer is cleared rather than left at an old position. announce
       * is true only on use, so the periodic refreshes stay silent.
       */
      private void refreshTarget(class_1799 stack, class_3222 holder, boolean announce) {
         Optional<class_1923> destination = CynoNex.merchantDestination(holder);
         if (destination.isEmpty()) {
            stack.method_57379(class_9334.field_49614, new class_9291(Optional.empty(), false));
            if (announce) {
               holder.method_7353(class_2561.method_43470("Merchant Route Compass: no active delivery."), true);
            }

         } else {
            setMerchantCompassDestination(stack, destination.get());
            if (announce) {
               holder.method_7353(class_2561.method_43470("Merchant Route Compass: pointing to your delivery destination."), true);
            }

         }
      }
   }

   /**
    * Compass pointing at the player found by CynoNex.findTrackerTarget.
    */
   private static final class TrackerCompassItem extends class_1759 {
      private TrackerCompassItem(class_1792.class_1793 properties) {
         super(properties);
      }

      public String method_7866(class_1799 stack) {
         return "item.cynonex.tracker_compass";
      }

      public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
         class_1799 stack = player.method_5998(hand);
         if (!level.field_9236 && player instanceof class_3222 serverPlayer) {
            this.refreshTarget(stack, serverPlayer, true);
         }

         return class_1271.method_29237(stack, level.field_9236);
      }

      public void method_7888(class_1799 stack, class_1937 level, class_1297 entity, int slot, boolean selected) {
         super.method_7888(stack, level, entity, slot, selected);
         if (!level.field_9236 && entity instanceof class_3222 player) {
            // Uses the same 20-tick throttle as the merchant compass.
            if ((selected || player.method_6079() == stack) && entity.field_6012 % 20 == 0) {
               this.refreshTarget(stack, player, false);
            }
         }

      }

      private void refreshTarget(class_1799 stack, class_3222 holder, boolean announce) {
         // A null target clears the pointer.
         class_3222 target = CynoNex.findTrackerTarget(holder);
         if (target == null) {
            stack.method_57379(class_9334.field_49614, new class_9291(Optional.empty(), false));
            if (announce) {
               holder.method_7353(class_2561.method_43470("CynoNex Tracker: no unprotected resource carrier nearby."), true);
            }

         } else {
            // Stores the target's dimension and block position as they are at refresh time, so the
            // pointer can trail a moving target by up to 20 ticks.
            stack.method_57379(class_9334.field_49614, new class_9291(Optional.of(class_4208.method_19443(target.method_37908().method_27983(), target.method_24515())), false));
            if (announce) {
               holder.method_7353(class_2561.method_43470("CynoNex Tracker: pointing to " + target.method_5477().getString() + "."), true);
            }

         }
      }
   }

   private static final class RaidHookItem extends class_1792 {
      /**
       * Applied only after a raid that seized at least one item; every failure path leaves the
       * cooldown unset.
       */
      private static final int COOLDOWN_TICKS = 6000;

      private RaidHookItem(class_1792.class_1793 properties) {
         super(properties);
      }

      public String method_7866(class_1799 stack) {
         return "item.cynonex.raid_hook";
      }

      /**
       * Each check below runs in order and stops at the first failure. A non-player target passes
       * through, client calls return early, and self-targeting, disabled resource items, an active
       * cooldown, teammates and protected territory all fail. The cooldown failure sends no
       * message.
       */
      public class_1269 method_7847(class_1799 stack, class_1657 user, class_1309 entity, class_1268 hand) {
         if (!(entity instanceof class_1657)) {
            return class_1269.field_5811;
         } else if (user.method_37908().field_9236) {
            return class_1269.field_5812;
         } else if (user instanceof class_3222 raider) {
            if (entity instanceof class_3222 target) {
               if (raider == target) {
                  return class_1269.field_5814;
               } else if (!CartanConfig.realResourceItems()) {
                  raider.method_7353(class_2561.method_43470("CynoNex Raid Hook: physical CynoNex resource items are disabled."), true);
                  return class_1269.field_5814;
               } else if (raider.method_7357().method_7904(this)) {
                  return class_1269.field_5814;
               } else if (!CynoNex.canRaid(raider, target)) {
                  raider.method_7353(class_2561.method_43470("CynoNex Raid Hook: teammates cannot raid one another."), true);
                  return class_1269.field_5814;
               } else if (!CynoNex.protectsFromRaids(raider.method_51469(), raider.method_24515()) && !CynoNex.protectsFromRaids(target.method_51469(), target.method_24515())) {
                  int stolen = this.stealLooseResources(raider, target);
                  if (stolen == 0) {
                     raider.method_7353(class_2561.method_43470("CynoNex Raid Hook: " + target.method_5477().getString() + " carries no loose CynoNex resources."), true);
                     return class_1269.field_5814;
                  } else {
                     // Runs right after the seized items have been added to the raider's
                     // inventory.
                     CynoNex.autoStoreInventoryNow(raider);
                     raider.method_7357().method_7906(this, COOLDOWN_TICKS);
                     raider.method_7353(class_2561.method_43470("CynoNex Raid Hook: seized " + stolen + " resource item" + (stolen == 1 ? "" : "s") + "."), true);
                     target.method_7353(class_2561.method_43470("CynoNex Raid Hook: " + raider.method_5477().getString() + " seized your loose CynoNex resources!"), true);
                     return class_1269.field_5812;
                  }
               } else {
                  raider.method_7353(class_2561.method_43470("CynoNex Raid Hook: raids cannot be used in protected territory."), true);
                  return class_1269.field_5814;
               }
            } else {
               return class_1269.field_5814;
            }
         } else {
            return class_1269.field_5814;
         }
      }

      /**
       * Takes from the target's inventory, from the stack held in the target's open menu, and from
       * every provider container, sharing one inspected set so nothing is counted twice. Each
       * seized stack has its merchant-cargo tag cleared, so it no longer matches its former owner.
       */
      private int stealLooseResources(class_3222 raider, class_3222 target) {
         Consumer<class_1799> recipient = (seized) -> {
            clearMerchantCargo(seized);
            if (!raider.method_31548().method_7394(seized) && !seized.method_7960()) {
               raider.method_7329(seized, false, false);
            }

         };
         Set<class_1263> inspected = Collections.newSetFromMap(new IdentityHashMap<>());
         int[] stolen = new int[]{this.stealResourcesFromContainer(target.method_31548(), recipient, inspected)};
         class_1703 menu = target.field_7512;
         // The stack held in the menu is not in any inventory slot, so it is handled on its own
         // and written back only when something was taken.
         class_1799 carried = menu.method_34255();
         int carriedStolen = extractCartanResources(carried, recipient);
         if (carriedStolen > 0) {
            menu.method_34254(carried);
            stolen[0] += carriedStolen;
         }

         for (CartanRaidInventoryProvider provider : RAID_INVENTORY_PROVIDERS) {
            try {
               provider.collectRaidableInventories(target, (container) -> {
                  // Adds as it goes, so items taken before a provider throws are kept and counted.
                  stolen[0] += this.stealResourcesFromContainer(container, recipient, inspected);
               });
            } catch (RuntimeException exception) {
               CynoNex.LOGGER.warn("CynoNex Raid Hook backpack integration failed for {}", target.method_7334().getName(), exception);
            }
         }

         return stolen[0];
      }

      private int stealResourcesFromContainer(class_1263 container, Consumer<class_1799> recipient, Set<class_1263> inspected) {
         // A null container, or one already inspected, contributes 0.
         return container != null && inspected.add(container) ? removeCartanResources(container, recipient) : 0;
      }
   }

   /**
    * Resource item that deposits its whole stack through CynoNex.depositResource when used.
    */
   private static final class CartanResourceItem extends class_1792 {
      /**
       * Fixed at registration and passed to depositResource on each use.
       */
      private final ResourceType resource;

      private CartanResourceItem(class_1792.class_1793 properties, ResourceType resource) {
         super(properties);
         this.resource = resource;
      }

      public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
         class_1799 stack = player.method_5998(hand);
         if (!level.field_9236 && player instanceof class_3222 serverPlayer) {
            // Offers the whole stack and removes only the amount accepted; for example, with 10 in
            // hand and 7 deposited, 3 remain.
            int deposited = CynoNex.depositResource(serverPlayer, this.resource, stack.method_7947());
            if (deposited > 0) {
               stack.method_7934(deposited);
            }
         }

         return class_1271.method_29237(stack, level.field_9236);
      }
   }
}
