/*
 * Focus listener for a text-button cell that updates the cell value and then cancels editing when
 * focus is lost.
 */
package com.vellelia.yes.dev.fxext.listview;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

//焦点监听
final class TextButtonFocusListener implements ChangeListener<Boolean> {
	private TextButtonTabelCellEx cell;

	TextButtonFocusListener(final TextButtonTabelCellEx cellEx) {
		this.cell = cellEx;
	}

	@Override
	public final void changed(final ObservableValue<? extends Boolean> ov, final Boolean t, final Boolean t1) {
		// Only a true-to-false change counts; gaining focus does nothing.
		if (t && !t1) {
			cell.upateCellValue();
			cell.cancelEdit();
		}
	}
}
