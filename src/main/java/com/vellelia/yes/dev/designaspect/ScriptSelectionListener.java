/*
 * Saves the property values of the script grid's selected row when the watched focus property
 * turns false. Gaining focus does nothing, and a null selection is skipped.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yes.fxwd.engrid.model.EnGridRow;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

/**
 * 脚本表选择监听器
 * 
 */
final class ScriptSelectionListener implements ChangeListener<Boolean> {
	
	private ScriptDesignAspect aspect;

	ScriptSelectionListener(ScriptDesignAspect aspect) {
		this.aspect = aspect;
	}

	@SuppressWarnings("rawtypes")
	public final void changed(ObservableValue<? extends Boolean> obj, Boolean oldVal, Boolean newVal) {
		Boolean focus = newVal;
		if(!focus) { //失去焦点时保存属性值
			EnGridRow selectRow = this.aspect.scriptGrid.getSelectionModel().getSelectionRow();
			if(selectRow != null) {
				this.aspect.saveProperty(selectRow);
			}
		}
	}

}
