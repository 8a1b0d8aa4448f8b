/*
 * Form creation dialog with setters that prefill the key and caption fields, then ask the dialog
 * pane to relayout.
 */
package com.vellelia.yes.dev.diagram.business.dialog;

import com.vellelia.yes.dev.resource.dialog.NewFormDialog;

public class BDNewFormDialog extends NewFormDialog {

	public void setDefaultKey(String key) {
		keyText.setText(key);
		this.getDialogPane().requestLayout();
	}

	public void setDefaultCaption(String caption) {
		captionText.setText(caption);
		this.getDialogPane().requestLayout();
	}
}
