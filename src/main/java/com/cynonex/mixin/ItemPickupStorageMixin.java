/*
 * Replaces the normal pickup in method_5694 of a class_1542 for a class_3222 player when
 * CynoNex.autoStorePickup accepts the stack, then performs the pickup follow-ups itself and
 * cancels the original method.
 */
package com.cynonex.mixin;

import com.cynonex.CynoNex;

import java.util.UUID;

import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_3222;
import net.minecraft.class_3468;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1542.class)
abstract class ItemPickupStorageMixin {
    @Shadow
    private int field_7202;

    @Shadow
    private UUID field_41893;

    @Inject(method = "method_5694", at = @At("HEAD"), cancellable = true)
    private void cynonex$storePickupDirectly(class_1657 player, CallbackInfo callback) {
        // Runs only when field_7202 is zero and field_41893 is null or equals the player's
        // method_5667 value; in any other case the original method runs unchanged.
        if (!(player instanceof class_3222 serverPlayer)
                || field_7202 != 0
                || field_41893 != null && !field_41893.equals(player.method_5667())) {
            return;
        }

        class_1542 itemEntity = (class_1542) (Object) this;
        class_1799 stack = itemEntity.method_6983();
        // Count and item are read before autoStorePickup receives the stack, so the calls below
        // use the values from before that call even if it alters the stack.
        int pickupCount = stack.method_7947();
        class_1792 pickupItem = stack.method_7909();

        // A false result returns without cancelling, so the original method_5694 code handles the
        // pickup.
        if (!CynoNex.autoStorePickup(serverPlayer, stack)) {
            return;
        }

        player.method_6103(itemEntity, pickupCount);
        itemEntity.method_31472();
        player.method_7342(class_3468.field_15392.method_14956(pickupItem), pickupCount);
        player.method_29499(itemEntity);
        callback.cancel();
    }
}
