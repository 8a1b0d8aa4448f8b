/*
 * Undoable command that replaces a panel with a new column layout panel holding the same children.
 * doCmd takes each child out of the source and turns its grid or fluid table location into row,
 * column and span in a 12-column layout. It then puts the new panel where the source was, either
 * as root of a form or sub detail or at the same index in a parent panel, and swaps the two keys
 * in the site's key set. undoCmd moves the children back with their saved locations and restores
 * the source. The new panel, child list and locations come from the first run and are reused on
 * redo.
 */
package com.vellelia.yes.dev.formdesign2.cmd.panel;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.form.DesignForm2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.CellID;
import com.vellelia.yes.dev.formdesign2.ui.form.base.CellLocation;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.BaseDesignPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignColumnLayoutPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignSubDetail2;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.NewComponentFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.UniqueKeyUtil;
import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.common.def.DefSize;

import java.util.ArrayList;
import java.util.HashMap;

public class ChangeColumnLayoutPanelCmd implements ICmd {

	private BaseDesignComponent2 source = null;

	private BaseDesignComponent2 parent = null;
	private BaseDesignComponent2 newComponent = null;

	/**
	 * This is the source's position in a panel parent, recorded by doCmd and used by undoCmd. It
	 * stays 0 when the parent is a form or sub detail.
	 */
	private int index = 0;

	/**
	 * This holds each child's location before the change, keyed by component key. Children sharing
	 * a key would overwrite each other's entry.
	 */
	private HashMap<String, Object> locations = new HashMap<String, Object>();
	private ArrayList<BaseDesignComponent2> components = new ArrayList<BaseDesignComponent2>();

	public ChangeColumnLayoutPanelCmd(BaseDesignComponent2 source) {
		super();
		this.source = source;
	}

	@Override
	public boolean doCmd() {
		this.parent = this.source.getParent();

		BaseDesignPanel2 compOld = (BaseDesignPanel2) this.source;
		// First run only: snapshot the children, create the new panel with a unique key built from
		// the control type name, and record each child's location.
		if (this.newComponent == null) {
			this.components.addAll(compOld.getComponents());

			// 1: column layout panel
			String tmpControlName = ControlType.toString(1);
			String newKey = UniqueKeyUtil.getKey(this.source.getSite().getKeys(), tmpControlName);

			this.newComponent = NewComponentFactory.newComponent(1,
					this.source.getSite());

			this.newComponent.setKey(newKey);
			this.newComponent.setCaption(newKey);

			for (BaseDesignComponent2 comp : components) {
				Object location = comp.getLocation();
				locations.put(comp.getKey(), location);
			}
		}
		DesignColumnLayoutPanel2 compNew = (DesignColumnLayoutPanel2) this.newComponent;

		for (BaseDesignComponent2 comp : components) {

			// The location is read before the child leaves the old panel.
			Object location = comp.getLocation();

			compOld.removeComponent(comp);

			int rowIndex = 0;
			int column = 0;
			int span = 0;

			DefSize height = null;
			// For any other source type, the child keeps row 0, column 0 and span 0.
			switch (this.source.getComponentType()) {
			case 2: // grid layout panel
				CellLocation cellLocation = (CellLocation) location;

				rowIndex = cellLocation.getY();
				column = cellLocation.getX();
				span = cellLocation.getXSpan();

				break;
			case 11: // fluid table layout panel
				CellID cellID = (CellID) location;

				rowIndex = cellID.getRowIndex();
				column = cellID.getColumnIndex();
				span = 1;

				break;
			default:
				break;
			}

			// the column layout has 12 columns
			if (column > 11) {
				column = 11;
				span = 1;
			}
			if (column <= 11) {
				if (column + span > 12) {
					span = 12 - column;
				}
			}

			// Empty rows with height built from 30 fill indexes myRowCount to rowIndex - 1. For
			// example, a row count of 1 and rowIndex 3 inserts rows 1 and 2.
			int myRowCount = compNew.getRowCount();
			if (rowIndex > myRowCount) {
				for (int i = myRowCount; i < rowIndex; i++) {
					height = new DefSize(0, 30);
					compNew.insertEmptyRow(i, height);
				}
			}

			compNew.addComponent(comp, rowIndex, column, span);
		}

		// The new panel takes the source's location so it occupies the same place in the parent.
		this.newComponent.setLocation(this.source.getLocation());

		// -1: form, 247: sub detail
		if (this.parent.getComponentType() == -1) {
			((DesignForm2) this.parent).setRoot(this.newComponent);
		} else if (this.parent.getComponentType() == 247) {
			((DesignSubDetail2) this.parent).setRoot(this.newComponent);
		} else {
			BaseDesignPanel2 myParent = (BaseDesignPanel2) this.parent;

			// The index is captured before removal so the new panel goes into the source's slot.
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

		DesignColumnLayoutPanel2 compNew = (DesignColumnLayoutPanel2) this.newComponent;
		BaseDesignPanel2 compOld = (BaseDesignPanel2) this.source;

		// Children are re-added in snapshot order at indexes 0, 1, 2 and so on, each after its
		// saved location is restored.
		int index = 0;
		for (BaseDesignComponent2 comp : components) {
			compNew.removeComponent(comp);
			comp.setLocation(locations.get(comp.getKey()));
			compOld.addComponent(index, comp);
			index++;
		}

		// A root parent needs no index. A panel parent reuses the index saved in doCmd.
		if (this.parent.getComponentType() == -1) {

			((DesignForm2) this.parent).setRoot(this.source);

		} else if (this.parent.getComponentType() == 247) {

			((DesignSubDetail2) this.parent).setRoot(this.source);

		} else {

			BaseDesignPanel2 myParent = (BaseDesignPanel2) this.parent;

			myParent.removeComponent(this.newComponent);
			myParent.addComponent(this.index, this.source);
		}

		this.source.getSite().getKeys().remove(this.newComponent.getKey());

		this.source.getSite().getKeys().add(this.source.getKey());
	}

}
