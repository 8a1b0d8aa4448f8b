/*
 * Swaps a layout component for a new fluid table layout, as an undoable command. Each child gets
 * its own value of a position counter, and a child's buddy is placed alongside it under the same
 * counter value. The first doCmd creates the target, gives it the source's identity and copies the
 * child list. A first pass saves each child's location, size and original index by key and
 * collects the buddy keys; a second pass places the children. undoCmd restores the saved location
 * and size and adds each child back into the source at its original index.
 */
package com.vellelia.yes.dev.formdesign2.cmd.view.panel;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.form.base.Size;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.NewComponentFactory;
import com.vellelia.yes.dev.formdesign2.ui.view.DesignView;
import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.layout.DesignFluidTableLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class ChangeToFluidlayoutLayoutCmd2 implements ICmd {

	private BaseLayoutComponent source = null;

	private HashMap<String, Object> locationMap = null;
	private HashMap<String, Size> sizeMap = null;
	private HashMap<String, Integer> indexMap = null;

	private BaseLayoutComponent parent = null;
	private DesignFluidTableLayout target = null;
	private ArrayList<BaseLayoutComponent> childs = null;

	public ChangeToFluidlayoutLayoutCmd2(BaseLayoutComponent source) {
		this.source = source;
		this.locationMap = new HashMap<String, Object>();
		this.sizeMap = new HashMap<String, Size>();
		this.indexMap = new HashMap<String, Integer>();
	}

	@Override
	public boolean doCmd() {
		this.parent = this.source.getParent();

		// Set only on the first run, so the maps keep the values from before the first switch.
		boolean isNew = false;
		if (this.target == null) {
			this.target = (DesignFluidTableLayout) NewComponentFactory.newLayoutComponent(11,
					this.source.getSite());
			this.target.setKey(this.source.getKey());
			this.target.setCaption(this.source.getCaption());
			this.target.setSize(this.source.getSize());
			this.target.setLocation(this.source.getLocation());
			this.target.setComponentViewKey(this.source.getComponentViewKey());
			this.target.setModified(this.source.isModified());
			// The copy is taken before source.clear() empties the source.
			this.childs = new ArrayList<BaseLayoutComponent>();
			this.childs.addAll(this.source.getComponents());
			isNew = true;
		}

		if (this.source.isModifySource()) {
			((DesignView) this.source.getSite()).setModifyComponentView(this.target);
		}

		this.source.clear();

		// Every buddy key must be known before the second pass, so that a buddy is placed only
		// with the child that names it and never on its own.
		ArrayList<String> buddyKeys = new ArrayList<String>();
		// This map lets the second pass find a buddy component by its key.
		HashMap<String, BaseLayoutComponent> componentMap = new HashMap<String, BaseLayoutComponent>();
		for (int i = 0; i < this.childs.size(); i++) {
			BaseLayoutComponent child = this.childs.get(i);
			if (isNew) {
				this.locationMap.put(child.getKey(), child.getLocation());
				this.sizeMap.put(child.getKey(), child.getSize());
				this.indexMap.put(child.getKey(), i);
			}

			// 记录兄弟控件，切换布局时与其主控件放在同一行
			String buddyKey = child.getBuddyKey();
			if (buddyKey != null && !buddyKey.isEmpty()) {
				buddyKeys.add(child.getBuddyKey());
			}

			componentMap.put(child.getKey(), child);
			child.setVisible(true);
		}

		int col = 0;
		for (int i = 0; i < this.childs.size(); i++) {
			BaseLayoutComponent child = this.childs.get(i);

			// Example: with children [L, F] where F's buddy key is L, L is skipped, F is placed at
			// counter 0 slot 1 and L at counter 0 slot 0, so the counter ends at 1.
			if (buddyKeys.contains(child.getKey())) {
				// 如果是兄弟组件，先不要添加，后面会添加的
				continue;
			}
			this.target.addComponent(child, col, 1);

			// 兄弟控件的左右布局，左边为兄弟控件，右边为child控件
			if (child.getBuddyKey() != null && !child.getBuddyKey().isEmpty()) {
				// When no child has the buddy key, the map lookup returns null and that null is
				// passed on.
				this.target.addComponent(componentMap.get(child.getBuddyKey()), col, 0);
			}
			// The counter advances once for each placed child, not for each buddy.
			col++;
		}

		// The target replaces the source at the same index, and the parent then lays out again.
		int index = this.parent.indexOf(this.source);
		this.parent.removeComponent(index);
		this.parent.addComponent(index, this.target);
		this.parent.requestLayout();

		return true;
	}

	@Override
	public void undoCmd() {
		// The target is emptied so the children can go back into the source.
		this.target.clear();

		for (int i = 0; i < this.childs.size(); i++) {
			BaseLayoutComponent child = this.childs.get(i);
			child.setLocation(this.locationMap.get(child.getKey()));
			child.setSize(this.sizeMap.get(child.getKey()));
			// These are positions in the original child list; children are added back in
			// increasing order, so each index fits the source's current size.
			int index = this.indexMap.get(child.getKey());
			this.source.addComponent(index, child);
		}

		int index = this.parent.indexOf(this.target);
		this.parent.removeComponent(index);

		this.parent.addComponent(index, this.source);

		// The modify-source marker returns to the source only if the target holds it at undo time.
		if (this.target.isModifySource()) {
			((DesignView) this.source.getSite()).setModifyComponentView(this.source);
		}
	}
}
