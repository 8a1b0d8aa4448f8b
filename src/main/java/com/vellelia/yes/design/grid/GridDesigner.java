/*
 * Adapts the grid designer pane to the form component interface. `toNode` hands out the pane,
 * while enable state, the model, row view creation and custom properties go to it. The remaining
 * component methods do nothing or return null, 0 or false.
 */
package com.vellelia.yes.design.grid;

import com.vellelia.yes.design.grid.model.InDesignGridModel;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yigo.design.IGridDesigner;
import com.vellelia.yigo.design.IGridDesignerFactory;
import com.vellelia.yigo.meta.form.component.control.MetaGridDesigner;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.base.IComponentSite;

import javafx.geometry.Dimension2D;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.text.Font;

public class GridDesigner extends BaseComponent implements IGridDesigner {

	private CxGridDesigner impl = null;

	/**
	 * The site and parent go to `BaseComponent`; the form and designer factory build the pane.
	 */
	public GridDesigner(IForm form, IGridDesignerFactory designerFactory,
			IComponentSite site, BaseComponent p) {
		super(site, p);
		this.impl = new CxGridDesigner(form, designerFactory);
	}

	@Override
	public Object getValue() {
		return null;
	}

	@Override
	public Object getOldValue() {
		return null;
	}

	@Override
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

	@Override
	public void setEnable(boolean enable) {
		this.impl.setEnable(enable);
	}

	@Override
	public void setError(boolean error, String toolTip) {

	}

	@Override
	public void repaint() {

	}

	@Override
	public void requestFocus() {

	}

	@Override
	public void setForeColor(String textColor) {

	}

	@Override
	public void setBackColor(String backColor) {

	}

	@Override
	public void setBackgroundImage(Image image, int scaleType,
			boolean repeatHorz, boolean repeatVert) {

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
		// The pane itself is the node, so the toolbar, grid and property table all appear wherever
		// the form places this component.
		return this.impl;
	}

	@Override
	public InDesignGridModel getModel() {
		// Reaches the model through the pane's grid.
		return this.impl.getGrid().getModel();
	}

	@Override
	public void createGridRowViews() {
		this.impl.getGrid().createGridRowViews();
	}

	public void buildCustomProperties() {
		// The cast throws if the attached meta object is not a `MetaGridDesigner`.
		MetaGridDesigner meta = (MetaGridDesigner) this.getMetaObject();
		this.impl.buildCustomProperties(meta);
	}
}
