/*
 * Describes one word of a command's syntax: its Kotlin type, which Args.parse switches on, whether
 * the word may be left out, and completion hints. Param adds a default, whose text becomes
 * defaultText, and an optional range and step. OptionalParam is always optional and has no
 * default, so Args gives null for it when the word is absent.
 */
package sn.inpr.ragebaitinator.command.def

import kotlin.reflect.KClass
import org.bukkit.entity.Player

open class Parameter<T : Any>(
    val type: KClass<T>,
    val purpose: String,
    val description: String,
    val optional: Boolean,
    val completions: List<String>,
    val strictCompletion: Boolean,
    val completionAliases: List<String>,
    val defaultText: String?,
)

class Param<T : Any>(
    type: KClass<T>,
    purpose: String,
    description: String,
    optional: Boolean,
    completions: List<String>,
    strictCompletion: Boolean,
    completionAliases: List<String>,
    val default: T?,
    val range: ClosedRange<*>? = null,
    val step: Number? = null,
) : Parameter<T>(type, purpose, description, optional, completions, strictCompletion, completionAliases, default?.toString())

class OptionalParam<T : Any>(
    type: KClass<T>,
    purpose: String,
    description: String,
    completions: List<String>,
    strictCompletion: Boolean,
    completionAliases: List<String>,
) : Parameter<T>(type, purpose, description, true, completions, strictCompletion, completionAliases, null)

/** The players that a target word names. */
class Targets(val players: List<Player>)
