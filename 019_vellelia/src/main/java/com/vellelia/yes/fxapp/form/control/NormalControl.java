/*
 * A placeholder form component with no JavaFX node of its own. Value reads go to the shared
 * unitData, and its behavior is a PlaceHolderBehavior. Every visual or focus setter does nothing,
 * so toNode, getText and getPreferredSize all return null.
 */
package com.vellelia.yes.fxapp.form.control;

import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.view.behavior.PlaceHolderBehavior;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;

import javafx.geometry.Dimension2D;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.text.Font;

public class NormalControl extends BaseComponent{

	/**
	 * Holds the type passed to the constructor. Field initializers run only after super returns,
	 * so code running inside the base constructor would read 0 here, not -1.
	 */
	private int componentType = -1;
	
	public NormalControl(BaseComponent parent,int componentType) {
		super(parent, componentType);
		this.componentType = componentType;
	}

	@Override
	public Object getValue() {
		// Reads straight from the unit data model, as getOldValue does for the previous value;
		// this class keeps no value of its own.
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
	public void setVisible(boolean b) {
	}

	public void setEnable(boolean b) {
	}

	@Override
	public void setError(boolean flag, String error) {
	}

	public void repaint() {
	}

	@Override
	public void requestFocus() {
	}

	@Override
	public int getComponentType() {
		return this.componentType;
	}

	@Override
	public Dimension2D getPreferredSize(int refWidth, int refHeight) {
		 return null;
	}

	@Override
	public boolean isSupportDataBinding() {
		return false;
	}

	@Override
	public void setBackgroundImage(Image image, int position, boolean repeatX, boolean repeatY) {
	}

	@Override
	public void setFont(Font font) {
	}

	@Override
	public void setMaxHeight(double maxHeight) {
	}

	@Override
	public void setMaxWidth(double maxWidth) {
	}

	@Override
	public void setPadding(int left, int top, int right, int bottom) {
	}

	@Override
	public Node toNode() {
		return null;
	}

	@Override
	protected IUnitBehavior createBehavior(int componentType) {
		// Ignores the componentType argument, so every instance gets a PlaceHolderBehavior built
		// from the site's VE.
		return new PlaceHolderBehavior(this.site.getVE());
	}

	public Object getOldValue() {
		return unitData.getOldValue();
	}

	@Override
	public void setForeColor(String color) {
		
	}

	@Override
	public void setBackColor(String color) {
		
	}

}
