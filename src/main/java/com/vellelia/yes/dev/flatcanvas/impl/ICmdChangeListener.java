/*
 * Declares a callback that receives a command string when it changes.
 */
package com.vellelia.yes.dev.flatcanvas.impl;

public interface ICmdChangeListener {

	public void fireChangeCmd(String cmd);
}
