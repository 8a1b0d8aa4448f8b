/*
 * Undoable command that removes a refresh control but keeps its content: the control's root takes
 * over the control's location, size and place in the parent. doCmd saves the parent, the geometry,
 * the root and the panel index, and undoCmd uses those saved values to put the control back, so
 * undoCmd has to follow a doCmd on the same object. The parent is handled by component type: -1 as
 * DesignForm2, 247 as DesignSubDetail2, and any other type as BaseDesignPanel2.
 */
package com.vellelia.yes.dev.formdesign2.cmd.refreshControl;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.form.DesignForm2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.Size;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.BaseDesignPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignRefreshControl2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignSubDetail2;

// 删除源刷新控件的命令
public class RemoveRefreshControlCmd implements ICmd {
	public BaseDesignComponent2 source = null;
	private BaseDesignComponent2 parent = null;
	private BaseDesignComponent2 root = null;
	private Object location = null;
	private Size size = null;
	/**
	 * Position of the control among the panel's children. It is set only in the panel branch and
	 * reused by undoCmd to reinsert at the same place.
	 */
	private int index = 0;
	
	public RemoveRefreshControlCmd(
			BaseDesignComponent2 source//目标对象
			) {
		this.source = source;
	}
	
	@Override
	public boolean doCmd() {
		DesignRefreshControl2 rc = (DesignRefreshControl2)source;
		parent = source.getParent();
		location = source.getLocation();
		size = source.getSize();
		root = rc.getRoot();
		root.setLocation(location);
		root.setSize(size);
		source.getSite().getKeys().remove(rc.getKey());//移除刷新控件的key
		if(parent.getComponentType() == -1) {
			((DesignForm2)parent).setRoot(root);
		} else if(parent.getComponentType() == 247) {
			((DesignSubDetail2)parent).setRoot(root);
		} else {
			BaseDesignPanel2 p = (BaseDesignPanel2)parent;
			index = p.indexOf(source);
			// Removing and then adding at the saved index keeps sibling order: a control at index
			// 2 is replaced by its root at index 2.
			p.removeComponent(rc);
			p.addComponent(index, root);
		}
		source.getSite().getListener().fireSelectionChanged();//触发selectionChanged事件
		return true;
	}

	@Override
	public void undoCmd() {
		DesignRefreshControl2 rc = (DesignRefreshControl2)source;
		source.setLocation(location);
		source.setSize(size);
		if(parent.getComponentType() == -1) {
			((DesignForm2)parent).setRoot(source);
		} else if(parent.getComponentType() == 247) {
			((DesignSubDetail2)parent).setRoot(source);
		} else {
			BaseDesignPanel2 p = (BaseDesignPanel2)parent;
			p.removeComponent(root);
			p.addComponent(index, source);
		}
		// The root is attached to the control again only after the control is back in the parent.
		rc.setRoot(root);
		source.getSite().getKeys().add(source.getKey());//恢复组件key
		if(root.isSelected()) { //若目标为选中模式则清空选中模式数据
			source.getSite().getSelectionModel().clear();
		}
		source.getSite().getListener().fireSelectionChanged();//触发selectionChanged事件
	}

}
