/*
 * When the watched boolean turns false, saves the properties of the I/O service grid's selected
 * row through the aspect.
 */
package com.vellelia.yes.dev.settingdesign;

import com.vellelia.yes.fxwd.engrid.model.EnGridRow;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class IOServiceSelectionListener implements ChangeListener<Boolean>{
	private IOServiceDesignAspect aspect;
	
	IOServiceSelectionListener(IOServiceDesignAspect aspect){
		this.aspect = aspect;
	}

	public final void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		if(!newValue){
			EnGridRow row = this.aspect.ioServiceGrid.getSelectionModel().getSelectionRow();
			// With no selected row, nothing is saved; a change to true is ignored.
			if(row != null){
				this.aspect.saveProperty(row);
			}
		}
	}

}
