/*
 * Builds a message from a template. put collects values in order and returns this, so calls chain.
 * Nothing is replaced until toString, so the language file is read when the message is sent.
 */
package sn.inpr.ragebaitinator.type

import sn.inpr.ragebaitinator.Main

class Placeholders(private val text: String) {
    private val values = linkedMapOf<String, String>()

    fun put(key: String, value: Any) = apply { values[key] = value.toString() }

    /** The text with the values put, then the prefix and colours of the language file, in place of their %key%. */
    override fun toString() = (values.toList() + listOf("prefix", "c1", "c2", "c3").map { it to Main.language.stringOr(it, "") })
        .fold(text) { result, (key, value) -> result.replace("%$key%", value) }
}
