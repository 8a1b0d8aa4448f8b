/*
 * Holds MetaService entries. For each nested Service tag the parser hands it, it creates a
 * MetaService, preprocesses it, adds it here and returns it; other tags yield null.
 */
package com.vellelia.yigo.meta.permission.setting;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaServiceCollection extends GenericKeyCollection<MetaService> {
	/**
	 * MetaPermissionSetting compares incoming tags with this value when it decides to create this
	 * collection, so the two must stay in step.
	 */
	public final static String TAG_NAME = "ExtServiceCollection";
	
	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {		
	}	

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv context, Object doc, Object object, String tagName, Object flag, int metaType)
			throws MetaException {
		AbstractMetaObject childMetaObject = null;
		
		if(MetaService.TAG_NAME.equals(tagName)){
			MetaService child = new MetaService();
			child.preProcessMetaObject(context, doc, object, flag, metaType);
			this.add(child);
			childMetaObject = child;
		}
		
		return childMetaObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaServiceCollection();
	}


}
