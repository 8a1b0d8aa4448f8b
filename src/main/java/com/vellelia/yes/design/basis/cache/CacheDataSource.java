/*
 * Holds a form's data source as either a ref key naming a cached data object or an object held
 * directly; Cache prefers a non-empty ref key.
 */
package com.vellelia.yes.design.basis.cache;

import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObject;

public class CacheDataSource {
	
	private String refKey = "";
	private CacheDataObject dataObject = null;
	
	
	public void setRefKey(String refKey) {
		this.refKey = refKey;
	}
	
	public String getRefKey() {
		return this.refKey;
	}
	
	
	public void setDataObject(CacheDataObject dataObject) {
		this.dataObject = dataObject;
	}
	
	public CacheDataObject getDataObject() {
		return this.dataObject;
	}
	
	
	/**
	 * Gives the copy its own clone of the held data object instead of sharing it.
	 */
	@Override
	public CacheDataSource clone() {
		CacheDataSource dataSource = new CacheDataSource();
		dataSource.setRefKey(this.refKey);
		
		if (this.dataObject != null) {
			dataSource.setDataObject(this.dataObject.clone());
		}
		
		return dataSource;
	}
	
}
