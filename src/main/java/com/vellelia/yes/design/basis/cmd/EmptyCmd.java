/*
 * No-op command that always succeeds; CmdQueue.undo stops at it.
 */
package com.vellelia.yes.design.basis.cmd;

public class EmptyCmd implements ICmd {

	public EmptyCmd() {

	}

	@Override
	public boolean doCmd() {
		return true;
	}

	@Override
	public void undoCmd() {

	}
}
