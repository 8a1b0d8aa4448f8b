/*
 * Renders a border line style code as the localized "no line" text for 0, or as a sample image for
 * styles 1 to 3. For example, code 2 shows the border_style2 icon.
 */
package com.vellelia.yes.dev.report.dlg;

import com.vellelia.yes.dev.i18n.ImageTable;
import com.vellelia.yes.dev.i18n.StringTable;

import javafx.scene.control.ListCell;
import javafx.scene.image.ImageView;

final class CellBorderStyleListCell extends ListCell<Integer> {
    private CellBorderStyleCellFactory factory;
    
    CellBorderStyleListCell(CellBorderStyleCellFactory factory) {
    	this.factory = factory;
	}
    
    @Override
    protected final void updateItem(Integer item, boolean empty) {
        super.updateItem(item, empty);

        // The graphic starts as null, so code 0 and any unlisted code end with no image once
        // setGraphic runs.
        ImageView graphic = null;
		if (item != null) {
			switch (item) {
			case 0:
				this.setText(StringTable.getString("Report", "CellBorderLineNone"));	//无线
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
