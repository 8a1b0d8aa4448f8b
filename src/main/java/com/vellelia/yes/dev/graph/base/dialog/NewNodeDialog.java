/*
 * Gathers the key, caption and type for a node that does not exist yet. The constructor keeps the
 * board and builds the form, and no model is created while the dialog is shown. When the caller
 * later calls getNewModel, the board's node creator builds a node of the chosen type, and the key
 * and caption are copied onto it. The ID field stays empty and disabled.
 */
package com.vellelia.yes.dev.graph.base.dialog;

import java.util.List;

import com.vellelia.yes.dev.graph.GraphBoard;
import com.vellelia.yes.dev.graph.base.model.LineModel;
import com.vellelia.yes.dev.graph.base.model.NodeModel;
import com.vellelia.yes.dev.graph.base.type.EElementDataType;
import com.vellelia.yes.dev.graph.base.util.StringUtil;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

public class NewNodeDialog extends Dialog<ButtonType> {
	private NodeModel nodeModel = null;
	/**
	 * The source of the node creator, read only by getNewModel.
	 */
	private GraphBoard board = null;
	
	private TextField lKeyFld = null;
	private TextField fCaptionFld = null;
	private ComboBox<String> fTypeFld = null;
	
	public NewNodeDialog(GraphBoard board) {
		this.board = board;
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
	}
	
	// The key may only be edited while no linked line carries a key
	private boolean checkCanEditKey() {
		List<LineModel> lineList = nodeModel.getAllLinkedLineList();
		for (LineModel lineModel : lineList) {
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
		// Left blank, since no node exists yet to supply an ID.
		TextField fIDFld = new TextField();
		fIDFld.setDisable(true);
		
		Label lKeyLbl = new Label("表单标志");
		lKeyFld = new TextField();
		
		Label captionLbl = new Label("节点名称");
		fCaptionFld = new TextField();
		
		Label typeLbl = new Label("节点类型");
		ObservableList<String> options = FXCollections.observableArrayList(
				EElementDataType.NormalDataObject.toString(),
				EElementDataType.MigrationDataObject.toString()
		);
		fTypeFld = new ComboBox<String>(options);
		// Starts on NormalDataObject so that getNewModel has a type even if the user never opens
		// the list.
		fTypeFld.setValue(EElementDataType.NormalDataObject.toString());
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
	
	public NodeModel getNewModel() {
		// Reads whatever the controls hold at call time and does not check which button closed the
		// dialog, so the caller decides that, and each call builds a separate new node. valueOf
		// needs the combo text to equal a constant name; for example, the NormalDataObject option
		// string becomes EElementDataType.NormalDataObject.
		NodeModel nodeModel = board.getModel().getNodeModelCreator().createNodeModel(EElementDataType.valueOf(fTypeFld.getValue()));
		nodeModel.setKey(lKeyFld.getText());
		nodeModel.setCaption(fCaptionFld.getText());
		return nodeModel;
	}
}
