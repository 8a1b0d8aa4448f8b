/*
 * JavaFX test application that opens a 500 by 500 window with a RowHeaderCellView and a
 * ControlWrap placed in one StackPane. The StackPane centres both and draws them over each other,
 * so the two can be compared on screen.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.test;

import com.vellelia.yes.fxapp.form.extgrid.skin.header.row.RowHeaderCellView;

import javafx.application.Application;
import javafx.scene.Scene;
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;

public class TestCheckRule extends Application {

	@Override
	public void start(Stage primaryStage) throws Exception {
		StackPane pane = new StackPane();

		Scene scene = new Scene(pane, 500, 500);

		RowHeaderCellView cellView = new RowHeaderCellView();

		pane.getChildren().add(cellView);

		ControlWrap controlWrap = new ControlWrap();

		pane.getChildren().add(controlWrap);

		primaryStage.setScene(scene);
		primaryStage.show();
	}

	public static void main(String[] args) {
		Application.launch(args);
	}
}
