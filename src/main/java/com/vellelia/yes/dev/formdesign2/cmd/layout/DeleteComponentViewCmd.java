/*
 * Undoable removal of the component and overrides bound to one tree item. doCmd keeps the
 * component, the overrides and the pane's object list in fields, then unbinds both from the item,
 * clears the layout root and the property objects, and fires a selection event. undoCmd rebinds
 * the kept values, restores the objects, reselects the tree item, restores the root and fires
 * again.
 */
package com.vellelia.yes.dev.formdesign2.cmd.layout;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.layout.DesignLayout2;
import com.vellelia.yes.dev.formdesign2.ui.layout.leftpane.ComponentTreeItem;
import com.vellelia.yes.dev.formdesign2.ui.layout.leftpane.ComponentTreePane;
import com.vellelia.yes.dev.formdesign2.ui.layout.overrides.BaseComponentOverrides;
import com.vellelia.yes.design.basis.prop.IPropertyObject;

import javafx.collections.ObservableList;

/**
 * 删除控件
 */
public class DeleteComponentViewCmd implements ICmd{
	
	private ComponentTreePane treePane=null;
	private ComponentTreeItem treeItem=null;
	private DesignLayout2
	 layout=null;
	private BaseDesignComponent2 component=null;
	private BaseComponentOverrides overrids=null;
	private ObservableList<IPropertyObject> objects=null;
	public DeleteComponentViewCmd(ComponentTreePane treePane,ComponentTreeItem treeItem,DesignLayout2	   layout) {
		this.treePane = treePane;
		this.treeItem=treeItem;
		this.layout=layout;
	}

	@Override
	public boolean doCmd() {
		// State is captured here, so undoCmd must run after a doCmd.
		this.component=this.treeItem.getComponent();
		this.overrids=this.treeItem.getOverrieds();
		this.objects=this.treePane.getObjects();
		
		/*解除树节点上的控件和重载对象*/
		this.treeItem.setComponent(null);
		this.treeItem.setOverrieds(null);
		/*设置为空*/
		this.layout.setRoot(null);
		/*删除右侧属性窗口的内容*/
		this.treePane.getObjects().clear();
		/*刷新右侧选中的属性*/
		this.layout.getSite().getListener().fireLayoutItemSelected(layout, this.treePane.getObjects());
		return true;
	}

	@Override
	public void undoCmd() {
		this.treeItem.setComponent(this.component);
		this.treeItem.setOverrieds(this.overrids);
		// setAll replaces the pane's current contents with the list kept in doCmd.
		this.treePane.getObjects().setAll(this.objects);
		// The tree item is reselected before the root is restored and the listener is notified.
		this.treePane.getComponentTree().getSelectionModel().select(this.treeItem);
		this.layout.setRoot(this.component);
		this.layout.getSite().getListener().fireLayoutItemSelected(layout, this.treePane.getObjects());
	}

}
