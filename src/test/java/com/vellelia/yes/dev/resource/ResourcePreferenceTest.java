package com.vellelia.yes.dev.resource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Path;

import com.vellelia.yes.design.basis.global.GlobalSetting;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * On a first start there is no History.properties yet: reading a setting gives no value, and a
 * setting can be stored.
 */
class ResourcePreferenceTest {

	@TempDir
	Path dir;

	@Test
	void firstStartWithoutHistoryFile() {
		// The app path is static and shared, so it is saved here and restored in the finally
		// block, even if an assertion fails.
		String oldPath = GlobalSetting.getAppPath();
		try {
			// An empty temp dir as app path means no History.properties exists yet.
			GlobalSetting.setAppPath(dir.toString());
			assertNull(ResourcePreference.getProperty("ResourcePreferenceTest"));
			ResourcePreference.setProperty("ResourcePreferenceTest", "Sln");
			assertEquals("Sln", ResourcePreference.getProperty("ResourcePreferenceTest"));
		} finally {
			GlobalSetting.setAppPath(oldPath);
		}
	}
}
