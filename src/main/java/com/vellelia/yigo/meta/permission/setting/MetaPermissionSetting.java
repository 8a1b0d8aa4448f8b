/*
 * Root of a PermissionSetting element, holding three collections: data objects, services and
 * queries. Each field starts as an empty instance, so the getters return non-null collections
 * unless a setter stores null. During parsing, createChildMetaObject puts a fresh collection in
 * place for each matching tag and returns it to be filled. getChildMetaObjects lists the three
 * collections, and clone copies each one.
 */
package com.vellelia.yigo.meta.permission.setting;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaPermissionSetting extends AbstractMetaObject {
	public final static String TAG_NAME = "PermissionSetting";
	
	private MetaDataObjectCollection dataObjectCollection = new MetaDataObjectCollection();
	private MetaServiceCollection serviceCollection = new MetaServiceCollection();
	private MetaQueryCollection queryCollection = new MetaQueryCollection();
	
	public MetaDataObjectCollection getDataObjectCollection() {
		return dataObjectCollection;
	}

	public void setDataObjectCollection(MetaDataObjectCollection dataObjectCollection) {
		this.dataObjectCollection = dataObjectCollection;
	}

	public MetaServiceCollection getServiceCollection() {
		return serviceCollection;
	}

	public void setServiceCollection(MetaServiceCollection serviceCollection) {
		this.serviceCollection = serviceCollection;
	}

	public MetaQueryCollection getQueryCollection() {
		return queryCollection;
	}

	public void setQueryCollection(MetaQueryCollection queryCollection) {
		this.queryCollection = queryCollection;
	}
	
	
	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {		
		// Passes the three collections in the order data objects, services, queries.
		addAll2(list, this.dataObjectCollection,this.serviceCollection,this.queryCollection);
	}	

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv context, Object doc, Object object, String tagName, Object flag, int metaType)
			throws MetaException {
		AbstractMetaObject metaObject = null;
		if(MetaDataObjectCollection.TAG_NAME.equals(tagName)){
			// A repeated tag replaces the collection built for the earlier one, so only the last
			// DataObjectCollection element's entries are kept. The same holds for the service and
			// query tags.
			this.dataObjectCollection = new MetaDataObjectCollection();
			metaObject = this.dataObjectCollection;
		} else if(MetaServiceCollection.TAG_NAME.equals(tagName)){
			this.serviceCollection = new MetaServiceCollection();
			metaObject = this.serviceCollection;
		} else if(MetaQueryCollection.TAG_NAME.equals(tagName)){
			this.queryCollection = new MetaQueryCollection();
			metaObject = this.queryCollection;
		}
		
		// Unknown tags leave this null and change no field.
		return metaObject;
	}
	
	@Override
	public AbstractMetaObject clone() {
		MetaPermissionSetting newObj = new MetaPermissionSetting();
		// The null checks let clone copy a setting whose collections were set to null through a
		// setter. Each cast needs the collection's clone to return its own type, or a
		// ClassCastException is thrown.
		newObj.dataObjectCollection = (null == this.dataObjectCollection ? null : (MetaDataObjectCollection)this.dataObjectCollection.clone());
		newObj.serviceCollection = (null==this.serviceCollection ? null :(MetaServiceCollection)this.serviceCollection.clone());
		newObj.queryCollection = (null==this.queryCollection ? null :(MetaQueryCollection)this.queryCollection.clone());		
		return newObj;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaPermissionSetting();
	}	
}
