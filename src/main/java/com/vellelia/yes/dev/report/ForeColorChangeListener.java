/*
 * Forwards each newly chosen foreground colour to ReportBodyAspect.setForeColor; the old colour is
 * ignored.
 */
package com.vellelia.yes.dev.report;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.paint.Color;

final class ForeColorChangeListener implements ChangeListener<Color> {
	
	private ReportBodyAspect aspect;

	ForeColorChangeListener(ReportBodyAspect aspect) {
		this.aspect = aspect;
	}

	public final void changed(ObservableValue observableValue, Color oldColor, Color newColor) {
		this.aspect.setForeColor(newColor);
	}
}
