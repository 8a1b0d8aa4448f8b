/*
 * When the table combo's selection changes, looks up the form's data object, including embedded
 * ones, finds the table named by the new item's value, and loads it into the profile dialog.
 */
package com.vellelia.yes.dev.report;

import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.dev.dataobject.DataObjectDesignerUtil;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class TableSelectListener implements ChangeListener<BaseComboItem<String>> {
	
	private ReportTableProfileDialog dialog;
	
	private MetaForm form;
	
	TableSelectListener(ReportTableProfileDialog dialog, MetaForm form) {
		this.dialog = dialog;
		this.form = form;
	}

	@Override
	public final void changed(ObservableValue<? extends BaseComboItem<String>> value, BaseComboItem<String> old, BaseComboItem<String> baseComboItem) {
		try {
			MetaDataObject dataObject = DataObjectDesignerUtil.getDataObjectIncludeEmbed(form);
			// If there is no data object, the dialog is left unchanged.
			if (dataObject != null) {
				MetaTable metaTable = dataObject.getTable(baseComboItem.getValue());
				this.dialog.updateInfo(metaTable);
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
}
