/*
 * Holds four related references for a new data table, the meta and cache forms of a data object
 * and of a table, through plain getters and setters.
 */
package com.vellelia.yes.dev.formdesign2.util;

import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObject;
import com.vellelia.yes.design.basis.cache.dataobject.CacheTable;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;

public class NewDataTableInfo {
	/**
	 * Every field starts as null, and nothing checks that the four values belong together, so
	 * callers must set each value they later read.
	 */
	private MetaDataObject metaDataObject = null;
	private CacheDataObject cacheDataObject = null;
	private MetaTable metaTable = null;
	private CacheTable cacheTable = null;
	
	public MetaDataObject getMetaDataObject() {
		return metaDataObject;
	}
	public void setMetaDataObject(MetaDataObject metaDataObject) {
		this.metaDataObject = metaDataObject;
	}
	public CacheDataObject getCacheDataObject() {
		return cacheDataObject;
	}
	public void setCacheDataObject(CacheDataObject cacheDataObject) {
		this.cacheDataObject = cacheDataObject;
	}
	public MetaTable getMetaTable() {
		return metaTable;
	}
	public void setMetaTable(MetaTable metaTable) {
		this.metaTable = metaTable;
	}
	public CacheTable getCacheTable() {
		return cacheTable;
	}
	public void setCacheTable(CacheTable cacheTable) {
		this.cacheTable = cacheTable;
	}
	
}
