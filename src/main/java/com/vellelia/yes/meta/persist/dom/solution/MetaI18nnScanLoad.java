/*
 * Gathers the solution's general string tables. Every file the scan reports becomes a keyless
 * profile with path, language and resolver, appended to the caller's list with no duplicate check.
 */
package com.vellelia.yes.meta.persist.dom.solution;

import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.solution.MetaProject;
import com.vellelia.yigo.meta.strings.MetaStringTableProfile;

import java.util.List;

public class MetaI18nnScanLoad extends BaseMetaScanLoad {

	private List<MetaStringTableProfile> multilingualList = null;

	public MetaI18nnScanLoad(List<MetaStringTableProfile> multilingualList, IMetaResolver resolver,
			MetaProject metaProject, Object context) {
		super(resolver, metaProject, "i18n", context);
		this.multilingualList = multilingualList;
	}

	@Override
	public void loadMetaData(Object parent, String parentPath, String filePath, String fileName) throws Exception {
		// The language is the text between the first '-' and the last '.'; for Strings-en.xml that
		// is indexes 7 and 10, giving "en".
		int firstIndex = fileName.indexOf('-');
		int secondIndex = fileName.lastIndexOf('.');
		String lang = fileName.substring(firstIndex + 1, secondIndex);

		MetaStringTableProfile profile = new MetaStringTableProfile();
		profile.setFilePath(filePath);
		profile.setLang(lang);
		profile.setResolver(resolver);

		this.multilingualList.add(profile);
	}

}
