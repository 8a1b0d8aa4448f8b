/*
 * Shows an image chosen by a value inside a ControlWrap, which also carries the required flag.
 * setControlValue turns the value's text into an image: http or https addresses are loaded
 * directly, other non-empty text goes through ImageUtil, and null or empty text clears the image.
 * setValue passes a value on only while isNullValue reports true, so values that arrive after one
 * is held are refused. Icon rules come from the IconBaseBehavior built in createBehavior.
 */
package com.vellelia.yes.fxapp.form.control;

import com.vellelia.yes.fxapp.ImageUtil;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.control.cx.CxIcon;
import com.vellelia.yes.fxapp.form.control.skin.ControlWrap;
import com.vellelia.yes.view.behavior.IconBaseBehavior;
import com.vellelia.yigo.view.model.base.IComponentSite;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;

import javafx.geometry.Dimension2D;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.text.Font;

public class Icon extends BaseComponent {
	private CxIcon impl = null;

	/**
	 * Node returned by toNode; setRequiredMark shows the required flag on it.
	 */
	private ControlWrap warpedImpl = null;

	public Icon(IComponentSite site, BaseComponent parent) {
		super(site, parent);
		this.impl = new CxIcon();
		this.warpedImpl = new ControlWrap(impl);
	}

	@Override
	public Node toNode() {
		return this.warpedImpl;
	}

	@Override
	public int getComponentType() {
		return 270;
	}

	@Override
	public Dimension2D getPreferredSize(int h, int w) {
		return null;
	}

	@Override
	public void setMaxWidth(double w) {
	}

	@Override
	public void setMaxHeight(double h) {
	}

	@Override
	protected void setControlValue(Object oldValue) throws Throwable {
		String value = oldValue == null ? "" : oldValue.toString();
		if (value.startsWith("http://") || value.startsWith("https://")) {
			// Image(String) loads in the foreground, so the call waits while the address is
			// fetched.
			this.impl.setImage(new Image(value));
		} else {
			this.impl.setImage(value.isEmpty() ? null : ImageUtil.getImage(value));
		}
	}
	
	@Override
	public boolean setValue(Object v) throws Throwable {
		// only accept a value while none is set yet
		if(!this.isNullValue()){
			// A refused value returns false without calling the base setValue.
			return false;
		}
		return super.setValue(v);
	}

	@Override
	public boolean isSupportDataBinding() {
		return true;
	}

	@Override
	public Object getValue() {
		return unitData.getValue();
	}

	public String getStringValue() {
		// The string form is the bound caption, while getText returns null.
		return unitData.getCaption();
	}

	@Override
	public String getText() {
		return null;
	}

	@Override
	public void setVisible(boolean value) {
		super.impl_setVisible(value);
		this.impl.setVisible(value);
	}

	public void setEnable(boolean value) {
		super.impl_setEnable(value);
		// Enablement goes through the icon's own setEnable rather than through setDisable.
		this.impl.setEnable(value);
	}

	@Override
	public void setBackgroundImage(Image image, int position, boolean vcenter, boolean hcenter) {
	}

	public void setError(boolean error, String errorInfo) {
		super.impl_setError(error, errorInfo);
	}

	@Override
	public void setFont(Font font) {
	}

	@Override
	public void setPadding(int top, int right, int bottom, int left) {
	}

	@Override
	public void setMargin(int top, int right, int bottom, int left) {
		super.setMargin(top, right, bottom, left);
	}

	@Override
	public void setRequiredMark(boolean value) {
		super.setRequiredMark(value);
		 this.warpedImpl.setRequiredFlag(value);
	}

	public void repaint() {
	}

	@Override
	public void requestFocus(){
		super.requestFocus();
		this.impl.requestFocus();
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

	@Override
	protected IUnitBehavior createBehavior() {
		return new IconBaseBehavior(site.getVE());
	}
}
