/*
 * Standalone JavaFX demo that builds a five-column ListModel, adds nine empty rows, fills the
 * first four cells of row 0 and shows the result in a ListViewEx on a 500 by 400 stage.
 */
package com.vellelia.yes.dev.fxext.listview;

import com.vellelia.yes.design.basis.fxext.ComboItem;

import javafx.application.Application;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.Scene;
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;

public class TestListView extends Application {

	@Override
	public void start(Stage stage) throws Exception {
		stage.setTitle("TestGrid");
		stage.setWidth(500);
		stage.setHeight(400);

		StackPane root = new StackPane();
		Scene scene = new Scene(root, 500, 400);
		ListModel model = new ListModel();
		CheckBoxListColumn column0 = new CheckBoxListColumn("column0", 201);
		column0.setText("column0");
		model.appendColumn(column0);
		
		DataNodeListColumn column1 = new DataNodeListColumn("column1", 209);
		column1.setText("column1");
		model.appendColumn(column1);

		TextButtonListColumn column2 = new TextButtonListColumn("column2", 215 , true , null);
		column2.setText("column2");
		model.appendColumn(column2);
		
		TextFieldListColumn column3 = new TextFieldListColumn("column3" , 215);
		column3.setText("column3");
		column3.setEditable(false);
		model.appendColumn(column3);
		
		ComboBoxListColumn column4 = new ComboBoxListColumn("column4" , 204);
		column4.setText("column4");
		ObservableList<ComboItem> items = FXCollections.observableArrayList(new ComboItem(1, "第一项"), new ComboItem(2, "第二项"), new ComboItem(3, "第三项"));
		column4.setItems(items);
		model.appendColumn(column4);
		
		// Rows are inserted after all columns are appended because insertRow creates cells only
		// for the columns already present. Each call with -1 appends at the end.
		model.insertRow(-1, true);
		model.insertRow(-1, true);
		model.insertRow(-1, true);
		model.insertRow(-1, true);
		model.insertRow(-1, true);
		model.insertRow(-1, true);
		
		model.insertRow(-1, true);
		model.insertRow(-1, true);
		model.insertRow(-1, true);

		// Written through the model rather than ListViewEx.setValue, so no value handler runs and
		// no extra empty row is added.
		model.setValue(0, 0, true);
		model.setValue(0, 1, "data1");
		model.setValue(0, 2, "data2");
		model.setValue(0, 3, "data3");
		
		// Built after the model is populated. Its constructor installs the columns and binds the
		// existing row list as the table's items.
		ListViewEx list = new ListViewEx(model);

		root.getChildren().add(list);
		stage.setScene(scene);
		stage.show();
	}

	public static void main(String[] args) {
		Application.launch(args);
	}
}
