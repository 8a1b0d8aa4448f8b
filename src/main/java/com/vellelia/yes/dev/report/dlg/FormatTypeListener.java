/*
 * Swaps which format editor the data-format dialog shows when the selected format type changes.
 * Each change sets the visibility of all eight editors in the dialog's grid pane and then asks the
 * pane to lay out again.
 */
package com.vellelia.yes.dev.report.dlg;

import com.vellelia.yes.fxwd.layout.EnGridPane;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class FormatTypeListener implements ChangeListener<Number> {
	
	private ReportCellFormatDataDialog dialog;
	
	FormatTypeListener(ReportCellFormatDataDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public final void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
		// A null new value leaves every editor as it was.
		if(newValue != null) {
			// Indexes 0 to 7 map in order to text, dict, number, list, multi-list, money, date and
			// multi-dict. For example, index 2 shows numberFormat and hides the other seven. An
			// index outside 0–7 hides all eight.
			int formatIndex = newValue.intValue();
			EnGridPane.setChildVisible(dialog.textFormat, formatIndex == 0);
			EnGridPane.setChildVisible(dialog.dictFormat, formatIndex == 1);
			EnGridPane.setChildVisible(dialog.numberFormat, formatIndex == 2);
			EnGridPane.setChildVisible(dialog.listFormat, formatIndex == 3);
			EnGridPane.setChildVisible(dialog.multiListFormat, formatIndex == 4);
			EnGridPane.setChildVisible(dialog.moneyFormat, formatIndex == 5);
			EnGridPane.setChildVisible(dialog.dateFormat, formatIndex == 6);
			EnGridPane.setChildVisible(dialog.multiDictFormat, formatIndex == 7);
			// The pane has to lay out again so that the hidden editors give up their space.
			dialog.dataTypePane.requestLayout();
		}
	}

}
