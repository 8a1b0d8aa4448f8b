/*
 * Tree-menu form component that reports type code 222 and takes no data binding. Its value, string
 * value, text, preferred size and old value all come back as null, and most sizing and styling
 * setters are empty. Only visibility, enablement, error state and margin are acted on, each by
 * handing off to the BaseComponent helpers.
 */
package com.vellelia.yes.fxapp.form.control;

import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.control.cx.CxTreeMenu;
import com.vellelia.yigo.view.model.base.IComponentSite;

import javafx.geometry.Dimension2D;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.text.Font;

public class TreeMenu extends BaseComponent {
	private CxTreeMenu impl = null;
	
	public TreeMenu(IComponentSite site, BaseComponent parent) {
		super(site, parent);
		
	}

	@Override
	public Node toNode() {
		return impl;
	}
	
	@Override
	public int getComponentType() {
		// Fixed code that identifies this kind of control; the sibling controls use their own
		// codes, such as 254 and 233.
		return 222;
	}

	@Override
	public Dimension2D getPreferredSize(int refWidth, int refHeight) {
		return null;
	}

	@Override
	public boolean isSupportDataBinding() {
		// Reports that the control holds no bound data, which matches getValue and getOldValue
		// returning null.
		return false;
	}
	
	@Override
	public void setMaxWidth(double maxWidth) {
	}
	

	@Override
	public void setMaxHeight(double maxHeight) {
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

	@Override
	public void setVisible(boolean b) {
		// Only the component-level visible state is set here; no JavaFX node is shown or hidden by
		// this method.
		super.impl_setVisible(b);
	}

	public void setEnable(boolean b) {
		super.impl_setEnable(b);
	}
	
	@Override
	public void setBackgroundImage(Image image, int position, boolean repeatX, boolean repeatY) {
	}

	@Override
	public void setError(boolean flag, String error) {
		// Error state is recorded on the component only; no error text is drawn, unlike controls
		// that use a ControlWrap.
		super.impl_setError(flag, error);
	}

	@Override
	public void setFont(Font font) {
	}

	@Override
	public void setPadding(int left, int top, int right, int bottom) {

	}
	
	@Override
	public void setMargin(int left, int top, int right, int bottom) {
		super.setMargin(left, top, right, bottom);
	}
	
	@Override
	public void setRequiredMark(boolean flag) {
	}

	public void repaint() {

	}

	@Override
	public void requestFocus() {
	}

	@Override
	public void setTip(String tip) {
		
	}
	
	public Object getOldValue() {
		return null;
	}


	@Override
	public void setForeColor(String color) {
		
	}

	@Override
	public void setBackColor(String color) {
		
	}

}
