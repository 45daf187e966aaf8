/*
 * Holds the values of one command call, keyed by the Parameter objects of the command's syntax, so
 * a command reads a value back with the same object it declared. parse fills the map, and get on a
 * Param gives the default when the word was left out.
 */
package sn.inpr.ragebaitinator.command.def

import org.bukkit.command.CommandSender
import sn.inpr.ragebaitinator.utility.PlayerUtil

@Suppress("UNCHECKED_CAST")
class Args(private val values: Map<Parameter<*>, Any>) {
    /**
     * Falls back to param.default when parse stored nothing under this param.
     */
    operator fun <T : Any> get(param: Param<T>): T = (values[param] ?: param.default) as T

    operator fun <T : Any> get(param: OptionalParam<T>): T? = values[param] as T?

    companion object {
        /** Reads the words in syntax order; null when a required word is missing, one is left over or malformed. */
        fun parse(syntax: List<Parameter<*>>, words: List<String>, sender: CommandSender): Args? {
            // More words than parameters means one is left over, for example Bob true extra
            // against two parameters.
            if (words.size > syntax.size) return null
            val values = mutableMapOf<Parameter<*>, Any>()
            syntax.forEachIndexed { index, parameter ->
                val word = words.getOrNull(index) ?: if (parameter.optional) return@forEachIndexed else return null
                values[parameter] = try {
                    when (parameter.type) {
                        // A word that names no online player, such as Nobody, makes parse return
                        // null.
                        Targets::class -> Targets(PlayerUtil.targetPlayers(word, sender).ifEmpty { return null })
                        // Only true or false pass; maybe throws IllegalArgumentException, which
                        // the catch below turns into null. An unsupported type throws
                        // IllegalStateException, which that catch does not take.
                        Boolean::class -> word.toBooleanStrict()
                        else -> error("No parser for ${parameter.type}")
                    }
                } catch (exception: IllegalArgumentException) {
                    return null
                }
            }
            return Args(values)
        }
    }
}
