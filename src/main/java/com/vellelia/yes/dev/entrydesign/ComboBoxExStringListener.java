/*
 * Forwards a ComboBoxEx selection to the EntryDesignAspect as a string, keyed by the combo box's
 * id.
 */
package com.vellelia.yes.dev.entrydesign;

import com.vellelia.yes.design.basis.prop.editor.util.ComboBoxEx;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yigo.common.util.TypeConvertor;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

//监听选择"COMBOBOX"控件
final class ComboBoxExStringListener implements ChangeListener<BaseComboItem<String>> {
	
	private ComboBoxEx comboBox;
	private EntryDesignAspect aspect;

	ComboBoxExStringListener(EntryDesignAspect aspect, ComboBoxEx comboBox) {
		this.aspect = aspect;
		this.comboBox = comboBox;
	}

	@Override
	public final void changed(ObservableValue<? extends BaseComboItem<String>> observable, BaseComboItem<String> oldValue, BaseComboItem<String> newValue) {
		BaseComboItem<String> comboItem = newValue;
		// A null selection is ignored, so clearing the combo box leaves the stored property
		// unchanged.
		if (comboItem != null) {
			// The item's value, passed through TypeConvertor.toString, is what gets committed, not
			// any label the item shows.
			String value = TypeConvertor.toString(comboItem.getValue());
			this.aspect.valueChanged(this.comboBox.getId(), value);
		}
	}
	
}
