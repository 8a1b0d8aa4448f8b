/*
 * Places an existing component in the form: only toNode does any work, returning the wrapped
 * component's node, while the other accessors return null, false or 0 and the setters do nothing.
 */
package com.vellelia.yes.fxapp.form.control;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yigo.view.model.base.IComponent;
import com.vellelia.yigo.view.model.base.IComponentSite;

import javafx.geometry.Dimension2D;
import javafx.scene.Node;
import javafx.scene.image.Image;

public class CustomComponent extends BaseComponent{
	
	/**
	 * The component whose node is displayed; it may be null.
	 */
	private IComponent comp = null;
	public CustomComponent(IComponent comp,Form form, String userData, IComponentSite site,
			BaseComponent parent) {
		super(site, parent);
		this.comp = comp;
	}
	@Override
	public Object getValue() {
		return null;
	}

	public Object getOldValue() {
		return null;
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

	public void setEnable(boolean b) throws Throwable{

	}

	@Override
	public void setError(boolean flag, String error) {

	}

	public void repaint() {

	}

	@Override
	public void setForeColor(String color) {

	}

	@Override
	public void setBackColor(String color) {

	}

	@Override
	public void requestFocus() {

	}

	@Override
	public int getComponentType() {
		return 0;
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
	public void setBackgroundImage(Image image, int position, boolean repeatX,
			boolean repeatY) {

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

	/**
	 * With no wrapped component, null is returned. Otherwise comp must be a BaseComponent, because
	 * it is cast to one to reach its node.
	 */
	@Override
	public Node toNode() {
		if(comp!=null){
			return ((BaseComponent) comp).toNode();
		}
		return null;
	}

}
