/*
 * Swaps a layout component for a new grid layout that holds the same children, as an undoable
 * command. The first doCmd creates the target, gives it the source's identity and copies its
 * children. The children are then placed one cell each, left to right, wrapping when the column
 * counter reaches the grid's column count and adding rows as needed. Each child's location, size
 * and an index are saved by key so undoCmd can restore them and put the source back in the parent.
 * The saving runs on every doCmd, not only on the first.
 */
package com.vellelia.yes.dev.formdesign2.cmd.view.panel;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.form.base.Size;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.NewComponentFactory;
import com.vellelia.yes.dev.formdesign2.ui.view.DesignView;
import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.layout.DesignColumnLayout;
import com.vellelia.yes.dev.formdesign2.ui.view.layout.DesignGridLayout;
import com.vellelia.yigo.common.def.DefSize;

import java.util.ArrayList;
import java.util.HashMap;

public class ChangeToGridLayoutCmd implements ICmd {

	private BaseLayoutComponent source = null;

	private HashMap<String, Object> locationMap = null;
	private HashMap<String, Size> sizeMap = null;
	private HashMap<String, Integer> indexMap = null;

	private BaseLayoutComponent parent = null;
	private DesignGridLayout target = null;
	private ArrayList<BaseLayoutComponent> childs = null;

	public ChangeToGridLayoutCmd(BaseLayoutComponent source) {
		this.source = source;
		this.locationMap = new HashMap<String, Object>();
		this.sizeMap = new HashMap<String, Size>();
		this.indexMap = new HashMap<String, Integer>();
	}

	@Override
	public boolean doCmd() {
		this.parent = this.source.getParent();

		// On redo the existing target and child snapshot are reused, so the same grid instance
		// moves in and out.
		if (this.target == null) {
			this.target = (DesignGridLayout) NewComponentFactory.newLayoutComponent(2,
					this.source.getSite());
			this.target.setKey(this.source.getKey());
			this.target.setCaption(this.source.getCaption());
			this.target.setSize(this.source.getSize());
			this.target.setLocation(this.source.getLocation());
			this.target.setComponentViewKey(this.source.getComponentViewKey());
			this.target.setModified(this.source.isModified());
			this.childs = new ArrayList<BaseLayoutComponent>();
			this.childs.addAll(this.source.getComponents());
		}

		if (this.source.isModifySource()) {
			((DesignView) this.source.getSite()).setModifyComponentView(this.target);
		}

		// a column layout source records each child's index within its row
		if (this.source.getComponentType() == 1) {
			DesignColumnLayout cl = (DesignColumnLayout) this.source;
			// The rows are scanned while the source still holds its children. Example: rows [A, B]
			// and [C] give A=0, B=1 and C=0.
			for (int j = 0; j < cl.getRowCount(); j++) {
				ArrayList<BaseLayoutComponent> childs = cl.getRowComponent(j);
				for (int i = 0; i < childs.size(); i++) {
					BaseLayoutComponent child = childs.get(i);
					this.indexMap.put(child.getKey(), i);
				}
			}
		}

		// The source is emptied only after the row scan, because clearing it first would leave no
		// rows to read.
		this.source.clear();

		int col = 0;
		int row = 0;
		for (int i = 0; i < this.childs.size(); i++) {
			BaseLayoutComponent child = this.childs.get(i);

			// Saved on every run, so a redo records again the values that the previous undo
			// restored.
			this.locationMap.put(child.getKey(), child.getLocation());
			this.sizeMap.put(child.getKey(), child.getSize());
			if (this.source.getComponentType() != 1) {
				this.indexMap.put(child.getKey(), i);
			}

			// A row is inserted when placement moves one row past the last existing row. Example:
			// with a grid of 3 columns and 4 children, children 0 to 2 fill row 0, and child 3
			// adds row 1.
			if (row == this.target.getRowCount()) {
				this.target.insertEmptyRow(row, new DefSize(0, 30));
			}

			// Each child spans one column and one row.
			this.target.addComponent(child, col, row, 1, 1);
			col++;
			// The wrap width comes from the target's column count at the moment of each check.
			if (col == this.target.getColumnCount()) {
				col = 0;
				row++;
			}
		}

		int index = this.parent.indexOf(this.source);
		this.parent.removeComponent(index);
		this.parent.addComponent(index, this.target);
		this.parent.requestLayout();

		return true;
	}

	@Override
	public void undoCmd() {
		// The target is emptied so each child can go back into the source at its saved index.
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

		// The source goes back into the slot the target occupies.
		int index = this.parent.indexOf(this.target);
		this.parent.removeComponent(index);

		this.parent.addComponent(index, this.source);

		// The modify-source marker returns to the source only if the target holds it at undo time.
		if (this.target.isModifySource()) {
			((DesignView) this.source.getSite()).setModifyComponentView(this.source);
		}
	}
}
