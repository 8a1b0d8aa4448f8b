/*
 * Each xml file found under the BPM folder, its sub-folders included, becomes a string-table
 * profile registered with GlobalI18N under the process key taken from the file's name.
 */
package com.vellelia.yes.meta.persist.dom.solution;

import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.factory.GlobalI18N;
import com.vellelia.yigo.meta.solution.MetaProject;
import com.vellelia.yigo.meta.strings.MetaStringTableProfile;

/**
 * Registers the string tables of processes: files of the i18n folder's BPM sub-folder named
 * "<processKey>-<lang>.xml" (e.g. Leave-en.xml: process Leave, language en).
 */
public class MetaProcessI18NScanLoad extends BaseMetaScanLoad {

	private GlobalI18N globalI18N = null;

	public MetaProcessI18NScanLoad(GlobalI18N globalI18N, IMetaResolver resolver, MetaProject metaProject,
			Object context) {
		super(resolver, metaProject, "BPM", context);
		this.globalI18N = globalI18N;
	}

	@Override
	public void loadMetaData(Object parent, String parentPath, String filePath, String fileName) throws Exception {
		// For Leave-zh-CN.xml the first '-' is at 5 and the last '.' at 11, giving key "Leave" and
		// language "zh-CN"; a process key therefore cannot contain '-', and a name with no '-'
		// makes substring throw.
		int firstIndex = fileName.indexOf('-');
		int secondIndex = fileName.lastIndexOf('.');
		String processKey = fileName.substring(0, firstIndex);

		MetaStringTableProfile profile = new MetaStringTableProfile();
		profile.setKey(processKey);
		profile.setFilePath(filePath);
		profile.setLang(fileName.substring(firstIndex + 1, secondIndex));
		profile.setResolver(resolver);

		globalI18N.addProcessProfile(processKey, profile);
	}
}
