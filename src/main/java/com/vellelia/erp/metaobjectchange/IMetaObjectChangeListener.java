/*
 * Callback contract for code that must react when a form, a data object, or all metadata change;
 * MetaObjectChange invokes these methods.
 */
package com.vellelia.erp.metaobjectchange;

import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.form.MetaForm;

public interface IMetaObjectChangeListener {

	
	public void changeMetaAll();
	
	/**
	 * 表单更改后
	 */
	public void changeMetaForm(MetaForm metaForm) throws Throwable;
	
	/**
	 * 元数据更改后
	 */
	public void changeMetaDataObject(MetaDataObject metaDataObject) throws Throwable;
	
	
}
