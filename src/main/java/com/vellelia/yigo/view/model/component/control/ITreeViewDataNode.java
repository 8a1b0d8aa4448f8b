package com.vellelia.yigo.view.model.component.control;

/**
 * A node of the data of a tree view: whether it can be expanded, and its child nodes (loaded on
 * demand, see ITreeViewDataModel.loadChildNode).
 */
public interface ITreeViewDataNode {
	public boolean isExpandNode();
	public int getChildCount();
	/**
	 * index runs from 0 to getChildCount()-1.
	 */
	public ITreeViewDataNode getChildAt(int index);
}
