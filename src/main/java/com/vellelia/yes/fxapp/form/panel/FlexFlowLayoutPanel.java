/*
 * Wraps a FlexFlowLayoutPanelImpl as the JavaFX region of a form component; the impl stacks rows
 * vertically at the full content width. addRow gives each component an unbounded max size, passes
 * its node and height definition to the impl, and registers it as a child. The max-size setters go
 * straight to the impl. reduceVisible and repaint both request a new layout, so row heights are
 * worked out again, with hidden rows taking no space.
 */
package com.vellelia.yes.fxapp.form.panel;

import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.base.BasePanel;
import com.vellelia.yes.fxapp.form.eventhandler.PanelEventUtil;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.view.model.base.IComponentSite;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;

import javafx.geometry.Dimension2D;
import javafx.scene.layout.Region;
import javafx.scene.text.Font;

public class FlexFlowLayoutPanel extends BasePanel {

    private FlexFlowLayoutPanelImpl impl = null;
		
	public FlexFlowLayoutPanel(IComponentSite site, BaseComponent parent) {
		super(site, parent);
		impl = new FlexFlowLayoutPanelImpl();
		PanelEventUtil.addEventFilter(this, impl);
	}

	@Override
	public int getComponentType() {
		return 9;
	}

	@Override
	public javafx.geometry.Dimension2D getPreferredSize(int availableWidth, int availableHeight) {
		return null;	
	}

	@Override
	public void setMaxWidth(double width) {
		// Forwarded to the impl, unlike the other panels, whose max-size setters do nothing.
		impl.setMaxWidth(width);
	}

	@Override
	public void setMaxHeight(double height) {
		impl.setMaxHeight(height);
	}

	public void addRow(BaseComponent component, DefSize height) {
		// The impl places rows with layoutInArea, which fills the cell up to the node's max size;
		// an unbounded max lets each row take the full width and its computed height.
		component.setMaxWidth(Double.MAX_VALUE);
		component.setMaxHeight(Double.MAX_VALUE);
		// A null height is allowed: the row then uses its preferred height, or the whole content
		// height if it is the only row.
		this.impl.addRow(component.toNode(), height);
		this.addChild(component);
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
	public void setVisible(boolean visible) {
		super.impl_setVisible(visible);
		this.toNode().setVisible(visible);
	}

	@Override
	public void setEnable(boolean enable) {
		super.impl_setEnable(enable);
	}

	@Override
	public void setError(boolean error, String errorInfo) {
		super.impl_setError(error, errorInfo);
	}

	@Override
	public void setFont(Font font) {

	}

	@Override
	public void setMargin(int top, int right, int bottom, int left) {
		super.setMargin(top, right, bottom, left);
	}

	@Override
	public Region toRegion() {
		return impl;
	}

	@Override
	public void setRequiredMark(boolean requiredMark) {
		
	}

	@Override
	public void reduceVisible(BaseComponent sender) {
		impl.requestLayout();
	}

	@Override
	public void repaint() {
		// Only requests a new layout pass from the impl.
		impl.requestLayout();
	}

	@Override
	protected IUnitBehavior createBehavior() {
		// No behavior object is created for this panel.
		return null;
	}
	
	public Object getOldValue(){
	    return null;
	}

	@Override
	public void requestFocus() {
		impl.requestFocus();
	}



}
