/*
 * Gets editor-change callbacks and provides access to the main tool pane.
 */
package com.vellelia.yes.dev;

import com.vellelia.yes.design.basis.plugin.IPlugin;

public interface IWorkspace {

	public void fireEditorChanged(IPlugin editor);

	public MainToolPane getToolPane();

}
