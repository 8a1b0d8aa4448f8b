/*
 * Answers tree-view events for a form. A row click runs the tree's row-click script with the
 * clicked row's data node bound as row data under the tree's key. Expanding a row reloads that
 * row's children from the data model. Errors from a click are shown in a dialog, while errors from
 * expansion are only printed.
 */
package com.vellelia.yes.fxapp.ui.handle;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.treeview.ITreeViewHandler;
import com.vellelia.yes.fxapp.form.treeview.TreeRow;
import com.vellelia.yes.fxapp.form.treeview.TreeView;
import com.vellelia.yes.fxapp.form.treeview.TreeViewImpl;
import com.vellelia.yes.fxapp.ui.dialog.ExceptionDialog;
import com.vellelia.yes.parser.IHackEvalContext;
import com.vellelia.yigo.meta.form.component.control.treeview.MetaTreeView;
import com.vellelia.yigo.parser.IEvalContext;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.component.control.ITreeViewDataNode;

public class TreeViewHandler implements ITreeViewHandler {
	private Form form = null;
	
	public TreeViewHandler(Form form) {
		this.form = form;
	}

	@Override
	public void rowDblClick(Object source, int index) {

	}
	
	@Override
	public void rowClick(Object source, int index) {
		try {
			TreeView treeView = (TreeView)source;
			
			TreeRow treeRow = null;
			// An index of -1 takes the row from the tree's current selection instead of by
			// position.
			if(index == -1) {
				treeRow = (TreeRow)((TreeViewImpl)treeView.toNode()).getSelectionModel().getSelectedItem();
			} else {
				treeRow = (TreeRow)(((TreeViewImpl)treeView.toNode()).getTreeItem(index));
			}
			
			MetaTreeView metaTreeView = (MetaTreeView)treeView.getMetaObject();
			
			final String key = treeView.getKey();	
			final ITreeViewDataNode node = treeRow.getDataNode();
			
			this.form.eval(metaTreeView.getRowClick().getType(), metaTreeView.getRowClick().getContent(),
					null, new IHackEvalContext<ViewEvalContext>() {
						@Override
						public IEvalContext hack(ViewEvalContext context) {
							if (node != null) {
								context.setRowData(key, node);
							}
							return null;
						}
					});
		} catch (Throwable e) {
			e.printStackTrace();
			
			ExceptionDialog.showException(form, e);
		}
	}

	@Override
	public void expandRow(Object source, TreeRow treeRow) {
		try {
			// Existing children are cleared first, so the reload replaces the rows already shown
			// instead of adding to them.
			treeRow.getChildren().clear();
			
			TreeView treeView = (TreeView)source;
			ITreeViewDataNode dataNode = treeRow.getDataNode();
			
			treeView.getDataModel().loadChildNode(dataNode);
			treeView.loadTreeRow(treeRow, dataNode);
			
		} catch(Throwable e) {
			e.printStackTrace();
		}
	}
}
