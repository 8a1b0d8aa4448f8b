/*
 * Parses the date picker editor's text with DateUtil.getDate when the editor loses focus, and
 * stores the result. This happens only when the text differs from the stored caption.
 */
package com.vellelia.yes.fxapp.form.control;

import com.vellelia.yes.common.util.DateUtil;

import java.util.Date;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class DatePickerFocusListener implements ChangeListener<Boolean> {

	private DatePicker picker;

	DatePickerFocusListener(DatePicker picker) {
		this.picker = picker;
	}

	@Override
	public final void changed(ObservableValue observableValue, Boolean oldValue, Boolean newValue) {
		if (oldValue) {
			String strValue = this.picker.impl.getEditor().getText();
			try {
				// 文本发生改变才进行保存
				if (!strValue.equals(this.picker.getUnitData().getCaption())) {
					Date newValue2 = DateUtil.getDate(strValue);
					this.picker.setValue(newValue2, true);
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
}
