/*
 * Property that edits a table row's key. It keeps the MetaTableRow key, the row's own key field
 * and the view's shared rowKeys list in step.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.tableview;

import com.vellelia.yes.design.basis.common.DialogUtil;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop.config.TableRowProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.tableview.MetaTableRow;

final class TableRowKeyProperty extends TableRowProperty {
	private DesignTableRow2 tableRow;

	TableRowKeyProperty(DesignTableRow2 bindingObj, IPropertyEditorFactory editorFactory, DesignTableRow2 o) {
		super(editorFactory, o);
		this.tableRow = bindingObj;
	}

	@Override
	public final void setValue(Object value) {
		DesignTableRow2 tableRow = this.getTableRow();
		DesignTableView2 tableView = tableRow.getTableView();
		// For a non-empty value, a duplicate only shows a prompt and is not added to the list
		// again, but the key is still set. For example, with rowKeys holding row1, entering row1
		// prompts and the row still gets row1. The previous key stays in the list.
		if(value != null && !value.toString().isEmpty()) {
			if(tableView.getRowKeys().contains(value)) {
				DialogUtil.showPromptDialog(StringTable.getString("PromptMessage", "KeyRepeate"));
			} else {
				tableView.getRowKeys().add(value);
			}
			MetaTableRow meta = (MetaTableRow)tableRow.getMetaObject();
			meta.setKey(TypeConvertor.toString(value));
		} else {
			DialogUtil.showPromptDialog(StringTable.getString("PromptMessage", "KeyIsNull"));
			MetaTableRow meta = (MetaTableRow)tableRow.getMetaObject();
			meta.setKey("");
		}
		
		// Copies the final meta key to the row through the bindingObj field, so getKey matches the
		// meta object in both branches.
		this.tableRow.setKey(((MetaTableRow)tableRow.getMetaObject()).getKey());
	}

	@Override
	public final Object getValue() {
		DesignTableRow2 tableRow = this.getTableRow();
		MetaTableRow meta = (MetaTableRow) tableRow.getMetaObject();
		return meta.getKey();
	}

	private DesignTableRow2 getTableRow() {
		return this.o;
	}
}
