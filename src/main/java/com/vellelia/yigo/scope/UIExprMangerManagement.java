/*
 * Holds one static listener list and calls every registered listener with the given form, in
 * registration order.
 */
package com.vellelia.yigo.scope;

import com.vellelia.yigo.meta.form.MetaForm;

import java.util.ArrayList;
import java.util.List;

public class UIExprMangerManagement {
	
	private static List<IUIExorMangerListener> listeners = new ArrayList<>();

	public static void register(IUIExorMangerListener listener) {
		listeners.add(listener);
	}
	
	/**
	 * A listener that throws ends the loop, so the listeners after it are not called.
	 */
	public static void fireBeforeUIExorMangerBuilder(MetaForm form) throws Throwable {
		for (IUIExorMangerListener listener : listeners) {
			listener.beforeExprMangerBuilder(form);
		}
	}
}
