/*
 * Reports the selected ExComboBox item's value as text to the EntryDesignAspect whenever the
 * selection changes, naming the property by the combo box's id.
 */
package com.vellelia.yes.dev.entrydesign;

import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yes.design.basis.fxext.control.ExComboBox;
import com.vellelia.yigo.common.util.TypeConvertor;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

//监听选择"COMBOBOX"控件
final class ComboItemTextListener implements ChangeListener<ComboItem> {
	
	private ExComboBox comboBox;
	private EntryDesignAspect aspect;

	ComboItemTextListener(EntryDesignAspect aspect, ExComboBox comboBox) {
		this.aspect = aspect;
		this.comboBox = comboBox;
	}

	@Override
	public final void changed(ObservableValue<? extends ComboItem> observable, ComboItem oldValue, ComboItem newValue) {
		ComboItem comboItem = newValue;
		// Null means nothing is selected, and no change is sent then.
		if (comboItem != null) {
			// The committed text comes from the item's value via TypeConvertor.toString, not from
			// what the list displays.
			String text = TypeConvertor.toString(comboItem.getValue());
			this.aspect.valueChanged(this.comboBox.getId(), text);
		}
	}
	
}
