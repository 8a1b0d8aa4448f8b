/*
 * Data object creation dialog whose key and caption fields can be prefilled; each setter asks the
 * pane to relayout so the new text is sized.
 */
package com.vellelia.yes.dev.diagram.business.dialog;

import com.vellelia.yes.dev.resource.dialog.NewDataObjectDialog;

public class BDNewDataObjectDialog extends NewDataObjectDialog {

	public BDNewDataObjectDialog(String title) {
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
}
