/*
 * Swaps a layout component for a new column layout that holds the same children, as an undoable
 * command. The first doCmd creates the target, gives it the source's identity and takes a copy of
 * the child list. While it places the children it records each child's location, size and original
 * index by child key. undoCmd uses these records to put the children back into the source in their
 * old order and to restore the source in the parent. Children are placed left to right, twelve to
 * a row, and rows are added as placement reaches them.
 */
package com.vellelia.yes.dev.formdesign2.cmd.view.panel;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.form.base.Size;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.NewComponentFactory;
import com.vellelia.yes.dev.formdesign2.ui.view.DesignView;
import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.layout.DesignColumnLayout;
import com.vellelia.yigo.common.def.DefSize;

import java.util.ArrayList;
import java.util.HashMap;

public class ChangeToColumnLayoutCmd implements ICmd {

	private BaseLayoutComponent source = null;

	/**
	 * All three maps are keyed by child key, so two children with the same key keep only the last
	 * child's saved values.
	 */
	private HashMap<String, Object> locationMap = null;
	private HashMap<String, Size> sizeMap = null;
	private HashMap<String, Integer> indexMap = null;

	private BaseLayoutComponent parent = null;
	private DesignColumnLayout target = null;
	private ArrayList<BaseLayoutComponent> childs = null;

	public ChangeToColumnLayoutCmd(BaseLayoutComponent source) {
		this.source = source;
		this.locationMap = new HashMap<String, Object>();
		this.sizeMap = new HashMap<String, Size>();
		this.indexMap = new HashMap<String, Integer>();
	}

	@Override
	public boolean doCmd() {
		this.parent = this.source.getParent();

		// Set only on the first run, so the saved values are recorded once and a redo keeps the
		// first record.
		boolean isNew = false;
		if (this.target == null) {
			this.target = (DesignColumnLayout) NewComponentFactory.newLayoutComponent(1,
					this.source.getSite());
			this.target.setKey(this.source.getKey());
			this.target.setCaption(this.source.getCaption());
			this.target.setSize(this.source.getSize());
			this.target.setLocation(this.source.getLocation());
			this.target.setComponentViewKey(this.source.getComponentViewKey());
			this.target.setModified(this.source.isModified());
			// The copy is taken before source.clear() empties the source's own list.
			this.childs = new ArrayList<BaseLayoutComponent>();
			this.childs.addAll(this.source.getComponents());
			isNew = true;
		}

		if (this.source.isModifySource()) {
			((DesignView) this.source.getSite()).setModifyComponentView(this.target);
		}

		this.source.clear();
		int col = 0;
		int row = 0;
		for (int i = 0; i < this.childs.size(); i++) {
			BaseLayoutComponent child = this.childs.get(i);

			if (isNew) {
				this.locationMap.put(child.getKey(), child.getLocation());
				this.sizeMap.put(child.getKey(), child.getSize());
				this.indexMap.put(child.getKey(), i);
			}

			// A row is inserted only when placement moves one row past the last existing row.
			// Example: with 13 children, children 0 to 11 fill row 0, and child 12 adds row 1 and
			// starts at column 0.
			if (row == this.target.getRowCount()) {
				this.target.insertEmptyRow(row, new DefSize(0, 30));
			}

			child.setVisible(true);
			this.target.addComponent(child, row, col, 1);
			col++;
			// The row wraps after twelve children.
			if (col == 12) {
				col = 0;
				row++;
			}
		}

		// The target takes the source's slot, and requestLayout makes the parent lay out its
		// children again.
		int index = this.parent.indexOf(this.source);
		this.parent.removeComponent(index);
		this.parent.addComponent(index, this.target);
		this.parent.requestLayout();

		return true;
	}

	@Override
	public void undoCmd() {
		// The target is emptied before each child is added back to the source.
		this.target.clear();

		for (int i = 0; i < this.childs.size(); i++) {
			BaseLayoutComponent child = this.childs.get(i);
			child.setLocation(this.locationMap.get(child.getKey()));
			child.setSize(this.sizeMap.get(child.getKey()));
			// Children are added back in snapshot order at their saved indexes 0, 1, 2 and so on,
			// so each index equals the source's size at that moment.
			int index = this.indexMap.get(child.getKey());
			this.source.addComponent(index, child);
		}

		int index = this.parent.indexOf(this.target);
		this.parent.removeComponent(index);

		this.parent.addComponent(index, this.source);

		// The modify-source marker goes back to the source only if the target holds it when undo
		// runs.
		if (this.target.isModifySource()) {
			((DesignView) this.source.getSite()).setModifyComponentView(this.source);
		}
	}
}
