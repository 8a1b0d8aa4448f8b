/*
 * A TextField that keeps a package-visible reference to the CxFileChooser that created it.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import javafx.scene.control.TextField;

public class FakeFocusTextEditor extends TextField {

	final CxFileChooser fileChooser;

	public FakeFocusTextEditor(CxFileChooser chooser) {
		super();
		this.fileChooser = chooser;
	}
}
