/*
 * Saves the property values of the selected row when the watched focus property turns false,
 * reading the selection from the aspect's queryGrid. Nothing happens when focus is gained or when
 * no row is selected.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yes.fxwd.engrid.model.EnGridRow;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

/**
 * 参数表选择监听器
 * 
 */
final class ParaTableSelectionListener implements ChangeListener<Boolean> {

	private ParaTableDesignAspect aspect;

	ParaTableSelectionListener(ParaTableDesignAspect aspect) {
		this.aspect = aspect;
	}
	
	@SuppressWarnings("rawtypes")
	public final void changed(ObservableValue<? extends Boolean> obj, Boolean oldVal, Boolean newVal) {
		Boolean focus = newVal;
		if(!focus) { //失去焦点时保存属性值
			EnGridRow selectRow = this.aspect.queryGrid.getSelectionModel().getSelectionRow();
			if(selectRow != null) {
				this.aspect.saveProperty(selectRow);
			}
		}
	}
	
}
