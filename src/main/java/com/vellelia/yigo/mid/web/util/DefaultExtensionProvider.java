/*
 * Finds the extension form for a given source form by walking the meta factory's list of extension
 * form profiles and loading the first one whose source form key matches.
 */
package com.vellelia.yigo.mid.web.util;

import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaExtFormList;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.mid.base.DefaultContext;

public class DefaultExtensionProvider implements IExtensionProvider{

	@Override
	public IExtensionProvider newInstance(){
		return new DefaultExtensionProvider();
	}
	
	@Override
	public MetaForm getExtMetaForm(DefaultContext context, MetaForm sourceForm) throws Throwable{
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		MetaExtFormList metaExtFormList = metaFactory.getExtFormList();
		// A missing or empty profile list means no extension exists, so null is returned.
		if(metaExtFormList == null || metaExtFormList.size() == 0)return null;
		for(int i=0;i<metaExtFormList.size();i++){
			MetaFormProfile metaFormProfile = metaExtFormList.get(i);
			String sourceFormKey = metaFormProfile.getSourceForm();
			// Only the first matching profile is used, and later profiles for the same source form
			// are ignored.
			if(sourceFormKey.equals(sourceForm.getKey())){
				return metaFactory.getExtMetaForm(sourceForm.getKey(),metaFormProfile.getKey());
			}
		}
		return null;
	}
	
}
