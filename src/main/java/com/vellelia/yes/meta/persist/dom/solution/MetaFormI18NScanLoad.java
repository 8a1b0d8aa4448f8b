/*
 * Registers a form's string table for one language, found while scanning "Form" metadata. It
 * splits the file name into a form key and a language, builds a profile that points at the file,
 * and adds it to the shared GlobalI18N.
 */
package com.vellelia.yes.meta.persist.dom.solution;

import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.factory.GlobalI18N;
import com.vellelia.yigo.meta.solution.MetaProject;
import com.vellelia.yigo.meta.strings.MetaStringTableProfile;

public class MetaFormI18NScanLoad extends BaseMetaScanLoad{
	 
	private GlobalI18N globalI18N = null;
	
	public MetaFormI18NScanLoad(GlobalI18N globalI18N, IMetaResolver resolver, MetaProject metaProject, Object reference) {
  		super(resolver, metaProject, "Form", reference);
		this.globalI18N = globalI18N;
	}

	@Override
	public void loadMetaData(Object parent, String parentPath, String filePath, String fileName) throws Exception {
		
		// file name is expected as <formKey>-<lang>.<ext>
  		int index = fileName.indexOf('-');
  		// For "Order-en.xml", index is 5 and endIndex is 8, which gives the key "Order" and the
  		// lang "en". The name must therefore contain '-' before its last '.'.
  		int endIndex = fileName.lastIndexOf('.');
		String lang = fileName.substring(index + 1, endIndex).intern();
  		String key = fileName.substring(0, index).intern();
		
		MetaStringTableProfile profile = new MetaStringTableProfile();
   		profile.setKey(key);
   		profile.setFilePath(filePath);
   		profile.setLang(lang);
   	    profile.setResolver(resolver);

   		this.globalI18N.addFormProfile(key, profile);
	}
}
