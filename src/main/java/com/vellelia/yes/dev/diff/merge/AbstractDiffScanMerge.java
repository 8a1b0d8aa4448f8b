/*
 * Finds diff files under a directory tree and merges each into its baseline, saving the result
 * back to the baseline resource. mergeAll recurses from diffPath, and every .xml file goes to
 * mergeOne. mergeOne loads the diff with the subclass's loader, fetches the baseline by the diff's
 * key, merges, and saves through the subclass's saver. The five abstract hooks tie a diff key to
 * its baseline object, resource and project.
 */
package com.vellelia.yes.dev.diff.merge;

import com.vellelia.yes.design.basis.global.GlobalSetting;
import com.vellelia.yes.dev.graph.base.util.StringUtil;
import com.vellelia.yes.dev.meta.DesignAbsFileMetaResolver;
import com.vellelia.yes.meta.persist.dom.AbstractLoad;
import com.vellelia.yes.meta.persist.dom.AbstractSave;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.diff.MetaDiff;
import com.vellelia.yigo.meta.diff.util.DiffActionManager;

import java.io.File;

//扫描diff目录，将diff合并到基线配置并保存
public abstract class AbstractDiffScanMerge {
	
	private String diffPath = null;
	
	protected String solutionPath = null;
	
	public AbstractDiffScanMerge(String solutionPath, String diffPath) {
		this.solutionPath = solutionPath;
		this.diffPath = diffPath;
	}
	
	public void mergeAll() throws Throwable {
		File diffRoot = new File(diffPath);
		mergeFold(diffRoot);
	}
	
	private void mergeFold(File fold) throws Throwable {
		File[] files = fold.listFiles();
		// listFiles gives null for a missing or non-directory path, so a missing diff root merges
		// nothing.
		if(files == null) {
			return;
		}
		for(File file : files) {
			if(file.isDirectory()) {
				mergeFold(file);
			}
			else {
				// Files without the .xml suffix are ignored; subdirectories are walked to any
				// depth.
				if(file.getName().endsWith(".xml")) {
					mergeOne(file.getAbsolutePath());
				}
			}
		}
	}
	
	public void mergeOne(String diffFilePath) throws Throwable {
		AbstractLoad diffLoad = getMetaDiffLoad();
		MetaDiff diff = getMetaDiff(diffFilePath, diffLoad);
		String key = diff.getKey();
		AbstractMetaObject mergedMetaObj = getBaseMeta(key);			
		DiffActionManager.getInstance().doDiffMergeAction(mergedMetaObj, diff, diffLoad);
		
		AbstractSave save = getMetaSave(mergedMetaObj);
		// With no baseline resource for the key, the merge still runs but its result is not saved.
		if(!StringUtil.isBlankOrNull(getBaseResource(key))) {
			saveResultMeta(getBaseResource(key), getProjectKey(key), save);
		}
	}
	
	private void saveResultMeta(String resource, String project, AbstractSave save) throws Exception {
		// The save target is resolved by solution path and the project key of the diff's baseline.
		save.save(GlobalSetting.getMetaFactory().getProjectResolver(solutionPath, project), resource);
	}
	
	private MetaDiff getMetaDiff(String filePath, AbstractLoad load) throws Exception {
		DesignAbsFileMetaResolver diffResolver = new DesignAbsFileMetaResolver();
		load.load(diffResolver, filePath);
		MetaDiff diff = (MetaDiff)load.getRootMetaObject();
		return diff;
	}
	
	protected abstract AbstractMetaObject getBaseMeta(String key) throws Throwable;
	
	protected abstract AbstractLoad getMetaDiffLoad();

	protected abstract AbstractSave getMetaSave(AbstractMetaObject metaObject);
	
	protected abstract String getBaseResource(String key);

	protected abstract String getProjectKey(String key);
}
