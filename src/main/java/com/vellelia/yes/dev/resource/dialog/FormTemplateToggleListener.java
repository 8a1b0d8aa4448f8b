/*
 * Maps the numeric value it watches to two effects in the new form dialog: whether the given HBox
 * is disabled and whether useTemplate is selected.
 */
package com.vellelia.yes.dev.resource.dialog;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.layout.HBox;

final class FormTemplateToggleListener implements ChangeListener<Number>{
	private HBox box;
	private NewFormDialog dialog;
	
	FormTemplateToggleListener(final NewFormDialog dialog, final HBox box) {
		this.dialog = dialog;
		this.box = box;
	}
	
	/** 表单类型切换时监听器 */
	@Override
	public final void changed(final ObservableValue<? extends Number> observable,
								final Number oldValue,
								final Number newValue) {
		Number formType = newValue;
		// Values 1 to 3 enable the box and select useTemplate; 0, 4 and 5 disable the box and
		// clear the check; any other value changes neither. newValue must be non-null, because
		// intValue is called on it.
		switch(formType.intValue()) {
		case 0:
			this.box.setDisable(true);
			this.dialog.useTemplate.setSelected(false);
			break;
		case 1:
			this.box.setDisable(false);
			this.dialog.useTemplate.setSelected(true);
			break;
		case 2:
			this.box.setDisable(false);
			this.dialog.useTemplate.setSelected(true);
			break;
		case 3:
			this.box.setDisable(false);
			this.dialog.useTemplate.setSelected(true);
			break;
		case 4:
			this.box.setDisable(true);
			this.dialog.useTemplate.setSelected(false);
			break;
		case 5:
			this.box.setDisable(true);
			this.dialog.useTemplate.setSelected(false);
			break;
		default:
			break;
		}
	}
}
