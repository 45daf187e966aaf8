/*
 * Command metadata; removeOn LOGOUT makes BaseToggleTroll end a target's run on quit.
 */
package sn.inpr.ragebaitinator.command.def

import org.bukkit.Material

annotation class CommandInfo(val name: String, val description: String, val category: Category, val icon: Material, val removeOn: RemoveOn) {
    enum class Category { HAZARDS }

    enum class RemoveOn { LOGOUT }
}
