/*
 * Text field that mirrors the text of one grid cell model: setCellModel moves its observer
 * registration from the old model to the new one, and each attribute notification copies the
 * cell's text into the field.
 */
package com.vellelia.yes.design.template.excel.controls;

import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridCellModel;

import java.util.Observable;
import java.util.Observer;

import javafx.scene.control.TextField;

/**
 * Excel编辑框
 */
public class FxInputBox extends TextField implements Observer {

	private AbstractGridCellModel<?> cellModel = null;		// 单元格模型
	
	/** 构造器	 */
	public FxInputBox() { }
	
	/** 设置单元格模型	 */
	public void setCellModel(AbstractGridCellModel<?> model) {
		if (cellModel != null) 
			cellModel.removeAttrObserver(this);
		
		cellModel = model;
		
		if (cellModel != null) 
			cellModel.addAttrObserver(this);
	}
	
	@Override
	public void update(Observable o, Object arg) {
		if (cellModel != null) {
			setText(cellModel.getText());
		}
	}
	
}
