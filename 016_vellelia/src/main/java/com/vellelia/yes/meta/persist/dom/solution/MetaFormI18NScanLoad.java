/*
 * Registers a form's per-language string table with GlobalI18N. The file name yields the form key
 * and the language, and a profile holding the path, language, key and inherited resolver is added
 * under that key.
 */
package com.vellelia.yes.meta.persist.dom.solution;

import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.factory.GlobalI18N;
import com.vellelia.yigo.meta.solution.MetaProject;
import com.vellelia.yigo.meta.strings.MetaStringTableProfile;

public class MetaFormI18NScanLoad extends BaseMetaScanLoad {

	private GlobalI18N globalI18N = null;

	public MetaFormI18NScanLoad(GlobalI18N globalI18N, IMetaResolver resolver, MetaProject metaProject, Object context) {
		super(resolver, metaProject, "Form", context);
		this.globalI18N = globalI18N;
	}

	@Override
	public void loadMetaData(Object parent, String parentPath, String filePath, String fileName) throws Exception {
		// For Order-en.xml, firstIndex is 5 and secondIndex is 8, giving lang "en" and key
		// "Order"; a name without a '-' makes substring(0, -1) throw.
		int firstIndex = fileName.indexOf('-');
		int secondIndex = fileName.lastIndexOf('.');
		String lang = fileName.substring(firstIndex + 1, secondIndex);
		String formKey = fileName.substring(0, firstIndex);

		MetaStringTableProfile profile = new MetaStringTableProfile();
		profile.setKey(formKey);
		profile.setFilePath(filePath);
		profile.setLang(lang);
		profile.setResolver(resolver);

		this.globalI18N.addFormProfile(formKey, profile);
	}

}
