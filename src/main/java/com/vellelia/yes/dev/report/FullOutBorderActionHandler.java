/*
 * Menu action that stores border option 2, shows cell_full_out_border_image on the border menu,
 * and applies it through setBorder.
 */
package com.vellelia.yes.dev.report;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.image.ImageView;

final class FullOutBorderActionHandler implements EventHandler<ActionEvent> {

	private ReportBodyAspect aspect;

	FullOutBorderActionHandler(ReportBodyAspect aspect) {
		this.aspect = aspect;
	}

	@Override
	public final void handle(ActionEvent event) {
		// Stored first so setBorder and BorderApplyActionHandler both use this option.
		this.aspect.borderOpt = 2;
		this.aspect.borderMenu.setGraphic(new ImageView(this.aspect.cell_full_out_border_image));
		this.aspect.setBorder(this.aspect.borderOpt);
	}
}
