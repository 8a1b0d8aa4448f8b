/*
 * Lets the user pick a CSS file: the chosen path goes into the aspect's CSS text field and is
 * reported to the aspect as a value change.
 */
package com.vellelia.yes.dev.mobiledefdesign;

import com.vellelia.yes.dev.tools.FileChooserUtil;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class CssFileChooseHandler implements EventHandler<ActionEvent> {
	
	private MobileDefDesignAspect aspect;

	CssFileChooseHandler(MobileDefDesignAspect aspect) {
		this.aspect = aspect;
	}

	@Override
	public final void handle(ActionEvent event) {
		// The chooser opens at the editor's solution path; a null result means nothing was picked,
		// so nothing is updated.
		String path = FileChooserUtil.cssFileChooser(this.aspect.editor.getSolutionPath());
		if (path != null && true) {
			this.aspect.cssTextField.setText(path);
			this.aspect.valueChanged(this.aspect.cssTextField.getId(), this.aspect.cssTextField.getText());
		}
	}

}
