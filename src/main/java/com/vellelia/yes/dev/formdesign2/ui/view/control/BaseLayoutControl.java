/*
 * Provides the shared base for leaf controls on the design surface. The constructor creates an
 * impl_DesignControl for this component, asks the subclass for its JavaFX node through createNode,
 * and hands that node to impl.install. toNode returns impl, not the inner node, and visibility and
 * selection marks are routed through impl. Every child-list, drag-target and focus hook is
 * overridden either to do nothing or to return a fixed value: no children, index 0, and a null
 * drag target.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.control;

import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.base.DragDropTarget;
import com.vellelia.yes.dev.formdesign2.ui.view.base.ILayoutComponentSite;
import com.vellelia.yes.dev.formdesign2.ui.view.impl.control.impl_DesignControl;

import java.util.ArrayList;

import javafx.scene.Node;

public abstract class BaseLayoutControl<T extends Node> extends BaseLayoutComponent {

	protected impl_DesignControl impl = null;
	protected T inner = null;

	public BaseLayoutControl(ILayoutComponentSite site) {
		super(site);
		this.impl = new impl_DesignControl(this);
		// createNode is called from inside this constructor, before the subclass constructor body
		// and its field initializers run, so an override must not rely on subclass fields.
		this.inner = this.createNode();
		this.impl.install(inner);
	}

	protected abstract T createNode();

	@Override
	public Node toNode() {
		return impl;
	}

	@Override
	public void markSelect(boolean selected, boolean focused) {
		super.markSelect(selected, focused);
		this.impl.markSelect(selected, focused);
	}

	@Override
	public DragDropTarget hitTestDragTarget(double x, double y, boolean dragging) {
		return null;
	}

	@Override
	public void clearDragTargetMark() {
	}

	@Override
	public void setVisible(boolean visible) {
		this.impl.setVisible(visible);
	}

	@Override
	public boolean isVisible() {
		return this.impl.isVisible();
	}

	@Override
	public void requestFocus() {
	}

	@Override
	public boolean isPanel() {
		return false;
	}

	@Override
	public void addComponent(int index, BaseLayoutComponent comp) {
	}

	@Override
	public void removeComponent(BaseLayoutComponent comp) {
	}

	@Override
	public void removeComponent(int index) {
	}

	@Override
	public int indexOf(BaseLayoutComponent comp) {
		return 0;
	}

	@Override
	public ArrayList<BaseLayoutComponent> getComponents() {
		return null;
	}

	@Override
	public void requestLayout() {
	}

	@Override
	public void clear() {
	}
}
