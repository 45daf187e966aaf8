/*
 * Base for plugin subcommands. Each subclass carries a CommandInfo annotation whose name sets its
 * permission node, its language and config keys, and its rollback owner key. Subclasses declare
 * their arguments in syntax with the required, optional and param builders, and process receives
 * the parsed Args. The lifecycle hooks do nothing by default, and usage text is built from syntax
 * and a localised template.
 */
package sn.inpr.ragebaitinator.command.def

import org.bukkit.command.Command
import org.bukkit.command.CommandSender
import org.bukkit.entity.Player
import org.bukkit.event.Cancellable
import org.bukkit.event.Event
import sn.inpr.ragebaitinator.Main
import sn.inpr.ragebaitinator.type.Placeholders
import sn.inpr.ragebaitinator.type.RbPlayer
import sn.inpr.ragebaitinator.type.rb
import sn.inpr.ragebaitinator.utility.Chat
import sn.inpr.ragebaitinator.utility.PlayerUtil

abstract class BaseCommand {
    abstract fun process(sender: CommandSender, command: Command, label: String, args: Args)

    open fun onInstantiate() {}

    open fun onReload() {}

    open fun onDisable() {}

    /**
     * The annotation is read on every call, so a subclass without it makes permission checks,
     * usage and message lookups all throw IllegalStateException.
     */
    fun getInfo(): CommandInfo {
        return javaClass.getAnnotation(CommandInfo::class.java)
            ?: throw IllegalStateException("${this::class.simpleName} is missing @CommandInfo")
    }

    open val syntax: List<Parameter<*>> = emptyList()

    /**
     * The node uses the lowercased command name; for example, the name Kick checks
     * ragebaitinator.commands.kick.
     */
    fun hasPermission(sender: CommandSender): Boolean {
        return sender.hasPermission("ragebaitinator.commands.${getInfo().name.lowercase()}")
    }

    /**
     * The reified T records the argument's class at runtime; required parameters never carry a
     * default.
     */
    protected inline fun <reified T : Any> required(
        purpose: String,
        description: String = "",
        completions: List<String> = emptyList(),
        strictCompletion: Boolean = false,
        completionAliases: List<String> = emptyList(),
    ): Param<T> {
        return Param(
            type = T::class,
            purpose = purpose,
            description = description,
            optional = false,
            completions = completions,
            strictCompletion = strictCompletion,
            completionAliases = completionAliases,
            default = null,
        )
    }

    protected inline fun <reified T : Any> optional(
        purpose: String,
        description: String = "",
        completions: List<String> = emptyList(),
        strictCompletion: Boolean = false,
        completionAliases: List<String> = emptyList(),
    ): OptionalParam<T> {
        return OptionalParam(
            type = T::class,
            purpose = purpose,
            description = description,
            completions = completions,
            strictCompletion = strictCompletion,
            completionAliases = completionAliases,
        )
    }

    /**
     * Supplying a default makes the parameter optional; range and step are passed on only by this
     * overload, which needs a comparable type.
     */
    protected inline fun <reified T : Comparable<T>> param(
        purpose: String,
        description: String = "",
        default: T,
        range: ClosedRange<T>,
        step: Number? = null,
    ): Param<T> {
        return Param(
            type = T::class,
            purpose = purpose,
            description = description,
            optional = true,
            completions = emptyList(),
            strictCompletion = false,
            completionAliases = emptyList(),
            default = default,
            range = range,
            step = step,
        )
    }

    protected inline fun <reified T : Any> param(
        purpose: String,
        description: String = "",
        default: T,
        completions: List<String> = emptyList(),
        strictCompletion: Boolean = false,
        completionAliases: List<String> = emptyList(),
    ): Param<T> {
        return Param(
            type = T::class,
            purpose = purpose,
            description = description,
            optional = true,
            completions = completions,
            strictCompletion = strictCompletion,
            completionAliases = completionAliases,
            default = default,
        )
    }

