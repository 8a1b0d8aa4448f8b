/*
 * Listens to a Boolean property and saves the macro grid's selected row through
 * aspect.saveProperty when the property turns false. A change to true, or having no selected row,
 * does nothing.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yes.fxwd.engrid.model.EnGridRow;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class MacroSelectionChangeListener implements ChangeListener<Boolean>{
	private MacroDesignAspect aspect;

	MacroSelectionChangeListener(MacroDesignAspect aspect) {
		this.aspect = aspect;
	}

	@Override
	public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		if(newValue){
			return;
		}

		EnGridRow row = this.aspect.macroGrid.getSelectionModel().getSelectionRow();
		if(row == null){ 
			return; 
		}
		
		this.aspect.saveProperty(row);
	}
}
