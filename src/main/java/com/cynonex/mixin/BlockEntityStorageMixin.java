/*
 * After each call to method_5447 on a class_2621 returns, hands that same instance to
 * CynoNex.ejectForbiddenStorageResources; the cast through Object is needed because the mixin
 * class is not declared as the target's subtype, though at run time this is the target instance.
 */
package com.cynonex.mixin;

import com.cynonex.CynoNex;

import net.minecraft.class_1799;
import net.minecraft.class_2586;
import net.minecraft.class_2621;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_2621.class)
abstract class BlockEntityStorageMixin {
    @Inject(method = "method_5447", at = @At("RETURN"))
    private void cynonex$ejectProtectedResources(int slot, class_1799 stack, CallbackInfo callback) {
        CynoNex.ejectForbiddenStorageResources((class_2586) (Object) this);
    }
}
