/*
 * Commits the value of the newly selected ComboBoxEx item to the EntryDesignAspect as text, under
 * the combo box's id.
 */
package com.vellelia.yes.dev.entrydesign;

import com.vellelia.yes.design.basis.prop.editor.util.ComboBoxEx;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yigo.common.util.TypeConvertor;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

//监听选择"COMBOBOX"控件

final class ComboBoxExTextListener implements ChangeListener<BaseComboItem<String>> {
	
	private ComboBoxEx comboBox;
	private EntryDesignAspect aspect;

	ComboBoxExTextListener(EntryDesignAspect aspect, ComboBoxEx comboBox) {
		this.aspect = aspect;
		this.comboBox = comboBox;
	}

	@Override
	public final void changed(ObservableValue<? extends BaseComboItem<String>> observable, BaseComboItem<String> oldValue, BaseComboItem<String> newValue) {
		BaseComboItem<String> comboItem = newValue;
		// Skipping null keeps a cleared selection from overwriting the property held by the
		// aspect.
		if (comboItem != null) {
			// The item's value rather than its display text is sent, converted with
			// TypeConvertor.toString.
			String text = TypeConvertor.toString(comboItem.getValue());
			this.aspect.valueChanged(this.comboBox.getId(), text);
		}
	}
	
}
