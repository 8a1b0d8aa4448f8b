/*
 * doCmd changes nothing and returns false; undoCmd also changes nothing.
 */
package com.vellelia.yes.dev.diagram.business.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;

public class UpdateElementCmd implements ICmd {

	@Override
	public boolean doCmd() {
		return false;
	}

	@Override
	public void undoCmd() {
		
	}

}
