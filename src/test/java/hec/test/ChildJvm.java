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
		List<String> cmd = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java"));
		cmd.addAll(jvmOptions);
		cmd.addAll(List.of("-cp", System.getProperty("java.class.path"), mainClass));
		cmd.addAll(Arrays.asList(args));
		Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
		byte[] out = p.getInputStream().readAllBytes();
		if (!p.waitFor(60, TimeUnit.SECONDS)) {
			p.destroyForcibly();
		}
		return new ChildJvm(p.exitValue(), new String(out, StandardCharsets.UTF_8));
	}
}
