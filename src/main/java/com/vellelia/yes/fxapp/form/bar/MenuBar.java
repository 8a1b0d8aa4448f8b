/*
 * Wraps a JavaFX menu bar as a form component: toNode hands the bar to the layout, and addMenu
 * fills it. Visibility, enablement and error state go both to the base component and to the bar.
 * The component takes no data binding and reports no value or text, and padding, background image
 * and fore colour have no effect on it.
 */
package com.vellelia.yes.fxapp.form.bar;

import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yigo.view.model.base.IComponentSite;

import javafx.geometry.Dimension2D;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;

import java.util.List;

/**
 * The menu bar of a form: one menu per item collection of its meta, one menu item per item.
 */
public class MenuBar extends BaseComponent {
	private javafx.scene.control.MenuBar impl = null;

	public MenuBar(IComponentSite site, BaseComponent parent) {
		super(site, parent);
		this.impl = new javafx.scene.control.MenuBar();
	}

	/**
	 * Adds a menu with the caption and items with the captions, their ids the item keys.
	 */
	public void addMenu(String key, String caption, List<String[]> items) {
		// Menus follow one another in the order of the addMenu calls, and the menu's id is its
		// key.
		Menu menu = new Menu(caption);
		menu.setId(key);
		// Each item array is read as {key, caption}, so an array shorter than two entries throws.
		for (String[] item : items) {
			MenuItem menuItem = new MenuItem(item[1]);
			menuItem.setId(item[0]);
			menu.getItems().add(menuItem);
		}
		impl.getMenus().add(menu);
	}

	@Override
	public void setVisible(boolean b) {
		super.impl_setVisible(b);
		impl.setVisible(b);
	}

	public void setEnable(boolean b) {
		super.impl_setEnable(b);
		// JavaFX's flag is the inverse, so enable false sets disable true.
		impl.setDisable(!b);
	}

	@Override
	public Node toNode() {
		return impl;
	}

	@Override
	public int getComponentType() {
		return 221;
	}

	@Override
	public Dimension2D getPreferredSize(int refWidth, int refHeight) {
		// JavaFX's prefWidth takes a height and prefHeight takes a width, so the reference sizes
		// cross over here.
		return new Dimension2D(impl.prefWidth(refHeight), impl.prefHeight(refWidth));
	}

	@Override
	public boolean isSupportDataBinding() {
		return false;
	}

	@Override
	public void setMaxWidth(double maxWidth) {
		impl.setMaxWidth(maxWidth);
	}

	@Override
	public void setMaxHeight(double maxHeight) {
		impl.setMaxHeight(maxHeight);
	}

	@Override
	public void setPadding(int left, int top, int right, int bottom) {
	}

	@Override
	public void setBackgroundImage(Image image, int position, boolean repeatX, boolean repeatY) {
	}

	@Override
	public void setError(boolean b, String err) {
		super.impl_setError(b, err);
	}

	@Override
	public Object getValue() {
		return null;
	}

	public String getStringValue() {
		return null;
	}

	@Override
	public String getText() {
		return null;
	}

	public void repaint() {
	}

	@Override
	public void setForeColor(String color) {
	}

	@Override
	public void setBackColor(String color) {
		// Replaces the whole inline style: "red" gives "-fx-background-color:red", and null or
		// empty clears it.
		impl.setStyle(color == null || color.isEmpty() ? "" : "-fx-background-color:" + color);
	}

	@Override
	public Object getOldValue() {
		return null;
	}
}
