/*
 * Shows a resizable dialog for editing the text of a MetaBaseScript. The constructor casts the
 * given object to that type and builds a FormulaInputPane for the form. It loads the script's
 * content into the pane and shows the dialog before returning. Pressing OK writes the edited text
 * back into the same script object and passes it to the subclass's eventHandler. Cancel has no
 * handler, so the script keeps its loaded text.
 */
package com.vellelia.yes.dev.prop2.editor1.dialog.util;

import com.vellelia.yes.design.basis.common.ILiteForm;
import com.vellelia.yes.dev.prop2.editor1.util.FormulaInputPane;
import javafx.scene.layout.VBox;
import com.vellelia.yigo.meta.common.MetaBaseScript;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.layout.Priority;
import javafx.stage.Window;

import org.controlsfx.tools.Utils;

public abstract class FormulaDialog extends Dialog<ButtonType> {

	private MetaBaseScript script = null;

	private FormulaInputPane textPane = null;

	private ILiteForm form = null;

	public FormulaDialog(Object owner, ILiteForm form, String title, Object object) {

		Window window = Utils.getWindow(null);
		this.initOwner(window);
		this.setTitle(title);

		this.form = form;
		// Any other type makes this cast throw ClassCastException.
		this.script = (MetaBaseScript) object;

		this.setResizable(true);

		// Must follow the field assignments, because the pane is built from form and filled from
		// script.
		this.initDialog();

	}

	private void initDialog() {

		getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);

		Button saveButton = (Button) getDialogPane().lookupButton(ButtonType.OK);

		saveButton.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				save();
			}
		});

		VBox vBox = new VBox();

		textPane = new FormulaInputPane(form, false, true, false);

		textPane.setPrefSize(800, 600);
		// The bindings make the pane follow the dialog's size when the user resizes it.
		textPane.prefHeightProperty().bind(this.heightProperty());
		textPane.prefWidthProperty().bind(this.widthProperty());

		vBox.getChildren().add(textPane);

		VBox.setVgrow(textPane, Priority.ALWAYS);

		this.setWidth(800);
		this.setHeight(600);

		getDialogPane().setContent(vBox);

		this.updateDialog();
		
		// show() does not wait, so the constructor returns while the dialog is open and results
		// arrive only through eventHandler.
		this.show();
	}

	private void updateDialog() {
		this.textPane.setContentText(this.script.getContent());
	}

	private void save() {
		this.script.setContent(this.textPane.getContentText());

		eventHandler(script);
	}
	
	/**
	 * Receives the script already holding the edited text.
	 */
	public abstract void eventHandler(MetaBaseScript script);

}
