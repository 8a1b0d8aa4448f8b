package com.vellelia.yes.fxapp.form.control;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

/**
 * Activating the link clicks it (its handler runs the click script).
 */
final class HyperLinkActionHandler implements EventHandler<ActionEvent> {
	private HyperLink hyperLink;

	HyperLinkActionHandler(HyperLink hyperLink) {
		this.hyperLink = hyperLink;
	}

	@Override
	public final void handle(ActionEvent event) {
		// An ActionEvent covers keyboard activation as well as a mouse click.
		this.hyperLink.click();
	}
}
