/*
 * Opens a 500x400 window with the color picker between "left", "top" and "bottom" labels. The
 * picker starts at red, prints a line on each action event, and is styled with the widget
 * stylesheet.
 */
package com.vellelia.yes.fxwd.picker;

import com.vellelia.yes.fxwd.FxWidgets;

import javafx.application.Application;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.stage.Stage;

public class TestEnColorPicker extends Application {

	public void start(Stage primaryStage) throws Exception {
		primaryStage.setWidth(500);
		primaryStage.setHeight(400);
		
		VBox v = new VBox();
		HBox h = new HBox();
		h.getChildren().add(new Label("left"));
		
		EnColorPicker c= new EnColorPicker();
		c.setOnAction(new EventHandler<ActionEvent>() {

			@Override
			public void handle(ActionEvent event) {
				System.out.println("got it");
			}
			
		});
		
		c.setValue(Color.RED);
		// Turning the icon tip off selects the 16-pixel swatch layout instead of the icon with a
		// color bar.
		c.setIconTip(false);
		h.getChildren().add(c);
		
		v.getChildren().add(new Label("top"));
		v.getChildren().add(h);
		v.getChildren().add(new Label("bottom"));
		Scene scene = new Scene(v, 500, 400);
		
		scene.getStylesheets().add(FxWidgets.getCss());
		primaryStage.setScene(scene);
		primaryStage.show();
	}

	public static final void main(String[] args) {
		launch(args);
	}
}
