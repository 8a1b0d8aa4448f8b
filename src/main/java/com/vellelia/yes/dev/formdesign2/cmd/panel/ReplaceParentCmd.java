/*
 * Replaces a component's parent panel with the component itself, as an undoable command. doCmd
 * takes the source out of its parent and gives it the parent's location and size. It then puts the
 * source where the parent was: as the root of a grandparent of type -1 or 247, or at the parent's
 * index in a panel grandparent otherwise. The keys of the parent and its remaining descendants are
 * removed from the site. undoCmd reverses each step using the saved indexes, location and size.
 */
package com.vellelia.yes.dev.formdesign2.cmd.panel;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.form.DesignForm2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.Size;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.BaseDesignPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignSubDetail2;

import java.util.Iterator;
import java.util.List;

/**
 * 替换父容器
 * 
 * 
 */
public class ReplaceParentCmd implements ICmd {

	private BaseDesignComponent2 source = null;
	private BaseDesignPanel2 parent = null;
	private BaseDesignComponent2 parentParent = null;
	private Object location = null;
	/**
	 * Index of the parent inside the grandparent panel. It is set only in the panel branch, and
	 * undo reuses it there.
	 */
	private int index = -1;
	private int sourceIndex = -1;
	private Size size = null;

	public ReplaceParentCmd(BaseDesignComponent2 source) {
		this.source = source;
	}

	@Override
	public boolean doCmd() {
		parent = (BaseDesignPanel2)source.getParent();
		// 先从父容器中移除该控件
		parentParent = parent.getParent();	// 父容器的父容器
		// The source's index is saved so undo can reinsert the source at the same place in its old
		// parent.
		sourceIndex = parent.indexOf(source);
		parent.removeComponent(sourceIndex);

		location = source.getLocation();
		size = source.getSize();
		source.setLocation(parent.getLocation());
		source.setSize(parent.getSize());
		// 替换父容器
		if(parentParent.getComponentType() == -1){
			((DesignForm2) parentParent).setRoot(source);
		} else if (parentParent.getComponentType() == 247) {
			((DesignSubDetail2) parentParent).setRoot(source);
		} else {
			BaseDesignPanel2 baseDesignPanel = (BaseDesignPanel2) parentParent;
			index = baseDesignPanel.indexOf(parent);
			baseDesignPanel.removeComponent(index);
			baseDesignPanel.addComponent(index, source);
		}
		
		//从keys中删除parent panel控件以及它的子控件
		this.removeKey(parent);
		
		return true;
	}

	/**
	 * Removes the panel's key and, recursively, the keys of its non-null children. The source has
	 * already been taken out of this panel, so its own key stays in the site.
	 */
	private void removeKey(BaseDesignPanel2 parent) {
		List<BaseDesignComponent2> components = parent.getComponents();
		Iterator<BaseDesignComponent2> iterator = components.iterator();
		source.getSite().getKeys().remove(parent.getKey());
		while (iterator.hasNext()) {
			BaseDesignComponent2 component = iterator.next();
			if (component == null)
				continue;
			if (component.isPanel()) {
				removeKey((BaseDesignPanel2)component);
			} else {
				source.getSite().getKeys().remove(component.getKey());
			}
		}
	}

	@Override
	public void undoCmd() {
		source.setLocation(location);
		source.setSize(size);
		//从keys中加入parent panel控件以及它的子控件
		this.addKey(parent);
		// The keys are re-added before the source goes back into the parent, so addKey does not
		// see the source and does not add its key twice.
		parent.addComponent(sourceIndex, source);
		// 还原父容器
		if(parentParent.getComponentType() == -1){
			((DesignForm2) parentParent).setRoot(parent);
		} else if (parentParent.getComponentType() == 247) {
			((DesignSubDetail2) parentParent).setRoot(parent);
		} else {
			BaseDesignPanel2 baseDesignPanel = (BaseDesignPanel2) parentParent;
			// doCmd placed the source at this index, so removing that position takes the source
			// out before the old parent is put back.
			baseDesignPanel.removeComponent(index);
			baseDesignPanel.addComponent(index, parent);
		}
	}

	private void addKey(BaseDesignPanel2 parent) {
		List<BaseDesignComponent2> components = parent.getComponents();
		Iterator<BaseDesignComponent2> iterator = components.iterator();
		source.getSite().getKeys().add(parent.getKey());
		while (iterator.hasNext()) {
			BaseDesignComponent2 component = iterator.next();
			if (component == null)
				continue;
			if (component.isPanel()) {
				addKey((BaseDesignPanel2)component);
			} else {
				source.getSite().getKeys().add(component.getKey());
			}
		}
	}

}
