/*
 * Removes one link between two data-migration fields as an undoable command. The constructor
 * captures both end fields, so undo can build a fresh link between them. Undo reattaches the old
 * mapping object, updates its target keys, and selects the source field. The new link then
 * replaces the stored one, so a later redo deletes the link actually on the canvas.
 */
package com.vellelia.yes.dev.datamigration.pane.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.datamigration.pane.DataMigrationBaseField;
import com.vellelia.yes.dev.datamigration.pane.DataMigrationDesignCanvas;
import com.vellelia.yes.dev.datamigration.pane.DataMigrationLink;
import com.vellelia.yigo.meta.datamigration.MetaDMSourceField;

public class DeleteDMLinkCmd implements ICmd {

	private DataMigrationDesignCanvas canvas;

	private DataMigrationLink link;

	private DataMigrationBaseField fromField;

	private DataMigrationBaseField toField;

	public DeleteDMLinkCmd(DataMigrationDesignCanvas canvas, DataMigrationLink link) {
		this.canvas = canvas;
		this.link = link;
		DataMigrationBaseField fromField = this.link.getSourceField();
		DataMigrationBaseField toField = this.link.getTargetField();

		this.fromField = fromField;
		this.toField = toField;
	}

	@Override
	public boolean doCmd() {
		link.deleteLine();
		return true;
	}

	@Override
	public void undoCmd() {
		DataMigrationLink link = new DataMigrationLink(this.canvas, this.fromField);
		link.setTargetField(this.toField);
		this.fromField.addOutLink(link);
		this.toField.addInLink(link);

		link.setMetaObject(this.link.getMetaObject());
		link.calcLayout();

		// The mapping is treated as a source-field mapping; its target keys are rewritten to match
		// the reconnected target field.
		MetaDMSourceField metaSourceField = (MetaDMSourceField) link.getMetaObject();
		metaSourceField.setTargetFieldKey(toField.getDefinition());
		metaSourceField.setTargetTableKey(toField.getTable().getKey());
		canvas.setSelectedModel(fromField);

		this.link = link;
	}

}
