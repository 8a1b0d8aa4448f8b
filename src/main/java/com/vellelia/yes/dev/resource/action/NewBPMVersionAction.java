/*
 * Creates the next version of a process. doAction reads the highest cached version for the key,
 * builds a process with the next number and opens an editor for it. It then writes the process to
 * a versioned file, registers it in the process cache and loads the editor. All saving and caching
 * happen only when the editor factory returns an editor. The getters expose the file path, process
 * key and editor caption set by doAction, and return null before it runs.
 */
package com.vellelia.yes.dev.resource.action;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.bpm.CacheProcess;
import com.vellelia.yes.design.basis.cache.bpm.CacheProcessList;
import com.vellelia.yes.design.basis.cache.bpm.CacheSpecProcess;
import com.vellelia.yes.design.basis.global.GlobalSetting;
import com.vellelia.yes.design.basis.meta.ResMetaFactory;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.dev.DesignWorkspace;
import com.vellelia.yes.dev.plugin.ProjectEditorFactory;
import com.vellelia.yes.meta.persist.dom.bpm.MetaProcessSave;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.solution.MetaProject;

import java.io.File;

public class NewBPMVersionAction {
	private String solutionPath = null;

	private String foldPath = null;

	private String fileKey = null;

	private String fileCaption = null;

	private String projectKey = null;

	private DesignWorkspace workSpace = null;

	private String newResource = null;

	private String processKey = null;

	private String processShowCaption = null;

	public NewBPMVersionAction(DesignWorkspace designWorkSpace, String solutionPath, String foldPath, String key, String caption, String projectKey) {
		this.foldPath = foldPath;
		this.workSpace = designWorkSpace;
		this.fileKey = key;
		this.fileCaption = caption;
		this.projectKey = projectKey;
		this.solutionPath = solutionPath;

	}

	public void doAction() throws Throwable {
		ResMetaFactory metaFactory = GlobalSetting.getMetaFactory();

		IMetaResolver resovler = metaFactory.getProjectResolver(solutionPath, projectKey);

		MetaProcess process = new MetaProcess();
		process.setKey(this.fileKey);
		process.setCaption(this.fileCaption);

		// The floor in getMaxVersion is 1, so the first version made this way is 2; cached
		// versions 1 and 3 give 4.
		int version = this.getMaxVersion(fileKey) + 1;
		process.setVersion(version);

		// With key "Pay" and version 4, the file is foldPath plus "Pay_V4.xml" and the process key
		// is "Pay_V4", while the process itself keeps the plain key "Pay".
		this.newResource = foldPath + File.separator + this.fileKey + "_V" + process.getVersion() + ".xml";
		this.processKey = this.fileKey + "_V" + process.getVersion();

		IPlugin editor = null;
		editor = ProjectEditorFactory.getInstance(solutionPath).newEditor(projectKey, resovler, newResource, "Process", workSpace, processKey, false, solutionPath);
		if (editor != null) {
			editor.setMetaObject(process);
			workSpace.getEditorContainer().addPlugin(editor);
			processShowCaption = editor.getCaption();
			File file = new File(this.newResource);
			// The file is first created empty if it is missing, then filled by MetaProcessSave.
			if (!file.exists()) {
				file.createNewFile();
			}

			new MetaProcessSave(process).save(resovler, this.newResource);

			CacheProcessList cacheProcessList = Cache.getInstance().getProcessList();
			CacheSpecProcess cacheSpecProcess = new CacheSpecProcess();
			cacheSpecProcess.setKey(process.getKey());
			cacheSpecProcess.setCaption(process.getCaption());
			cacheSpecProcess.setVersion(process.getVersion());
			cacheSpecProcess.setResource(newResource);

			MetaProject metaProject = metaFactory.getMetaProject(solutionPath, projectKey);
			cacheSpecProcess.setProject(metaProject);

			// Versions of one process are grouped under a CacheProcess found by the plain key. The
			// group is created and added to the list on first use, and the new version then joins
			// it.
			CacheProcess cacheProcess = cacheProcessList.getBy(process.getKey());

			if (cacheProcess == null) {
				cacheProcess = new CacheProcess();
				cacheProcess.setKey(process.getKey());
				cacheProcess.setCaption(process.getCaption());
				cacheProcess.setProject(metaProject);
				cacheProcess.setSolutionPath(solutionPath);
				cacheProcessList.add(cacheProcess);
			}
			cacheProcess.add(cacheSpecProcess);

			// Loading comes last, after the file is written and cached.
			editor.load();
		}

	}

	private int getMaxVersion(String key) {
		// Starts at 1, not 0, so any cached version at or below 1 has no effect on the result.
		int maxVersion = 1;
		CacheProcess cacheProcess = Cache.getInstance().getProcessList().getBy(key);

		if (cacheProcess != null) {
			int cac = cacheProcess.size();
			for (int i = 0; i < cac; i++) {
				int version = cacheProcess.get(i).getVersion();
				if (version > maxVersion) {
					maxVersion = version;
				}
			}
		}
		return maxVersion;
	}

	public String getResource() {
		return this.newResource;
	}

	public String getProcessKey() {
		return this.processKey;
	}

	public String getProcessShowCaption() {
		return this.processShowCaption;
	}
}
