/*
 * Adds a related data map row to the dialog's grid when the Add button fires. It takes the combo's
 * selected item, writes its key, caption and the checkbox state, then refills the combo and clears
 * the checkbox.
 */
package com.vellelia.yes.dev.prop.editor.dialog.datamapdialog.impl;

import com.vellelia.yes.design.basis.struct.BaseComboItem;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.CheckBox;

final class AddRowHandler implements EventHandler<ActionEvent> {
	
	private CheckBox negativeBox;
	private impl_RelateDataMapSetDialog dialog;
	
	AddRowHandler(impl_RelateDataMapSetDialog dialog,CheckBox negativeBox){
		this.dialog=dialog;
		this.negativeBox=negativeBox;
	}
	@Override
	public final void handle(ActionEvent event) {
		AddRowHandler handler =this;
		// With nothing selected, no row is added, but the combo is still refilled and the checkbox
		// cleared below.
		if(handler.dialog.mapListCombo.getSelectedItem() != null) {
			BaseComboItem<String> item = handler.dialog.mapListCombo.getSelectedItem();
			// 增加行
			int rowIndex = handler.dialog.gridView.getModel().addRow();
			// Column 1 gets the text after the first space, so "M1 Sales" gives "Sales"; text with
			// no space stays whole because indexOf gives -1 and the substring starts at 0.
			handler.dialog.gridView.getModel().setValue(rowIndex, 0, item.getValue());
			// 显示文本为 "key caption"，取第一个空格之后的全部内容作为标题
			handler.dialog.gridView.getModel().setValue(rowIndex, 1, item.getText().substring(item.getText().indexOf(" ") + 1));
			handler.dialog.gridView.getModel().setValue(rowIndex, 2, negativeBox.isSelected() + "");
		}
		// 清空数据源
		handler.dialog.mapListCombo.getSelectionModel().clearSelection();
		// Refilling after the add drops the new key from the choices, because getDataMapList skips
		// keys already in grid column 0.
		handler.dialog.mapListCombo.getItems().clear();
		handler.dialog.mapListCombo.getItems().addAll(handler.dialog.getDataMapList());
		//清空选择框状态
		handler.negativeBox.setSelected(false);
	}

}
