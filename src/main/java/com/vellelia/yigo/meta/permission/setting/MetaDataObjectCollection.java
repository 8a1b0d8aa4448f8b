/*
 * Holds MetaObject entries parsed from a DataObjectCollection element. The parser calls
 * createChildMetaObject once for each nested tag. Only an Object tag yields a child, which is
 * preprocessed, added to this collection, and returned so the parser can fill it in.
 */
package com.vellelia.yigo.meta.permission.setting;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaDataObjectCollection extends GenericKeyCollection<MetaObject> {
	public final static String TAG_NAME = "DataObjectCollection";
	
	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {		
	}	

	@Override
	public String getTagName() {
		return "DataObjectCollection";
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv context, Object doc, Object object, String tagName, Object flag, int metaType)
			throws MetaException {
		AbstractMetaObject childMetaObject = null;
		
		// Any other tag name returns null and adds nothing.
		if(MetaObject.TAG_NAME.equals(tagName)){
			MetaObject child = new MetaObject();
			child.preProcessMetaObject(context, doc, object, flag, metaType);
			this.add(child);
			childMetaObject = child;
		}
		
		return childMetaObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaDataObjectCollection();
	}


}
