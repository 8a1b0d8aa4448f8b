package com.vellelia.yes.fxapp.body.simple;

import com.vellelia.yigo.view.model.IForm;

/**
 * What the menu pane of the simple workspace asks of it.
 */
public interface ISimpleWorkspace {
	/**
	 * The menu pane asks this to close everything open in the workspace.
	 */
	public void closeAll();

	/**
	 * The form shown in front, or null when none is open.
	 */
	public IForm getCurForm() throws Throwable;
}
