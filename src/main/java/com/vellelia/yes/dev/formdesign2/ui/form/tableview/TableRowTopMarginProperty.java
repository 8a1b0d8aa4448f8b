/*
 * Bridges the property sheet's top-margin size to the MetaTableRow, which keeps it as text with an
 * empty string meaning zero, while the editor side deals in DefSize.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.tableview;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.TableRowProperty;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.form.component.control.tableview.MetaTableRow;

/**
 * Property-sheet adapter for a table row's top margin, stored as text, with a zero margin stored
 * as an empty string.
 */
final class TableRowTopMarginProperty extends TableRowProperty {
	
	private DesignTableRow2 tableRow;

	TableRowTopMarginProperty(DesignTableRow2 tableRow, IPropertyEditorFactory factory, DesignTableRow2 component) {
		super(factory, component);
		this.tableRow = tableRow;
	}

	@Override
	public final void setValue(Object value) {
		MetaTableRow metaTableRow = (MetaTableRow) o.getMetaObject();
		// A non-DefSize value throws ClassCastException; a size whose DefSize.toString text is
		// "0px" is stored as "", so a zero margin is written as empty.
		DefSize newMargin = (DefSize)value;
		String strNewMargin = DefSize.toString(newMargin);
		if (strNewMargin.equals("0px")) {
			strNewMargin = "";
		}
		metaTableRow.setTopMargin(strNewMargin);
	}
	
	@Override
	public final Object getValue() {
		MetaTableRow metaTableRow = (MetaTableRow) o.getMetaObject();
		String topMargin = "0px";
		// The null check must come first or isEmpty would throw; null or "" is read as "0px", so
		// an empty margin comes back as a zero size, while text such as "8px" is parsed as is.
		if (metaTableRow.getTopMargin() != null && !metaTableRow.getTopMargin().isEmpty()) {
			topMargin = metaTableRow.getTopMargin();
		}
		return DefSize.parse(topMargin);
	}
}
