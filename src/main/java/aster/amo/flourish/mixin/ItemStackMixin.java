/*
 * Declares a mixin on class_1799 that adds no fields, methods or injections.
 */
package aster.amo.flourish.mixin;

import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(class_1799.class)
public class ItemStackMixin {
}
