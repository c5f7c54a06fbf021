/*
 * Runs main.MainClass in a separate JVM with this test's Java home and class path, then checks its
 * combined output and exit code. Rejected argument sets must print a reason and usage and exit
 * 255. Generate mode must exit 0, and the verbosity flags change what it prints.
 */
package main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/**
 * Starts the program in its own process, as from the command line.
 */
class MainClassTest {

	record Run(int exitCode, String output) {}

	static Run start(String... args) throws Exception {
		// Four fixed slots come before the caller's arguments: the java binary, -cp, the class
		// path and the main class. The arguments are then copied in from index 4.
		String[] command = new String[args.length + 4];
		command[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		command[1] = "-cp";
		command[2] = System.getProperty("java.class.path");
		command[3] = "main.MainClass";
		System.arraycopy(args, 0, command, 4, args.length);
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		// Output is read to the end before waitFor, so the child never blocks on a full pipe.
		String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		return new Run(process.waitFor(), output);
	}

	@Test
	void badArgumentsPrintTheReasonAndUsageAndFail() throws Exception {
		Run both = start("-gui", "-generate", "-buildroot", ".");
		assertTrue(both.output().startsWith("-gui and -generate are mutually exclusive.\nUsage: java -jar DataModelSuite.jar"));
		assertEquals(255, both.exitCode());

		Run noBuildRoot = start("-generate");
		assertTrue(noBuildRoot.output().startsWith("-buildroot path_to_commengine_dir must be specified.\nUsage:"));
		assertEquals(255, noBuildRoot.exitCode());

		// The message shows the model path is the build root plus data-model/cms-data-model.xml,
		// so runs with "." need that file under the working directory.
		Run noFile = start("-generate", "-buildroot", "src");
		assertTrue(noFile.output().contains("Could not parse src/data-model/cms-data-model.xml, abort!"));
		assertEquals(255, noFile.exitCode());
	}

	@Test
	void generateLoadsTheFileAndEndsWithoutWindow() throws Exception {
		Run quiet = start("-generate", "-buildroot", ".");
		assertEquals("Sorry, generate mode is not supported.\n", quiet.output());
		assertEquals(0, quiet.exitCode());

		Run verbose = start("-verbose", "-generate", "-buildroot", ".");
		assertTrue(verbose.output().contains("SaxCallbackBuilder: object InternetGatewayDevice.LANDevice.{i}.\n"));
		assertTrue(verbose.output().endsWith("Sorry, generate mode is not supported.\n"));

		// With -quiet after -verbose, no builder trace is printed.
		assertFalse(start("-verbose", "-quiet", "-generate", "-buildroot", ".").output().contains("SaxCallbackBuilder"));
	}
}
