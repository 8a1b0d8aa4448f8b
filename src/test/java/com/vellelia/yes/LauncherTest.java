/*
 * Calls two private static methods of Launcher by reflection. getLocalVersion reads the no
 * attribute of version.xml in a folder and gives 1.0 when there is no such file.
 * getSmartClientDirectory returns the smartclient folder whose suffix equals that version as a
 * number, or null when no folder has it.
 */
package com.vellelia.yes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LauncherTest {

	/**
	 * The method is found by its exact parameter types and invoked with a null target, so it must
	 * be static; setAccessible opens the private methods.
	 */
	private static Object call(String name, Class<?>[] types, Object... args) throws Exception {
		Method m = Launcher.class.getDeclaredMethod(name, types);
		m.setAccessible(true);
		return m.invoke(null, args);
	}

	@Test
	void picksTheSmartclientFolderThatVersionXmlNames(@TempDir Path dir) throws Exception {
		// smartclient-2 must match 2.0 as a number, while smartclient-1.0 and smartclient-beta
		// must be passed over.
		Files.createDirectories(dir.resolve("smartclient-1.0"));
		Files.createDirectories(dir.resolve("smartclient-2"));
		Files.createDirectories(dir.resolve("smartclient-beta"));
		Files.write(dir.resolve("version.xml"), "<Version no=\"2.0\"/>".getBytes("UTF-8"));

		String path = dir.toString();
		double version = (Double) call("getLocalVersion", new Class<?>[] { String.class }, path);
		assertEquals(2.0, version);
		File chosen = (File) call("getSmartClientDirectory", new Class<?>[] { String.class, double.class }, path, version);
		assertEquals("smartclient-2", chosen.getName());
		// With no folder for 3.0, the result is null.
		assertNull(call("getSmartClientDirectory", new Class<?>[] { String.class, double.class }, path, 3.0));
	}

	@Test
	void runsVersionOneWithoutVersionXml(@TempDir Path dir) throws Exception {
		assertEquals(1.0, (Double) call("getLocalVersion", new Class<?>[] { String.class }, dir.toString()));
	}
}
