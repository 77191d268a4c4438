/*
 * Stops method_9588 and method_10196 on a class_2358 from running at any position
 * CynoNex.protectsStructure reports as protected, and leaves them untouched everywhere else.
 */
package com.cynonex.mixin;

import com.cynonex.CynoNex;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2358;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_5819;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_2358.class)
abstract class FireProtectionMixin {
    @Inject(method = "method_9588", at = @At("HEAD"), cancellable = true)
    private void cynonex$removeProtectedFire(class_2680 state, class_3218 world, class_2338 pos, class_5819 random, CallbackInfo callback) {
        if (!CynoNex.protectsStructure(world, pos)) {
            return;
        }

        // On a protected position, method_8650 is called on pos with false before cancelling, so
        // the rest of method_9588 is skipped for it.
        world.method_8650(pos, false);
        callback.cancel();
    }

    @Inject(method = "method_10196", at = @At("HEAD"), cancellable = true)
    private void cynonex$preventBurning(class_1937 world, class_2338 pos, int entriesToTry, class_5819 random, int age, CallbackInfo callback) {
        // Unlike the hook above, this one only cancels and changes nothing in the world.
        if (CynoNex.protectsStructure(world, pos)) {
            callback.cancel();
        }
    }
}
