/*
 * Collects a key, a caption, a width and a height for a new flat canvas, with both sizes preset to
 * 800. OK starts disabled, and only the key text has a listener. getBoardWidth and getBoardHeight
 * convert the number editors' values to int through TypeConvertor each time they are called.
 */
package com.vellelia.yes.dev.resource.dialog;

import com.vellelia.yes.design.basis.fxext.control.ExTextField;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.tools.NumberEditor;
import com.vellelia.yigo.common.util.TypeConvertor;

import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;

import org.controlsfx.tools.Utils;

public class NewFlatCanvasDialog extends Dialog<ButtonType> {

	private ExTextField keyText = new ExTextField(true);
	private TextField captionText = new TextField();
	private NumberEditor widthText = new NumberEditor();
	private NumberEditor heightText = new NumberEditor();

	public NewFlatCanvasDialog() {
		initOwner(Utils.getWindow(null));
		setTitle(StringTable.getString("General", "NewFlatCanvasWizardTitle"));

		GridPane gridPane = new GridPane();
		gridPane.setHgap(10);
		gridPane.setVgap(10);

		gridPane.add(new Label(StringTable.getString("General", "Key")), 0, 0);
		gridPane.add(this.keyText, 1, 0);
		GridPane.setHgrow(this.keyText, Priority.ALWAYS);

		gridPane.add(new Label(StringTable.getString("General", "Caption")), 0, 1);
		gridPane.add(this.captionText, 1, 1);
		GridPane.setHgrow(this.captionText, Priority.ALWAYS);

		gridPane.add(new Label(StringTable.getString("General", "Width")), 0, 2);
		gridPane.add(this.widthText, 1, 2);
		GridPane.setHgrow(this.widthText, Priority.ALWAYS);
		// The default is set after the editor is placed, so a user who leaves the field alone gets
		// a board width of 800.
		this.widthText.setValue(800);

		gridPane.add(new Label(StringTable.getString("General", "Height")), 0, 3);
		gridPane.add(this.heightText, 1, 3);
		GridPane.setHgrow(this.heightText, Priority.ALWAYS);
		// Height gets the same 800 default, so an untouched dialog yields an 800 by 800 board.
		this.heightText.setValue(800);

		getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);
		getDialogPane().lookupButton(ButtonType.OK).setDisable(true);
		getDialogPane().setContent(gridPane);
		getDialogPane().setPrefWidth(400);
		setResizable(false);

		eventHandler();
	}

	/**
	 * Width and height changes are not watched; only the key listener is added.
	 */
	private void eventHandler() {
		this.keyText.textProperty().addListener(new FlatCanvasNameListener(this));

	}

	public String getKey() {
		return this.keyText.getText();
	}

	public String getCaption() {
		return this.captionText.getText();
	}

	public int getBoardWidth() {
		// Converts whatever object the number editor holds through TypeConvertor.toInteger, so
		// with the default value this returns 800.
		Object value = this.widthText.getValue();
		return TypeConvertor.toInteger(value);
	}

	public int getBoardHeight() {
		Object value = this.heightText.getValue();
		return TypeConvertor.toInteger(value);
	}

	public Button getConfirm() {
		return (Button) getDialogPane().lookupButton(ButtonType.OK);
	}
}
