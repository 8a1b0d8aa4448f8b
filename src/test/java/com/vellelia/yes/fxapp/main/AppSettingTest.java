package com.vellelia.yes.fxapp.main;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;

/**
 * The application directory as the client start works it out (FxApplication puts the theme and the
 * app path under it), for classes loaded from a directory on a Unix-like system.
 */
class AppSettingTest {

	@Test
	void appPathIsTheAbsoluteDirectoryHoldingTheClasses() {
		// This holds only when classes load from a directory: the class file must lie at its
		// package path under the app path.
		File classFile = new File(AppSetting.getAppPath(), "com/vellelia/yes/fxapp/main/AppSetting.class");
		assertTrue(classFile.isFile(), classFile.getPath());
	}
}
