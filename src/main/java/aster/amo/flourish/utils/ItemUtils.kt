/*
 * Kotlin extensions on item stacks. They set data components (name, custom model data, lore,
 * showdown item id) and check for the mod's two item components.
 */
package aster.amo.flourish.utils

import aster.amo.flourish.component.ComponentRegistry
import aster.amo.flourish.component.ShowdownItem
import net.minecraft.class_1799
import net.minecraft.class_2561
import net.minecraft.class_9280
import net.minecraft.class_9290
import net.minecraft.class_9334

/**
 * Each setter changes this stack and returns it, so calls can be chained.
 */
fun class_1799.withName(name: class_2561): class_1799 = apply { method_57379(class_9334.field_49631, name) }

fun class_1799.withModelData(customModelData: Int): class_1799 = apply { method_57379(class_9334.field_49637, class_9280(customModelData)) }

fun class_1799.setLore(lore: List<class_2561>): class_1799 = apply { method_57379(class_9334.field_49632, class_9290(lore)) }

/**
 * The id is stored as given, without a check; MegaHandler treats the stack as a keystone only for
 * mega_keystone or mega_stone.
 */
fun class_1799.withShowdownItem(showdownItem: String): class_1799 = apply { method_57379(ComponentRegistry.SHOWDOWN_ITEM, ShowdownItem(showdownItem)) }

/**
 * True whenever the component is present, whatever id it holds.
 */
fun class_1799.isShowdownItem(): Boolean = method_57826(ComponentRegistry.SHOWDOWN_ITEM)

fun class_1799.isTransformationItem(): Boolean = method_57826(ComponentRegistry.FORM_ITEM)
