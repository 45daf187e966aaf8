// Stand-in for the Bukkit API's plug-in base class; the host sets its data folder.
package org.bukkit.plugin.java

import java.io.File
import org.bukkit.command.Command
import org.bukkit.command.CommandSender
import org.bukkit.plugin.Plugin

abstract class JavaPlugin : Plugin {
    lateinit var dataFolder: File

    fun getResource(name: String) = javaClass.classLoader.getResourceAsStream(name)

    fun saveResource(path: String, replace: Boolean) {
        val file = File(dataFolder, path)
        if (replace || !file.exists()) {
            file.parentFile.mkdirs()
            // A missing resource throws NullPointerException, not Bukkit's
            // IllegalArgumentException.
            getResource(path)!!.use { file.outputStream().use(it::copyTo) }
        }
    }

    open fun onEnable() {}

    open fun onDisable() {}

    open fun onCommand(sender: CommandSender, command: Command, label: String, args: Array<String>) = false
}
