/*
 * Wraps a ToolBarImpl node that holds the item nodes added by addItem. Operations are found by
 * matching a key to an item's node id, then disabled or hidden; keys with no matching item are
 * ignored.
 */
package com.vellelia.yes.fxapp.form.bar;

import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yigo.view.model.base.IComponentSite;

import javafx.geometry.Dimension2D;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.image.Image;

/**
 * The tool bar of a form: it shows the form's operations as buttons (keyed by the operation key)
 * and has no value.
 */
public class ToolBar extends BaseComponent {
	private ToolBarImpl impl = null;

	public ToolBar(IComponentSite site, BaseComponent parent) {
		super(site, parent);
		this.impl = new ToolBarImpl();
	}

	public void addItem(Node item) {
		impl.getItems().add(item);
	}

	public void clear() {
		impl.getItems().clear();
	}

	/**
	 * The item with the operation key (its id); null when there is none.
	 */
	private Node getItem(String key) {
		// Linear scan where the first item whose id equals key wins. Key must be non-null, and
		// items without an id never match.
		for (Node item : impl.getItems()) {
			if (key.equals(item.getId())) {
				return item;
			}
		}
		return null;
	}

	public void setOperationEnable(String key, boolean enable) {
		Node item = getItem(key);
		if (item != null) {
			item.setDisable(!enable);
		}
	}

	public void setOperationVisible(String key, boolean visible) {
		Node item = getItem(key);
		if (item != null) {
			item.setVisible(visible);
			// Unmanaging the hidden item as well makes the bar's layout close the gap, instead of
			// leaving empty space.
			item.setManaged(visible);
		}
	}

	@Override
	public void setVisible(boolean b) {
		// The base call records the flag, mirrors it into the node properties, and passes it to
		// the buddy and parent before the node itself is shown or hidden.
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
		return 223;
	}

	@Override
	public Dimension2D getPreferredSize(int refWidth, int refHeight) {
		// JavaFX takes the opposite dimension here: prefWidth needs a height, and prefHeight needs
		// a width.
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
		// Unlike margin, padding is applied straight to the node rather than stored as a layout
		// hint.
		impl.setPadding(new Insets(top, right, bottom, left));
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
		// A null or empty color clears the whole inline style. Any other color replaces it.
		impl.setStyle(color == null || color.isEmpty() ? "" : "-fx-background-color:" + color);
	}

	@Override
	public Object getOldValue() {
		return null;
	}
}
