/*
 * Wraps a DevExpEditor in a resizable dialog so a formula can be viewed and edited, with the
 * editor built from the key and caption infos of the given form key. The constructor stores
 * formKey and showDependence before calling initDialog, because contentLayout reads both when it
 * creates the editor. Callers seed the text with setShowText or setText, call showAndWait, and
 * then read the text back only when isOK reports that OK was pressed.
 */
package com.vellelia.yes.design.template.excel.controls;

import com.vellelia.yes.design.basis.editor.DevExpEditor;
import com.vellelia.yes.design.basis.prop.editor.dialog.formuladialog.ExpEditorUtil;

import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

public class ExpEditorDialog extends AbstractDialog {
	private DevExpEditor textPane = null;
	private boolean showDependence = false;
	private String formKey = null;
	/**
	 * Set only by the OK button's action handler; reset clears it so the same dialog can be
	 * reused.
	 */
	private boolean isOK = false;


	public ExpEditorDialog(String title, String formKey, boolean showDependence) {
		super(title);
		this.formKey = formKey;
		this.showDependence = showDependence;
		this.initDialog();
	}

	public void initDialog() {
		VBox content = new VBox();
        content.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
		content.setSpacing(10D);

		getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);
		((Button) (getDialogPane().lookupButton(ButtonType.OK))).setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				isOK = true;
			}
		});
		this.contentLayout(content);

	    VBox.setVgrow(content, Priority.ALWAYS);
		getDialogPane().setContent(content);
		this.setResizable(true);
		this.setWidth(800);
	    this.setHeight(500);
		
	}

	private void contentLayout(VBox content) {
		this.textPane = new DevExpEditor(ExpEditorUtil.getKeyAndCaptionInfos(formKey), showDependence);
        textPane.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
        
        // Binding the preferred size to the dialog's own height and width makes the editor grow
        // and shrink with the window.
        textPane.prefHeightProperty().bind((ObservableValue) this.heightProperty());
        textPane.prefWidthProperty().bind((ObservableValue) this.widthProperty());
        
	    Node[] nodes = new Node[]{
	    		textPane
	    };
	    content.getChildren().addAll(nodes);
	}

	public void setShowText(String text) {
		textPane.setText(text);
	}

	public String getShowText() {
		return textPane.getText();
	}

	/**
	 * Overrides the result-based check in AbstractDialog with this flag, so closing the dialog any
	 * way other than OK leaves it false.
	 */
	public boolean isOK(){
		return this.isOK;
	}
	
	public void reset(){
		this.isOK = false;
		this.textPane.setText("");
	}

	@Override
	public void setText(String sText) {
		this.textPane.setText(sText);
	}

	@Override
	public String getText() {
		return this.textPane.getText();
	}

	public String getDependence() {
		return textPane.getDependence();
	}

	public void setDependence(String dependence) {
		textPane.setDependence(dependence);
	}
}
