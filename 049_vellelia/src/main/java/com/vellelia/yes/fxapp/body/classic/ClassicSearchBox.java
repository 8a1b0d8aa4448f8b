/*
 * A search field with an icon area on its left. Text changes, mouse presses and key presses go to
 * listener objects that receive this box, and these can reach handler and searchMenu through this
 * box. The text listener also gets the shared rightsItems list, so it always sees the entries the
 * menu pane last loaded.
 */
package com.vellelia.yes.fxapp.body.classic;

import com.vellelia.yes.fxapp.form.bar.ITreeMenuBarHandler;
import com.vellelia.yes.fxapp.form.control.skin.ClearableTextFieldSkin;
import com.vellelia.yigo.meta.entry.MetaEntryItem;

import java.util.List;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Region;

public class ClassicSearchBox extends Region {

	private ImageView preIcon = null;

	private TextField textField;

	ITreeMenuBarHandler handler = null;
	
	/**
	 * Popup styled as "popup-menu". It is reachable from the listener objects, which get this box.
	 */
	ContextMenu searchMenu = new ContextMenu();
	
	@Override
	public void requestFocus() {
		// Moves focus straight into the text field, so focusing the box puts the caret where
		// typing works.
		this.textField.requestFocus();
	}

	public void setHandler(ITreeMenuBarHandler handler) {
		this.handler = handler;
	}

	public ClassicSearchBox(List<MetaEntryItem> rightsItems, TextField textField) {
		this.getStyleClass().add("classic-search-box");

		this.textField = textField;
		this.textField.getStyleClass().add("search-text-field");

		this.preIcon = new ImageView();
		this.preIcon.getStyleClass().add("pre-icon");
		
		searchMenu.getStyleClass().add("popup-menu");

		textField.setSkin(new ClearableTextFieldSkin(textField));

		this.getChildren().addAll(new Node[] { this.preIcon, textField });

		textField.textProperty().addListener(new SearchTextListener(this, textField, rightsItems));
		textField.setOnMousePressed(new SearchFieldClickHandler(this, textField));

		this.setOnKeyPressed(new SearchKeyHandler(this));
	}

	public void setShowPreIcon(boolean isLock) {
		if (isLock) {
			if (this.preIcon == null) {
				this.preIcon = new ImageView();
			}
			else {
				this.preIcon.setVisible(true);
			}
		}
		else {
			if (this.preIcon != null) {
				this.preIcon.setVisible(false);
			}
		}
	}

	public void setPreIcon(Image icon) {
		if (this.preIcon != null) {
			this.preIcon.setImage(icon);
		}
	}

	@Override
	protected void layoutChildren() {
		// The icon is capped at the content height and centred in a square whose side equals that
		// height. The text field starts 5 px to the right of the icon. For example, with height 24
		// and a 16×16 icon, the icon sits at left+4, top+4, and the field begins at left+21 with
		// width minus 21.
		Insets insets = getInsets();
		double left = insets.getLeft();
		double top = insets.getTop();
		double width = getWidth() - insets.getLeft() - insets.getRight();
		double height = getHeight() - insets.getTop() - insets.getBottom();

		double preIconWidth = this.preIcon.prefWidth(height);
		double preIconHeight = this.preIcon.prefHeight(height);

		preIconWidth = Math.min(preIconWidth, height);
		preIconHeight = Math.min(preIconHeight, height);
		double preIconX = left + (height - preIconWidth) / 2;
		double preIconY = top + (height - preIconHeight) / 2;

		this.preIcon.resize(preIconWidth, preIconHeight);
		this.preIcon.relocate(preIconX, preIconY);

		this.textField.resizeRelocate(left + preIconWidth + 5, 0, width - preIconWidth - 5, height);
	}

}
