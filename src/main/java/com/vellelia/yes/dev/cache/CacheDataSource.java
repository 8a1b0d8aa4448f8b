/*
 * Pairs a reference key, empty by default, with an optional cached data object, and can copy
 * itself.
 */
package com.vellelia.yes.dev.cache;

import com.vellelia.yes.dev.cache.dataobject.CacheDataObject;

public class CacheDataSource {
	private String refKey = "";
	private CacheDataObject dataObject = null;

	public void setRefKey(String refKey) {
		this.refKey = refKey;
	}

	public String getRefKey() {
		return refKey;
	}

	public void setDataObject(CacheDataObject dataObject) {
		this.dataObject = dataObject;
	}

	public CacheDataObject getDataObject() {
		return dataObject;
	}

	/**
	 * Copies the key and, when a data object is set, that object's own clone; if no data object is
	 * set, the copy's stays null.
	 */
	public CacheDataSource clone() {
		CacheDataSource source = new CacheDataSource();
		source.setRefKey(refKey);

		if (dataObject != null) {
			source.setDataObject(dataObject.clone());
		}

		return source;
	}

}
