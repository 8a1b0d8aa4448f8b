/*
 * JavaFX control behind the design-time list view. It holds the column model, a selection model
 * built over that model, horizontal and vertical scroll offsets, and the selection marks. Its
 * DesignListViewItemSkin is created on demand, and calls that forward to the skin do nothing until
 * it exists. Scroll offsets are only stored here: fireXScrollPosChanged and fireColumnWidthChanged
 * just ask the header content to lay out again, while setColumnWidth also marks the cells dirty.
 * The content must be registered through setContent before any of these three methods runs.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.listview.impl;

import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.listview.impl.content.lviContent;
import com.vellelia.yes.dev.formdesign2.ui.view.listview.impl.model.DesignListViewItemModel;
import com.vellelia.yes.dev.formdesign2.ui.view.listview.impl.model.DesignListViewItemSelectionModel;
import com.vellelia.yes.dev.formdesign2.ui.view.listview.impl.skin.DesignListViewItemSkin;

import javafx.scene.control.Control;
import javafx.scene.control.Skin;

public class impl_DesignListViewItem extends Control {
	private DesignListViewItemModel model = null;
	private int xScrollPos = 0;
	private int yScrollPos = 0;
	private lviContent content = null;
	private BaseLayoutComponent component = null;
	private DesignListViewItemSkin skin = null;
	private DesignListViewItemSelectionModel selectionModel = null;
	private boolean markSelected = false;
	private boolean markFocused = false;
	
	public impl_DesignListViewItem(BaseLayoutComponent component, DesignListViewItemModel model) {
		super();
		
		this.component = component;
		this.model = model;
		this.selectionModel = new DesignListViewItemSelectionModel(this.model);
	}
	
	public BaseLayoutComponent getComponent() {
		return this.component;
	}

	@Override
	protected Skin<?> createDefaultSkin() {
		// The skin is kept so that later mark and header-right calls can reach it.
		skin = new DesignListViewItemSkin(this.component, this);
		return skin;
	}

	public DesignListViewItemModel getModel() {
		return this.model;
	}
	
	public DesignListViewItemSelectionModel getSelectionModel() {
		return this.selectionModel;
	}
	
	public void setXScrollPos(int scrollPos) {
		this.xScrollPos = scrollPos;
	}
	
	public int getXScrollPos() {
		return xScrollPos;
	}
	
	public void setYScrollPos(int scrollPos) {
		this.yScrollPos = scrollPos;
	}
	
	public int getYScrollPos() {
		return this.yScrollPos;
	}

	public void setContent(lviContent content) {
		this.content = content;
	}
	
	public lviContent getContent() {
		return this.content;
	}
	
	public void fireXScrollPosChanged() {
		this.content.doLayout();
	}
	
	public void fireColumnWidthChanged(int columnIndex) {
		this.content.doLayout();
	}
	
	public void markSelect(boolean markSelected, boolean markFocused) {
		this.markSelected = markSelected;
		this.markFocused = markFocused;
		// The marks are stored even when no skin exists yet, so isMarkSelected and isMarkFocused
		// still report them.
		if (this.skin != null)
			this.skin.markSelect(markSelected, markFocused);
	}
	
	public boolean isMarkSelected() {
		return this.markSelected;
	}
	
	public boolean isMarkFocused() {
		return this.markFocused;
	}
	
	public void selectComponent() {
		this.component.getSite().getSelectionModel().add(this.component, true);
	}
	
	public void setColumnWidth(int columnIndex, int columnWidth) {
		this.model.setColumnWidth(columnIndex, columnWidth);
		// Marking the cells dirty before doLayout makes the next layout pass replace the lviView,
		// so the cells show the new width.
		this.content.setCellsDirty(true);
		this.content.doLayout();
	}
	
	public void setHeadRightVisible(boolean visible) {
		if (this.skin != null)
			this.skin.setHeadRightVisible(visible);
	}
	
	public void setHeadRightState(boolean state) {
		if (this.skin != null)
			this.skin.setHeadRightState(state);
	}
}
