/*
 * Command with no effect: doCmd always returns false and undoCmd returns at once.
 */
package com.vellelia.yes.design.template.base.grid.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;

public class ChangeTextCmd implements ICmd {

	public ChangeTextCmd() {
	}

	@Override
	public boolean doCmd() {
		return false;
	}

	@Override
	public void undoCmd() {
		return;
	}
}
