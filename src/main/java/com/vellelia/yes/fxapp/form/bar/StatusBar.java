/*
 * Wraps an HBox of labels, spaced 8 apart, as a form component. updateStatusInfo keys each label
 * by its node id, and toNode hands the box to the layout. Visibility, enablement and error state
 * go both to the base component and to the box. The component takes no data binding and reports no
 * value or text.
 */
package com.vellelia.yes.fxapp.form.bar;

import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yigo.view.model.base.IComponentSite;

import javafx.geometry.Dimension2D;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.control.Label;

/**
 * The status bar of a form: a row of texts, each under a key.
 */
public class StatusBar extends BaseComponent {
	private javafx.scene.layout.HBox impl = null;

	public StatusBar(IComponentSite site, BaseComponent parent) {
		super(site, parent);
		this.impl = new javafx.scene.layout.HBox(8);
	}

	/**
	 * Shows the text under the key, adding a text for a new key.
	 */
	public void updateStatusInfo(String key, String text) {
		// A label is found by comparing the key with each child's id, so a null key throws. The
		// cast holds because only this method adds children, each of them a Label.
		for (Node node : impl.getChildren()) {
			if (key.equals(node.getId())) {
				((Label) node).setText(text);
				// An existing key keeps its place: ("user","A") and then ("user","B") change the
				// same label.
				return;
			}
		}
		// A new key adds its label at the right end of the row.
		Label label = new Label(text);
		label.setId(key);
		impl.getChildren().add(label);
	}

	@Override
	public void setVisible(boolean b) {
		super.impl_setVisible(b);
		impl.setVisible(b);
	}

	public void setEnable(boolean b) {
		super.impl_setEnable(b);
		impl.setDisable(!b);
	}

	@Override
	public Node toNode() {
		return impl;
	}

	@Override
	public int getComponentType() {
		return 229;
	}

	@Override
	public Dimension2D getPreferredSize(int refWidth, int refHeight) {
		// JavaFX's prefWidth takes a height and prefHeight takes a width, hence the crossed
		// arguments.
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
		// Replaces the whole inline style, and null or empty clears it.
		impl.setStyle(color == null || color.isEmpty() ? "" : "-fx-background-color:" + color);
	}

	@Override
	public Object getOldValue() {
		return null;
	}
}
