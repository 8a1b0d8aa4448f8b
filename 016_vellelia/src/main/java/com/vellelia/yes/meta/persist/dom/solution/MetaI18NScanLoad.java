package com.vellelia.yes.meta.persist.dom.solution;

import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.factory.GlobalI18N;
import com.vellelia.yigo.meta.solution.MetaProject;
import com.vellelia.yigo.meta.strings.MetaStringTableProfile;

/**
 * Registers the solution's own string tables: the files directly in the i18n folder, named
 * "<name>-<lang>.xml" (e.g. strings-zh-CN.xml gives zh-CN). Files in its sub-folders (Form,
 * DataMap, ...) belong to the other i18n scans and are left out here.
 */
public class MetaI18NScanLoad extends BaseMetaScanLoad {

	private GlobalI18N globalI18N = null;

	public MetaI18NScanLoad(GlobalI18N globalI18N, IMetaResolver resolver, MetaProject metaProject, Object context) {
		super(resolver, metaProject, "", context);
		this.globalI18N = globalI18N;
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
		globalI18N.addSolutionProfile(profile);
	}
}
