/*
 * A CheckBox subclass whose constructor adds nothing to CheckBox's.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import javafx.scene.control.CheckBox;

public class CxCheckBox extends CheckBox {

	public CxCheckBox() {
		super();
	}
}
