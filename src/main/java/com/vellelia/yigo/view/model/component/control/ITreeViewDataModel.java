package com.vellelia.yigo.view.model.component.control;

/**
 * The data of a tree view: its nodes by key, and the loading of a node's children.
 */
public interface ITreeViewDataModel {
	public ITreeViewDataNode getNode(String key);
	/**
	 * Fills the node's children; call it before walking them with getChildAt.
	 */
	public void loadChildNode(ITreeViewDataNode node) throws Throwable;
}
