// Stand-in for the Bukkit API's YamlConfiguration: SnakeYAML reads it, paths are dotted, a missing key falls back to
// the defaults, and a failed load throws and keeps the values held.
package org.bukkit.configuration.file

import java.io.File
import java.io.Reader
import org.yaml.snakeyaml.Yaml

open class YamlConfiguration {
    private var values: Map<*, *> = emptyMap<Any, Any>()
    private var defaults: YamlConfiguration? = null

    fun load(file: File) = file.reader().use(::read)

    private fun read(reader: Reader) {
        values = Yaml().load<Map<*, *>>(reader) ?: emptyMap<Any, Any>()
    }

    open fun setDefaults(defaults: YamlConfiguration) {
        this.defaults = defaults
    }

    private fun get(path: String): Any? =
        path.split('.').fold<String, Any?>(values) { node, key -> (node as? Map<*, *>)?.get(key) } ?: defaults?.get(path)

    fun getString(path: String) = get(path)?.toString()

    fun getStringList(path: String) = (get(path) as? List<*>)?.map { it.toString() } ?: emptyList()

    fun getInt(path: String, def: Int) = (get(path) as? Number)?.toInt() ?: def

    companion object {
        /**
         * A malformed file throws here; Bukkit's loadConfiguration logs the error and returns an
         * empty configuration.
         */
        @JvmStatic fun loadConfiguration(reader: Reader) = YamlConfiguration().apply { read(reader) }
    }
}
