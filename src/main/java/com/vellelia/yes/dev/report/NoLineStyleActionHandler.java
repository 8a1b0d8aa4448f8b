/*
 * Menu action that stores border style 0, shows border_none_image on the line-style list, and
 * applies it through setBorderStyle.
 */
package com.vellelia.yes.dev.report;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.image.ImageView;

final class NoLineStyleActionHandler implements EventHandler<ActionEvent> {

	private ReportBodyAspect aspect;

	NoLineStyleActionHandler(ReportBodyAspect aspect) {
		this.aspect = aspect;
	}

	@Override
	public final void handle(ActionEvent event) {
		// SetBorderCmdFactory reads this field, so later border commands carry style 0 as well.
		this.aspect.borderStyle = 0;
		this.aspect.lineStyleList.setGraphic(new ImageView(this.aspect.border_none_image));
		this.aspect.setBorderStyle(this.aspect.borderStyle);
	}
}
