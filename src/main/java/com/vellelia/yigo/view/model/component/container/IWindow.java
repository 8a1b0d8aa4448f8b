/*
 * A window with the same pane, custom view and merge-operation methods as IContainer, without
 * extending it, plus closing all panes, firing events by type, setting captions, status info and a
 * root window.
 */
package com.vellelia.yigo.view.model.component.container;

import com.vellelia.yigo.view.model.base.IComponent;

/**
 * A window of the client (a dialog or the workspace) that holds containers.
 */
public interface IWindow {
	/**
	 * The third argument here is an index, where IContainer.addPane takes a target.
	 */
	public void addPane(IContainerPane parent, IContainerPane pane, int index);
	public boolean checkExists(String formKey, String location, boolean single);
	public void closeAll();
	public void fireEvent(String type, Object value);
	public IContainerPane getActivePane();
	public IComponent getCustomView();
	public IWindow getWindow();
	public boolean isMergeOperation();
	public void refreshStatusInfo(String formKey);
	public void reloadEntry();
	public void removePane(IContainerPane parent, IContainerPane pane);
	public void setCustomView(IComponent component, String address);
	public void setFormCaption(IContainerPane pane, String title);
	public void setMergeOperation(boolean isMergeMode);
	public void setRootWindow(IWindow window);
	public Object toNode();
	public void updateStatusInfo(String key, String value);
}
