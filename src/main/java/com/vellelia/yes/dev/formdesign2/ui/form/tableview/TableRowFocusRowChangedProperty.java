/*
 * Property that edits the FocusRowChanged script held on a table row's MetaTableRow.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.tableview;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.TableRowProperty;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.control.tableview.MetaTableRow;

final class TableRowFocusRowChangedProperty extends TableRowProperty {
	private DesignTableRow2 tableRow;

	TableRowFocusRowChangedProperty(DesignTableRow2 bindingObj, IPropertyEditorFactory editorFactory, DesignTableRow2 o) {
		super(editorFactory, o);
		this.tableRow = bindingObj;
	}

	@Override
	public final void setValue(Object value) {
		DesignTableRow2 tableRow = this.getTableRow();
		MetaTableRow meta = (MetaTableRow) tableRow.getMetaObject();
		// A null value clears the setting. A script with null or empty content also clears it, so
		// getValue then returns null; for example, a MetaBaseScript whose content is "" is not
		// stored.
		if (value == null) {
			meta.setFocusRowChanged(null);
			return;
		}
		// Any non-null value must be a MetaBaseScript.
		MetaBaseScript mbs = (MetaBaseScript) value;
		String s = mbs.getContent();
		if (s != null && !s.isEmpty()) {
			meta.setFocusRowChanged(mbs);
		} else {
			meta.setFocusRowChanged(null);
		}
	}

	@Override
	public final Object getValue() {
		DesignTableRow2 tableRow = this.getTableRow();
		MetaTableRow meta = (MetaTableRow) tableRow.getMetaObject();
		return meta.getFocusRowChanged();
	}

	/**
	 * Uses the inherited owner o, which DesignTableRow2 sets to the same row as bindingObj.
	 */
	private DesignTableRow2 getTableRow() {
		return this.o;
	}
}
