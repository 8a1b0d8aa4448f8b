/*
 * Broadcasts metadata changes to listeners kept in one static list: register appends, and the fire
 * methods walk the list in registration order, calling the matching callback on each listener; a
 * Throwable from a callback ends the walk, so later listeners are not called.
 */
package com.vellelia.erp.metaobjectchange;

import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.form.MetaForm;

import java.util.ArrayList;
import java.util.List;

public class MetaObjectChange {
	/**
	 * Shared by every caller of the class; a listener registered twice is kept twice and called
	 * twice per event.
	 */
	private static List<IMetaObjectChangeListener> listeners = new ArrayList<IMetaObjectChangeListener>();

	public static void register(IMetaObjectChangeListener listener) {
		listeners.add(listener);
	}

	public static void fireChangeMetaForm(MetaForm metaForm)
			throws Throwable {
		for (IMetaObjectChangeListener l : listeners) {
			l.changeMetaForm(metaForm);
		}
	}

	public static void fireChangeDesignMetaForm(MetaForm metaForm)
			throws Throwable {
		for (IMetaObjectChangeListener l : listeners) {
			String clsName = l.getClass().getName(); 
			// A listener is skipped only when its runtime class name is exactly this string; a
			// subclass has another name and is still called.
			if(clsName.equals("com.vellelia.yes.erp.scope.MetaFormAllFormulScopeCache")) { continue; }
			l.changeMetaForm(metaForm);
		}
	}

	public static void fireChangeMetaDataObject(MetaDataObject metaDataObject)
			throws Throwable {
		for (IMetaObjectChangeListener l : listeners) {
			l.changeMetaDataObject(metaDataObject);
		}
	}

	public static void fireChangeAll() {
		for (IMetaObjectChangeListener l : listeners) {
			l.changeMetaAll();
		}
	}
}
