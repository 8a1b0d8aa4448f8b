package com.vellelia.yes.design.basis.cmd;

/**
 * Receives commands to run on behalf of a designer view (usually through its command queue).
 */
public interface ICmdHandler {

	/**
	 * Returns nothing, so the handler cannot report whether the command succeeded.
	 */
	public void doCmd(ICmd cmd);
}
