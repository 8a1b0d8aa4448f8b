/*
 * Leaf entry that names one service. The service name doubles as the key the entry reports. It
 * reports no children and creates none, and clone copies only the name.
 */
package com.vellelia.yigo.meta.permission.setting;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaService extends KeyPairMetaObject {
	public final static String TAG_NAME = "Service";
	
	/**
	 * Defaults to empty, so an entry whose name is never set reports an empty key.
	 */
	private String serviceName = "";
	
	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}
	
	@Override
	public String getKey() {
		return this.serviceName;
	}	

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
		// Every nested tag yields null, so a Service element has no child objects.
		return null;
	}
	
	@Override
	public AbstractMetaObject clone() {
		MetaService newObj = new MetaService();
		newObj.serviceName = serviceName;
		
		return newObj;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaService();
	}	
}
