/*
 * Keeps one static list of change listeners and broadcasts metadata changes to them in
 * registration order. Runtime changes reach every listener, while the design-time variants skip
 * listeners whose class names match fixed names. A listener that throws ends the loop, so
 * listeners after it miss that change.
 */
package com.vellelia.erp.metaobjectchange;

import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.form.MetaForm;

import java.util.ArrayList;
import java.util.List;

public class MetaObjectChange {

	/**
	 * Shared process-wide by every caller; registering the same listener twice makes it receive
	 * each event twice.
	 */
	private static List<IMetaObjectChangeListener> listeners = new ArrayList<IMetaObjectChangeListener>();

	public static void register(IMetaObjectChangeListener listener) {
		listeners.add(listener);
	}
	
	/**
	 * 当表单更改后，通知所有侦听器。
	 * @param metaForm 
	 * @throws Throwable 
	 */
	public static void fireChangeMetaForm(MetaForm metaForm) throws Throwable {
		for (IMetaObjectChangeListener l : listeners) {
			l.changeMetaForm(metaForm);
		}
	}

	
	// 设计时表单更改，跳过范围缓存和表缓存相关的侦听器
	public static void fireChangeDesignMetaForm(MetaForm metaForm) throws Throwable {
		for (IMetaObjectChangeListener l : listeners) {
			// Two listeners are skipped by exact class name and the table cache by prefix, so any
			// class whose name begins with that name, such as a nested class, is skipped too.
			if(!l.getClass().getName().equals("com.vellelia.yes.erp.scope.MetaFormAllFormulScopeCache")
					&& !l.getClass().getName().startsWith("com.vellelia.yes.erp.dev.MetaTableCache")
					&& !l.getClass().getName().equals("com.vellelia.yes.erp.scope.ScopeTreeBuilder"))
			{
			l.changeMetaForm(metaForm);
			}
		}
	}
	
	/**
	 * 当设计时数据对象更改后，通知除表缓存外的所有侦听器。
	 * @param metaDataObject 
	 * @throws Throwable 
	 */
	public static void fireChangeDesignMetaDataObject(MetaDataObject metaDataObject) throws Throwable {
		for (IMetaObjectChangeListener l : listeners) {
			if(!l.getClass().getName().startsWith("com.vellelia.yes.erp.dev.MetaTableCache"))
			{
			l.changeMetaDataObject(metaDataObject);
			}
		}
	}
	
	/**
	 * 当数据对象更改后，通知所有侦听器。
	 * @param metaDataObject 
	 * @throws Throwable 
	 */
	public static void fireChangeMetaDataObject(MetaDataObject metaDataObject) throws Throwable {
		for (IMetaObjectChangeListener l : listeners) {
			l.changeMetaDataObject(metaDataObject);
		}
	}
	
	/**
	 * 当全部元数据更改后，通知所有侦听器。
	 */
	public static void fireChangeAll() {
		for (IMetaObjectChangeListener l : listeners) {
			l.changeMetaAll();
		}
	}
}
