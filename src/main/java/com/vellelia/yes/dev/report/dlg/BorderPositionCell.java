/*
 * List cell that shows each border position key as a localized label from the Report string table,
 * mapping TopBorder, HCenterBorder, BottomBorder, LeftBorder, VCenterBorder and RightBorder to
 * their entries.
 */
package com.vellelia.yes.dev.report.dlg;

import com.vellelia.yes.dev.i18n.StringTable;

import javafx.scene.control.ListCell;

final class BorderPositionCell extends ListCell<String> {
    private BorderListCellFactory dialog;
    
    BorderPositionCell(BorderListCellFactory dialog) {
    	this.dialog = dialog;
	}

	@Override
	protected final void updateItem(String item, boolean empty) {
		super.updateItem(item, empty);
		
		// Text is set only for non-null items; an unrecognized key reaches the default branch and
		// shows an empty string. HCenterBorder uses the GridCellFormatCenterBorder entry.
		if (item != null){
			String position = "";
			switch (item) {
			case "TopBorder":
				position = StringTable.getString("Report", "GridCellFormatTopBorder");
				break;
			case "HCenterBorder":
				position = StringTable.getString("Report", "GridCellFormatCenterBorder");
				break;
			case "BottomBorder":
				position = StringTable.getString("Report", "GridCellFormatBottomBorder");
				break;
			case "LeftBorder":
				position = StringTable.getString("Report", "GridCellFormatLeftBorder");
				break;
			case "VCenterBorder":
				position = StringTable.getString("Report", "GridCellFormatVCenterBorder");
				break;
			case "RightBorder":
				position = StringTable.getString("Report", "GridCellFormatRightBorder");
				break;
			default:
				break;
			}

			this.setText(position);
		}
	}
}
