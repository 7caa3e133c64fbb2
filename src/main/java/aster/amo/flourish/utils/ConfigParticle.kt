package aster.amo.flourish.utils

/**
 * A configured particle name together with the anchor it is positioned at.
 */
data class ConfigParticle(
    val particle: String,
    val anchor: String
)
