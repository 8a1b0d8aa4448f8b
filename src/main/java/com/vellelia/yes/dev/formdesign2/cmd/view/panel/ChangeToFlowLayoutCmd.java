/*
 * Swaps a layout component for a new flow layout that holds the same children, as an undoable
 * command. The first doCmd creates the target, gives it the source's key, caption, size, location,
 * view key and modified flag, and copies the child list. For each child it saves the location,
 * size and an index by key, and undoCmd uses these to rebuild the source. When the source is a
 * column layout, the index saved is the child's position within its row. Children that lack a size
 * or a height get a default height before they are added to the target.
 */
package com.vellelia.yes.dev.formdesign2.cmd.view.panel;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.form.base.Size;
import com.vellelia.yes.dev.formdesign2.ui.view.DesignView;
import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.layout.DesignColumnLayout;
import com.vellelia.yes.dev.formdesign2.ui.view.layout.DesignFlowLayout;
import com.vellelia.yigo.common.def.DefSize;

import java.util.ArrayList;
import java.util.HashMap;

public class ChangeToFlowLayoutCmd implements ICmd {

	private BaseLayoutComponent source = null;

	private HashMap<String, Object> locationMap = null;
	private HashMap<String, Size> sizeMap = null;
	private HashMap<String, Integer> indexMap = null;

	private BaseLayoutComponent parent = null;
	private DesignFlowLayout target = null;
	private ArrayList<BaseLayoutComponent> childs = null;

	public ChangeToFlowLayoutCmd(BaseLayoutComponent source) {
		this.source = source;
		this.locationMap = new HashMap<String, Object>();
		this.sizeMap = new HashMap<String, Size>();
		this.indexMap = new HashMap<String, Integer>();
	}

	@Override
	public boolean doCmd() {
		this.parent = this.source.getParent();

		// Set only when the target is created, so the maps are filled once and a redo keeps the
		// first values.
		boolean isNew = false;
		if (this.target == null) {
			this.target = new DesignFlowLayout(this.source.getSite());
			this.target.setKey(this.source.getKey());
			this.target.setCaption(this.source.getCaption());
			this.target.setSize(this.source.getSize());
			this.target.setLocation(this.source.getLocation());
			this.target.setComponentViewKey(this.source.getComponentViewKey());
			this.target.setModified(this.source.isModified());
			// The copy must be taken before source.clear() runs further down.
			this.childs = new ArrayList<BaseLayoutComponent>();
			this.childs.addAll(this.source.getComponents());
			isNew = true;
		}

		if (this.source.isModifySource()) {
			((DesignView) this.source.getSite()).setModifyComponentView(this.target);
		}

		// a column layout source records each child's index within its row
		if (this.source.getComponentType() == 1) {
			DesignColumnLayout cl = (DesignColumnLayout) this.source;
			// The row scan runs while the source still holds its children. Example: rows [A] and
			// [B, C] give A=0, B=0 and C=1.
			for (int j = 0; j < cl.getRowCount(); j++) {
				ArrayList<BaseLayoutComponent> childs = cl.getRowComponent(j);
				for (int i = 0; i < childs.size(); i++) {
					BaseLayoutComponent child = childs.get(i);
					this.indexMap.put(child.getKey(), i);
				}
			}
		}

		this.source.clear();
		for (int i = 0, n = this.childs.size(); i < n; i++) {
			BaseLayoutComponent child = this.childs.get(i);

			// When the source is a column layout, only location and size are saved here, because
			// the row scan above already set the index.
			if (isNew) {
				this.locationMap.put(child.getKey(), child.getLocation());
				this.sizeMap.put(child.getKey(), child.getSize());
				if (this.source.getComponentType() != 1) {
					this.indexMap.put(child.getKey(), i);
				}
			}

			// A child with no size gets a new Size that carries the default height, and a size
			// with a null height gets that height.
			if (child.getSize() == null) {
				child.setSize(new Size(null, new DefSize(2, 0)));
			}

			if (child.getSize().getHeight() == null) {
				child.getSize().setHeight(new DefSize(2, 0));
			}

			child.setVisible(true);
			// Each child keeps its snapshot position in the target.
			this.target.addComponent(i, child);
		}

		// The target is inserted at the index the source held, so the parent keeps its order.
		int index = this.parent.indexOf(this.source);
		this.parent.removeComponent(index);
		this.parent.addComponent(index, this.target);
		return true;
	}

	@Override
	public void undoCmd() {
		// The target is emptied first so each child can go back into the source.
		this.target.clear();

		for (int i = 0; i < this.childs.size(); i++) {
			BaseLayoutComponent child = this.childs.get(i);
			child.setLocation(this.locationMap.get(child.getKey()));
			child.setSize(this.sizeMap.get(child.getKey()));
			// The saved index is the original list position or, for a column layout source, the
			// position within the row.
			int index = this.indexMap.get(child.getKey());
			this.source.addComponent(index, child);
			this.target.removeComponent(child);
		}

		// The target holds the source's former slot, so the source goes back at this index.
		int index = this.parent.indexOf(this.target);
		this.parent.removeComponent(index);

		this.parent.addComponent(index, this.source);

		if (this.target.isModifySource()) {
			((DesignView) this.source.getSite()).setModifyComponentView(this.source);
		}
	}
}
