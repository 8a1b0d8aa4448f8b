/*
 * JavaFX helpers: one returns the background of a single Button created when the class loads and
 * never placed in a scene, the others append to the end of a ContextMenu's items either a text
 * item whose id is the given action id, or a separator.
 */
package com.vellelia.yes.design.template.base.util;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.layout.Background;

public class FxUtil {

	private static Button staticButton = new Button();
	
	public static Background getNormalButtonBackGround(){
		return staticButton.getBackground();
	}
	
	public static void appendMenuItem(ContextMenu context, String actionID, String text) {
		MenuItem menuItem = new MenuItem(text);
		menuItem.setId(actionID);
		menuItem.setOnAction(new EventHandler<ActionEvent>() {
					@Override
					public void handle(ActionEvent event) {
					}
				});
		context.getItems().add(menuItem);
	}

	public static void addSeparatorMenuItem(ContextMenu contextMenu) {
		SeparatorMenuItem sep = new SeparatorMenuItem();
		contextMenu.getItems().addAll(sep);
	}
}
