package com.vellelia.yes.fxapp.body.classic;

/**
 * What the menu pane of the classic workspace asks of it.
 */
public interface IClassicWorkspace {
	/**
	 * The menu pane's one request: close everything open in the workspace.
	 */
	public void closeAll();
}
