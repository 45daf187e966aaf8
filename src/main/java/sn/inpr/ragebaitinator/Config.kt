/*
 * Wraps a YAML file in the plugin's data folder and takes its defaults from the bundled resource
 * of the same name. Given a file name, the constructor installs those defaults, copies the
 * resource out if the file is missing, and then loads the file. Without a name nothing is read,
 * and reload does nothing.
 */
package sn.inpr.ragebaitinator

import java.io.File
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import org.bukkit.configuration.file.YamlConfiguration

open class Config(fileName: String? = null) : YamlConfiguration() {
    private var file: File? = null

    init {
        if (fileName != null) {
            file = File(Main.plugin.dataFolder, fileName)
            this.loadDefaults()
            // This runs after loadDefaults so that a freshly copied file is the one loaded; load
            // errors are printed rather than thrown.
            this.reload()
        }
    }

    fun reload() {
        if (this.file == null) {
            return
        }
        try {
            this.load(this.file!!)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    private fun loadDefaults() {
        if (this.file == null) {
            return
        }
        val instance: Main = Main.plugin

        try {
            val defaultsStream = instance.getResource(this.file!!.name) ?: return
            val defaults = loadConfiguration(InputStreamReader(defaultsStream, StandardCharsets.UTF_8))
            super.setDefaults(defaults)
        } catch (exception: NullPointerException) {
            exception.printStackTrace()
        }

        if (!this.file!!.exists()) {
            instance.saveResource(this.file!!.name, false)
        }
    }

    fun stringOr(key: String, default: String): String {
        val list = this.getStringList(key)
        // A list value is joined with newlines, so [a, b] gives "a\nb"; otherwise the plain string
        // is used, and then the default.
        return if (list.isNotEmpty()) list.joinToString("\n") else this.getString(key) ?: default
    }

    fun stringOr(key: String, default: List<String>): String {
        return this.stringOr(key, default.joinToString("\n"))
    }

    fun intOr(key: String, default: Int): Int {
        return this.getInt(key, default)
    }
}
