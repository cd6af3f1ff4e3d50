/*
 * Feeds StackRules' carried-stack limit into the click handler wherever it asks an item stack for
 * its maximum count.
 */
package com.example.biggerstacks.mixin;

import com.example.biggerstacks.StackRules;

import net.minecraft.class_1703;
import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/** The cursor stack's limit in click handling. */
@Mixin(class_1703.class)
public abstract class ScreenHandlerMixin {

    /**
     * Without an ordinal, each matching call in that method is redirected; require = 1 makes Mixin
     * fail when none matches.
     */
    @Redirect(
        method = "method_30010",
        at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1799;method_7914()I"),
        require = 1)
    private int biggerstacks$carriedMaxStackSize(class_1799 stack) {
        return StackRules.carriedMaxStackSize(stack);
    }
}
