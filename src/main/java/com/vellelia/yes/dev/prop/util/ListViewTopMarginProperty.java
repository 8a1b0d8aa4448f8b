/*
 * Edits the top spacing of list view rows. The editor works with DefSize, but the row stores a
 * string. setValue formats with DefSize.toString and stores "0px" as "", and getValue maps a
 * missing row, null or "" back to "0px" before DefSize.parse, so a zero margin round-trips as an
 * empty string.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;

// ListView属性“行顶部间距”
final class ListViewTopMarginProperty extends BaseComponentProperty {

	ListViewTopMarginProperty(IPropertyEditorFactory propertyEditorFactory, BaseDesignComponent2 component) {
		super(propertyEditorFactory, component);
	}
	
	@Override
	public final void setValue(Object value) {
		MetaListView temp = ((MetaListView)this.o.getMetaObject());
		// value must be a DefSize, or the cast throws.
		String val = DefSize.toString((DefSize)value);
		// For example, a zero size formatted as "0px" is saved as "", leaving no margin stored.
		temp.ensureRow().setTopMargin(val.equals("0px") ? "" : val);
	}

	@Override
	public final Object getValue() {
		MetaListView temp = ((MetaListView)this.o.getMetaObject());
		
		String startValue = "";
		// For example, a row whose top margin is "" yields startValue "0px", which is then parsed
		// into a DefSize for the editor.
		if(temp.getRow() == null) {
			startValue = "0px";
		} else {
			if(temp.getRow().getTopMargin() == null || temp.getRow().getTopMargin().isEmpty()) {
				startValue = "0px";
			} else {
				startValue = temp.getRow().getTopMargin();
			}
		}
		return DefSize.parse(startValue);
	}
}
