/*
 * Runs the start script under bash as its own process on folder w for player Steve, feeding
 * console commands through stdin, and checks that replies go to stdout, failures go to stderr, and
 * settings and territory survive a restart.
 */
package solleno;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The README's start: the stand-in dedicated server run as its own process on a world folder. */
class StartTest {
	@TempDir
	Path dir;

	String[] start(String console) throws Exception {
		// Stdin is closed after writing, so the second run ends without a stop command; stderr
		// goes to a file that is read after exit 0.
		Process process = new ProcessBuilder("bash", "start", dir.resolve("w").toString(), "Steve").redirectError(dir.resolve("err").toFile()).start();
		process.getOutputStream().write(console.getBytes(StandardCharsets.UTF_8));
		process.getOutputStream().close();
		String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(0, process.waitFor());
		return new String[] { out, Files.readString(dir.resolve("err")) };
	}

	@Test
	void theServerLoadsTheModAndKeepsItsStateAcrossStarts() throws Exception {
		String[] first = start("chunk settings rewards mining 5\nchunk Steve add 40 64 0\nchunk Nobody add 0 64 0\nstop\n");
		assertEquals("Mining reward set to 5 XP\nAdded Chunk to Target's Team!\n", first[0]);
		assertEquals("No player was found\n", first[1]);
		assertTrue(Files.exists(dir.resolve("w/solleno.dat")));
		// Adding (8, 64, 8) fails because Steve owns chunk (0, 0) again from login.
		String[] second = start("chunk settings rewards mining\nchunk Steve remove 40 64 0\nchunk Steve add 8 64 8\n");
		assertEquals("Mining reward: 5 XP\nRemoved Chunk to Target's Team!\n", second[0]);
		assertEquals("Failed to add Chunk to Target's Team..\n", second[1]);
	}
}
