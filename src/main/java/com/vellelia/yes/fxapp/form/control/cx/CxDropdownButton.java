/*
 * Declares a MenuButton subclass whose constructor centers its content.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import javafx.geometry.Pos;
import javafx.scene.control.MenuButton;

public class CxDropdownButton extends MenuButton{

	public CxDropdownButton(){
		this.setAlignment(Pos.CENTER);
	}
}
