/*
 * Picks the editor for a form-parameter grid cell from the integer in the cell just to its left. A
 * value of 1 gives a text-and-button cell, while 0 or any other value gives a plain text field. A
 * new factory is created on each call.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yes.fxwd.engrid.factory.ICellFactory;
import com.vellelia.yes.fxwd.engrid.factory.ICellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.factory.TextButtonCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.TextFieldCellFactory;
import com.vellelia.yes.fxwd.engrid.model.EnGridCell;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yigo.common.util.TypeConvertor;

final class FormParaCellFactoryProvider implements ICellFactoryProvider{
 	private EnGridModel model;
 	private FormParaDesignAspect aspect;
 	
	FormParaCellFactoryProvider(FormParaDesignAspect aspect, EnGridModel model) {
		this.aspect = aspect;
		this.model = model;
	}

	public ICellFactory getCellFactory(int row,int col){
		ICellFactory cellFactory = null;
		
		// Reads column col - 1, so the provider fits a column placed right after the Type column.
		// For example, a Type of 1 in column 3 makes column 4 a text-button cell, and a Type of 5
		// makes it a text field.
		EnGridCell cell = this.model.getCell(row, col - 1); // 上一个单元格
		Object obj = cell.getValue(); // Type
		
		int type = TypeConvertor.toInteger(obj);
		if(type == 0){
			cellFactory = new TextFieldCellFactory();
		}else if(type == 1){
			cellFactory = new TextButtonCellFactory();
		}else{
			// 默认
			cellFactory = new TextFieldCellFactory();
		}
		
		return cellFactory;
	}
}
