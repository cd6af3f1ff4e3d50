package com.example.biggerstacks.mixin;

import com.example.biggerstacks.StackRules;
import com.mojang.serialization.Codec;

import net.minecraft.class_1799;
import net.minecraft.class_5699;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Two independent jobs:
 *
 * 1) The max stack size is overridden for configured items; anything else falls back to vanilla.
 *
 * 2) The bounded integer codec built inside this class gets its upper bound raised to
 *    {@code Integer.MAX_VALUE} so big counts survive a world (re)load.
 */
@Mixin(class_1799.class)
public abstract class ItemStackMixin {

    @Inject(method = "method_7914", at = @At("HEAD"), cancellable = true)
    private void biggerstacks$overrideMaxStackSize(CallbackInfoReturnable<Integer> cir) {
        // The cast goes through Object because the mixin class is not declared as a class_1799. At
        // runtime, this is the stack itself.
        int override = StackRules.overrideFor((class_1799) (Object) this);
        // Only a positive override replaces the result. Zero or negative means no rule applies, so
        // the vanilla method runs as usual.
        if (override > 0) cir.setReturnValue(override);
    }

    /**
     * Redirects the range codec construction call and swaps the upper bound to
     * {@code Integer.MAX_VALUE}, keeping the original lower bound.
     *
     * Scoped with {@code require = 1}: if no matching call is found, the injection fails
     * instead of silently doing nothing.
     */
    @Redirect(
        method = "*",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/class_5699;method_48766(II)Lcom/mojang/serialization/Codec;"),
        require = 1)
    private static Codec<Integer> biggerstacks$uncapSavedCount(int min, int max) {
        // The max argument is discarded. With method = "*", every matching call anywhere in this
        // class gets uncapped, not only the saved count.
        return class_5699.method_48766(min, Integer.MAX_VALUE);
    }
}
