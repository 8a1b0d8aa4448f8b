/*
 * Shows a tree view with an expanded root labeled Dict and five children, Item1 to Item5, at a
 * fixed 300 by 300 preferred size.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.impl.control;

import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;

public class impl_DictView extends TreeView<String>
{
	public impl_DictView()
	{
	    //字典树
	    TreeItem root, item;
	    root = new TreeItem("Dict");
	    root.setExpanded(true);
	    for (int i = 1; i < 6; i++)
	    {
	      item = new TreeItem("Item" + i);
	      root.getChildren().add(item);
	    }
	    setRoot(root);	    
	}
	@Override
	public double computePrefHeight(double width)
	{
		return 300;
	}
	@Override
	public double computePrefWidth(double height)
	{
		return 300;
	}	
}
