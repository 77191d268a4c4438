/*
 * Once method_5447 on a class_2614 returns, passes that instance, cast through Object to
 * class_2586, to CynoNex.ejectForbiddenStorageResources, so every such slot write is followed by
 * that check.
 */
package com.cynonex.mixin;

import com.cynonex.CynoNex;

import net.minecraft.class_1799;
import net.minecraft.class_2586;
import net.minecraft.class_2614;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_2614.class)
abstract class HopperStorageMixin {
    @Inject(method = "method_5447", at = @At("RETURN"))
    private void cynonex$ejectProtectedResources(int slot, class_1799 stack, CallbackInfo callback) {
        CynoNex.ejectForbiddenStorageResources((class_2586) (Object) this);
    }
}
