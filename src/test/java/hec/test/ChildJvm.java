package hec.test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Runs a program's main in a child JVM (for code that calls System.exit): its exit code and output. */
public final class ChildJvm {
	public final int exitCode;
	public final String output;

	private ChildJvm(int exitCode, String output) {
		this.exitCode = exitCode;
		this.output = output;
	}

	/** runs mainClass with args in the directory dir, on this JVM's classpath */
	public static ChildJvm run(File dir, String mainClass, String... args) throws Exception {
		return run(dir, List.of(), mainClass, args);
	}

	/** as run(dir, mainClass, args), with these options (-D...) for the child JVM */
	public static ChildJvm run(File dir, List<String> jvmOptions, String mainClass, String... args) throws Exception {
		// Uses the java of this JVM so the child runs on the same runtime as the test.
		List<String> cmd = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java"));
		cmd.addAll(jvmOptions);
		cmd.addAll(List.of("-cp", System.getProperty("java.class.path"), mainClass));
		cmd.addAll(Arrays.asList(args));
		// Standard error is merged into standard output so one reader drains both and output holds
		// them in the order printed.
		Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		// The reader drains the pipe while the child runs; otherwise a full pipe could block the
		// child before it ends.
		Thread reader = new Thread(() -> {
			try {
				p.getInputStream().transferTo(out);
			} catch (java.io.IOException e) {
				// the process ended
			}
		});
		reader.start();
		// a program that hangs is ended after two minutes, keeping what it printed and its threads' stacks (kill -3)
		if (!p.waitFor(120, TimeUnit.SECONDS)) {
			new ProcessBuilder("kill", "-3", String.valueOf(p.pid())).start().waitFor();
			Thread.sleep(2000);
			p.destroyForcibly().waitFor();
		}
		// Joined before reading out, so output holds everything printed, including the stack dump
		// from kill -3.
		reader.join();
		return new ChildJvm(p.exitValue(), out.toString(StandardCharsets.UTF_8));
	}
}
