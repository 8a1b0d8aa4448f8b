/*
 * A menu tree that reports double clicks to a handler and sizes its preferred height to the rows
 * currently visible. The constructor installs a mouse-pressed handler that passes the selected
 * item's payload to the handler; any other press clears the selection. When needScrollBar is
 * false, a TreeViewSkin is used instead of the default skin. The preferred height adds one fixed
 * cell height per visible row, walking expanded items recursively.
 */
package com.vellelia.yes.fxapp.form.fxext.menu;

import com.vellelia.yes.fxapp.form.bar.ITreeMenuBarHandler;
import com.vellelia.yes.fxwd.treeview.TreeViewSkin;

import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.scene.control.Skin;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.scene.input.MouseEvent;

public class MenuTree extends TreeView<String> {
	ITreeMenuBarHandler handler = null;
	private boolean needScrollBar;
	
	public MenuTree(boolean needScrollBar) {
		super();

		this.needScrollBar = needScrollBar;
		
		this.setShowRoot(false);

		final EventHandler<MouseEvent> mouseHandler = new EventHandler<MouseEvent>() {
			public void handle(final MouseEvent event) {
				// Any press that is not a primary-button double click, including a single click,
				// clears the selection.
				if (event.getClickCount() == 2 && event.isPrimaryButtonDown()) {
					if (handler != null) {
						Object source = event.getSource();
						if (source != null) {						
							MenuTree tree = (MenuTree)source;

							// The cast assumes the selected item is a MenuTreeItem, so a plain
							// TreeItem here throws ClassCastException. Nothing is sent for
							// disabled items.
							MenuTreeItem item = (MenuTreeItem)tree.getSelectionModel().getSelectedItem();
							if(item != null && item.isEnable()){
								handler.dblClick(item == null ? null : item.getMetaObject());
							}
						}
					}
				} else {
					Object source = event.getSource();
					if (source != null) {						
						MenuTree tree = (MenuTree)source;
						tree.getSelectionModel().clearSelection();
					}
				}
			}
		};
			
		this.setOnMousePressed(mouseHandler);
	}
	
	public MenuTree() {
		this(true);
	}

	@Override
	protected Skin<?> createDefaultSkin() {
		if(needScrollBar)
			return super.createDefaultSkin();
		return new TreeViewSkin(MenuTree.this);
	}

	public void setHandler(ITreeMenuBarHandler handler) {
		this.handler = handler;
	}
	
	@Override
	protected double computePrefHeight(double width) {
		// The hidden root is not counted. With insets of 1 and 1, a fixed cell size of 24, and two
		// children where the second is expanded and holds three leaves, the height is 2 + 24 + (24
		// + 3 * 24) = 122.
		double h = 0.0;
		Insets insets = getInsets();
		h += insets.getTop() + insets.getBottom();
		TreeItem<String> root = this.getRoot();
		ObservableList<TreeItem<String>> children = root == null ? null : root.getChildren();
		if (children != null) {	// 根节点已设置
			int size = children.size();
			for (int i = 0; i < size; ++i) {
				TreeItem<String> child = children.get(i);
				h += calcCellHeight(child);
			}
		}
		return h;
	}
	
	private double calcCellHeight(TreeItem<String> item) {
		ObservableList<TreeItem<String>> children = item.getChildren();
		if (children == null || children.isEmpty()) {
			// Each row contributes getFixedCellSize(), so the result depends on a fixed cell size
			// having been set.
			return getFixedCellSize();
		}
		
		// A collapsed item counts as one row, whatever its children hold.
		if (item.isExpanded() == false) {
			return getFixedCellSize();
		}
		
		double h = getFixedCellSize();
		int size = children.size();
		for (int i = 0; i < size; ++i) {
			TreeItem<String> child = children.get(i);
			h += calcCellHeight(child);
		}
		return h;
	}
}
