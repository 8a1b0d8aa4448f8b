/*
 * A callback that receives a menu item's action type and action text.
 */
package com.vellelia.yes.fxapp.form.control.cx;

public interface IActionHandler {
	void doAction(int actionType, String action);
}
