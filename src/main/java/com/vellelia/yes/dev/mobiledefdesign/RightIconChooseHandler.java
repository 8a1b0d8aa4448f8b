/*
 * Lets the user pick an image file starting from the editor's solution path, puts the chosen text
 * into the right icon field and reports it to the aspect under that field's id.
 */
package com.vellelia.yes.dev.mobiledefdesign;

import com.vellelia.yes.dev.tools.FileChooserUtil;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

/**
 * 选中右侧按钮的icon
 *
 */
final class RightIconChooseHandler implements EventHandler<ActionEvent> {

	private MobileDefDesignAspect aspect;

	RightIconChooseHandler(MobileDefDesignAspect aspect) {
		this.aspect = aspect;
	}

	@SuppressWarnings("static-access")
	@Override
	public void handle(ActionEvent event) {
		// A null result means the chooser was cancelled, and then nothing changes.
		String iconText = FileChooserUtil.imageFileChooser(aspect.editor.getSolutionPath());
		if (iconText != null) {
			aspect.nbRightIconTextButton.setText(iconText);
			// Reading the value back from the field keeps the reported value equal to the text
			// shown.
			aspect.valueChanged(aspect.nbRightIconTextButton.getId(), aspect.nbRightIconTextButton.getText());
		}
	}

}
