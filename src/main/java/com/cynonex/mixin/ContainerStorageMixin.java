/*
 * Wraps each call to method_7593 on a class_1703 when the acting player is a class_3222:
 * CynoNex.beginPlayerContainerInteraction runs at the start, and at the return
 * CynoNex.returnStoredContainerResources runs for that player and container, followed by
 * endPlayerContainerInteraction.
 */
package com.cynonex.mixin;

import com.cynonex.CynoNex;

import net.minecraft.class_1657;
import net.minecraft.class_1703;
import net.minecraft.class_1713;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1703.class)
abstract class ContainerStorageMixin {
    @Inject(method = "method_7593", at = @At("HEAD"))
    private void cynonex$beginPlayerContainerInteraction(int slotId, int button, class_1713 actionType, class_1657 player, CallbackInfo callback) {
        if (player instanceof class_3222) {
            CynoNex.beginPlayerContainerInteraction();
        }
    }

    @Inject(method = "method_7593", at = @At("RETURN"))
    private void cynonex$returnProtectedResources(int slotId, int button, class_1713 actionType, class_1657 player, CallbackInfo callback) {
        if (player instanceof class_3222 serverPlayer) {
            try {
                CynoNex.returnStoredContainerResources(serverPlayer, (class_1703) (Object) this);
            } finally {
                CynoNex.endPlayerContainerInteraction();
            }
        }
    }
}
