/*
 * Edits the script that runs when a list view's focused row changes. The setter keeps the script
 * on the MetaListView only when its content is non-empty and otherwise clears it, so emptying the
 * editor removes the event. The getter returns whatever is stored, including null.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;

/**
 * ListView属性“切换聚焦行时触发”
 */
final class ListViewFocusRowChangedProperty extends BaseComponentProperty {
	
	/**
	 * Meta object supplied at construction; cast to MetaListView on each access.
	 */
	private MetaComponent component;

	ListViewFocusRowChangedProperty(IPropertyEditorFactory propertyEditorFactory, BaseDesignComponent2 component, MetaComponent metaComponent) {
		super(propertyEditorFactory, component);
		this.component = metaComponent;
	}

	@Override
	public final void setValue(Object value) {
		MetaListView m = (MetaListView)this.component;
		if(value == null) {
			m.setFocusRowChanged(null);
		} else {
			MetaBaseScript script = (MetaBaseScript) value;
			String c = script.getContent();
			// For example, a script with content "" ends up as null on the list view rather than
			// as an empty script.
			if (c != null && (!c.isEmpty())) {
				m.setFocusRowChanged(script);
			} else {
				m.setFocusRowChanged(null);
			}
		}
	}

	@Override
	public final Object getValue() {
		return ((MetaListView)this.component).getFocusRowChanged();
	}

}
