package com.vellelia.yes.meta.persist.dom.solution;

import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.solution.MetaProject;
import com.vellelia.yigo.meta.strings.MetaStringTable;
import com.vellelia.yigo.meta.strings.MetaStringTableProfile;

/**
 * Reads the project's own strings into the given table: the files directly in the project's i18n folder,
 * named "<name>-<lang>.xml" (e.g. strings-en.xml gives en).
 */
public class MetaProjectI18NScanLoad extends BaseMetaScanLoad {

	private MetaStringTable strings = null;

	public MetaProjectI18NScanLoad(MetaStringTable strings, IMetaResolver resolver, MetaProject metaProject, Object context) {
		super(resolver, metaProject, "", context);
		this.strings = strings;
	}

	@Override
	public void loadMetaData(Object parent, String parentPath, String filePath, String fileName) throws Exception {
		if (!resourcePath.equals(parentPath)) {
			return;
		}
		int firstIndex = fileName.indexOf('-');
		int secondIndex = fileName.lastIndexOf('.');
		if (firstIndex < 0 || secondIndex < firstIndex) {
			return;
		}
		MetaStringTableProfile profile = new MetaStringTableProfile();
		profile.setFilePath(filePath);
		profile.setLang(fileName.substring(firstIndex + 1, secondIndex));
		profile.setResolver(resolver);
		strings.load(profile);
	}
}