    fun stringifySyntax(): String {
        // Example: an optional parameter with purpose "max 5 radius" and default text 10 loses the
        // numeric word and becomes [maxRadius=10]; empty words from double spaces are dropped too,
        // and an empty default text adds nothing.
        return syntax
            .mapNotNull { syntaxPart ->
                if (syntaxPart.purpose.isEmpty()) {
                    if (syntaxPart.type == Targets::class) {
                        (if (syntaxPart.optional) "[" else "<") + "player" + (if (syntaxPart.optional) "]" else ">")
                    } else {
                        null
                    }
                } else {
                    // camelCase the words of the purpose, skipping purely numeric ones
                    val syntax = syntaxPart.purpose
                        .split(" ")
                        .filter { part -> part.any { !it.isDigit() } }
                        .mapIndexed { index, part -> if (index == 0) part.lowercase() else part.replaceFirstChar { it.titlecase() } }
                        .joinToString("") + (syntaxPart.defaultText?.let { if (it.isEmpty()) "" else "=$it" } ?: "")

                    (if (syntaxPart.optional) "[" else "<") + syntax + (if (syntaxPart.optional) "]" else ">")
                }
            }
            .joinToString(" ")
    }

    fun sendUsage(sender: CommandSender) {
        // The language file may override this template; %command% and %syntax% are filled with the
        // command name and the stringified syntax.
        val placeholders = placeholdersOr("usage", "%prefix% %c2%Usage: %c3%/rb %command% %syntax%")
            .put("command", getInfo().name)
            .put("syntax", stringifySyntax())
        Chat.send(sender, placeholders)
    }

    /**
     * Joins the command name and the player UUID, so each command keeps its own rollback entries
     * per player.
     */
    fun rollbackOwner(player: RbPlayer): String {
        return "${getInfo().name}:${player.uuid}"
    }

    fun rollbackOwner(player: Player): String {
        return rollbackOwner(player.rb)
    }

    /**
     * Looks up commands.<lowercased name>.<key> in the language file; configIntOr uses the same
     * path shape in the main configuration.
     */
    fun languageOr(key: String, default: String): String {
        return Main.language.getString("commands.${getInfo().name.lowercase()}.$key") ?: default
    }

    fun configIntOr(key: String, default: Int): Int {
        return Main.configuration.intOr("commands.${getInfo().name.lowercase()}.$key", default)
    }

    fun placeholdersOr(key: String, default: String): Placeholders {
        return languageOr(key, default).placeholders()
    }

    fun placeholdersOr(key: String, default: String, player: RbPlayer): Placeholders {
        return placeholdersOr(key, default).put("player", player.name)
    }

    fun placeholdersOr(key: String, default: List<String>, player: RbPlayer): Placeholders {
        return placeholdersOr(key, default.joinToString("\n"), player)
    }

    fun getDescription(): String {
        return languageOr("description", getInfo().description)
    }

    /**
     * The localised name and description are keyed by the raw purpose and fall back to the purpose
     * and the declared description.
     */
    fun parameterName(syntax: Parameter<*>): String {
        return languageOr("parameters.${syntax.purpose}.name", syntax.purpose)
    }

    fun parameterDescription(syntax: Parameter<*>): String {
        return languageOr("parameters.${syntax.purpose}.description", syntax.description)
    }

    /**
     * Only cancellable events are affected; any other event is left alone whatever the predicate.
     */
    fun (Event).cancelIf(predicate: Boolean) {
        if (this is Cancellable && predicate) {
            this.isCancelled = true
        }
    }

    /**
     * The runnable runs only when a cancellation actually happens, so it never runs for events
     * that cannot be cancelled.
     */
    fun (Event).cancelIfAndThen(predicate: Boolean, runnable: Runnable) {
        if (this is Cancellable && predicate) {
            this.isCancelled = true
            runnable.run()
        }
    }

    fun String.placeholders(): Placeholders {
        return Placeholders(this)
    }

    fun targetPlayers(sender: CommandSender, input: String): List<Player> {
        return PlayerUtil.targetPlayers(input, sender)
    }
}
