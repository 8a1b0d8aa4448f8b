/*
 * Launches a standalone JavaFX window of 500 by 400 that hosts a TestPane for trying out
 * EnhancedTextField, with the skin.css stylesheet found next to ThemeReader applied to the scene.
 */
package com.vellelia.yes.fxapp.form.control.editor;

import com.vellelia.yes.fxapp.form.theme.ThemeReader;

import javafx.application.Application;
import javafx.scene.Scene;
import javafx.stage.Stage;

public class TestEnhancedTextField extends Application {

	@Override
	public void start(Stage primaryStage) throws Exception {
		primaryStage.setTitle("TestEnhancedTextField");
		primaryStage.setWidth(500);
		primaryStage.setHeight(400);
		TestPane root = new TestPane();
		
		Scene scene = new Scene(root, 500, 400);
		String css = ThemeReader.class.getResource("skin.css").toExternalForm();
		scene.getStylesheets().add(css);
		// The pane's controls are built only after the scene and stylesheet exist, so they pick up
		// the theme when first shown.
		root.build();
		primaryStage.setScene(scene);
		primaryStage.show();
	}

	public static void main(String[] args) {
		Application.launch(args);
	}

}
