/*
 * Lets the user pick an image file, starting from the editor's solution path. The result is put
 * into the left icon text button and reported to the design aspect.
 */
package com.vellelia.yes.dev.mobiledefdesign;

import com.vellelia.yes.dev.tools.FileChooserUtil;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

/**
 * 选中左侧按钮的icon
 *
 */
final class LeftIconChooseHandler implements EventHandler<ActionEvent> {

	private MobileDefDesignAspect aspect;

	LeftIconChooseHandler(MobileDefDesignAspect aspect) {
		this.aspect = aspect;
	}

	@SuppressWarnings("static-access")
	@Override
	public void handle(ActionEvent event) {
		String iconText = FileChooserUtil.imageFileChooser(aspect.editor.getSolutionPath());
		// A null result from the chooser leaves the icon text and the aspect unchanged.
		if (iconText != null) {
			aspect.nbLeftIconTextButton.setText(iconText);
			aspect.valueChanged(aspect.nbLeftIconTextButton.getId(), aspect.nbLeftIconTextButton.getText());
		}
	}
}
