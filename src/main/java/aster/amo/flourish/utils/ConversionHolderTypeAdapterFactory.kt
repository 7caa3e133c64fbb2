/*
 * A Gson factory that answers only for the exact ConversionHolder type and returns null for every
 * other type, including its subclasses. Reading hands the parsed tree to Gson's own adapters for
 * the two concrete list classes.
 */
package aster.amo.flourish.utils

import aster.amo.flourish.config.SpeciesMaps
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

/**
 * Reads a SpeciesMaps.ConversionHolder as a CombinationTransformationList when its object has a
 * "transformations" array, else as a SimpleTransformationList. Writing uses the value's own class.
 */
class ConversionHolderTypeAdapterFactory : TypeAdapterFactory {
    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        if (type.rawType != SpeciesMaps.ConversionHolder::class.java) {
            return null
        }
        // Both delegate adapters are fetched once per create call, before any value is read.
        val combination = gson.getAdapter(SpeciesMaps.CombinationTransformationList::class.java)
        val simple = gson.getAdapter(SpeciesMaps.SimpleTransformationList::class.java)

        val adapter = object : TypeAdapter<SpeciesMaps.ConversionHolder>() {
            override fun write(out: JsonWriter, value: SpeciesMaps.ConversionHolder) {
                // Gson is asked for the runtime subclass's adapter, and this factory declines
                // subclasses, so writing does not loop back into this adapter.
                gson.toJson(value, value.javaClass, out)
            }

            override fun read(reader: JsonReader): SpeciesMaps.ConversionHolder {
                // The value is parsed to a tree first so the key can be checked before choosing a
                // class; input that is not a JSON object makes asJsonObject throw.
                val json = JsonParser.parseReader(reader).asJsonObject
                // A missing "transformations" key, or one holding something other than an array,
                // selects SimpleTransformationList.
                return if (json.get("transformations")?.isJsonArray == true) combination.fromJsonTree(json) else simple.fromJsonTree(json)
            }
        }
        // nullSafe turns a JSON null into a null holder and back, so read and write never receive
        // null.
        @Suppress("UNCHECKED_CAST")
        return adapter.nullSafe() as TypeAdapter<T>
    }
}
