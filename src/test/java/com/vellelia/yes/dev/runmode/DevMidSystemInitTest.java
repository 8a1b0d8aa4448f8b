package com.vellelia.yes.dev.runmode;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.PropertyResourceBundle;

import com.vellelia.yes.mid.base.CoreSetting;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Two solutions, the first saying PRIMARY=false and none saying true: the first one is still
 * made primary, so the merge finds a primary solution.
 */
class DevMidSystemInitTest {

	@TempDir
	Path dir;

	@Test
	void firstSolutionBecomesPrimaryWhenNoneSetsPrimaryTrue() throws Throwable {
		// A sets PRIMARY=false explicitly and B does not mention PRIMARY, so no solution claims
		// true.
		Files.write(dir.resolve("A.properties"), "PRIMARY=false\n".getBytes("UTF-8"));
		Files.write(dir.resolve("B.properties"), "DIFF=false\n".getBytes("UTF-8"));
		CoreSetting coreSetting = new CoreSetting();
		new DevMidSystemInit(dir.toString()).dealwithSolutions(
				new PropertyResourceBundle(new StringReader("SOLUTIONS=A,B\n")), coreSetting);
		// The first solution in SOLUTIONS order is made primary despite its own false, and the
		// second one is not.
		assertTrue(coreSetting.getSolutions().get(0).isPrimary());
		assertFalse(coreSetting.getSolutions().get(1).isPrimary());
	}
}
