/*
 * Edits a progress indicator's table key as a string on MetaProgressIndicatorProperties. Setting
 * it to an empty key also resets the title, message and date-time column keys to empty strings, so
 * those keys, which have their own properties, are not left set without a table.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control.ext;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.properties.MetaProgressIndicatorProperties;

final class TableKeyProperty extends AbstractObjectProperty {

	TableKeyProperty(IPropertyEditorFactory factory, IPropertyObject o) {
		super(factory, o);
	}

	@Override
	public final void setValue(Object value) {
		String v = value.toString();
        ((MetaProgressIndicatorProperties) this.getProperties(this.o)).setTableKey(v);
        // For example, "" clears all three column keys, while "T1" only replaces the table key and
        // leaves the column keys as they were.
        if(v.isEmpty()) {
        	((MetaProgressIndicatorProperties) this.getProperties(this.o)).setTitleColumnKey("");
        	((MetaProgressIndicatorProperties) this.getProperties(this.o)).setMessageColumnKey("");
        	((MetaProgressIndicatorProperties) this.getProperties(this.o)).setDateTimeColumnKey("");
        }
	}

	@Override
	public final Object getValue() {
        return ((MetaProgressIndicatorProperties) this.getProperties(this.o)).getTableKey();
	}
}
