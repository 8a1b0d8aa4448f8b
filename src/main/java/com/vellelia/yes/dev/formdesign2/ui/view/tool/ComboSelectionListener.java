/*
 * Reacts to a new selection in the import dialog's type combo. It copies the item's value into the
 * key field and copies the text after the ideographic space (U+3000) into the caption field,
 * matching the "key + U+3000 + caption" labels the dialog builds.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.tool;

import com.vellelia.yes.design.basis.struct.BaseComboItem;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class ComboSelectionListener implements ChangeListener<BaseComboItem<String>> {
	private ImportLayoutItemDialog dialog;
	ComboSelectionListener(ImportLayoutItemDialog dialog) {
		super();
		this.dialog = dialog;
	}
	@Override
	public final void changed(ObservableValue<? extends BaseComboItem<String>> observable, BaseComboItem<String> oldValue, BaseComboItem<String> newValue) {
		this.dialog.keyText.setText(newValue.getValue());
		String[] str = newValue.getText().split("\u3000");
		// Text without the separator splits into one element, so the caption keeps its previous
		// text.
		if(str.length > 1) {
			this.dialog.captionText.setText(str[1]);
		}
	}
}
