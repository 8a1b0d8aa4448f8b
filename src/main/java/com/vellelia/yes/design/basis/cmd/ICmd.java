package com.vellelia.yes.design.basis.cmd;

/**
 * An undoable designer command: doCmd applies it and reports success, undoCmd reverts it.
 */
public interface ICmd {

	/**
	 * A false result is handed back unchanged by DoCmd.doCmd to its caller.
	 */
	public boolean doCmd();

	public void undoCmd();
}
