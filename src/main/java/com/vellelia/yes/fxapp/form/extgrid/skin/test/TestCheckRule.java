/*
 * JavaFX test application that stacks a row header cell view and the wrapper control with its red
 * marker in one 500 by 500 window, so both can be viewed together.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.test;

import com.vellelia.yes.fxapp.form.extgrid.skin.header.row.RowHeaderCellView;

import javafx.application.Application;
import javafx.scene.Scene;
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;

public class TestCheckRule extends Application {

	public TestCheckRule() {

	}

	@Override
	public void start(Stage primaryStage) throws Exception {

		StackPane root = new StackPane();
		Scene scene = new Scene(root, 500, 500);

		RowHeaderCellView headCellView = new RowHeaderCellView();
		root.getChildren().add(headCellView);

		ControlWrap wrap = new ControlWrap();
		root.getChildren().add(wrap);
		
		primaryStage.setScene(scene);
		primaryStage.show();
	}

	public static void main(String[] args) {
		// launch creates this class and calls start.
		Application.launch(args);
	}
}
