package com.vellelia.yes.dev;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.vellelia.yes.design.basis.global.GlobalSetting;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A workspace lists its solutions in WorkspaceHistory.yigo.xml as RecentConfig_0, RecentConfig_1
 * and so on, one key for each solution; every listed solution is read back, in order.
 */
class WorkspaceHistoryUtilTest {

	@TempDir
	Path dir;

	@Test
	void ninthSolutionOfWorkspaceIsRead() throws Exception {
		// The workspace path is global. It is restored and the history re-read in finally, so
		// later tests see the original list.
		String oldPath = GlobalSetting.getWorkspacePath();
		try {
			List<String> expected = new ArrayList<String>();
			StringBuilder file = new StringBuilder();
			for (int i = 0; i < 9; i++) {
				expected.add("\\Sln" + i);
				// The file is read as properties, so the two backslashes written here become one
				// in the key's value. Nine keys mean RecentConfig_8 must be read.
				file.append("RecentConfig_" + i + "=\\\\Sln" + i + "\n");
			}
			Files.write(dir.resolve("WorkspaceHistory.yigo.xml"), file.toString().getBytes("UTF-8"));
			GlobalSetting.setWorkspacePath(dir.toString());
			WorkspaceHistoryUtil.reRead();
			assertEquals(expected, WorkspaceHistoryUtil.getHistoryConfig());
		} finally {
			GlobalSetting.setWorkspacePath(oldPath);
			WorkspaceHistoryUtil.reRead();
		}
	}
}
