/*
 * Tests the plug-in end to end through the console host in org.bukkit. Each test starts a fresh
 * server and plug-in on a temp folder, feeds command lines to run, and checks the chat text and
 * packets that each player recorded. messages strips formatting codes so assertions compare plain
 * text, and tick lines advance the scheduler so the timed packet bursts happen.
 */
package sn.inpr.ragebaitinator

import com.github.retrooper.packetevents.wrapper.PacketWrapper
import com.github.retrooper.packetevents.wrapper.play.server.WrapperPlayServerEntityAnimation
import com.github.retrooper.packetevents.wrapper.play.server.WrapperPlayServerEntityAnimation.EntityAnimationType.SWING_MAIN_ARM
import com.github.retrooper.packetevents.wrapper.play.server.WrapperPlayServerEntityStatus
import java.io.File
import kotlin.io.path.createTempDirectory
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import org.bukkit.Bukkit
import org.bukkit.entity.IronGolem
import org.bukkit.plugin
import org.bukkit.run
import org.bukkit.start

/** Drives Main through the stand-in console: Alice (op) at 0 0, Bob at 10 0, Carol far off, a golem, a stand and a mob. */
class MainTest {
    /**
     * The plug-in's data folder; the reload test writes language.yml here.
     */
    private val folder = createTempDirectory().toFile()

    private fun lines(vararg lines: String) = lines.forEach(::run)

    private fun received(name: String) = Bukkit.getPlayerExact(name)!!.received

    /**
     * Drops each section sign with the character after it, so a coloured [RB] compares as plain
     * [RB].
     */
    private fun messages(name: String) = received(name).filterIsInstance<String>().map { it.replace(Regex("\u00a7."), "") }

    private fun packets(name: String) = received(name).filterIsInstance<PacketWrapper<*>>()

    /**
     * Empties every online player's record, so later asserts see only new traffic.
     */
    private fun clear() = Bukkit.world.players.forEach { it.received.clear() }

    @BeforeTest
    fun start() {
        start(folder)
        // Alice is the only op, and in these stubs a player's permissions come from op alone;
        // Carol at x 200 is far from everyone else.
        lines("join Alice 0 0 op", "join Bob 10 0", "join Carol 200 0", "spawn golem 12 0", "spawn stand 11 0", "spawn mob 5 5")
    }

    @Test
    fun exorcistTogglesPacketsToTheTargetAlone() {
        lines("Alice /rb exorcist Bob", "tick 1")
        assertEquals("[RB] Entities around Bob are now spazzing out", messages("Alice").single())
        // Alice, the golem and the mob, three packets each; the armor stand gets none.
        assertEquals(9, packets("Bob").size)
        assertTrue(WrapperPlayServerEntityStatus(Bukkit.world.entities.single { it is IronGolem }.entityId, 4) in packets("Bob"))
        // The mob is the last entity spawned, after the golem and the stand.
        assertTrue(WrapperPlayServerEntityAnimation(Bukkit.world.entities.last().entityId, SWING_MAIN_ARM) in packets("Bob"))
        assertTrue(packets("Alice").isEmpty() && packets("Carol").isEmpty())
        clear()
        // The second call stops the run; five ticks then pass without a packet, which shows the
        // task was cancelled.
        lines("Alice /rb exorcist Bob", "tick 5")
        assertEquals("[RB] Entities around Bob are no longer spazzing out", messages("Alice").single())
        assertTrue(packets("Bob").isEmpty())
    }

    @Test
    fun notLocalReachesPlayersNearTheEntitiesAndNoFlagCarriesOver() {
        // The three calls switch the troll on with true, off, then on with false. Only the last
        // run is live, and it also reaches Alice, who stands near the entities, while Carol, far
        // off, gets nothing.
        lines("Alice /rb exorcist Bob true", "Alice /rb exorcist Bob", "Alice /rb exorcist Bob false", "tick 1")
        assertTrue(packets("Alice").isNotEmpty() && packets("Bob").isNotEmpty())
        assertTrue(packets("Carol").isEmpty())
    }

    @Test
    fun quitAndDisableStopEachTarget() {
        // Holds Bob's list itself, since getPlayerExact no longer finds him after he quits.
        val bob = received("Bob")
        // @a starts a run for each of the three players; Bob quits before any tick, so onQuit
        // cancels his run.
        lines("console /rb exorcist @a", "quit Bob", "tick 3")
        assertTrue(bob.isEmpty() && packets("Alice").isNotEmpty())
        // Disable cancels the remaining runs, so the ticks that follow send nothing.
        plugin.onDisable()
        clear()
        lines("tick 3")
        assertTrue(packets("Alice").isEmpty() && packets("Carol").isEmpty())
    }

    @Test
    fun refusalAndUsage() {
        // Bob is not op, so both calls are refused and no run starts on Alice.
        lines("Bob /rb exorcist Alice", "Bob /rb reload", "tick 1")
        assertEquals(List(2) { "[RB] You may not use this command" }, messages("Bob"))
        assertTrue(packets("Alice").isEmpty())
        // Four bad calls, each ending in the usage line: a missing target, an unknown name, a word
        // that is not a strict Boolean and a word left over.
        lines("Alice /rb exorcist", "Alice /rb exorcist Nobody", "Alice /rb exorcist Bob maybe", "Alice /rb exorcist Bob true extra")
        assertEquals(List(4) { "[RB] Usage: /rb exorcist <player> [local=true]" }, messages("Alice"))
    }

    @Test
    fun helpListsTheCommandsTheSenderMayUse() {
        // Both a missing and an unknown first word list the help; Bob may use no command, so he
        // gets no line.
        lines("Alice /rb", "Alice /rb nothing", "Bob /rb")
        assertEquals(List(2) { "/rb exorcist <player> [local=true] - Causes entities around a player to spaz out." }, messages("Alice"))
        assertTrue(messages("Bob").isEmpty())
    }

    @Test
    fun reloadReadsTheDiskOverBundledValuesAndKeepsThemWhenBroken() {
        // Both files must exist in the plug-in folder after start.
        val language = File(folder, "Ragebaitinator/language.yml")
        assertTrue(File(folder, "Ragebaitinator/config.yml").exists() && language.exists())
        // Overrides only the usage key; the [RB] prefix in the expected text still comes from the
        // bundled values.
        language.writeText("commands:\n  exorcist:\n    usage: '%prefix% U'\n")
        lines("console /rb reload", "Alice /rb exorcist")
        // Malformed YAML: the reload must keep the earlier values, so the second usage is still
        // [RB] U.
        language.writeText("commands: [")
        lines("console /rb reload", "Alice /rb exorcist")
        assertEquals(List(2) { "[RB] U" }, messages("Alice"))
    }
}
