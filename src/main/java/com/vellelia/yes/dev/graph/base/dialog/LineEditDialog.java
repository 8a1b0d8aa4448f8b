/*
 * Lets the user edit an existing line's key and caption in a small form, showing its ID and
 * element type read-only. The constructor stores the LineModel before building the grid, so
 * createPane can read it and fill the three fields that doOk later reads. Only pressing OK copies
 * the field values back into that same model object, and Cancel leaves it untouched.
 */
package com.vellelia.yes.dev.graph.base.dialog;

import com.vellelia.yes.dev.graph.base.model.LineModel;
import com.vellelia.yes.dev.graph.base.type.EElementDataType;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

public class LineEditDialog extends Dialog<ButtonType> {
	/**
	 * The line being edited, which doOk changes in place, so the caller sees the edits through its
	 * own reference.
	 */
	private LineModel lineModel = null;
	
	private TextField lKeyFld = null;
	private TextField fCaptionFld = null;
	private ComboBox<String> fTypeFld = null;
	
	public LineEditDialog(LineModel lineModel) {
		this.lineModel = lineModel;
		this.init();
	}
	
	private void init() {
		VBox vbox = new VBox();
		this.getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);
		vbox.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
		vbox.setSpacing(10);
		vbox.getChildren().add(createPane());
		VBox.setVgrow(vbox, Priority.ALWAYS);
		
		this.getDialogPane().setContent(vbox);
		this.setResizable(true);
		
		// The button is looked up only after the OK and Cancel types are added, because
		// lookupButton finds buttons only for types already on the pane. The write-back is
		// attached here so that it runs on OK alone.
		Button okBtn = (Button) this.getDialogPane().lookupButton(ButtonType.OK);
		okBtn.setOnAction(e -> doOk());
	}
	
	private Node createPane() {
		GridPane gridPane = new GridPane();
		gridPane.setPadding(new Insets(5, 5, 5, 5));
		gridPane.setHgap(5);
		gridPane.setVgap(5);
		
		// The label column is fixed at 100 pixels. The field column ranges from 50 to 300 with a
		// preferred 150, and it takes spare width when the dialog is resized.
		ColumnConstraints column1Constraints = new ColumnConstraints(100);
		ColumnConstraints column2Constraints = new ColumnConstraints(50, 150, 300);
		column2Constraints.setHgrow(Priority.ALWAYS);
		
		gridPane.getColumnConstraints().addAll(column1Constraints, column2Constraints);
		
		Label idLbl = new Label("编号");
		TextField fIDFld = new TextField();
		fIDFld.setText(lineModel.getID()+"");
		fIDFld.setDisable(true);
		
		Label lKeyLbl = new Label("标志");
		lKeyFld = new TextField();
		lKeyFld.setText(lineModel.getKey());
		
		Label captionLbl = new Label("名称");
		fCaptionFld = new TextField();
		fCaptionFld.setText(lineModel.getCaption());
		
		Label typeLbl = new Label("类型");
		ObservableList<String> options = FXCollections.observableArrayList(
				EElementDataType.MapEdge.toString(),
				EElementDataType.MigrateEdge.toString()
		);
		fTypeFld = new ComboBox<String>(options);
		// Preselects the line's current type, and because the combo is disabled, this value is
		// what doOk writes back.
		fTypeFld.setValue(lineModel.getElementDataType().toString());
		fTypeFld.setDisable(true);
		fTypeFld.setPrefWidth(Double.MAX_VALUE);
		
		GridPane.setHalignment(idLbl, HPos.LEFT);
		gridPane.add(idLbl, 0, 0);
		GridPane.setHalignment(fIDFld, HPos.LEFT);
		gridPane.add(fIDFld, 1, 0);
		
		GridPane.setHalignment(lKeyLbl, HPos.LEFT);
		gridPane.add(lKeyLbl, 0, 1);
		GridPane.setHalignment(lKeyFld, HPos.LEFT);
		gridPane.add(lKeyFld, 1, 1);
		
		GridPane.setHalignment(captionLbl, HPos.LEFT);
		gridPane.add(captionLbl, 0, 2);
		GridPane.setHalignment(fCaptionFld, HPos.LEFT);
		gridPane.add(fCaptionFld, 1, 2);
		
		GridPane.setHalignment(typeLbl, HPos.LEFT);
		gridPane.add(typeLbl, 0, 3);
		GridPane.setHalignment(fTypeFld, HPos.LEFT);
		gridPane.add(fTypeFld, 1, 3);
		
		return gridPane;
	}
	
	private void doOk() {
		lineModel.setKey(lKeyFld.getText());
		lineModel.setCaption(fCaptionFld.getText());
		// valueOf turns the combo text back into an enum constant, so each option string must
		// equal a constant name or an IllegalArgumentException is thrown.
		lineModel.setElementDataType(EElementDataType.valueOf(fTypeFld.getValue()));
	}
}
