/*
 * Shows groups of duplicated resources as a two-level tree under a hidden root: one expanded node
 * per group, with one leaf per duplicate. The dialog has only an OK button.
 */
package com.vellelia.yes.dev.resource.dialog;

import com.vellelia.yes.design.basis.meta.ResRepeateGroup;
import com.vellelia.yes.design.basis.meta.ResRepeateItem;
import com.vellelia.yes.dev.i18n.StringTable;

import java.util.ArrayList;

import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;

import org.controlsfx.tools.Utils;

/**
 * 检查资源重复值时的提示框
 * @ClassName: ResourceRepeateDialog 
 * @Description:资源检查是报错
 */
public class ResourceRepeateDialog extends Dialog<ButtonType> {
	private ArrayList<ResRepeateGroup> repeates = null;
	private TreeView<String> treeView = null;

	public ResourceRepeateDialog(Object owner,ArrayList<ResRepeateGroup> repeates) {
		// The owner object is turned into a window by the ControlsFX helper before the dialog is
		// parented to it.
		this.initOwner(Utils.getWindow(owner));
		this.setTitle(StringTable.getString("General", "RepeateTip"));
		this.getDialogPane().getButtonTypes().addAll(ButtonType.OK);
		this.repeates=repeates;
		// Must run before setContent, because it creates the tree view that becomes the content.
		layoutContent();
		this.getDialogPane().setContent(treeView);
		getDialogPane().setPrefWidth(800);
	}

	private void layoutContent() {
		treeView = new TreeView<String>();
		// The root is hidden, so the group nodes appear as the top level.
		treeView.setShowRoot(false);
		TreeItem<String> parent = new TreeItem<String>();
		parent.setExpanded(true);
		treeView.setRoot(parent);
		for (int i = 0; i < repeates.size(); i++) {
			TreeItem<String> groupParent = new TreeItem<String>();
			groupParent.setExpanded(true);
			ResRepeateGroup group=repeates.get(i);
			groupParent.setValue(group.getGroupName());
			ArrayList<ResRepeateItem> items=group.getRepeateItems();
			for(int j=0;j<items.size();j++){
				TreeItem<String> itemTreeItem =  new TreeItem<String>();
				ResRepeateItem repeateItem=items.get(j);
				// Leaf text is caption, key in brackets, three spaces, then resource, e.g.
				// "Name[K1]   a.xml".
				itemTreeItem.setValue(repeateItem.getCaption() + "[" + repeateItem.getKey() + "]   "
						+ repeateItem.getResource());
				groupParent.getChildren().add(itemTreeItem);
			}
		    parent.getChildren().add(groupParent);
		}
	}
}
