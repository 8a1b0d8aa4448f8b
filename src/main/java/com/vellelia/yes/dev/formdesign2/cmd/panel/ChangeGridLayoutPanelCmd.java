/*
 * Undoable command that replaces a panel with a new grid layout panel holding its children. doCmd
 * reads each child's column, row and span from a column layout or fluid table location and grows
 * the grid with empty rows and columns until that cell fits. It then adds the child, puts the new
 * panel in the source's slot, and swaps keys in the site's key set. Undo restores each child's
 * saved location and re-adds the children, from saved rows for a column layout source or in
 * snapshot order for a fluid table source, and then puts the source back. State captured on the
 * first run, including the new panel, is reused on redo.
 */
package com.vellelia.yes.dev.formdesign2.cmd.panel;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.form.DesignForm2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.CellID;
import com.vellelia.yes.dev.formdesign2.ui.form.base.ColumnPos;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.BaseDesignPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignColumnLayoutPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignGridLayoutPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignSubDetail2;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.NewComponentFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.UniqueKeyUtil;
import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.common.def.DefSize;

import java.util.ArrayList;
import java.util.HashMap;

public class ChangeGridLayoutPanelCmd implements ICmd {

	private BaseDesignComponent2 source = null;

	private BaseDesignComponent2 parent = null;
	private BaseDesignComponent2 newComponent = null;

	/**
	 * This is the source's position in a panel parent, set by doCmd and needed by undoCmd to
	 * reinsert the source.
	 */
	private int index = 0;

	private HashMap<String, Object> locations = new HashMap<String, Object>();
	private ArrayList<BaseDesignComponent2> components = new ArrayList<BaseDesignComponent2>();

	// rows of a column layout source panel, kept to restore it on undo
	private ArrayList<ArrayList<BaseDesignComponent2>> rows = new ArrayList<ArrayList<BaseDesignComponent2>>();

	public ChangeGridLayoutPanelCmd(BaseDesignComponent2 source) {
		super();
		this.source = source;
	}

	@Override
	public boolean doCmd() {
		this.parent = this.source.getParent();

		BaseDesignPanel2 compOld = (BaseDesignPanel2) this.source;
		// First run only: create the new panel with a unique key, snapshot the children and their
		// locations, and record the rows of a column layout source.
		if (this.newComponent == null) {
			// 2: grid layout panel
			String tmpControlName = ControlType.toString(2);
			String newKey = UniqueKeyUtil.getKey(this.source.getSite().getKeys(), tmpControlName);

			this.newComponent = NewComponentFactory.newComponent(2,
					this.source.getSite());
			this.newComponent.setKey(newKey);
			this.newComponent.setCaption(newKey);

			this.components.addAll(compOld.getComponents());

			for (BaseDesignComponent2 comp : components) {
				Object location = comp.getLocation();
				locations.put(comp.getKey(), location);
			}
			// Only a column layout source records rows, one list per row in row order, for undo to
			// rebuild it.
			switch (this.source.getComponentType()) {
				case 1: { // column layout panel
					DesignColumnLayoutPanel2 cp = (DesignColumnLayoutPanel2) this.source;
					for (int i = 0; i < cp.getRowCount(); i++) {
						ArrayList<BaseDesignComponent2> row = new ArrayList<BaseDesignComponent2>();
						row.addAll(cp.getRowComponent(i));
						rows.add(row);
					}
					;
				}
			}
		}
		DesignGridLayoutPanel2 compNew = (DesignGridLayoutPanel2) this.newComponent;

		for (BaseDesignComponent2 comp : components) {

			// The location is read before the child is removed from the old panel.
			Object location = comp.getLocation();

			compOld.removeComponent(comp);

			// For other source types the child lands at column 0, row 0 with span 1.
			int column = 0, row = 0, span = 1;
			DefSize height = null;
			switch (this.source.getComponentType()) {
				case 1: // column layout panel
					ColumnPos columnPos = (ColumnPos) location;

					// The column comes from X1, the start column of the column layout position.
					column = columnPos.getX1();
					span = columnPos.getXSpan();
					row = columnPos.getRowIndex();
					;
					break;
				case 11: // fluid table layout panel
					CellID cellID = (CellID) location;

					column = cellID.getColumnIndex();
					row = cellID.getRowIndex();
					;
					break;

			}
			// Rows are added until the grid has row + 1 of them. For example, row 2 on an empty
			// grid inserts rows 0, 1 and 2, each with height built from 30, while existing rows
			// are left as they are.
			int myRowCount = row + 1;
			for (int i = compNew.getRowCount(); i < myRowCount; i++) {
				height = new DefSize(0, 30);
				compNew.insertEmptyRow(i, height);
			}
			// Columns are added until column + span fit. For example, column 3 with span 2 needs 5
			// columns, so a grid with 2 columns gets columns 2, 3 and 4 with width built from 80.
			int myColumnCount = column + span;
			for (int i = compNew.getColumnCount(); i < myColumnCount; i++) {
				DefSize width = new DefSize(0, 80);
				compNew.insertEmptyColumn(i, width);
			}
			// The child is placed at the computed column and row with the computed span, and the
			// last argument is fixed at 1.
			compNew.addComponent(comp, column, row, span, 1);
		}

		// The new panel takes the source's location so it sits where the source was.
		this.newComponent.setLocation(this.source.getLocation());
		// -1: form, 247: sub detail
		if (this.parent.getComponentType() == -1) {

			((DesignForm2) this.parent).setRoot(this.newComponent);

		} else if (this.parent.getComponentType() == 247) {

			((DesignSubDetail2) this.parent).setRoot(this.newComponent);

		} else {

			BaseDesignPanel2 myParent = (BaseDesignPanel2) this.parent;

			// The index is captured before the source is removed, so the new panel goes into the
			// same slot.
			this.index = myParent.indexOf(this.source);
			myParent.removeComponent(this.source);
			myParent.addComponent(this.index, this.newComponent);
		}

		// The key set gains the new panel's key and loses the source's key.
		this.source.getSite().getKeys().add(newComponent.getKey());
		this.source.getSite().getKeys().remove(this.source.getKey());

		return true;
	}

