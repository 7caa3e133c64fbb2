// Stand-in for Polymer (not served here): records the data components kept on the server only.
package eu.pb4.polymer.core.api.other

import net.minecraft.class_9331

object PolymerComponent {
    val serverOnly = mutableSetOf<class_9331<*>>()

    @JvmStatic fun registerDataComponent(vararg types: class_9331<*>) { serverOnly += types }
}
