/*
 * Reconfigures the general pane when the cell data type changes. Each handled type shows its own
 * rows, hides the rest, resets controls that belong to other types, and loads its own control from
 * the dialog's metaCell. Type 0 shows none of rows 5 to 9 and 13; type 1 shows rows 5 and 6 with
 * the table and field keys; type 2 shows row 7 with the formula; type 3 shows row 8 with the
 * interface; type 4 shows row 9 with the page number; and type 6 shows row 13 with the system
 * field.
 */
package com.vellelia.yes.dev.report.dlg;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class CellDataTypeListener implements ChangeListener<Number>  {
    private ReportCellDataDialog dialog;
    
    CellDataTypeListener(ReportCellDataDialog dialog) {
    	this.dialog = dialog;
	}

    @Override
	public final void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
		Number val = newValue;
		if (val != null) {
			// Type 5 and any code above 6 hit the default branch, which changes nothing, so the
			// rows and controls keep the previous type's state.
			switch (val.intValue()) {
			case 0:
				this.dialog.generalPane.setRowVisible(5, false);
				this.dialog.generalPane.setRowVisible(6, false);
				this.dialog.generalPane.setRowVisible(7, false);
				this.dialog.generalPane.setRowVisible(8, false);
				this.dialog.generalPane.setRowVisible(9, false);
				this.dialog.generalPane.setRowVisible(13, false);
				
				// Selecting -1 clears the combo selection, and null items leave the field list
				// empty until a table is chosen again.
				this.dialog.cmbCellTableKey.getSelectionModel().select(-1);
				this.dialog.cmbCellFieldKey.getSelectionModel().select(-1);
				this.dialog.cmbCellFieldKey.setItems(null);
				
				this.dialog.tbFormula.setText("");
				this.dialog.txtInterface.setText("");
				
				this.dialog.cmbPageNo.getSelectionModel().select(-1);	// 置为无
				
				// Each handled type ends with a layout request, so the pane resizes to the rows
				// now visible.
				this.dialog.generalPane.requestLayout();
				break;
				
			case 1:
				this.dialog.generalPane.setRowVisible(5, true);
				this.dialog.generalPane.setRowVisible(6, true);
				this.dialog.generalPane.setRowVisible(7, false);
				this.dialog.generalPane.setRowVisible(8, false);
				this.dialog.generalPane.setRowVisible(9, false);
				this.dialog.generalPane.setRowVisible(13, false);
				
				this.dialog.tbFormula.setText("");
				this.dialog.txtInterface.setText("");
				
				this.dialog.cmbPageNo.getSelectionModel().select(-1);	// 置为无
				
				// Field items come from fieldKeyMap under the dialog's tableKey. They are set
				// before the stored keys, so the stored field key is applied to a list that is
				// already filled.
				this.dialog.cmbCellFieldKey.setItems(this.dialog.fieldKeyMap.get(this.dialog.tableKey));

				// Empty stored keys are skipped, keeping the current combo values. Both getters
				// must return non-null, because isEmpty is called on them.
				if (!this.dialog.metaCell.getTableKey().isEmpty())
					this.dialog.cmbCellTableKey.setValueEx(this.dialog.metaCell.getTableKey());
				if (!this.dialog.metaCell.getFieldKey().isEmpty())
					this.dialog.cmbCellFieldKey.setValueEx(this.dialog.metaCell.getFieldKey());		
				this.dialog.generalPane.requestLayout();
				break;
				
			case 2:
				this.dialog.generalPane.setRowVisible(5, false);
				this.dialog.generalPane.setRowVisible(6, false);
				this.dialog.generalPane.setRowVisible(7, true);
				this.dialog.generalPane.setRowVisible(8, false);
				this.dialog.generalPane.setRowVisible(9, false);
				this.dialog.generalPane.setRowVisible(13, false);
				
				this.dialog.cmbCellTableKey.getSelectionModel().select(-1);
				this.dialog.cmbCellFieldKey.getSelectionModel().select(-1);
				this.dialog.cmbCellFieldKey.setItems(null);
				
				this.dialog.tbFormula.setText(this.dialog.metaCell.getFormula());
				this.dialog.txtInterface.setText("");
				
				this.dialog.cmbPageNo.getSelectionModel().select(-1);	// 置为无
				
				this.dialog.generalPane.requestLayout();
				break;
				
			case 3:
				this.dialog.generalPane.setRowVisible(5, false);
				this.dialog.generalPane.setRowVisible(6, false);
				this.dialog.generalPane.setRowVisible(7, false);
				this.dialog.generalPane.setRowVisible(8, true);				
				this.dialog.generalPane.setRowVisible(9, false);
				this.dialog.generalPane.setRowVisible(13, false);
				
				this.dialog.cmbCellTableKey.getSelectionModel().select(-1);
				this.dialog.cmbCellFieldKey.getSelectionModel().select(-1);
				this.dialog.cmbCellFieldKey.setItems(null);

				this.dialog.tbFormula.setText("");
				this.dialog.txtInterface.setText(this.dialog.metaCell.getImpl());				

				this.dialog.cmbPageNo.getSelectionModel().select(-1);	// 置为无
				this.dialog.generalPane.requestLayout();
				break;
				
			case 4:
				this.dialog.generalPane.setRowVisible(5, false);
				this.dialog.generalPane.setRowVisible(6, false);
				this.dialog.generalPane.setRowVisible(7, false);
				this.dialog.generalPane.setRowVisible(8, false);
				this.dialog.generalPane.setRowVisible(9, true);
				this.dialog.generalPane.setRowVisible(13, false);
				
				this.dialog.cmbCellTableKey.getSelectionModel().select(-1);
				this.dialog.cmbCellFieldKey.getSelectionModel().select(-1);
				this.dialog.cmbCellFieldKey.setItems(null);
				
				this.dialog.tbFormula.setText("");				
				this.dialog.txtInterface.setText("");

				this.dialog.cmbPageNo.setValueEx(this.dialog.metaCell.getPageNo());	// 置为单元格页码
				this.dialog.generalPane.requestLayout();
				break;
				
			case 6:
				this.dialog.generalPane.setRowVisible(5, false);
				this.dialog.generalPane.setRowVisible(6, false);
				this.dialog.generalPane.setRowVisible(7, false);
				this.dialog.generalPane.setRowVisible(8, false);
				this.dialog.generalPane.setRowVisible(9, false);
				this.dialog.generalPane.setRowVisible(13, true);
				
				this.dialog.cmbCellTableKey.getSelectionModel().select(-1);
				this.dialog.cmbCellFieldKey.getSelectionModel().select(-1);
				this.dialog.cmbCellFieldKey.setItems(null);
				
				this.dialog.tbFormula.setText("");				
				this.dialog.txtInterface.setText("");
				
				this.dialog.cmbSystemField.setValueEx(this.dialog.metaCell.getSystemContent());	// 置为单元格系统字段
				this.dialog.generalPane.requestLayout();
				break;
				
			default:
				break;
			}
		} else {
			// A null type hides rows 5 to 8 and 13 and requests layout, but resets none of the
			// controls.
			this.dialog.generalPane.setRowVisible(5, false);
			this.dialog.generalPane.setRowVisible(6, false);
			this.dialog.generalPane.setRowVisible(7, false);
			this.dialog.generalPane.setRowVisible(8, false);
			this.dialog.generalPane.setRowVisible(13, false);
			this.dialog.generalPane.requestLayout();
		}
	}
}
