/*
 * Menu action that stores border style 3, shows border_style3_image on the line-style list, and
 * applies the style through setBorderStyle.
 */
package com.vellelia.yes.dev.report;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.image.ImageView;

final class LineStyle3ActionHandler implements EventHandler<ActionEvent> {
	
	private ReportBodyAspect aspect;

	LineStyle3ActionHandler(ReportBodyAspect aspect) {
		this.aspect = aspect;
	}

	@Override
	public final void handle(ActionEvent event) {
		// SetBorderCmdFactory reads this field, so later border commands also use style 3.
		this.aspect.borderStyle = 3;
		this.aspect.lineStyleList.setGraphic(new ImageView(this.aspect.border_style3_image));
		this.aspect.setBorderStyle(this.aspect.borderStyle);
	}
}
