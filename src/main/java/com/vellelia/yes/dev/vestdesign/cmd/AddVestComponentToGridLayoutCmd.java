/*
 * Adds a new component, and optionally a buddy in the cell to its left, to a grid layout panel as
 * a one-cell entry, and removes both on undo. doCmd registers keys, places the components, links
 * the buddy and selects the new component. undoCmd removes keys and components by object and
 * selects the panel.
 */
package com.vellelia.yes.dev.vestdesign.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignGridLayoutPanel2;

import java.util.List;

/**
 * Form里放panle：grid layout GP
 */
public class AddVestComponentToGridLayoutCmd implements ICmd {

	private BaseDesignComponent2 source = null;

	private int left = 0;

	private int top = 0;

	private int right = 0;

	private int bottom = 0;

	private BaseDesignComponent2 newComponent = null;

	private BaseDesignComponent2 newBuddyComponent = null;

	public AddVestComponentToGridLayoutCmd(BaseDesignComponent2 source, BaseDesignComponent2 newComponent,
			BaseDesignComponent2 newBuddyComponent, int left, int top) {
		this.source = source;
		this.left = left;
		this.top = top;
		// right and bottom copy left and top, so doCmd computes width and height of 1: for left =
		// 2, top = 5 that is the single cell at column 2, row 5.
		this.right = left;
		this.bottom = top;
		this.newComponent = newComponent;
		this.newBuddyComponent = newBuddyComponent;
	}

	@Override
	public boolean doCmd() {
		List<String> keys = source.getSite().getKeys();
		keys.add(this.newComponent.getKey());

		DesignGridLayoutPanel2 gridLayoutPanel = (DesignGridLayoutPanel2) source;
		gridLayoutPanel.addComponent(newComponent, left, top, right - left + 1, bottom - top + 1);
		// The buddy sits at left - 1 with a 1 by 1 span, so it needs left > 0; in the example
		// above it lands at column 1, row 5.
		if (left > 0 && newBuddyComponent != null) {
			keys.add(newBuddyComponent.getKey());
			gridLayoutPanel.addComponent(newBuddyComponent, left - 1, top, 1, 1);
		}

		newComponent.setBuddy(this.newBuddyComponent);

		source.getSite().getSelectionModel().add(newComponent, true);

		return true;
	}

	@Override
	public void undoCmd() {
		List<String> keys = source.getSite().getKeys();
		keys.remove(newComponent.getKey());

		DesignGridLayoutPanel2 gridLayoutPanel = (DesignGridLayoutPanel2) source;
		gridLayoutPanel.removeComponent(newComponent);

		if (newBuddyComponent != null) {
			keys.remove(newBuddyComponent.getKey());
			gridLayoutPanel.removeComponent(newBuddyComponent);
		}

		// Selection is cleared first so the removed components are not left selected.
		source.getSite().getSelectionModel().clear();
		source.getSite().getSelectionModel().add(source, true);
	}

}
