/*
 * Builds the parameter children of this collection from their tags. "SqlQueryParameter" creates a
 * MetaSqlQueryParameter and "MidFormulaParameter" creates a MetaMidFormulaParameter.
 */
package com.vellelia.yigo.meta.bpm.process.attribute.parameter;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

public class MetaDynamicParameterCollection extends MetaBasicParameterCollection {

	public final static String TAG_NAME = "DynamicParameterCollection";
	
	@Override
	protected MetaBasicParameter createChildMetaElement(String aTagName) {
		// Tags are matched ignoring case, and an unrecognised tag returns null. A null tag would
		// throw, because equalsIgnoreCase is called on it.
		MetaBasicParameter element = null;
		if(aTagName.equalsIgnoreCase("SqlQueryParameter")){
			element = new MetaSqlQueryParameter();
		}
		else if(aTagName.equalsIgnoreCase(MetaMidFormulaParameter.TAG_NAME)){
			element = new MetaMidFormulaParameter();
		}
		return element;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}
	
	@Override
	public AbstractMetaObject newInstance(){
		return new MetaDynamicParameterCollection();
	}
}
