/*
 * Edits the script run when a list view row is double-clicked. The setter saves the script on the
 * MetaListView only if its content is non-empty and otherwise clears the event, so emptying the
 * editor removes it. The getter returns whatever is stored, including null.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;

//单行双击
final class ListViewRowDblClickProperty extends BaseComponentProperty {
	
	/**
	 * Meta object supplied separately from the design component; cast to MetaListView on each
	 * call.
	 */
	private MetaComponent component;

	ListViewRowDblClickProperty(IPropertyEditorFactory propertyEditorFactory, BaseDesignComponent2 component, MetaComponent metaComponent) {
		super(propertyEditorFactory, component);
		this.component = metaComponent;
	}

	@Override
	public final void setValue(Object value) {
		// Despite the name, this is the list view itself, not a row.
		MetaListView row = (MetaListView)this.component;
		if(value == null) {
			row.setRowDblClick(null);
		} else {
			MetaBaseScript script = (MetaBaseScript) value;
			String c = script.getContent();
			// For example, a script with content "" leaves the double-click event as null.
			if (c != null && (!c.isEmpty())) {
				row.setRowDblClick(script);
			} else {
				row.setRowDblClick(null);
			}
		}
	}
	@Override
	public final Object getValue() {
		return ((MetaListView)this.component).getRowDblClick();
	}

}
