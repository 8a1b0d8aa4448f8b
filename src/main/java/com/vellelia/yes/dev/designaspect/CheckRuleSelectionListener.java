/*
 * Watches a Boolean focus or selection state. When it becomes false, the properties of the
 * check-rule grid's selected row are saved through the aspect.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yes.fxwd.engrid.model.EnGridRow;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class CheckRuleSelectionListener implements ChangeListener<Boolean> {

	private CheckRuleDesignAspect aspect;
	
	CheckRuleSelectionListener(final CheckRuleDesignAspect aspect) {
		this.aspect = aspect;
	}
	
	@Override
	public final void changed(ObservableValue<? extends Boolean> obs, Boolean pre, Boolean next) {
		Boolean isSelected = next;
		// Only a change to false saves, and a change to true does nothing. A null next value would
		// fail the unboxing in this comparison.
		if (isSelected == false) {
			// 当前格子失去焦点时，把之前选定的行的属性更新掉
			EnGridRow saveRow = this.aspect.checkRuleGrid.getSelectionModel().getSelectionRow();
			// Nothing is saved when no row is selected.
			if (saveRow != null) {
				this.aspect.saveProperty(saveRow);
			}
		}
	}
}
