/*
 * Forwards each newly chosen background colour to ReportBodyAspect.setBackColor, ignoring the
 * previous colour; the aspect is fixed at construction.
 */
package com.vellelia.yes.dev.report;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.paint.Color;

final class BackColorChangeListener implements ChangeListener<Color> {

	private ReportBodyAspect aspect;

	BackColorChangeListener(ReportBodyAspect aspect) {
		this.aspect = aspect;
	}

	public final void changed(ObservableValue<? extends Color> observableValue, Color oldBackColor,
			Color newBackColor) {
		this.aspect.setBackColor(newBackColor);
	}
}
