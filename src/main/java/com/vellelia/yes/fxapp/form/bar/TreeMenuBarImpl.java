/*
 * Builds the tree menu from a TreeMenuModel into a StackPane, choosing the layout by type. Type 0
 * puts every model root into one tree under a synthetic root with showRoot off. Type 2 makes one
 * group per model root, each holding a tree of that root's children. The setters only store model,
 * handler and type, so all three must be set before build, and build must run again after any
 * change.
 */
package com.vellelia.yes.fxapp.form.bar;

import com.vellelia.yes.fxapp.form.fxext.menu.MenuTree;
import com.vellelia.yes.fxapp.form.fxext.menu.MenuTreeItem;
import com.vellelia.yes.fxapp.form.menu.GroupPaneEx;
import com.vellelia.yes.fxapp.form.menu.GroupTreeMenuEx;

import javafx.scene.Node;
import javafx.scene.layout.StackPane;

public class TreeMenuBarImpl extends StackPane {
	private TreeMenuModel model = null;
	private ITreeMenuBarHandler handler = null;
	private Node menu = null;
	private int type = 0;
	
	public TreeMenuBarImpl() {
		
	}
	
	public void setModel(TreeMenuModel model) {
		this.model = model;
	}
	
	public void setHandler(ITreeMenuBarHandler handler) {
		this.handler = handler;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	/**
	 * Removes the previous menu first; a type other than 0 or 2 leaves the pane empty and the menu
	 * field unchanged. The model must be set, or reading its root count fails.
	 */
	public void build() {
		this.getChildren().clear();
		
		switch (this.type) {
			case 0: {
				MenuTree tree = new MenuTree();
				tree.setShowRoot(false);	
				tree.setHandler(this.handler);
				
				MenuTreeItem root = new MenuTreeItem("root", null, null);
				tree.setRoot(root);
				
				int rootCount = this.model.getRootCount();
				
				TreeMenuItem modelItem = null;
				for(int i = 0; i < rootCount; i ++) {
					modelItem = this.model.getRoot(i);
					
					this.loadTree(root, modelItem);
				}
				root.expandedProperty().setValue(true);
				
				this.menu = tree;
				this.getChildren().add(tree);
				break;		
			}
			case 2: {
				GroupTreeMenuEx groupTreeMenu = new GroupTreeMenuEx();
				
				int rootCount = this.model.getRootCount();
				
				TreeMenuItem modelItem = null;
				for(int i = 0; i < rootCount; i ++) {
					modelItem = this.model.getRoot(i);
					Node image = modelItem.getGraphics();
					
					MenuTreeItem root = new MenuTreeItem("root", null, null);
					// The model root itself becomes the group's title and graphic; only its
					// children enter the tree, below a fresh synthetic root.
					this.loadExpandTree(root, modelItem);
					MenuTree tree = new MenuTree();
					tree.setHandler(this.handler);
					tree.setRoot(root);
					
					GroupPaneEx group = new GroupPaneEx(groupTreeMenu, modelItem.getText(), image, tree);
					groupTreeMenu.add(group);
				}
				
				// Opens the first group when there is at least one; with an empty model the group
				// menu is still added, holding no groups.
				if(rootCount > 0) {
					groupTreeMenu.setGroupExpanded(0, true);
				}
				
				// As with type 0, the group menu is added to the pane's children.
				this.menu = groupTreeMenu;
				this.getChildren().add(groupTreeMenu);
				break;
			}
		}
	}
	
	private void loadExpandTree(MenuTreeItem parent, TreeMenuItem modelItem) {
		int count = modelItem.getChildCount();
		
		TreeMenuItem childModelItem = null;
		for (int i = 0; i < count; i ++) {
			childModelItem = modelItem.getChild(i);
			
			this.loadTree(parent, childModelItem);
		}
	}
	
	/**
	 * Copies a model item and its whole subtree depth first, keeping child order, and passes text,
	 * meta object and graphic to each new tree item.
	 */
	private void loadTree(MenuTreeItem parent, TreeMenuItem modelItem) {
		MenuTreeItem childItem = new MenuTreeItem(modelItem.getText(), modelItem.getMetaObject(), modelItem.getGraphics());
		parent.getChildren().add(childItem);
		
		int count = modelItem.getChildCount();
		
		TreeMenuItem childModelItem = null;
		for (int i = 0; i < count; i ++) {
			childModelItem = modelItem.getChild(i);
			
			this.loadTree(childItem, childModelItem);
		}
	}
}
