/*
 * Moves one end of a link to the field under a dragged marker, as an undoable command. The
 * constructor records the link's original source and target fields. doCmd re-picks the dragged end
 * at a point just inside the marker's corner. undoCmd re-picks the same end just inside the
 * original field's corner.
 */
package com.vellelia.yes.dev.datamigration.pane.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.datamigration.pane.AbstractDataMigrationObject;
import com.vellelia.yes.dev.datamigration.pane.DataMigrationBaseField;
import com.vellelia.yes.dev.datamigration.pane.DataMigrationLink;

public class MoveDMLinkCmd implements ICmd {

	private DataMigrationLink dmLink;

	private DataMigrationBaseField fromField;

	private DataMigrationBaseField toField;

	private AbstractDataMigrationObject tempField;

	// 0: source end of the link was dragged, 1: target end
	private int draggedPosition = -1;

	public MoveDMLinkCmd(DataMigrationLink dmLink, AbstractDataMigrationObject tempField, int draggedPosition) {
		this.dmLink = dmLink;
		this.fromField = dmLink.getSourceField();
		this.toField = dmLink.getTargetField();
		this.tempField = tempField;
		this.draggedPosition = draggedPosition;
	}

	@Override
	public boolean doCmd() {
		boolean result = false;
		// With no drop marker the link is only laid out again and the command reports failure.
		if (this.tempField == null) {
			dmLink.calcLayout();
			return false;
		}

		// The link is looked up again among the source's out-links by target table key and
		// definition, so the link object now attached to the source is moved even if the stored
		// one was replaced.
		for (DataMigrationLink link : this.fromField.getOutLinkArray()) {
			if (link.getTargetField().getTable().getKey().equals(toField.getTable().getKey())
					&& link.getTargetField().getDefinition().equals(toField.getDefinition())) {
				dmLink = link;
				break;
			}
		}

		if (this.draggedPosition == 0) {
			// The pick point is one pixel inside the marker: a marker at (100, 40) is picked at
			// (101, 41).
			result = dmLink.repickSourceField(this.tempField.getX() + 1, this.tempField.getY() + 1);
		} else if (this.draggedPosition == 1) {
			result = dmLink.repickTargetField(this.tempField.getX() + 1, this.tempField.getY() + 1);
		}
		return result;
	}

	@Override
	public void undoCmd() {
		if (this.draggedPosition == 0) {
			dmLink.repickSourceField(this.fromField.getX() + 1, this.fromField.getY() + 1);
		} else if (this.draggedPosition == 1) {
			dmLink.repickTargetField(this.toField.getX() + 1, this.toField.getY() + 1);
		}
	}

}
