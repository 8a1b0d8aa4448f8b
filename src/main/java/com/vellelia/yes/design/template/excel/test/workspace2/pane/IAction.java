/*
 * An action that can be run and that reports a resource path.
 */
package com.vellelia.yes.design.template.excel.test.workspace2.pane;

public interface IAction {
	
	public void doAction() throws Throwable;
	
	public String getResource();
}
