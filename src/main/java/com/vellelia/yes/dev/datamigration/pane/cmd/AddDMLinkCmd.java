/*
 * Undoable command that joins two data-migration fields with a new link on the design canvas.
 * doCmd builds the link from fromField and sets toField as its target. It registers the link as an
 * out-link and an in-link on the two fields, lays it out, and selects the source field. undoCmd
 * deletes that same link.
 */
package com.vellelia.yes.dev.datamigration.pane.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.datamigration.pane.DataMigrationBaseField;
import com.vellelia.yes.dev.datamigration.pane.DataMigrationDesignCanvas;
import com.vellelia.yes.dev.datamigration.pane.DataMigrationLink;

public class AddDMLinkCmd implements ICmd {

	private DataMigrationDesignCanvas canvas;
	private DataMigrationBaseField fromField;
	private DataMigrationBaseField toField;
	private DataMigrationLink newLink;

	public AddDMLinkCmd(DataMigrationDesignCanvas canvas, DataMigrationBaseField fromField, DataMigrationBaseField toField) {
		this.canvas = canvas;
		this.fromField = fromField;
		this.toField = toField;
	}

	@Override
	public boolean doCmd() {
		// 构造连接去连接fromField
		newLink = new DataMigrationLink(this.canvas, this.fromField);
		// 连接结束字段
		newLink.setTargetField(this.toField);
		// 字段增加出去的线
		this.fromField.addOutLink(newLink);
		// 字段增加进来的线
		this.toField.addInLink(newLink);
		newLink.addMetaSourceField();
		// 计算连接
		newLink.calcLayout();

		// Selection moves to the source field, not to the new link.
		this.canvas.setSelectedModel(this.fromField);
		return true;
	}

	@Override
	public void undoCmd() {
		// doCmd must have run first, since newLink is assigned only there.
		this.newLink.deleteLine();
	}
}
