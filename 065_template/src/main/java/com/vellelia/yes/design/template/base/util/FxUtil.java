/*
 * Shared JavaFX helpers that read a plain button's default background and append action or
 * separator items to a context menu.
 */
package com.vellelia.yes.design.template.base.util;

import javafx.scene.control.Button;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.layout.Background;

public class FxUtil {
	
	/**
	 * This button is used only to read the background a freshly made Button has, so other buttons
	 * can be reset to it.
	 */
	private static Button staticButton = new Button();	
	
	public static Background getNormalButtonBackGround(){
		return staticButton.getBackground();
	}
	
	/**
	 * 添加菜单项
	 */
	public static void appendMenuItem(final ContextMenu contextMenu, String id, final String name) {
		MenuItem menuItem = new MenuItem(name);
		menuItem.setId(id);
		// Each added item gets a handler that does nothing, so clicking it runs no action of its
		// own.
		menuItem.setOnAction(new EmptyActionHandler());
		contextMenu.getItems().add(menuItem);
	}
	
	/**
	 * 添加分隔条
	 */
	public static void addSeparatorMenuItem(final ContextMenu contextMenu){
		SeparatorMenuItem separatorItem = new SeparatorMenuItem();
		contextMenu.getItems().addAll(separatorItem);
	}

}
