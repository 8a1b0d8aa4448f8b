/*
 * Tree item that is its own value, so cell factories reach the row's list of TreeCells by column
 * index. It also keeps its data node and owning TreeView. The first addChildren call registers one
 * expansion listener, which asks the TreeView to load children when the node is expandable and has
 * no children yet.
 */
package com.vellelia.yes.fxapp.form.treeview;

import com.vellelia.yigo.view.model.component.control.ITreeViewDataNode;

import java.util.ArrayList;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.TreeItem;

public class TreeRow extends TreeItem<TreeRow> {
	private ArrayList<TreeCell> cellArray = null;
	private ChangeListener<Boolean> changeListener = null;
	ITreeViewDataNode dataNode = null;
	TreeView treeView = null;

	public TreeRow(TreeView treeView) {
		super();
		// Makes item.getValue() return this row, which TreeCellValueFactory relies on to call
		// getCell.
		this.setValue(this);
		this.treeView = treeView;
		this.cellArray = new ArrayList<TreeCell>();
	}

	public void addCell(TreeCell cell) {
		this.cellArray.add(cell);
	}

	public TreeCell getCell(int index) {
		return this.cellArray.get(index);
	}

	public void setDataNode(ITreeViewDataNode dataNode) {
		this.dataNode = dataNode;
	}

	public ITreeViewDataNode getDataNode() {
		return this.dataNode;
	}

	public void addChildren(TreeRow... rows) {
		this.getChildren().addAll(rows);
		// Registered once per row, however many times children are added.
		if (changeListener == null) {
			changeListener = new ChangeListener<Boolean>() {
				@Override
				public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
					// Runs on both expand and collapse since newValue is not checked; dataNode
					// must already be set, as TreeView.loadTreeRow does, or this throws
					// NullPointerException.
					if (TreeRow.this.dataNode.isExpandNode()) {
						if (TreeRow.this.dataNode.getChildCount() == 0) {
							TreeRow.this.treeView.ExpandRow(TreeRow.this);
						}
					}
				}
			};
			this.expandedProperty().addListener(changeListener);
		}
	}
}
