/*
 * JavaFX application whose start method does nothing; main only launches it.
 */
package com.vellelia.yes.fxapp.form.listview;

import javafx.application.Application;
import javafx.stage.Stage;

public class TestListView extends Application {
	
	public void start(Stage primaryStage) throws Exception {
	}

	public static void main(String[] args) {
		launch(args);
	}
}
