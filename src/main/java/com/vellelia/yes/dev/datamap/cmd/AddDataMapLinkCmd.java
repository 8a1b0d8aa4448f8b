/*
 * Creates a link between two fields on the canvas as an undoable command. doCmd builds the link
 * and attaches both ends, and undoCmd removes that same link, so undoCmd depends on doCmd having
 * run first.
 */
package com.vellelia.yes.dev.datamap.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.datamap.pane.DataMapBaseField;
import com.vellelia.yes.dev.datamap.pane.DataMapDesignCanvas;
import com.vellelia.yes.dev.datamap.pane.DataMapLink;

public class AddDataMapLinkCmd implements ICmd {
	private DataMapDesignCanvas canvas;
	private DataMapBaseField fromField;
	private DataMapBaseField toField;
	private DataMapLink newlink;

	public AddDataMapLinkCmd(DataMapDesignCanvas canvas, DataMapBaseField source, DataMapBaseField target) {
		super();
		this.canvas = canvas;
		this.fromField = source;
		this.toField = target;
	}

	@Override
	public boolean doCmd() {
		// Type 0 is the default link type; only a target whose definition matches "MapKey" in any
		// letter case gets type 3.
		int type = 0;
		// 目标字段为MapKey时使用MapKey连线
		if (this.toField.getDefinition().equalsIgnoreCase("MapKey")) {
			type = 3;
		}

		newlink = new DataMapLink(this.canvas, type);
		newlink.setFromField(this.fromField, -1.0, -1.0);
		newlink.setToField(this.toField, true);
		return true;
	}

	@Override
	public void undoCmd() {
		// newlink is assigned only in doCmd, so it is still null here if doCmd never ran.
		newlink.remove();
	}

}
