/*
 * Draws line style codes for the format border dialog: code 0 as the localized no-line text, and
 * codes 1 to 3 as their border_style images, matching the cell border style list.
 */
package com.vellelia.yes.dev.report.dlg;

import com.vellelia.yes.dev.i18n.ImageTable;
import com.vellelia.yes.dev.i18n.StringTable;

import javafx.scene.control.ListCell;
import javafx.scene.image.ImageView;

final class FormatBorderStyleListCell extends ListCell<Integer> {
    private FormatBorderStyleCellFactory factory;
    
    FormatBorderStyleListCell(FormatBorderStyleCellFactory factory) {
		this.factory = factory;
	}
    
	@Override
	public final void updateItem(Integer item, boolean empty) {
		super.updateItem(item, empty);

		// Because the graphic starts as null, code 0 and unknown codes clear the graphic when
		// setGraphic runs.
		ImageView graphic = null;
		if (item != null) {
			switch (item) {
			case 0:
				this.setText(StringTable.getString("Report", "CellBorderLineNone")); // 无线
				break;

			case 1:
				graphic = new ImageView(ImageTable.getImageIcon("report/border_style1"));
				break;

			case 2:
				graphic = new ImageView(ImageTable.getImageIcon("report/border_style2"));
				break;

			case 3:
				graphic = new ImageView(ImageTable.getImageIcon("report/border_style3"));
				break;

			default:
				break;
			}
			this.setGraphic(graphic);
		}
	}
}
