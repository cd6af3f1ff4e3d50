/*
 * Makes a container's per-stack limit come from StackRules, which receives the container itself,
 * in place of the method's own value.
 */
package com.example.biggerstacks.mixin;

import com.example.biggerstacks.StackRules;

import net.minecraft.class_1263;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** A container's limit per stack (slots and the player inventory follow it). */
@Mixin(class_1263.class)
public interface InventoryMixin {

    /**
     * Setting a return value at HEAD of a cancellable injection skips the rest of the method body.
     */
    @Inject(method = "method_5444", at = @At("HEAD"), cancellable = true)
    private void biggerstacks$containerMaxStackSize(CallbackInfoReturnable<Integer> cir) {
        cir.setReturnValue(StackRules.containerMaxStackSize((class_1263) this));
    }
}
