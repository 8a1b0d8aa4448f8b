/*
 * Stacks child components vertically in a FlowLayoutPanelImpl pane. The constructor installs the
 * panel event filter on that pane, and toRegion returns it. addComponent adds a child's node to
 * the pane and copies the component's defined height onto the node, where the pane's layout reads
 * it to size that child's band. Visibility, enable and error state go through the base class,
 * repaint requests a new layout, and the value getters return null.
 */
package com.vellelia.yes.fxapp.form.panel;

import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.base.BasePanel;
import com.vellelia.yes.fxapp.form.eventhandler.PanelEventUtil;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.view.model.base.IComponentSite;

import javafx.collections.ObservableMap;
import javafx.geometry.Dimension2D;
import javafx.scene.Node;
import javafx.scene.layout.Region;
import javafx.scene.text.Font;

public class FlowLayoutPanel extends BasePanel {
	private FlowLayoutPanelImpl impl = null;

	public FlowLayoutPanel(IComponentSite site, BaseComponent parent) {
		super(site, parent);
		this.impl = new FlowLayoutPanelImpl();
		PanelEventUtil.addEventFilter(this, this.impl);
	}

	@Override
	public int getComponentType() {
		return 7;
	}

	@Override
	public Dimension2D getPreferredSize(int refWidth, int refHeight) {
		return null;
	}

	@Override
	public void setMaxWidth(double maxWidth) {
	}

	@Override
	public void setMaxHeight(double maxHeight) {
	}

	public void addComponent(BaseComponent component) {
		this.impl.addNode(component.toNode());
		// 将组件放到面板中去，保存
		Node node = component.toNode();
		ObservableMap<Object, Object> properties = node.getProperties();
		// When the defined height is null, p_height stays unset, and FlowLayoutPanelImpl falls
		// back to the node's preferred height.
		DefSize height = component.getDefHeight();
		if (height != null) {
			// This key must match the one FlowLayoutPanelImpl.calcRowHeight reads.
			properties.put("p_height", height);
		}
		addChild(component);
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
