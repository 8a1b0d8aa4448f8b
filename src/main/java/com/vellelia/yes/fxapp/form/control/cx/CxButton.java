/*
 * A Button subclass whose constructor adds nothing to Button's.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import javafx.scene.control.Button;

public class CxButton extends Button {
	public CxButton(){
		super();
	}
}
