/*
 * Shows rows 10 and 11 of the general pane when the cell type becomes 1, and hides them for type 0
 * or a null value. Other types leave the rows as they are.
 */
package com.vellelia.yes.dev.report.dlg;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class CellTypeRowVisibilityListener implements ChangeListener<Number> {
    private ReportCellDataDialog dialog;
    
    CellTypeRowVisibilityListener(ReportCellDataDialog dialog) {
    	this.dialog = dialog;
	}
    
    @Override
	public final void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
		Number oldVal = oldValue;
		Number newVal = newValue;
		if (newVal != null) {
			switch (newVal.intValue()) {
			case 0:
				this.dialog.generalPane.setRowVisible(10, false);	// 隐藏源数据类型
				this.dialog.generalPane.setRowVisible(11, false);
				break;
			
			case 1:
				this.dialog.generalPane.setRowVisible(10, true);	// 显示源数据类型
				this.dialog.generalPane.setRowVisible(11, true);
				// The presets apply only when the old value is 0 or below, so returning to type 1
				// from another positive type keeps the current picks. A null old value would throw
				// here.
				if (oldVal.intValue() <= 0) {
					//预置源数据类型为最后一项
					this.dialog.cmbSourceType.getSelectionModel().selectLast();
					//预置图片来源类型
					this.dialog.cmbImageSourceType.getSelectionModel().select(2);
				}
				break;
				
			default:
				break;
			}
		} else {
			this.dialog.generalPane.setRowVisible(10, false);	// 隐藏源数据类型
			this.dialog.generalPane.setRowVisible(11, false);
		}
	}
}
