/*
 * Wraps a GridLayoutPanelImpl pane as a BasePanel component. The constructor builds the pane and
 * installs the panel event filter on it. addRow and addColumn define its tracks from SizeSpec
 * values, and addComponent drops each child's node into a cell. Gap, padding and max-size setters
 * forward to the pane. Visibility, enable and error state go through the base class, and repaint
 * asks the pane for a new layout pass. Value, text and preferred-size getters return null.
 */
package com.vellelia.yes.fxapp.form.panel;

import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.base.BasePanel;
import com.vellelia.yes.fxapp.form.base.CellSpan;
import com.vellelia.yes.fxapp.form.eventhandler.PanelEventUtil;
import com.vellelia.yes.fxapp.form.fxext.pane.SizeSpec;
import com.vellelia.yigo.view.model.base.IComponentSite;

import javafx.geometry.Dimension2D;
import javafx.geometry.Insets;
import javafx.scene.layout.Region;
import javafx.scene.text.Font;

public class GridLayoutPanel extends BasePanel {

	private GridLayoutPanelImpl impl = null;
	
	public GridLayoutPanel(IComponentSite site, BaseComponent parent) {
		super(site, parent);
		this.impl = new GridLayoutPanelImpl();
		PanelEventUtil.addEventFilter(this, this.impl);
	}
	
	@Override
	public void setKey(String key) {
		super.setKey(key);
	}
	
	@Override
	public int getComponentType() {
		return 2;
	}
	
	@Override
	public Dimension2D getPreferredSize(int refWidth, int refHeight) {
		return null;
	}
	
	public void addRow(SizeSpec spec) {
		this.impl.addRow(spec);
	}
	
	public void addColumn(SizeSpec spec) {
		this.impl.addColumn(spec);
	}
	
	/**
	 * Max width and height go to Double.MAX_VALUE so the child can fill its cell. CellSpan is
	 * unpacked in the order addNode takes it: column index first, then row index, column span and
	 * row span.
	 */
	public void addComponent(BaseComponent component, CellSpan location) {
		component.setMaxWidth(Double.MAX_VALUE);
		component.setMaxHeight(Double.MAX_VALUE);
		this.impl.addNode(component.toNode(), location.getColumnIndex(), location.getRowIndex(), location.getColumnSpan(), location.getRowSpan());
		this.addChild(component);
	}
	
	@Override
	public void setMaxWidth(double maxWidth) {
		this.impl.setMaxWidth(maxWidth);
	}
	
	@Override
	public void setMaxHeight(double maxHeight) {
		this.impl.setMaxHeight(maxHeight);
	}
	
	public void setRowGap(double rowGap) {
		this.impl.setVgap(rowGap);
	}
	
	public void setColumnGap(double columnGap) {
		this.impl.setHgap(columnGap);
	}
	
	/**
	 * Reorders the left, top, right, bottom arguments into the top, right, bottom, left order that
	 * Insets expects.
	 */
	public void setPadding(double left, double top, double right, double bottom) {
		this.impl.setPadding(new Insets(top, right, bottom, left));
	}

	@Override
	public Object getValue() {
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
	public void setVisible(boolean b) {
		super.impl_setVisible(b);
		this.toNode().setVisible(b);
	}

	@Override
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
	public void setMargin(int left, int top, int right, int bottom) {
		super.setMargin(left, top, right, bottom);
	}
	
	@Override
	public Region toRegion() {
		return this.impl;
	}

	@Override
	public void setRequiredMark(boolean flag) {
		
	}

	@Override
	public void repaint() {
		this.impl.requestLayout();
	}
	
	public Object getOldValue() {
		return null;
	}
	
	@Override
	public void requestFocus() {
		this.impl.requestFocus();
	}
}
