/*
 * setValue makes the first component in the parent panel whose key matches the given text the
 * buddy and stores the key in the MetaComponent from getMetaObject, which getValue reads back.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.base;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.BaseDesignPanel2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.meta.form.component.MetaComponent;

final class BuddyKeyProperty extends BaseComponentProperty {
	private BaseDesignComponent2 component;


	BuddyKeyProperty(BaseDesignComponent2 _component, final IPropertyEditorFactory factory, BaseDesignComponent2 comp) {
		super(factory, comp);
		this.component = _component;
	}

	@Override
	public final void setValue(Object value) {
		// The loop stops at the first match; with no match the buddy stays as it was, yet the key
		// is still stored below.
		String key = value.toString();
		@SuppressWarnings("rawtypes")
		BaseDesignPanel2 panel = ((BaseDesignPanel2)(this.o.getParent()));
		
		for(BaseDesignComponent2 comp:panel.getComponents()) {
			if(key.equals(comp.getKey())) {
				this.o.setBuddy(comp);
				break;
			}
		}
		
		// Runs after the search so an empty key always ends with no buddy, even when some
		// component in the panel also has an empty key.
		if(value == null || value.toString().isEmpty()) {
				this.o.setBuddy(null);
		}

			((MetaComponent)this.o.getMetaObject()).setBuddyKey(value.toString());
	}

	@Override
	public final Object getValue() {
		return ((MetaComponent)o.getMetaObject()).getBuddyKey();
	}
}
