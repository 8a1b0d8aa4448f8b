/*
 * Passes the value of each newly chosen ExComboBox item to the EntryDesignAspect as a string,
 * keyed by the combo box's id.
 */
package com.vellelia.yes.dev.entrydesign;

import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yes.design.basis.fxext.control.ExComboBox;
import com.vellelia.yigo.common.util.TypeConvertor;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

//选择"COMBOBOX"控件的监听
final class ComboItemStringListener implements ChangeListener<ComboItem> {
	
	private ExComboBox comboBox;
	private EntryDesignAspect aspect;

	ComboItemStringListener(EntryDesignAspect aspect, ExComboBox comboBox) {
		this.aspect = aspect;
		this.comboBox = comboBox;
	}

	@Override
	public final void changed(ObservableValue<? extends ComboItem> observable, ComboItem oldValue, ComboItem newValue) {
		ComboItem comboItem = newValue;
		// A cleared selection arrives as null and is skipped, so the aspect keeps its previous
		// value.
		if (comboItem != null) {
			// TypeConvertor.toString turns the item's value into the string that is committed.
			String value = TypeConvertor.toString(comboItem.getValue());
			this.aspect.valueChanged(this.comboBox.getId(), value);
		}
	}
	
}
