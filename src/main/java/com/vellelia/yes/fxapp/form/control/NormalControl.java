/*
 * Placeholder component with no JavaFX node and no data binding. It stores only the component type
 * it was created with. Its value and old value still come from unitData, and its behavior is a
 * PlaceHolderBehavior. Every visual setter does nothing and toNode returns null.
 */
package com.vellelia.yes.fxapp.form.control;

import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.view.behavior.PlaceHolderBehavior;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;

import javafx.geometry.Dimension2D;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.text.Font;

public class NormalControl extends BaseComponent {

	/**
	 * Returned by getComponentType instead of a fixed number. It holds -1 only until the
	 * constructor assigns it.
	 */
	private int componentType = -1;

	public NormalControl(BaseComponent parent, int componentType) {
		// The type is also passed to the base constructor; unlike the other controls here, no site
		// argument is given.
		super(parent, componentType);

		this.componentType = componentType;
	}

	@Override
	public Object getValue() {
		return unitData.getValue();
	}

	public String getStringValue() {
		return null;
	}

	@Override
	public String getText() {
		return null;
	}

	@Override
	public void setVisible(boolean visible) {

	}

	public void setEnable(boolean enable) {

	}

	public void setError(boolean hasError, String errorMsg) {

	}

	public void repaint() {

	}

	@Override
	public void requestFocus() {

	}

	@Override
	public int getComponentType() {
		return componentType;
	}

	@Override
	public Dimension2D getPreferredSize(int width, int height) {
		return null;
	}

	@Override
	public boolean isSupportDataBinding() {
		return false;
	}

	@Override
	public void setBackgroundImage(Image bgImage, int bgImageAlign, boolean bgImageTile, boolean bgImageStretch) {

	}

	@Override
	public void setFont(Font font) {

	}

	@Override
	public void setMaxHeight(double height) {

	}

	@Override
	public void setMaxWidth(double width) {

	}

	@Override
	public void setPadding(int top, int right, int bottom, int left) {

	}

	@Override
	public Node toNode() {
		// There is no node to show, so callers of toNode get null.
		return null;
	}

	@Override
	protected IUnitBehavior createBehavior(int componentType) {
		return new PlaceHolderBehavior(site.getVE());
	}

	public Object getOldValue() {
		return unitData.getOldValue();
	}

	@Override
	public void setForeColor(String foreColor) {
		
	}

	@Override
	public void setBackColor(String backColor) {
		
	}
}
