package com.vellelia.yes.design.template.excel.grid;

import com.vellelia.yes.design.basis.cmd.ICmd;

/**
 * The host of an Excel template grid designer: runs the grid's commands and takes caption
 * changes of the grid's sheets.
 */
public interface IGridDesignSite {

	/**
	 * Runs cmd through the host's command queue.
	 */
	public void doCmd(ICmd cmd);

	public void changeCaption(String caption, String key);
}
