/*
 * A container that adds and removes panes under a parent pane, reports its active pane and its
 * window, checks by form key and parameter whether a pane exists, and holds a custom view and a
 * merge-operation flag.
 */
package com.vellelia.yigo.view.model.component.container;

import com.vellelia.yigo.view.model.base.IComponent;

/**
 * A container that shows forms (panes) one or several at a time.
 */
public interface IContainer {
	public void addPane(IContainerPane parent, IContainerPane pane, int target);
	public boolean checkExists(String formKey, String parameter, boolean activate);
	public IContainerPane getActivePane();
	public IComponent getCustomView();
	public IWindow getWindow();
	public Object toNode();
	public boolean isMergeOperation();
	public void removePane(IContainerPane parent, IContainerPane pane);
	public void setCustomView(IComponent component, String pos);
	public void setMergeOperation(boolean mergeOperation);
}
