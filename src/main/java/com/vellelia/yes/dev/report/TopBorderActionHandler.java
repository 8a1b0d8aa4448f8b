package com.vellelia.yes.dev.report;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.image.ImageView;

/**
 * Selects border option 9, shows its icon on the menu, then applies it to the selection.
 */
final class TopBorderActionHandler implements EventHandler<ActionEvent> {

	private ReportBodyAspect aspect;

	TopBorderActionHandler(ReportBodyAspect aspect) {
		this.aspect = aspect;
	}

	@Override
	public final void handle(ActionEvent event) {
		this.aspect.borderOpt = 9;
		this.aspect.borderMenu.setGraphic(new ImageView(this.aspect.cell_top_border_image));
		this.aspect.setBorder(this.aspect.borderOpt);
	}
}
