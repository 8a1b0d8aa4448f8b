/*
 * Clicking the formula button opens an ExpEditorDialog seeded with the button's text; only a
 * confirmed edit updates the button and is reported to the EntryDesignAspect under the button's
 * id.
 */
package com.vellelia.yes.dev.entrydesign;

import com.vellelia.yes.dev.fxext.control.ExTextButton;
import com.vellelia.yes.dev.fxext.control.ExpEditorDialog;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yigo.common.util.TypeConvertor;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

//点击"公式"按钮，显示"ExpresssEditor"对话框

final class FormulaEditButtonAction implements EventHandler<ActionEvent> {

	private ExTextButton button;
	private EntryDesignAspect aspect;
	
	FormulaEditButtonAction(EntryDesignAspect aspect, ExTextButton button) {
		this.aspect = aspect;
		this.button = button;
	}

	
	@Override
	public final void handle(ActionEvent event) {
		//add an dialog of ExpressEditor panel
		String title = StringTable.getString("General", "Formula");
		ExpEditorDialog expEditorDialog = new ExpEditorDialog(title, "", false);
		// The button's current text becomes the starting content of the editor.
		String text = TypeConvertor.toString(this.button.getText());
		expEditorDialog.setShowText(text);
		
		// The call returns only after the dialog is closed, which is why isOK can be checked right
		// after it.
		expEditorDialog.showAndWait();
		// If the dialog is dismissed without OK, nothing changes.
		if(expEditorDialog.isOK()){
			this.button.setText(expEditorDialog.getShowText());
			// The value sent is the button's text after the update, so the aspect and the button
			// agree.
			this.aspect.valueChanged(this.button.getId(), this.button.getText());
		}
	}
	
}
