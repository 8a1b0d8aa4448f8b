/*
 * Menu action that stores border style 1, shows border_style1_image on the line-style list, and
 * applies the style through setBorderStyle.
 */
package com.vellelia.yes.dev.report;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.image.ImageView;

final class LineStyle1ActionHandler implements EventHandler<ActionEvent> {

	private ReportBodyAspect aspect;

	LineStyle1ActionHandler(ReportBodyAspect aspect) {
		this.aspect = aspect;
	}

	@Override
	public final void handle(ActionEvent event) {
		// SetBorderCmdFactory reads this field, so later border commands also use style 1.
		this.aspect.borderStyle = 1;
		this.aspect.lineStyleList.setGraphic(new ImageView(this.aspect.border_style1_image));
		this.aspect.setBorderStyle(this.aspect.borderStyle);
	}
}
