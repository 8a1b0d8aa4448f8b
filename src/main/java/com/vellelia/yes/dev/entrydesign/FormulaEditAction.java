/*
 * Lets the user edit an ExTextButton's formula in a modal ExpEditorDialog and, on confirm, writes
 * the result back to the button and reports it to the EntryDesignAspect.
 */
package com.vellelia.yes.dev.entrydesign;

import com.vellelia.yes.dev.fxext.control.ExTextButton;
import com.vellelia.yes.dev.fxext.control.ExpEditorDialog;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yigo.common.util.TypeConvertor;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

//监听"公式"按钮监听事件

final class FormulaEditAction implements EventHandler<ActionEvent> {
	
	private ExTextButton button;
	private EntryDesignAspect aspect;
	
	FormulaEditAction(EntryDesignAspect entryAspect, ExTextButton button) {
		this.aspect = entryAspect;
		this.button = button;
	}

	@Override
	public final void handle(ActionEvent event) {
		//add an dialog of ExpressEditor panel
		String title = StringTable.getString("General", "Formula");
		String helpTopic = "";
		ExpEditorDialog expEditorDialog = new ExpEditorDialog(title, helpTopic, false);
		// The editor opens on the button's current text.
		String text = TypeConvertor.toString(this.button.getText());
		expEditorDialog.setShowText(text);
		
		// showAndWait blocks until the dialog closes, so the OK check below sees the user's final
		// choice.
		expEditorDialog.showAndWait();
		// Cancelling leaves both the button and the aspect untouched.
		if(expEditorDialog.isOK()){
			this.button.setText(expEditorDialog.getShowText());
			// The button's text is read back after being set, so the aspect receives exactly what
			// the button now shows.
			this.aspect.valueChanged(this.button.getId(), this.button.getText());
		}
	}
	
}
