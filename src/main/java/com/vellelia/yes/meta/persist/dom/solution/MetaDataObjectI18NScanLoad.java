package com.vellelia.yes.meta.persist.dom.solution;

import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.factory.GlobalI18N;
import com.vellelia.yigo.meta.solution.MetaProject;
import com.vellelia.yigo.meta.strings.MetaStringTableProfile;

public class MetaDataObjectI18NScanLoad extends BaseMetaScanLoad {

	private GlobalI18N globalI18N = null;

	public MetaDataObjectI18NScanLoad(GlobalI18N globalI18N, IMetaResolver resolver, MetaProject metaProject,
			Object context) {
		super(resolver, metaProject, "DataObject", context);
		this.globalI18N = globalI18N;
	}

	@Override
	public void loadMetaData(Object parent, String parentPath, String filePath, String fileName) throws Exception {
		// For "Order-en.xml" the key is "Order" and the language is "en". If the name has no '-',
		// indexOf returns -1 and substring(0, -1) throws.
		int firstIndex = fileName.indexOf('-');
		int secondIndex = fileName.lastIndexOf('.');
		String lang = fileName.substring(firstIndex + 1, secondIndex);
		String dataObjKey = fileName.substring(0, firstIndex);

		MetaStringTableProfile profile = new MetaStringTableProfile();
		profile.setKey(dataObjKey);
		profile.setFilePath(filePath);
		profile.setLang(lang);
		profile.setResolver(resolver);

		this.globalI18N.addDataObjectProfile(dataObjKey, profile);
	}

}
