/*
 * Runs PasswordFile's main in a child JVM for each command, with the file name first, and checks
 * the exit codes, printed output and the file on disk. Working commands exit 0, mistakes exit 1,
 * and a file held by a lock file exits 2. The file's first line is the version, followed by one
 * line per entry with the id in plain text before a '|'. A lock file next to the password file
 * exists only while a command runs.
 */
package hec.io;

import static org.junit.jupiter.api.Assertions.*;

import hec.test.ChildJvm;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The password file program: entries written in the file's v2.0 encoding, print and get, lock and exit codes. */
class PasswordFileTest {
	@TempDir
	Path dir;

	private ChildJvm run(String... args) throws Exception {
		// A separate JVM per command makes the exit code observable, and its working directory is
		// the temp directory, so pw.txt and pw.lck resolve there.
		return ChildJvm.run(dir.toFile(), PasswordFile.class.getName(), args);
	}

	@Test
	void addsReplacesDeletesAndGetsEntries() throws Exception {
		assertEquals(0, run("pw.txt", "add", "db1", "alice", "s3cret").exitCode);
		assertEquals(0, run("pw.txt", "add", "db2", "bob", "hunter2").exitCode);
		assertEquals(0, run("pw.txt", "replace", "db1", "alice", "changed").exitCode);
		List<String> lines = Files.readAllLines(dir.resolve("pw.txt"));
		assertEquals("v2.0", lines.get(0));
		// The version line plus two entries: replace changed db1 in place without adding a line.
		assertEquals(3, lines.size());
		// The user name does not appear in plain text in the stored line.
		assertTrue(lines.get(1).startsWith("db1|") && !lines.get(1).contains("alice"), lines.get(1));

		ChildJvm print = run("pw.txt", "print");
		assertEquals(0, print.exitCode);
		// print lists the version, then each id and user, without passwords.
		assertTrue(print.output.contains("Version=v2.0\nId=db1 User=alice\nId=db2 User=bob\n"), print.output);
		assertTrue(run("pw.txt", "get", "db1").output.contains("User=alice Password=changed"));

		assertEquals(0, run("pw.txt", "delete", "db2").exitCode);
		assertEquals(2, Files.readAllLines(dir.resolve("pw.txt")).size());
		// No lock file is left once a command finishes.
		assertFalse(Files.exists(dir.resolve("pw.lck")));
	}

	@Test
	void mistakesExitWithOneAndALockedFileWithTwo() throws Exception {
		assertEquals(0, run("pw.txt", "add", "db1", "alice", "s3cret").exitCode);
		// Adding an id that already exists fails with exit code 1.
		assertEquals(1, run("pw.txt", "add", "db1", "eve", "x").exitCode);
		assertEquals(1, run("pw.txt", "get", "nope").exitCode);
		assertEquals(1, run("pw.txt", "delete", "nope").exitCode);
		// With no command, the program prints usage and exits 1.
		ChildJvm usage = run("pw.txt");
		assertEquals(1, usage.exitCode);
		assertTrue(usage.output.startsWith("USAGE"));

		// An existing lock file makes the command stop with exit code 2 before reading the file.
		Files.createFile(dir.resolve("pw.lck"));
		ChildJvm locked = run("pw.txt", "print");
		assertEquals(2, locked.exitCode);
		assertTrue(locked.output.contains("currently locked"));
	}

	@Test
	void readsAnEntryInTheFileEncoding() throws Exception {
		// an entry as the file format holds it: ROT13 of Base64 of salt and DES(user|password)
		Files.writeString(dir.resolve("pw.txt"), "# kept\nv2.0\ndb1|YOvkJDBGEyUAi9PkCKA+wN7hFVqiP1CO\n");
		ChildJvm get = run("pw.txt", "get", "db1");
		assertEquals(0, get.exitCode);
		// get decodes the stored entry back to its user and password.
		assertTrue(get.output.contains("User=alice Password=newpw"), get.output);
	}
}
