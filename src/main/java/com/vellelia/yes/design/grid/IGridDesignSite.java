/*
 * Exposes the design grid and a command runner to code that edits it.
 */
package com.vellelia.yes.design.grid;

import com.vellelia.yes.design.basis.cmd.ICmd;

/**
 * 提供对GridDesigner的一些操作
 * 
 */

public interface IGridDesignSite {
	public InDesignGrid getGrid();

	public void doCmd(ICmd cmd);
}
