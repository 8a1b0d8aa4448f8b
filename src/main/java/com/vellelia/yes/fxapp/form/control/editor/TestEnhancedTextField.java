/*
 * Launches a JavaFX demo window whose TestPane flow layout holds one EnhancedTextField and three
 * buttons. The buttons are wired to RequiredAction, ErrorAction and ResetAction, which all reach
 * the editor through the pane's fields. The pane's editor must be assigned before the handlers
 * fire, because they read it when the buttons are clicked.
 */
package com.vellelia.yes.fxapp.form.control.editor;

import com.vellelia.yes.fxapp.form.theme.ThemeReader;

import javafx.application.Application;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.TextField;
import javafx.stage.Stage;

public class TestEnhancedTextField extends Application {
  

    @Override
    public void start(Stage primaryStage) throws Exception {
        primaryStage.setTitle("TestEnhancedTextField");
        
        primaryStage.setWidth(500);
        primaryStage.setHeight(400);
        
        final TestPane pane = new TestPane();
        
        final Scene scene = new Scene(pane, 500, 400);
        
        // getResource resolves skin.css relative to ThemeReader's package, and a null result would
        // make toExternalForm throw, so the file must sit beside that class.
        String url = ThemeReader.class.getResource("skin.css").toExternalForm();
        scene.getStylesheets().add(url);
        
        
		// 1、normal
        pane.editor = new EnhancedTextField(new TextField());
        
        pane.requiredButton = new Button("必填项");
        pane.errorButton = new Button("错误");
        pane.normalButton = new Button("普通");
        
        // Fixes the editor at 30 pixels tall, the height that layoutChildren then sizes the field
        // and its overlays to.
        pane.editor.setPrefHeight(30);
        pane.editor.setMaxHeight(30);
        
        pane.requiredButton.setOnAction(new RequiredAction(pane));
        pane.errorButton.setOnAction(new ErrorAction(pane));
        pane.normalButton.setOnAction(new ResetAction(pane));
              
        pane.getChildren().addAll(pane.editor, pane.requiredButton, pane.errorButton, pane.normalButton);
        
        primaryStage.setScene(scene);
        
        primaryStage.show();
    }

    public static void main(String[] args) {
        Application.launch(args);
    }
}
