package com.vellelia.yes.design.template.excel.controls;

import com.vellelia.yes.fxwd.layout.EnGridPane;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

/**
 * Listener on the format type selection in the cell format dialog: it shows the format panel
 * matching the selected index, hides the others, then asks the data type pane to lay out again.
 */
final class FormatTypeListener implements ChangeListener<Number> {
	
	private impl_CellFormatDialog dialog = null;
	
	FormatTypeListener(impl_CellFormatDialog dialog) {
		this.dialog = dialog;
	}

	@Override
    public final void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
    	Number newValue1 = newValue;
    	if (newValue1 == null) 
    		return ;
    	
    	// 0 textFormat, 1 dictFormat, 2 numberFormat, 3 listFormat, 4 multiListFormat, 5
    	// moneyFormat, 6 dateFormat; any other index hides all seven.
    	int _index = newValue1.intValue();
		EnGridPane.setChildVisible(dialog.textFormat, _index == 0);
		EnGridPane.setChildVisible(dialog.dictFormat, _index == 1);
		EnGridPane.setChildVisible(dialog.numberFormat, _index == 2);
		EnGridPane.setChildVisible(dialog.listFormat, _index == 3);
		EnGridPane.setChildVisible(dialog.multiListFormat, _index == 4);
		EnGridPane.setChildVisible(dialog.moneyFormat, _index == 5);
		EnGridPane.setChildVisible(dialog.dateFormat, _index == 6);
		
		dialog.dataTypePane.requestLayout();
    }
}
