/*
 * On every ExComboBox selection change, sends the chosen item's value as a string to the
 * EntryDesignAspect under the combo box's id.
 */
package com.vellelia.yes.dev.entrydesign;

import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yes.design.basis.fxext.control.ExComboBox;
import com.vellelia.yigo.common.util.TypeConvertor;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

//监听选择"COMBOBOX"控件
final class ComboItemValueListener implements ChangeListener<ComboItem> {
	
	private ExComboBox comboBox;
	private EntryDesignAspect aspect;

	ComboItemValueListener(EntryDesignAspect aspect, ExComboBox comboBox) {
		this.aspect = aspect;
		this.comboBox = comboBox;
	}

	@Override
	public final void changed(ObservableValue<? extends ComboItem> observable, ComboItem oldValue, ComboItem newValue) {
		ComboItem comboItem = newValue;
		// With no new item there is nothing to commit, so null is passed over.
		if (comboItem != null) {
			// The value is turned into a string with TypeConvertor.toString before it reaches
			// valueChanged.
			String value = TypeConvertor.toString(comboItem.getValue());
			this.aspect.valueChanged(this.comboBox.getId(), value);
		}
	}
	
}
