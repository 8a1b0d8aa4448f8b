/*
 * Adapts the tree menu pane to the form's component interface by holding a TreeMenuBarImpl and
 * forwarding model, type, handler, size and build calls to it. Callers set the model, type and
 * handler before calling build, because the pane reads them only while building. With no unit
 * behavior the component carries no value, so its value and text getters return null and most
 * styling setters do nothing.
 */
package com.vellelia.yes.fxapp.form.bar;

import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yigo.view.model.base.IComponentSite;

import javafx.geometry.Dimension2D;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.text.Font;

public class TreeMenuBar extends BaseComponent {
	private TreeMenuBarImpl impl = null;
	private ITreeMenuBarHandler handler = null;
	
	/**
	 * The base constructor runs init with -1, which calls createBehavior() and gets null here, so
	 * the component has no unit data and every setValue returns false.
	 */
	public TreeMenuBar(IComponentSite site, BaseComponent parent) {
		super(site, parent);
		
		impl = new TreeMenuBarImpl();
	}

	public Node toNode() {
		return impl;
	}
	
	@Override
	public int getComponentType() {
		return 222;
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
	public void setMaxWidth(double maxWidth) {
		impl.setMaxWidth(maxWidth);
	}

	@Override
	public void setMaxHeight(double maxHeight) {
		impl.setMaxHeight(maxHeight);
	}

	@Override
	public void setBackgroundImage(Image image, int position, boolean isHorRepeat, boolean isVerRepeat) {
	}

	/**
	 * The handler is kept for getHandler and passed to the pane, but trees already built keep the
	 * handler they received during the last build.
	 */
	public void setHandler(ITreeMenuBarHandler handler) {
		this.handler = handler;
		this.impl.setHandler(handler);
	}
	
	public ITreeMenuBarHandler getHandler() {
		return this.handler;
	}
	
	public void setModel(TreeMenuModel model) {
		this.impl.setModel(model);
	}
	
	public void setType(int type) {
		this.impl.setType(type);
	}
	
	public void build() {
		this.impl.build();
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
		super.impl_setVisible(b);
	}
	
	public void setEnable(boolean b) {
		super.impl_setEnable(b);
	}

	@Override
	public void setError(boolean flag, String error) {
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
	}

	@Override
	public void setRequiredMark(boolean flag) {
	}
	
	public void repaint() {
		this.impl.requestLayout();
	}

	@Override
	public void requestFocus() {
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
