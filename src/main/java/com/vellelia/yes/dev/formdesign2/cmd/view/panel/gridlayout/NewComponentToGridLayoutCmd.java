/*
 * Undoable command that places a layout component over a rectangle of grid cells, given as
 * inclusive left, top, right and bottom indices. doCmd creates the component once from a type, key
 * and caption unless an existing one was passed in, and registers the key only when it created the
 * component. It then turns the corners into x, y and spans, adds the component to the grid,
 * selects it and requests a layout. undoCmd removes that instance, selects the grid and releases
 * the key.
 */
package com.vellelia.yes.dev.formdesign2.cmd.view.panel.gridlayout;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.common.UniqueKeyUtil;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.NewComponentFactory;
import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.layout.DesignGridLayout;

public class NewComponentToGridLayoutCmd implements ICmd {

	private BaseLayoutComponent source = null;
	/**
	 * The four corners are inclusive cell indices, so a single cell has left equal to right and
	 * top equal to bottom.
	 */
	private int left = 0; // xIndex
	private int top = 0; // yIndex
	private int right = 0; // xIndex + xSpan - 1
	private int bottom = 0; // yIndex + ySpan - 1
	private int componentType = 0;
	private String key = null;
	private String caption = null;
	/**
	 * Instance added by doCmd; redo reuses it and undoCmd removes it by reference.
	 */
	private BaseLayoutComponent newComponent = null;
	private BaseLayoutComponent newItem = null; // 已有的组件，不需要新建

	/**
	 * Builds a command that creates the component and adds and removes its key.
	 */
	public NewComponentToGridLayoutCmd(BaseLayoutComponent source, int componentType, String key, String caption,
			int left, int top, int right, int bottom) {
		super();
		this.source = source;
		this.componentType = componentType;
		this.key = key;
		this.caption = caption;
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	/**
	 * Builds a command that places an existing component; its key is never added or removed.
	 */
	public NewComponentToGridLayoutCmd(BaseLayoutComponent source, BaseLayoutComponent newItem, int left, int top,
			int right, int bottom) {
		super();
		this.source = source;
		this.newItem = newItem;
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	@Override
	public boolean doCmd() {
		if (this.newItem != null) {
			this.newComponent = this.newItem;
		}

		// The component is created only on the first run; redo reuses it and registers its key again.
		if (this.newComponent == null) {
			this.newComponent = NewComponentFactory.newLayoutComponent(this.componentType, this.source.getSite());

			this.newComponent.setKey(this.key);
			this.newComponent.setCaption(this.caption);
			this.newComponent.setComponentViewKey(this.source.getComponentViewKey());
		}
		if (this.newItem == null) {
			UniqueKeyUtil.addKey(this.source.getSite().getListener().getKeys(), this.newComponent.getKey());
		}
		this.newComponent.setModified(true);

		DesignGridLayout gridLayout = (DesignGridLayout) this.source;
		// Inclusive bounds give span = right - left + 1, so left 2 and right 4 cover three
		// columns; callers must pass right >= left and bottom >= top for a positive span.
		int xSpan = this.right - this.left + 1;
		int ySpan = this.bottom - this.top + 1;
		gridLayout.addComponent(this.newComponent, this.left, this.top, xSpan, ySpan);

		this.source.getSite().getSelectionModel().add(this.newComponent, true);
		// Layout is requested after the component is added so the grid takes it into account.
		gridLayout.requestLayout();

		return true;
	}

	@Override
	public void undoCmd() {
		DesignGridLayout gridLayout = (DesignGridLayout) this.source;
		gridLayout.removeComponent(this.newComponent);

		// Selection moves to the grid so it no longer refers to the removed component.
		this.source.getSite().getSelectionModel().clear();
		this.source.getSite().getSelectionModel().add(gridLayout, true);

		if (this.newItem == null) { // 组件由本命令新建，撤销时移除其key
			UniqueKeyUtil.removeKey(this.source.getSite().getListener().getKeys(), this.newComponent.getKey());
		}
	}
}
