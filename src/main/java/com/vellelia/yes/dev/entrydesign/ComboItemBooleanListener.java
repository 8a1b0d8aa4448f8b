/*
 * Turns an ExComboBox selection into a boolean and passes it to the EntryDesignAspect under the
 * combo box's id, for properties kept as true or false.
 */
package com.vellelia.yes.dev.entrydesign;

import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yes.design.basis.fxext.control.ExComboBox;
import com.vellelia.yigo.common.util.TypeConvertor;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

//选择"COMBOBOX"控件的监听,值按布尔类型提交
final class ComboItemBooleanListener implements ChangeListener<ComboItem> {
	
	private ExComboBox comboBox;
	private EntryDesignAspect aspect;

	ComboItemBooleanListener(EntryDesignAspect aspect, ExComboBox comboBox) {
		this.aspect = aspect;
		this.comboBox = comboBox;
	}

	@Override
	public final void changed(ObservableValue<? extends ComboItem> observable, ComboItem oldValue, ComboItem newValue) {
		ComboItem comboItem = newValue;
		// A null selection sends nothing.
		if (comboItem != null) {
			// TypeConvertor.toBoolean turns whatever the item holds into a boolean, so the aspect
			// never receives the item's raw value.
			boolean value = TypeConvertor.toBoolean(comboItem.getValue());
			this.aspect.valueChanged(this.comboBox.getId(), value);
		}
	}
	
}
