/*
 * Drives the compiled plug-in through the Server class. start makes a server over a temporary
 * plugins folder, loads target/classes, joins five players and runs the given lines. Tests then
 * check each sender's kept messages or the captured standard output. A test may call start several
 * times, and the folder, with its saved config and data, carries over between calls.
 */
package kill.a4.pdm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs each job through the stand-in server, with the plug-in in target/classes and the jobs' players.
 */
class MainTest {

	/**
	 * The expected line when bob kills alice under the default config; tests derive variants by
	 * replacing the prefix text or, after an edited Killer value, the code before bob.
	 */
	static final String KILL = "\u00A76[PDM] \u00A7calice\u00A77 was killed by \u00A7abob";
	static final String DENIED = "\u00A76You do not have permission to use this command.";

	@TempDir
	Path plugins;
	Server server;
	final ByteArrayOutputStream out = new ByteArrayOutputStream();

	Server start(final String... lines) throws Exception {
		// Set before loading, since Updater reads the property in its constructor; files.json
		// exists only where a test writes it.
		System.setProperty("updater.url", plugins.toUri() + "files.json");
		// Each start wraps the same buffer, so out gathers output from every start within one
		// test.
		System.setOut(new PrintStream(out));
		server = new Server(plugins.toFile());
		server.load(new File("target/classes"));
		// Words after a name become its permissions: carol holds kill.see, dave holds pdm.toggle
		// and the rest hold none.
		for (final String player : new String[] { "alice", "bob", "carol kill.see", "dave pdm.toggle", "erin" }) {
			server.run("join " + player);
		}
		for (final String line : lines) {
			server.run(line);
		}
		return server;
	}

	List<String> messages(final String name) {
		return server.players.get(name).messages;
	}

	@Test
	void enableWritesTheDefaultsAndKeepsAnEditedValue() throws Exception {
		start();
		assertTrue(out.toString().contains("is Enabled!"));
		final Path config = plugins.resolve("PrivateDeath/config.yml");
		// Editing the file that the first start wrote, then starting again, shows that the saved
		// value is read and not overwritten by defaults.
		Files.writeString(config, Files.readString(config).replace("Killer: a", "Killer: b"));
		start("kill alice bob");
		assertEquals(List.of(KILL.replace("\u00A7a", "\u00A7b")), messages("alice"));
	}

	@Test
	void stopDisables() throws Exception {
		start("stop");
		assertTrue(out.toString().endsWith("is Disabled!"));
	}

	@Test
	void killMessageGoesOnceToVictimKillerAndWatchersOnly() throws Exception {
		// erin dies with no killer and nobody gets a message for it; carol and dave, each holding
		// a permission, still get alice's kill.
		start("kill alice bob", "kill erin");
		for (final String name : new String[] { "alice", "bob", "carol", "dave" }) {
			assertEquals(List.of(KILL), messages(name));
		}
		assertEquals(List.of(), messages("erin"));
	}

	@Test
	void totalCountsEveryDeathForHoldersOfPdmTotal() throws Exception {
		// stop disables the plug-in after two deaths, and the second start loads a fresh instance
		// over the same folder, so the count of 2 must come from disk; alice, lacking the
		// permission, gets nothing.
		start("kill alice bob", "kill bob", "stop");
		start("pdm total", "as alice pdm total");
		assertEquals(List.of("\u00A7dTotal Deaths\u00A7f: \u00A7c2"), server.console.messages);
		assertEquals(List.of(), messages("alice"));
	}

	@Test
	void helpListsTheLinesThatThePermissionsAllow() throws Exception {
		start("join rita kill.reload", "pdm", "as erin pdm nonsense", "as rita pdm", "as rita pdm nonsense");
		assertEquals(8, server.console.messages.size());
		assertEquals(4, messages("erin").size());
		assertTrue(messages("rita").get(7).contains("reload"));
	}

	@Test
	void infoShowsTheVersion() throws Exception {
		assertTrue(start("pdm info").console.messages.get(1).endsWith("Version\u00A7f: \u00A7e1.8"));
	}

	@Test
	void reloadReadsTheEditedFileForHoldersOfPdmReload() throws Exception {
		start();
		// One flat key containing a dot, which the YamlConfiguration stub looks up whole; every
		// other value falls back to the bundled defaults.
		Files.writeString(plugins.resolve("PrivateDeath/config.yml"), "Prefix.Text: '[Edited]'");
		server.run("as erin pdm reload");
		server.run("pdm reload");
		server.run("kill alice bob");
		assertEquals(List.of(DENIED), messages("erin"));
		assertEquals(List.of("\u00A7aConfiguration Reloaded!"), server.console.messages);
		assertEquals(List.of(KILL.replace("PDM", "Edited")), messages("alice"));
	}

	@Test
	void toggleHidesThenShowsKillMessages() throws Exception {
		// dave turns messages off, misses one kill, turns them back on and sees the next; erin is
		// refused, and the console gets only the usage line.
		start("as dave pdm toggle", "kill alice bob", "as dave pdm toggle", "kill alice bob", "as erin pdm toggle", "pdm toggle");
		assertEquals(List.of("\u00A7cYou can no longer see private death messages!", "\u00A7aYou can now see private death messages!", KILL), messages("dave"));
		assertEquals(List.of(DENIED), messages("erin"));
		assertEquals(List.of("/pdm [info|toggle|reload|total|update]"), server.console.messages);
	}

	@Test
	void updateIsReportedOnlyWhenTheNewestListedFileIsNewer() throws Exception {
		assertEquals(List.of(), start("pdm update").console.messages);
		// Only the last entry counts, not the largest: 1.10 beats 1.8 when it is last, and the
		// third list, with 1.8 last, reports nothing.
		Files.writeString(plugins.resolve("files.json"), "[{\"name\":\"PrivateDeath v1.8\"},{\"name\":\"PrivateDeath v1.10\",\"gameVersion\":\"1.7\"}]");
		assertEquals(List.of("\u00A7eAn update is available: \u00A79PrivateDeath v1.10\u00A7e for \u00A791.7"), start("pdm update").console.messages);
		Files.writeString(plugins.resolve("files.json"), "[{\"name\":\"PrivateDeath v1.10\"},{\"name\":\"PrivateDeath v1.8\"}]");
		assertEquals(List.of(), start("pdm update").console.messages);
	}
}
