/*
 * Edits an existing node's key and caption, with its ID and type shown read-only. While building
 * the form, createPane asks checkCanEditKey whether any line linked to the node already has a key,
 * and if one does, the key field is disabled. Pressing OK writes the key and caption fields back
 * into the same NodeModel, and the type is never written back. Cancel leaves the node unchanged.
 */
package com.vellelia.yes.dev.graph.base.dialog;

import java.util.List;

import com.vellelia.yes.dev.graph.base.model.LineModel;
import com.vellelia.yes.dev.graph.base.model.NodeModel;
import com.vellelia.yes.dev.graph.base.type.EElementDataType;
import com.vellelia.yes.dev.graph.base.util.StringUtil;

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

public class NodeEditDialog extends Dialog<ButtonType> {
	private NodeModel nodeModel = null;
	
	private TextField lKeyFld = null;
	private TextField fCaptionFld = null;
	private ComboBox<String> fTypeFld = null;
	
	public NodeEditDialog(NodeModel nodeModel) {
		this.nodeModel = nodeModel;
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
		
		// The OK handler is attached after the button types exist, because lookupButton only finds
		// buttons for types already on the pane.
		Button okBtn = (Button) this.getDialogPane().lookupButton(ButtonType.OK);
		okBtn.setOnAction(e -> doOk());
	}
	
	// The key may only be edited while no linked line carries a key
	private boolean checkCanEditKey() {
		List<LineModel> lineList = nodeModel.getAllLinkedLineList();
		for (LineModel lineModel : lineList) {
			// Returns false at the first line whose key is not blank; for example, with three
			// lines the loop stops at the first one carrying a key like "abc". With no linked
			// lines the loop never runs and true is returned.
			if (!StringUtil.isBlankOrNull(lineModel.getKey())) {
				return false;
			}
		}
		
		return true;
	}
	
	private Node createPane() {
		GridPane gridPane = new GridPane();
		gridPane.setPadding(new Insets(5, 5, 5, 5));
		gridPane.setHgap(5);
		gridPane.setVgap(5);
		
		ColumnConstraints column1Constraints = new ColumnConstraints(100);
		ColumnConstraints column2Constraints = new ColumnConstraints(50, 150, 300);
		column2Constraints.setHgrow(Priority.ALWAYS);
		
		gridPane.getColumnConstraints().addAll(column1Constraints, column2Constraints);
		
		Label idLbl = new Label("编号");
		TextField fIDFld = new TextField();
		fIDFld.setText(nodeModel.getID()+"");
		fIDFld.setDisable(true);
		
		Label lKeyLbl = new Label("绑定标志");
		lKeyFld = new TextField();
		lKeyFld.setText(nodeModel.getKey());
		
		// Computed once when the form is built, so keys added to linked lines while the dialog is
		// open do not change whether the field is locked.
		boolean flag = checkCanEditKey();
		
		// A disabled field still holds the node's current key, so doOk writes that same text back
		// unchanged.
		lKeyFld.setDisable(!flag);
		
		Label captionLbl = new Label("节点名称");
		fCaptionFld = new TextField();
		fCaptionFld.setText(nodeModel.getCaption());
		
		Label typeLbl = new Label("节点类型");
		ObservableList<String> options = FXCollections.observableArrayList(
				EElementDataType.NormalDataObject.toString(),
				EElementDataType.MigrationDataObject.toString()
		);
		fTypeFld = new ComboBox<String>(options);
		fTypeFld.setValue(nodeModel.getElementDataType().toString());
		// Shown for reference only, since doOk does not read this combo.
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
		nodeModel.setKey(lKeyFld.getText());
		nodeModel.setCaption(fCaptionFld.getText());
	}
}
