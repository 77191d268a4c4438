/*
 * Before the body of method_8350 on a class_1927 runs, removes in place every position from the
 * list method_8346 returns for which CynoNex.protectsStructure is true in field_9187.
 */
package com.cynonex.mixin;

import com.cynonex.CynoNex;

import java.util.List;

import net.minecraft.class_1927;
import net.minecraft.class_1937;
import net.minecraft.class_2338;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1927.class)
abstract class ExplosionProtectionMixin {
    @Shadow
    @Final
    private class_1937 field_9187;

    @Shadow
    public abstract List<class_2338> method_8346();

    @Inject(method = "method_8350", at = @At("HEAD"))
    private void cynonex$protectClaimedBlocks(boolean spawnParticles, CallbackInfo callback) {
        method_8346().removeIf(pos -> CynoNex.protectsStructure(field_9187, pos));
    }
}
