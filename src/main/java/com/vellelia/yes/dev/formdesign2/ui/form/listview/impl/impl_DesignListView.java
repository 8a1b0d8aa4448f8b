/*
 * Design-time list view control that ties together the column model, its selection model, the
 * header content region and the owning design component. Column edits (insert, remove, swap,
 * width) update the model and selection, then mark the header content dirty so its cells are
 * rebuilt on a later layout. Scroll and live width changes only relayout the existing cells.
 * Selection changes go to the form's selection model as a column range, or as the whole component
 * when no valid column is selected. setContent must run before any method that touches the
 * content, which is null until then.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.listview.impl;

import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.SelectionColumnRange;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.impl.content.lvContent;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.impl.model.DesignListViewColumn;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.impl.model.DesignListViewModel2;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.impl.model.DesignListViewSelectionModel2;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.impl.model.IListViewSelectionModelListener;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.impl.skin.DesignListViewSkin;
import com.vellelia.yes.dev.formdesign2.ui.form.model.DesignFormSelectionModel2;

import javafx.scene.control.Control;
import javafx.scene.control.Skin;

public class impl_DesignListView extends Control implements
		IListViewSelectionModelListener {
	private DesignListViewModel2 model = null;
	/**
	 * Horizontal scroll offset in pixels, added to view x in the header to get model x.
	 */
	private int xScrollPos = 0;
	private int yScrollPos = 0;
	private lvContent content = null;
	private BaseDesignComponent2 component = null;
	/**
	 * Kept from createDefaultSkin so markSelect can reach it; while it is still null, markSelect
	 * only stores the flags.
	 */
	private DesignListViewSkin skin = null;
	private DesignListViewSelectionModel2 selectionModel = null;
	private boolean markSelected = false;
	private boolean markFocused = false;

	public impl_DesignListView(BaseDesignComponent2 component,
			DesignListViewModel2 model) {
		super();

		this.component = component;
		this.model = model;
		this.selectionModel = new DesignListViewSelectionModel2(model, this);
	}

	public BaseDesignComponent2 getComponent() {
		return this.component;
	}

	@Override
	protected Skin<?> createDefaultSkin() {
		this.skin = new DesignListViewSkin(this.component, this);
		return this.skin;
	}

	public DesignListViewModel2 getModel() {
		return this.model;
	}

	public DesignListViewSelectionModel2 getSelectionModel() {
		return this.selectionModel;
	}

	public void setXScrollPos(int pos) {
		this.xScrollPos = pos;
	}

	public int getXScrollPos() {
		return this.xScrollPos;
	}

	public void setYScrollPos(int pos) {
		this.yScrollPos = pos;
	}

	public int getYScrollPos() {
		return this.yScrollPos;
	}

	public void setContent(lvContent content) {
		this.content = content;
	}

	public lvContent getContent() {
		return this.content;
	}

	public void fireXScrollPosChanged() {
		this.content.doLayout();
	}

	public void fireColumnWidthChanged(int index) {
		this.content.doLayout();
	}

	public void markSelect(boolean select, boolean focus) {
		this.markSelected = select;
		this.markFocused = focus;

		if (this.skin != null) {
			this.skin.markSelect(this.markSelected, this.markFocused);
		}
	}

	public boolean isMarkSelected() {
		return this.markSelected;
	}

	public boolean isMarkFocused() {
		return this.markFocused;
	}

	/**
	 * Adds the focused column to the form selection as a SelectionColumnRange, or selects the
	 * component when the column selection is not valid; any open context menu is hidden in both
	 * cases.
	 */
	@Override
	public void fireSelectionChanged() {
		IDesignComponentSite2 site = this.component.getSite();
		DesignFormSelectionModel2 formSelecionModel = site.getSelectionModel();
		if (this.selectionModel.isValid()) {
			int columnIndex = this.selectionModel.getFocusColumn();
			DesignListViewColumn column = this.model.get(columnIndex);
			SelectionColumnRange column1 = new SelectionColumnRange(
					this.component, this.selectionModel.getFocusColumn(), column);
			formSelecionModel.add(column1, true);
		} else {
			this.selectComponent();
		}

		site.getListener().hideContextMenu();
	}

	/**
	 * Inserts at index, or at index+1 when after is true, then selects the position the model
	 * returns and triggers a cell rebuild. Example: index 2 with after true inserts at 3.
	 */
	public int insertColumn(int index, boolean after, DesignListViewColumn column) {
		int pos = 0;
		if (after) {
			pos = this.model.add(index + 1, column);
		} else {
			pos = this.model.add(index, column);
		}

		this.selectionModel.select(pos, pos, true);
		this.content.setCellsDirty(true);
		this.content.requestLayout();
		return pos;
	}

	/**
	 * Selects the column now at index, or the previous one when the last column was removed.
	 * Example: with 4 columns, removing 3 leaves 3 columns and selects 2. Removing the only column
	 * selects -1, and checkValid then runs on that state.
	 */
	public DesignListViewColumn removeColumn(int index) {
		DesignListViewColumn dlvc = this.model.remove(index);
		if (index >= this.model.size()) {
			this.selectionModel.select(index - 1, index - 1, true);
		} else {
			this.selectionModel.select(index, index, true);
		}

		this.selectionModel.checkValid();

		this.content.setCellsDirty(true);
		this.content.requestLayout();
		return dlvc;
	}

	/**
	 * The selection follows the moved column only when the column at from was selected.
	 */
	public void swapColumn(int from, int to) {
		this.model.swapColumn(from, to);

		if (this.selectionModel.isColumnSelected(from)) {
			this.selectionModel.select(to, to, true);
		}

		this.content.setCellsDirty(true);
		this.content.requestLayout();
	}

	public void selectComponent() {
		this.component.getSite().getSelectionModel()
				.add(this.component, true);
	}

	/**
	 * Marks the cells dirty so the next content layout rebuilds them, and relayouts the current
	 * cells right away.
	 */
	public void setColumnWidth(int index, int width) {
		this.model.setColumnWidth(index, width);
		this.content.setCellsDirty(true);
		this.content.doLayout();
	}
}
