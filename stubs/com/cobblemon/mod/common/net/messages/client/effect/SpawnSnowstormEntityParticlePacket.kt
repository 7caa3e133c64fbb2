// Stand-in for Cobblemon's particle packet (not served here).
package com.cobblemon.mod.common.net.messages.client.effect

import net.minecraft.class_2596
import net.minecraft.class_2960

data class SpawnSnowstormEntityParticlePacket(val effectId: class_2960, val entityId: Int, val locator: List<String>) : class_2596
