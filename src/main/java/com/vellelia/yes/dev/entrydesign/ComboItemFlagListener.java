/*
 * Converts each new ExComboBox selection to a boolean flag and reports it to the
 * EntryDesignAspect, using the combo box's id as the property key.
 */
package com.vellelia.yes.dev.entrydesign;

import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yes.design.basis.fxext.control.ExComboBox;
import com.vellelia.yigo.common.util.TypeConvertor;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

//监听选择"COMBOBOX"控件,值按布尔类型提交
final class ComboItemFlagListener implements ChangeListener<ComboItem> {
	
	private ExComboBox comboBox;
	private EntryDesignAspect aspect;

	ComboItemFlagListener(EntryDesignAspect aspect, ExComboBox comboBox) {
		this.aspect = aspect;
		this.comboBox = comboBox;
	}

	@Override
	public final void changed(ObservableValue<? extends ComboItem> observable, ComboItem oldValue, ComboItem newValue) {
		ComboItem comboItem = newValue;
		// When the selection becomes null nothing is reported, so the last flag stays in place.
		if (comboItem != null) {
			// The item's value is read through TypeConvertor.toBoolean rather than cast.
			boolean flag = TypeConvertor.toBoolean(comboItem.getValue());
			this.aspect.valueChanged(this.comboBox.getId(), flag);
		}
	}
	
}
