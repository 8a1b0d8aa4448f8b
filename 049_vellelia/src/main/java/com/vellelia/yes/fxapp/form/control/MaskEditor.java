/*
 * Text-style input control that wraps a CxMaskEditor node and uses TextBaseBehavior for its unit
 * behavior. The constructor routes key presses and mouse presses to handler classes that receive
 * this component. Visibility, enabling, tooltip and focus are passed on to the inner node, and all
 * but focus go to the base component as well. Value, text and old value all return null, and font,
 * colors, padding and background image are ignored.
 */
package com.vellelia.yes.fxapp.form.control;

import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.control.cx.CxMaskEditor;
import com.vellelia.yes.view.behavior.TextBaseBehavior;
import com.vellelia.yigo.view.model.base.IComponentSite;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;

import javafx.geometry.Dimension2D;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.text.Font;

public class MaskEditor extends BaseComponent {
	/**
	 * Created in the constructor and returned directly by toNode with no wrapping layer. Because
	 * of that, error state is handled only by the base component.
	 */
	private CxMaskEditor impl = null;

	public MaskEditor(IComponentSite site, BaseComponent parent) {
		super(site, parent);

		// Both handlers are given this component rather than the node, so they can reach its site
		// and behavior.
		impl = new CxMaskEditor();
		impl.setOnKeyPressed(new MaskEditorKeyHandler(this));
		impl.setOnMousePressed(new MaskEditorMouseFocusHandler(this));
	}

	@Override
	public Node toNode() {
		return impl;
	}

	@Override
	public int getComponentType() {
		return 219;
	}

	@Override
	public Dimension2D getPreferredSize(int width, int height) {
		return null;
	}

	@Override
	public boolean isSupportDataBinding() {
		return true;
	}

	@Override
	public void setMaxWidth(double width) {
		impl.setMaxWidth(width);
	}

	@Override
	public void setMaxHeight(double height) {
		impl.setMaxHeight(height);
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
	public void setVisible(boolean visible) {
		super.impl_setVisible(visible);
		impl.setVisible(visible);
	}

	public void setEnable(boolean enable) {
		super.impl_setEnable(enable);
		// The node's disable flag is the inverse of enable.
		impl.setDisable(!enable);
	}

	@Override
	public void setBackgroundImage(Image bgImage, int bgImageAlign, boolean bgImageTile, boolean bgImageStretch) {

	}

	public void setError(boolean hasError, String errorMsg) {
		super.impl_setError(hasError, errorMsg);
	}

	@Override
	public void setFont(Font font) {

	}

	@Override
	public void setMargin(int top, int right, int bottom, int left) {
		super.setMargin(top, right, bottom, left);
	}

	@Override
	public void setPadding(int top, int right, int bottom, int left) {

	}

	@Override
	public void setRequiredMark(boolean isRequired) {

	}

	@Override
	public void requestFocus() {
		impl.requestFocus();
	}

	public void repaint() {

	}

	@Override
	protected IUnitBehavior createBehavior() {
		// Built from the site's VE each time it is called; it gives this control the shared
		// text-input behavior.
		return new TextBaseBehavior(site.getVE());
	}

	@Override
	public void setTip(String tip) {
		super.setTip(tip);
		// The tip is stored by the base class and also applied to the inner node through
		// impl_setTip.
		impl_setTip(impl, tip);
	}

	public Object getOldValue() {
		return null;
	}

	@Override
	public void setForeColor(String foreColor) {
		
	}

	@Override
	public void setBackColor(String backColor) {
		
	}
}
