/*
 * Text field that mirrors one grid cell's text by observing that cell's attributes.
 */
package com.vellelia.yes.design.template.excel.controls;

import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridCellModel;

import java.util.Observable;
import java.util.Observer;

import javafx.scene.control.TextField;

public class FxInputBox extends TextField implements Observer{
	private AbstractGridCellModel<?> cellModel = null;
	public void setCellModel(AbstractGridCellModel<?> cellModel){
		// Detaches from the previous cell first so its updates stop; passing null only detaches.
		if(this.cellModel != null){
			this.cellModel.removeAttrObserver(this);
		}
		this.cellModel = cellModel;
		if(this.cellModel != null){
			this.cellModel.addAttrObserver(this);
		}
	}
	@Override
	public void update(Observable o, Object arg) {
		if(cellModel != null){
			this.setText(cellModel.getText());
		}
	}
}
