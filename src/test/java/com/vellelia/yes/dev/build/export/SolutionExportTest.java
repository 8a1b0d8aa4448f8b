package com.vellelia.yes.dev.build.export;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import com.vellelia.yes.dev.meta.ResMetaLoader;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Tools → Encrypt App's export as its dialog sets it up for the solution open in the designer (the
 * solution folder as source and as the solution whose projects it walks; with no build.properties
 * there, no certificate and no file list): the solution is copied to the target folder and the
 * project basic is walked, with nothing encrypted.
 */
class SolutionExportTest {

	@TempDir
	Path dir;

	@Test
	void copiesSolutionAndWalksProjects() throws Throwable {
		File solution = dir.resolve("sample").toFile();
		FileUtils.copyDirectory(new File("src/main/resources/solutions/sample"), solution);
		// With no build.properties, the export runs with no certificate and no file list, as
		// passed below.
		assertFalse(new File(solution, "build.properties").exists());
		ResMetaLoader.load(solution.getPath());
		Path target = dir.resolve("target");

		// Standard out is captured to check which folders were walked. It is restored in finally,
		// so a failure leaves it as it was.
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setOut(new PrintStream(log, true));
		try {
			new SolutionExport(solution.getPath(), target.toString(), null, null, solution.getPath()).export();
		} finally {
			System.setOut(out);
		}

		assertTrue(Files.isRegularFile(target.resolve("Solution.xml")));
		assertTrue(Files.isRegularFile(target.resolve("basic/Project.xml")));
		// The same content in source and target shows nothing was encrypted.
		assertEquals(Files.readString(solution.toPath().resolve("basic/Form/Customer.xml")),
				Files.readString(target.resolve("basic/Form/Customer.xml")));
		// The log must name the target's basic/Form folder, which shows project basic was walked.
		assertTrue(log.toString().contains(target.resolve("basic").resolve("Form").toString()), log.toString());
	}
}
