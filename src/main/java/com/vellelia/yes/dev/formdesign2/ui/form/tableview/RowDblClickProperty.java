/*
 * Binds a table row's double-click script to a designer property, reading and writing it on the
 * MetaTableRow behind the row. A null value, or a script whose content is null or empty, clears
 * the handler, so only scripts with text stay attached.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.tableview;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.TableRowProperty;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.control.tableview.MetaTableRow;

final class RowDblClickProperty extends TableRowProperty {
	private DesignTableRow2 tableRow;

	RowDblClickProperty(DesignTableRow2 row, IPropertyEditorFactory factory, DesignTableRow2 targetRow) {
		super(factory, targetRow);
		this.tableRow = row;
	}

	public final void setValue(Object value) {
		MetaTableRow metaRow = (MetaTableRow) super.o.getMetaObject();
		if (value == null) {
			metaRow.setRowDblClick((MetaBaseScript) null);
		} else {
			// a script without content clears the event
			MetaBaseScript script;
			String content;
			// The cast requires a MetaBaseScript for any non-null value. Only null or zero-length
			// content clears the event, so content holding just whitespace is still stored.
			if ((content = (script = (MetaBaseScript) value).getContent()) != null && !content.isEmpty()) {
				metaRow.setRowDblClick(script);
			} else {
				metaRow.setRowDblClick((MetaBaseScript) null);
			}
		}
	}

	public final Object getValue() {
		return ((MetaTableRow) super.o.getMetaObject()).getRowDblClick();
	}
}
