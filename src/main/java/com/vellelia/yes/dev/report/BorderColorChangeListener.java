/*
 * Passes each newly picked border colour straight to ReportBodyAspect.setBorderColor, discarding
 * the old colour argument.
 */
package com.vellelia.yes.dev.report;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.paint.Color;

final class BorderColorChangeListener implements ChangeListener<Color> {

	private ReportBodyAspect aspect;

	BorderColorChangeListener(ReportBodyAspect aspect) {
		this.aspect = aspect;
	}

	public final void changed(ObservableValue observableValue, Color oldColor, Color newColor) {
		this.aspect.setBorderColor(newColor);
	}

}
