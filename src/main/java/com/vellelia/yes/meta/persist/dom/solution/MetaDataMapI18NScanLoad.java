/*
 * Collects a solution-wide data-map string table for each language. Each scanned file becomes a
 * profile with path, language and resolver but no key, and is handed to GlobalI18N as a solution
 * map profile.
 */
package com.vellelia.yes.meta.persist.dom.solution;

import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.factory.GlobalI18N;
import com.vellelia.yigo.meta.solution.MetaProject;
import com.vellelia.yigo.meta.strings.MetaStringTableProfile;

public class MetaDataMapI18NScanLoad extends BaseMetaScanLoad {

	private GlobalI18N globalI18N = null;

	public MetaDataMapI18NScanLoad(GlobalI18N globalI18N, IMetaResolver resolver, MetaProject metaProject,
			Object context) {
		super(resolver, metaProject, "DataMap", context);
		this.globalI18N = globalI18N;
	}

	@Override
	public void loadMetaData(Object parent, String parentPath, String filePath, String fileName) throws Exception {
		// With no '-', firstIndex is -1 and lang is the whole name before the last '.'; otherwise
		// the text before the '-' is dropped.
		int firstIndex = fileName.indexOf('-');
		int secondIndex = fileName.lastIndexOf('.');
		String lang = fileName.substring(firstIndex + 1, secondIndex);

		MetaStringTableProfile profile = new MetaStringTableProfile();
		profile.setFilePath(filePath);
		profile.setLang(lang);
		profile.setResolver(resolver);

		this.globalI18N.addSolutionMapProfile(profile);
	}

}
