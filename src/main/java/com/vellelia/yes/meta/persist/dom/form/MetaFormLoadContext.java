package com.vellelia.yes.meta.persist.dom.form;

import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;

/**
 * The form that MetaFormLoad is reading on this thread, for meta objects that must reach the whole
 * form while they are built (layouts that move components). Null outside a form load.
 */
public class MetaFormLoadContext {

	private static final ThreadLocal<MetaForm> CURRENT = new ThreadLocal<MetaForm>();

	public static MetaForm getMetaForm() {
		return CURRENT.get();
	}

	/**
	 * Package-private, so only classes in this package change the current form.
	 */
	static void setMetaForm(MetaForm metaForm) {
		if (metaForm == null) {
			// Null removes the entry instead of storing null, so a thread keeps no form once the
			// outermost load ends.
			CURRENT.remove();
		} else {
			CURRENT.set(metaForm);
		}
	}

	/**
	 * The component of the current form with this key; null when no form is being read or the
	 * form has no such component.
	 */
	public static MetaComponent getComponentByKey(String key) {
		MetaForm metaForm = CURRENT.get();
		return metaForm == null ? null : metaForm.componentByKey(key);
	}
}
