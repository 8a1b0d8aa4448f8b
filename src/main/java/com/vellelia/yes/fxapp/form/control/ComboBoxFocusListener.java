/*
 * Commits the combo box editor's typed text when the editor loses focus. Empty text clears the
 * value. Integer-valued or non-editable boxes revert to the stored caption. Other text is stored
 * as the value of a matching item, or stored as is when no item matches.
 */
package com.vellelia.yes.fxapp.form.control;

import com.vellelia.yes.view.behavior.ComboBoxBaseBehavior;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class ComboBoxFocusListener implements ChangeListener<Boolean> {
	
	private ComboBox box;

	ComboBoxFocusListener(ComboBox box) {
		this.box = box;
	}

	@Override
	public final void changed(ObservableValue observableValue, Boolean oldValue, Boolean newValue2) {
		// oldValue true means focus was just lost. Gaining focus does nothing.
		if (oldValue) {
			String caption = this.box.impl.getEditor().getText();
			try {
				// 文本发生改变才进行保存
				if (!caption.equals(this.box.getUnitData().getCaption())) {
					if (caption.isEmpty()) {
						this.box.setValue(null, true, true, true);
					} else {
						ComboBoxBaseBehavior behavior = (ComboBoxBaseBehavior) this.box.getUnitBehavior();
						// These boxes do not accept free text, so the editor is reset to the
						// stored caption and nothing is saved.
						if (behavior.integerValue() || !behavior.editable()) {
							this.box.impl.getEditor().setText(this.box.getUnitData().getCaption());
						} else {
							String value;
							// getItemValue returns null when no item matches the caption, and then
							// the raw text itself becomes the value.
							if ((value = behavior.getItemValue(caption)) != null) {
								this.box.setValue(value, true, true, true);
							} else {
								this.box.setValue(caption, true, true, true);
							}
						}
					}
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
			// needShow is cleared on every focus loss, even when saving throws.
			this.box.needShow = false;
		}
	}
}
