/*
 * Stores named prototype meta objects and creates objects by name through the matching prototype's
 * newInstance, returning null for unregistered names.
 */
package com.vellelia.yigo.meta.diff.factory.element;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

import java.util.HashMap;

public class ElementMap {
	private HashMap<String, AbstractMetaObject> mapMetaElem = new HashMap<String, AbstractMetaObject>();
	
	public void put(String name, AbstractMetaObject metaObj) {
		mapMetaElem.put(name, metaObj);
	}
	
	public AbstractMetaObject createMeta(String metaType) {
		if(mapMetaElem.containsKey(metaType)) { 
			return mapMetaElem.get(metaType).newInstance();
		}
		return null;
	}
}
