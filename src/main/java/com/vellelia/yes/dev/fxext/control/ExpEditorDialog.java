/*
 * Hosts a DevExpEditor for a form key in a resizable OK/Cancel dialog. The constructor builds the
 * editor once. setShowText and setText both load that editor, and getShowText and getText both
 * read it. The OK button's handler sets the package-visible isOK flag, which callers check after
 * the dialog closes. reset clears the flag and the text so one instance can be shown again.
 */
package com.vellelia.yes.dev.fxext.control;

import com.vellelia.yes.design.basis.prop.editor.dialog.formuladialog.ExpEditorUtil;
import com.vellelia.yes.dev.editor.DevExpEditor;
import com.vellelia.yes.dev.prop.editor.textbutton.AbstractDialog;

import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

public class ExpEditorDialog extends AbstractDialog{

	private DevExpEditor textPane = null;
	private boolean showDependence = false;
	private String formKey=null;
	/**
	 * Set to true only by ExpEditorDialogOkHandler and set back to false by reset.
	 */
	boolean isOK = false;

	public ExpEditorDialog(String title, String formKey, boolean showDependence) {
		super(title);
		this.formKey=formKey;
		this.showDependence = showDependence;
		// Must run after formKey and showDependence are assigned, because contentLayout reads both
		// to construct the editor.
		this.initDialog();
	}
	public void initDialog() {
		VBox box = new VBox();
		box.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
		box.setSpacing(10);

		getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);
		Button okButton = (Button)this.getDialogPane().lookupButton(ButtonType.OK);
		// A separate handler records confirmation, so isOK stays false when Cancel is pressed.
		okButton.setOnAction(new ExpEditorDialogOkHandler(this));
		
		this.contentLayout(box);
		VBox.setVgrow(box, Priority.ALWAYS);
		
		this.getDialogPane().setContent(box);

		//Resize自适应大小
		this.setResizable(true);
		this.setWidth(800);
		this.setHeight(500);
	}

	private void contentLayout(VBox box){
		// The editor is built from the key and caption infos that ExpEditorUtil derives from
		// formKey.
		textPane = new DevExpEditor(ExpEditorUtil.getKeyAndCaptionInfos(formKey), this.showDependence);
        textPane.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
		// Binding the editor's preferred size to the dialog's height and width makes it follow the
		// dialog when it is resized.
		textPane.prefHeightProperty().bind(this.heightProperty());
		textPane.prefWidthProperty().bind(this.widthProperty());
		box.getChildren().addAll(textPane);
	}

	public void setShowText(String showText){
		textPane.setText(showText);
	}

	public String getShowText(){
		return textPane.getText();
	}

	@Override
	public boolean isOK() {
		return this.isOK;
	}

	public void reset() {
		isOK = false;
		textPane.setText("");
	}
	
	@Override
	public void setText(String strValue) {
		textPane.setText(strValue);
	}

	@Override
	public String getText() {
		return textPane.getText();
	}
	
	public String getDependence() {
		return textPane.getDependence();
	}

	public void setDependence(String dependence) {
		textPane.setDependence(dependence);
	}
}
