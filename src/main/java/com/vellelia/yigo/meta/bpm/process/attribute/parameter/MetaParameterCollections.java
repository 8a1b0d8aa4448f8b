/*
 * Top-level collection whose children are parameter collections, each chosen by its tag.
 */
package com.vellelia.yigo.meta.bpm.process.attribute.parameter;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.AbstractBPMNoKeyCollection;

public class MetaParameterCollections extends AbstractBPMNoKeyCollection<MetaBasicParameterCollection> {

	public final static String TAG_NAME = "ParameterCollections";
	
	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaParameterCollections();
	}

	@Override
	protected MetaBasicParameterCollection createChildMetaElement(
			String aTagName) {
		// A "StaticParameterCollection" tag gives a MetaStaticParameterCollection and a
		// "DynamicParameterCollection" tag gives a MetaDynamicParameterCollection, both ignoring
		// case. Any other tag returns null, and a null tag throws.
		MetaBasicParameterCollection element = null;
		if(aTagName.equalsIgnoreCase("StaticParameterCollection")){
			element = new MetaStaticParameterCollection();
		}
		else if(aTagName.equalsIgnoreCase(MetaDynamicParameterCollection.TAG_NAME)){
			element = new MetaDynamicParameterCollection();
		}
		return element;
	}
}
