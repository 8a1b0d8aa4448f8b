/*
 * Applies a change of a link's line-width value by resetting the link's appearance. The values 0
 * and 1 also clear or set the link as its source object's focus link, together with the primary
 * flags on the source table, target table and canvas; other values only redraw.
 */
package com.vellelia.yes.dev.datamap.pane;

import com.vellelia.yigo.meta.datamap.source.MetaSourceTable;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class LinkLineWidthListener implements ChangeListener<Number> {
	private DataMapLink link;
	private DataMapDesignCanvas canvas;

	LinkLineWidthListener(DataMapLink link, DataMapDesignCanvas canvas) {
		this.link = link;
		this.canvas = canvas;
	}

	@Override
	public final void changed(ObservableValue<? extends Number> o, Number oldVal, Number newVal) {
		// Truncated to int, so 1.5 counts as 1.
		int i = newVal.intValue();
		this.link.initLineAppearance(i);

		DataMapSourceTable sourceTable = (DataMapSourceTable) this.link.fromField.getTable();
		DataMapSourceObject sourceObject = (DataMapSourceObject) sourceTable.getObject();
		DataMapTargetTable targetTable = (DataMapTargetTable) this.link.toField.getTable();
		if (i == 0) {
			sourceObject.setFocusLink(null);
			if (!sourceObject.hasMapKeyEdge()) {
				sourceTable.getMetaSourceTable().setPrimary(false);
			}
			targetTable.getMetaTargetTable().setPrimary(false);
			this.canvas.setPrimary(false);
		} else if (i == 1) {
			for (int j = 0; j < sourceObject.getMetaSourceTableCollection().size(); j++) {
				MetaSourceTable metaSourceTable = sourceObject.getMetaSourceTableCollection().get(j);
				// With a map key edge, only this link's table keeps its primary flag; for tables
				// A, B, C linked from B, A and C turn non-primary while all three get an empty
				// condition.
				if (!sourceObject.hasMapKeyEdge() || metaSourceTable != sourceTable.getMetaSourceTable()) {
					metaSourceTable.setPrimary(false);
				}
				metaSourceTable.setCondition("");
			}
			sourceObject.setFocusLink(this.link);
			sourceTable.updateFieldTargetTableKey(this.link.toField.getTable().getKey());
			if (!sourceObject.hasMapKeyEdge()) {
				sourceTable.getMetaSourceTable().setPrimary(true);
			}
			targetTable.getMetaTargetTable().setPrimary(true);
			this.canvas.setPrimary(true);
		}
	}
}
