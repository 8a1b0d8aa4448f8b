/*
 * Data map creation dialog that can be prefilled with key, caption, source and target; the source
 * and target setters can also lock their combo boxes.
 */
package com.vellelia.yes.dev.diagram.business.dialog;

import com.vellelia.yes.dev.graph.base.util.StringUtil;
import com.vellelia.yes.dev.resource.dialog.NewDataMapDialog;

public class BDNewMapDialog extends NewDataMapDialog {

	public BDNewMapDialog(String title) {
		super(title);
	}

	public void setDefaultKey(String key) {
		keyText.setText(key);
		this.getDialogPane().requestLayout();
	}

	public void setDefaultCaption(String caption) {
		captionText.setText(caption);
		this.getDialogPane().requestLayout();
	}

	/**
	 * Blank or null input leaves the combo box untouched; otherwise the box is disabled only when,
	 * after the value is set, it reports a selected item, so an unmatched value stays editable.
	 */
	public void setDefaultSource(String source) {
		if (!StringUtil.isBlankOrNull(source)) {
			sourceComboBox.setEditorValue(source);
			sourceComboBox.setDisable(sourceComboBox.getSelectedItem() != null);
			this.getDialogPane().requestLayout();
		}
	}

	public void setDefaultTarget(String target) {
		if (!StringUtil.isBlankOrNull(target)) {
			targetComboBox.setEditorValue(target);
			targetComboBox.setDisable(targetComboBox.getSelectedItem() != null);
			this.getDialogPane().requestLayout();
		}
	}
}
