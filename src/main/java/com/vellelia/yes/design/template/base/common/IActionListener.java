/*
 * One callback that receives an action id string and an optional parameter.
 */
package com.vellelia.yes.design.template.base.common;

public interface IActionListener {
	public void doAction(String actionID, Object param);
}
