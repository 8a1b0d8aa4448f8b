/*
 * Launches the JavaFX designer window. The primary stage is sized to the primary screen's visible
 * area and filled with the active DesignWorkspace, then styled with two stylesheets. It is
 * maximized except on macOS, given a Delete accelerator, and shown.
 */
package com.vellelia.yes.design.template.excel.test.workspace2;

import com.vellelia.yes.design.template.excel.theme.ThemeReader;
import com.vellelia.yes.fxwd.FxWidgets;

import javafx.application.Application;
import javafx.geometry.Rectangle2D;
import javafx.scene.Scene;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCodeCombination;
import javafx.scene.input.KeyCombination;
import javafx.stage.Screen;
import javafx.stage.Stage;

public class StartApp extends Application {
	/**
	 * getVisualBounds leaves out areas such as taskbars and menu bars, so the window starts inside
	 * the usable screen region.
	 */
	public void start(Stage primaryStage) throws Exception {
		Screen screen = Screen.getPrimary();
		Rectangle2D screenBounds = screen.getVisualBounds();
		primaryStage.setX(screenBounds.getMinX());
		primaryStage.setY(screenBounds.getMinY());
		primaryStage.setWidth(screenBounds.getWidth());
		primaryStage.setHeight(screenBounds.getHeight());
		DesignWorkspace workspace = DesignWorkspace.getActiveWorkspace();
		Scene scene = new Scene(workspace, screenBounds.getWidth(), screenBounds.getHeight());
		String cssPath = "skin.css";
	        // The path is resolved relative to ThemeReader's package; if skin.css is absent,
	        // getResource returns null and toExternalForm throws.
	        String css = ThemeReader.class.getResource(cssPath).toExternalForm();
	        scene.getStylesheets().add(css);
	        scene.getStylesheets().add(FxWidgets.getCss());
	        primaryStage.setScene(scene);
		// Only the first three characters of os.name are compared, so "Mac OS X" becomes "Mac" and
		// skips maximizing; a name of three characters or fewer is never trimmed or matched.
		boolean needMaximized = true;
		String os = System.getProperty("os.name");
		if(os.length() > 3) {
			os = os.substring(0, 3);
			if("Mac".equalsIgnoreCase(os)) {
				needMaximized = false;
			}
		}
		if(needMaximized) {
			primaryStage.setMaximized(true);			
		}
		initShortCuts(scene);
		primaryStage.show();
	}
	/**
	 * Binds the Delete key with no modifiers as a scene-wide accelerator.
	 */
	private void initShortCuts(Scene scene) {
		//删除
		scene.getAccelerators().put(new KeyCodeCombination(KeyCode.DELETE, new KeyCombination.Modifier[0]), new Runnable(){
			@Override
			public void run() {
				
			}
		});
	}
	public static void main(String[] args) {	
		Application.launch(args);
	}

}
