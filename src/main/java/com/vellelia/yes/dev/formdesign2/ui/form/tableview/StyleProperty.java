/*
 * Presents a table row's style as a text property. setValue turns any incoming value into a string
 * and parses it with TableRowStyle.parse before storing it on the MetaTableRow.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.tableview;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.TableRowProperty;
import com.vellelia.yigo.common.def.TableRowStyle;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.tableview.MetaTableRow;

final class StyleProperty extends TableRowProperty {
	private DesignTableRow2 tableRow;

	StyleProperty(DesignTableRow2 row, IPropertyEditorFactory factory, DesignTableRow2 targetRow) {
		super(factory, targetRow);
		this.tableRow = row;
	}

	public final void setValue(Object value) {
		((MetaTableRow) super.o.getMetaObject()).setStyle(TableRowStyle.parse(TypeConvertor.toString(value)));
	}

	public final Object getValue() {
		// The editor gets the string form of the stored style, the same form that setValue parses,
		// so a value read here can be written back.
		return TableRowStyle.toString(((MetaTableRow) super.o.getMetaObject()).getStyle());
	}
}
