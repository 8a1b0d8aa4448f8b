/*
 * Defines how a workspace announces a change of the active editor plugin and exposes its main tool
 * pane.
 */
package com.vellelia.yes.design.template.excel.test.workspace2;

import com.vellelia.yes.design.template.excel.test.workspace2.pane.IPlugin;
import com.vellelia.yes.design.template.excel.test.workspace2.pane.MainToolPane;

public interface IWorkspace {
    
    public void fireEditorChanged(IPlugin editor);
    
    public MainToolPane getToolPane();
}
