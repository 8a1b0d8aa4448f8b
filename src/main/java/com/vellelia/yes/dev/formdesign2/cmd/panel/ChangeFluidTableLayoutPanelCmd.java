/*
 * Undoable command that swaps a panel for a new fluid table layout panel containing its children.
 * Each child that is not a buddy gets its own row, with the child in column 1 and its buddy, if
 * any, in column 0. The new panel then takes the source's slot, as root or inside a parent panel,
 * and the site's key set swaps keys. Undo moves children back according to the source type, row by
 * row for a column layout source or in snapshot order for a grid layout source, and then restores
 * the source. The new panel, child list, buddy list, locations and rows are captured on the first
 * run and reused on redo.
 */
package com.vellelia.yes.dev.formdesign2.cmd.panel;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.form.DesignForm2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.BaseDesignPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignColumnLayoutPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignFluidTableLayoutPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignSubDetail2;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.NewComponentFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.UniqueKeyUtil;
import com.vellelia.yigo.common.def.ControlType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class ChangeFluidTableLayoutPanelCmd implements ICmd {

	private BaseDesignComponent2 source = null;

	private BaseDesignComponent2 parent = null;
	private BaseDesignComponent2 newComponent = null;

	/**
	 * This is the source's index in a panel parent, set by doCmd and reused by undoCmd.
	 */
	private int index = 0;

	/**
	 * This holds each child's location before the move, keyed by component key, and is restored on
	 * undo.
	 */
	private HashMap<String, Object> locations = new HashMap<String, Object>();
	private ArrayList<BaseDesignComponent2> components = new ArrayList<BaseDesignComponent2>();

	// buddies of the components; they are moved together with their owner
	private ArrayList<BaseDesignComponent2> buddys = new ArrayList<BaseDesignComponent2>();

	// rows of a column layout source panel, kept to restore it on undo
	private ArrayList<ArrayList<BaseDesignComponent2>> rows = new ArrayList<ArrayList<BaseDesignComponent2>>();

	public ChangeFluidTableLayoutPanelCmd(BaseDesignComponent2 source) {
		super();
		this.source = source;
	}

	@Override
	public boolean doCmd() {
		this.parent = this.source.getParent();

		BaseDesignPanel2 compOld = (BaseDesignPanel2) this.source;
		// First run only: snapshot the children and buddies, create the new panel with a unique
		// key, and record locations and column layout rows.
		if (this.newComponent == null) {
			this.components.addAll(compOld.getComponents());

			// 11: fluid table layout panel
			String tmpControlName = ControlType.toString(11);
			String newKey = UniqueKeyUtil.getKey(this.source.getSite().getKeys(), tmpControlName);

			this.newComponent = NewComponentFactory.newComponent(11,
					this.source.getSite());

			this.newComponent.setKey(newKey);
			this.newComponent.setCaption(newKey);

			// All buddies are collected before the move loop, so a buddy is skipped however it is
			// ordered relative to its owner.
			for (BaseDesignComponent2 comp : components) {
				BaseDesignComponent2 buddy = comp.getBuddy();
				if (buddy != null) {
					buddys.add(buddy);
				}
			}
			for (BaseDesignComponent2 comp : components) {
				Object location = comp.getLocation();
				locations.put(comp.getKey(), location);
			}
			// Only a column layout source records rows. Each row is copied into its own list.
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

		// rowIndex counts only non-buddy children. For example, with children A (buddy L), L and
		// B: A goes in row 0 with L in column 0, L itself is skipped, and B goes in row 1.
		int rowIndex = 0;

		for (Iterator<BaseDesignComponent2> iterator = this.components.iterator(); iterator.hasNext();) {
			BaseDesignComponent2 comp = iterator.next();

			if (!buddys.contains(comp)) {
				compOld.removeComponent(comp);
				((DesignFluidTableLayoutPanel2) this.newComponent).addComponent(comp, rowIndex, 1); // add container
				BaseDesignComponent2 buddy = comp.getBuddy();
				if (buddy != null) {
					compOld.removeComponent(buddy);
					((DesignFluidTableLayoutPanel2) this.newComponent).addComponent(buddy, rowIndex, 0); // add buddy
				}
				rowIndex++;
			}
		}

		this.newComponent.setLocation(this.source.getLocation());

		// -1: form, 247: sub detail
		if (this.parent.getComponentType() == -1) {
			((DesignForm2) this.parent).setRoot(this.newComponent);
		} else if (this.parent.getComponentType() == 247) {
			((DesignSubDetail2) this.parent).setRoot(this.newComponent);
		} else {
			BaseDesignPanel2 myParent = (BaseDesignPanel2) this.parent;

			this.index = myParent.indexOf(this.source);
			myParent.removeComponent(this.source);
			myParent.addComponent(this.index, this.newComponent);
		}

		this.source.getSite().getKeys().add(newComponent.getKey());
		this.source.getSite().getKeys().remove(this.source.getKey());

		return true;
	}

	@Override
	public void undoCmd() {

		DesignFluidTableLayoutPanel2 compNew = (DesignFluidTableLayoutPanel2) this.newComponent;
		BaseDesignPanel2 compOld = (BaseDesignPanel2) this.source;
		int index = 0;
		// Only source types 1 and 2 have children moved back here.
		switch (this.source.getComponentType()) {
			case 1: { // column layout panel
				ArrayList<BaseDesignComponent2> line = null;
				DesignColumnLayoutPanel2 cp = (DesignColumnLayoutPanel2) this.source;
				// Each saved row is walked in order. Every component gets its saved location back
				// and is added with its position j within that row.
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
			case 2: // grid layout panel
				// For a grid source, children are re-added in snapshot order at increasing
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
