/*
 * Runs as a JavaFX Task whose call() creates each metadata action map singleton, then initializes
 * the string and image tables and returns TRUE. When call() returns normally, the Task framework
 * runs succeeded() on the JavaFX application thread. There it attaches the active design workspace
 * to the DevRoot and reopens the most recent solution folder from DevHistoryUtil. A folder that
 * still exists is loaded and saved as the newest entry; a missing one produces a prompt and is
 * removed from the history.
 */
package com.vellelia.yes.dev;

import com.vellelia.yes.design.basis.global.GlobalSetting;
import com.vellelia.yes.dev.i18n.ImageTable;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.tools.FileUtil;
import com.vellelia.yes.meta.persist.dom.bpm.MetaBPMActionMap;
import com.vellelia.yes.meta.persist.dom.bpm.MetaProcessActionMap;
import com.vellelia.yes.meta.persist.dom.commondef.MetaCommonDefActionMap;
import com.vellelia.yes.meta.persist.dom.datamap.MetaMapActionMap;
import com.vellelia.yes.meta.persist.dom.datamigration.MetaDataMigrationActionMap;
import com.vellelia.yes.meta.persist.dom.dataobject.MetaDataObjectActionMap;
import com.vellelia.yes.meta.persist.dom.enhance.MetaEnhanceActionMap;
import com.vellelia.yes.meta.persist.dom.entry.MetaEntryActionMap;
import com.vellelia.yes.meta.persist.dom.form.MetaFormActionMap;
import com.vellelia.yes.meta.persist.dom.report.MetaReportActionMap;
import com.vellelia.yes.meta.persist.dom.report.MetaReportClusterActionMap;
import com.vellelia.yes.meta.persist.dom.rights.MetaRightsDefinitionActionMap;
import com.vellelia.yes.meta.persist.dom.setting.MetaSettingActionMap;
import com.vellelia.yes.meta.persist.dom.solution.MetaProjectActionMap;
import com.vellelia.yes.meta.persist.dom.solution.MetaSolutionMap;

import java.io.File;
import java.util.List;

import javafx.concurrent.Task;

public class BackgroundInit extends Task<Boolean> {

	/**
	 * Set once by the constructor and used by succeeded() to receive the active workspace.
	 */
	private DevRoot root = null;

	public BackgroundInit(DevRoot root) {
		this.root = root;
	}

	protected void scheduled() {
	}

	@Override
	public Boolean call() {

		// Each call is made only to create that singleton; the returned objects are discarded.
		MetaBPMActionMap.getInstance();

		MetaCommonDefActionMap.getInstance();

		MetaDataMigrationActionMap.getInstance();

		MetaDataObjectActionMap.getInstance();

		MetaEnhanceActionMap.getInstance();

		MetaEntryActionMap.getInstance();

		MetaFormActionMap.getInstance();

		MetaMapActionMap.getInstance();

		MetaProcessActionMap.getInstance();

		MetaProjectActionMap.getInstance();

		MetaReportClusterActionMap.getInstance();

		MetaReportActionMap.getInstance();

		MetaSettingActionMap.getInsance();

		MetaSolutionMap.getInstance();

		MetaRightsDefinitionActionMap.getInstance();

		StringTable.init();

		ImageTable.init();

		return Boolean.TRUE;

	}

	protected void succeeded() {

		// Runs before the history check so the workspace is already attached when its left pane
		// loads the resource tree below.
		root.setWorkspace(DesignWorkspace.getActiveWorkspace());

		// 如果历史记录中有项目文件夹和Workspace Sln的Config，那么进行loadResourceTree
		List<String> historyConfigs = DevHistoryUtil.getHistoryConfig();
		String workspacePath, configPath;
		// Only index 0, the most recent entry, is examined; when it is missing, later entries are
		// not tried.
		if (historyConfigs.size() > 0) {
			configPath = historyConfigs.get(0);
			File file = new File(configPath);
			if (file.exists()) {
				GlobalSetting.setWorkspacePath(configPath);
				// Marks the path as a workspace only when WorkspaceHistory.yigo.xml is found under
				// it; the resource tree is loaded either way.
				if (FileUtil.existsFile(file, "WorkspaceHistory.yigo.xml")) {
					GlobalSetting.setWorkspace(true);
				}
				DesignWorkspace.getActiveWorkspace().getLeftPane().loadResourceTree(configPath);
				DevHistoryUtil.saveHistoryConfig(file.getAbsolutePath()); // 存最新的一条记录
				return;
			} else {
				// prompt
				workspacePath = String.format(StringTable.getString("General", "InvalidSolutionPath"),
						configPath);
				DesignWorkspace.getActiveWorkspace().showPromptDialog(workspacePath);
				DevHistoryUtil.removeHistoryConfig(configPath); // 删除记录
			}
		}
	}

	/**
	 * Does nothing, so when call() throws, the workspace and history setup in succeeded() does not
	 * happen.
	 */
	protected void failed() {

	}
}
