/*
 * When the observed focus property turns false, saves the properties of the row selected in
 * simpleSettingTagGrid through aspect.saveProperty. With no selected row, or on gaining focus,
 * nothing is saved, and no command is issued.
 */
package com.vellelia.yes.dev.settingdesign;

import com.vellelia.yes.fxwd.engrid.model.EnGridRow;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class SimpleSettingSelectionListener implements ChangeListener<Boolean> {
	private SimpleSettingDesignAspect aspect;
	
	SimpleSettingSelectionListener(SimpleSettingDesignAspect aspect) {
		this.aspect = aspect;
	}
	
	@Override
	public final void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		Boolean focus = newValue;
		if (!focus) {
			EnGridRow gridRow = aspect.simpleSettingTagGrid.getSelectionModel().getSelectionRow();
			if (gridRow != null) {
				aspect.saveProperty(gridRow);
			}
		}
	}
}