	@Override
	public void undoCmd() {
		DesignGridLayoutPanel2 compNew = (DesignGridLayoutPanel2) this.newComponent;
		BaseDesignPanel2 compOld = (BaseDesignPanel2) this.source;
		int index = 0;
		// Only source types 1 and 11 have children moved back here.
		switch (this.source.getComponentType()) {
			case 1: { // column layout panel
				ArrayList<BaseDesignComponent2> line = null;
				DesignColumnLayoutPanel2 cp = (DesignColumnLayoutPanel2) this.source;
				// Each saved row is walked in order. Components get their saved location back and
				// are added with their position j in that row.
				for (int i = 0; i < this.rows.size(); i++) {
					line = rows.get(i);
					for (int j = 0; j < line.size(); j++) {
						BaseDesignComponent2 comp = line.get(j);
						compNew.removeComponent(comp);
						comp.setLocation(locations.get(comp.getKey()));
						cp.addComponent(j, comp);
					}
				}
			}
				;
				break;
			case 11: // fluid table layout panel
				// For a fluid table source, children are re-added in snapshot order at increasing
				// indexes.
				for (BaseDesignComponent2 comp : components) {
					compNew.removeComponent(comp);
					comp.setLocation(locations.get(comp.getKey()));
					compOld.addComponent(index, comp);
					index++;
				}
				;
				break;
		}

		// A root parent gets the source back as root. A panel parent gets it at the index saved in
		// doCmd.
		if (this.parent.getComponentType() == -1) {

			((DesignForm2) this.parent).setRoot(this.source);

		} else if (this.parent.getComponentType() == 247) {

			((DesignSubDetail2) this.parent).setRoot(this.source);

		} else {

			BaseDesignPanel2 myParent = (BaseDesignPanel2) this.parent;

			myParent.removeComponent(this.newComponent);
			myParent.addComponent(this.index, this.source);
		}

		// This reverses doCmd's key swap.
		this.source.getSite().getKeys().add(this.source.getKey());

		this.source.getSite().getKeys().remove(this.newComponent.getKey());
	}

}
