/*
 * Callbacks for row click, double-click and expansion events on a tree view.
 */
package com.vellelia.yes.fxapp.form.treeview;

public interface ITreeViewHandler {
	
	public void rowDblClick(Object tree, int row);
	
	public void rowClick(Object tree, int row);

	public void expandRow(Object tree, TreeRow row);
}
