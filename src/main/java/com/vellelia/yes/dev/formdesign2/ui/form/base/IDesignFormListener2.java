/*
 * Declares callbacks for edits made while designing a form: adding, moving, deleting and resizing
 * components, adding or removing rows, columns and tab items of layout panels, turning one panel
 * type into another, and changing query keys. isNewComponent is the only method that returns a
 * value. Most callbacks pass the affected BaseDesignComponent2 with the index, span, size or old
 * and new value the change concerns, and nothing in the contract fixes an order of calls.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.base;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.dev.formdesign2.ui.layout.DesignLayout2;
import com.vellelia.yes.dev.formdesign2.ui.layout.leftpane.ComponentTreeItem;
import com.vellelia.yes.dev.formdesign2.ui.layout.leftpane.ComponentTreePane;
import com.vellelia.yes.dev.prop.editor.dialog.util.LayoutInfo;

import javafx.collections.ObservableList;

public interface IDesignFormListener2 {
	/**
	 * The drop position is an untyped Object, so its form depends on the new parent and an
	 * implementation has to cast it to whatever that parent's layout uses.
	 */
	public void fireComponentDragDrop(final BaseDesignComponent2 component, final BaseDesignComponent2 newParent,
			final Object obj);

	public void fireSelectionChanged();

	public void fireFormCaptionChanged();

	public void fireFormNewComponent();

	/**
	 * Cell-based panels give the starting cell and the spans, so a component covering two rows and
	 * three columns from row 1, column 0 arrives as (panel, 1, 0, 2, 3).
	 */
	public void fireGridLayoutPanelNewComponent(final BaseDesignComponent2 designPanel, final int row, final int column,
			final int rowSpan, final int columnSpan);
	
	public void fireColumnLayoutPanelNewComponent(final BaseDesignComponent2 designPanel, final int row,
			final int column, final int rowSpan, final int columnSpan);
	

	/**
	 * The flow, flex-flow, sub-detail and linear callbacks take no position, while the border,
	 * split, tab, wizard, wizard-list and navigation-bar ones take an int pos whose meaning
	 * belongs to that panel type.
	 */
	public void fireFlexFlowLayoutPanelNewComponent(final BaseDesignComponent2 designPanel);
	
	public void fireFlowLayoutPanelNewComponent(final BaseDesignComponent2 designPanel);

	public void fireBorderLayoutPanelNewComponent(final BaseDesignComponent2 designPanel, final int pos);

	public void fireSplitLayoutPanelNewComponent(final BaseDesignComponent2 designPanel, final int pos);

	public void fireTabPanelNewComponent(final BaseDesignComponent2 designPanel, final int pos);

	public void fireWizardPanelNewComponent(final BaseDesignComponent2 designPanel, final int pos);

	public void fireWizardListNewComponent(final BaseDesignComponent2 designPanel, final int pos);

	public void fireSubDetailNewComponent(final BaseDesignComponent2 designPanel);

	public void fireLinearLayoutPanelNewComponent(final BaseDesignComponent2 designPanel);

	/**
	 * 新增导航条导致财晃子面板数量改变时出发
	 * @param designPanel
	 * @param pos
	 */
	public void fireNavigationBarNewComponent(final BaseDesignComponent2 designPanel, final int pos);

	public void fireTabPanelRemoveComponent(final BaseDesignComponent2 designPanel, final int pos);

	public void fireDeleteComponent(final BaseDesignComponent2 c);

	public boolean isNewComponent();

	/**
	 * The target o is untyped and baseX and baseY give the point as doubles; hideContextMenu takes
	 * no arguments, so an implementation has to keep track of the menu it opened in order to close
	 * it.
	 */
	public void fireContextMenu(BaseDesignComponent2 component, Object o, double baseX, double baseY);

	/**
	 * newLoc comes before oldLoc here, the reverse of the old-then-new order of the drag-drop
	 * callbacks further down, so arguments must follow the declared order.
	 */
	public void fireTabPanelSwapItem(final BaseDesignComponent2 designPanel, final int newLoc, final int oldLoc);

	public void fireTabPanelNewItem(final BaseDesignComponent2 designPanel);

	/**
	 * Grid row and column callbacks use pos as the index and size as a double, so adding a 30-unit
	 * row at index 2 reads fireGridLayoutPanelNewRow(panel, 2, 30.0).
	 */
	public void fireGridLayoutPanelResizeRow(final BaseDesignComponent2 designPanel, final int pos, final double size);

	public void fireGridLayoutPanelNewRow(final BaseDesignComponent2 designPanel, final int pos, final double size);

	public void fireGridLayoutPanelResizeColumn(final BaseDesignComponent2 designPanel, final int pos,
			final double size);

	/**
	 * Carries the component's cell plus its row span before and after, e.g. (panel, 0, 1, 1, 3)
	 * when the component at row 0, column 1 grows from one row to three.
	 */
	public void fireGridLayoutPanelResizeComponent(final BaseDesignComponent2 designPanel, final int row,
			final int column, final int oldRowSpan, final int newRowSpan);

	public void fireGridLayoutPanelNewColumn(final BaseDesignComponent2 designPanel, final int pos, final double size);

	public void fireGridLayoutPanelDeleteRow(final BaseDesignComponent2 designPanel, final int pos);

	public void fireGridLayoutPanelDeleteColumn(final BaseDesignComponent2 designPanel, final int pos);
	
	/**
	 * 修改布局信息，主要是针对控件的方向
	 * @param designPanel
	 * @param layoutInfo
	 */
	public void fireGridLayoutPanelModifyLayout(BaseDesignComponent2 designPanel, LayoutInfo layoutInfo);

	public void hideContextMenu();

	/**
	 * A new component's details travel as loose values: key, text, opts, bindingField and extra
	 * are strings, objectType is untyped and checkRefreshOnHide is a flag, with row as the only
	 * position.
	 */
	public void fireComponentNew(BaseDesignComponent2 c, final int row, final String key, final String text,
			Object objectType, final String opts, final String bindingField,
			final String extra, final boolean checkRefreshOnHide);

	public void fireVestComponentAdd(BaseDesignComponent2 component, final BaseDesignComponent2 oldParent,
			final BaseDesignComponent2 newParent, final Object obj);

	public void fireColumLayoutPanelNewRow(final BaseDesignComponent2 designPanel, final int row,
			final double oldRowSpan);

	public void fireColumnLayoutPanelDeleteRow(final BaseDesignComponent2 designPanel, final int row);

	public void fireColumnLayoutPanelResizeComponent(final BaseDesignComponent2 designPanel, final int row,
			final int pos);

	/**
	 * Fluid-table placement passes col before row, the opposite of the row-then-column order used
	 * by the grid and column layout callbacks.
	 */
	public void fireFluidTableLayoutPanleNewComponent(final BaseDesignComponent2 designPanel, final int col,
			final int row);

	public void fireTableViewNewComponent(final BaseDesignComponent2 designPanel, final int col);

	public void fireFluidTableLayoutPanelNewRow(final BaseDesignComponent2 designPanel, final int pos);

	public void fireFluidTableLayoutPanelNewColumn(final BaseDesignComponent2 designPanel, final int pos,
			final double size);

	public void fireFluidTableLayoutPanelDeleteRow(final BaseDesignComponent2 designPanel, final int row);

	public void fireFluidTableLayoutPanelDeleteColumn(final BaseDesignComponent2 designPanel, final int col);

	public void fireGridColumnDragDrop(final BaseDesignComponent2 designPanel, final int oldColumn, final int newColumn);

	public void fireGridRowDragDrop(final BaseDesignComponent2 designPanel, final int oldRow, final int newRow);

	public void fireListViewColumnDragDrop(final BaseDesignComponent2 designPanel, final int oldColumn,
			final int newColumn);

	public void fireComponentEndEdit(final BaseDesignComponent2 designPanel, final String text);

	public void fireListViewColumnEndEdit(final BaseDesignComponent2 designPanel, final int rowid, final String text);

	public void fireGridCellEndEdit(final BaseDesignComponent2 designPanel, final int col, final int rowid,
			final String text);

	public void resetState();

	/**
	 * Size changes carry both the old and the new int value, so a handler can work out the change
	 * itself, e.g. 20 to 35 is +15.
	 */
	public void fireGridRowHeightChanged(final BaseDesignComponent2 designPanel, final int row, final int oldHeight,
			final int newHeight);

	public void fireGridColumnWidthChanged(final BaseDesignComponent2 designPanel, final int col, final int oldWidth,
			final int newWidth);

	public void fireListViewColumnWidthChanged(final BaseDesignComponent2 component, final int index,
			final int oldWidth, final int newWidth);

	/**
	 * Like this one, the fireTo callbacks take only the panel, so the target panel type is chosen
	 * by which method is called rather than by an argument.
	 */
	public void fireReplaceParent(BaseDesignComponent2 designPanel);

	public void fireToSplitPanel(BaseDesignComponent2 designpanel);

	public void fireToTabPanel(BaseDesignComponent2 designpanel);

	public void fireToWizardPanel(BaseDesignComponent2 designpanel);

	public void fireToFlexFlowLayoutPanel(BaseDesignComponent2 designpanel);
	
	public void fireToLinearLayoutPanel(BaseDesignComponent2 designpanel);

	public void fireToFlowLayoutPanel(BaseDesignComponent2 designpanel);

	public void fireToBorderLayoutPanel(BaseDesignComponent2 designpanel);

	public void fireToFluidTableLayoutPanel(BaseDesignComponent2 designpanel);

	public void fireToGridLayoutPanel(BaseDesignComponent2 designpanel);
	
	public void fireToColumnLayoutPanel(BaseDesignComponent2 designPanel);

	public void fireChangeGridLayoutPanel(BaseDesignComponent2 designpanel);

	public void fireChangeColumnLayoutPanel(BaseDesignComponent2 designpanel);

	public void fireChangeFluidTableLayoutPanel(BaseDesignComponent2 designpanel);

	public void fireComponentAdd(BaseDesignComponent2 component, final BaseDesignComponent2 parent, final Object pos);

	/**
	 * Queries are identified only by string key; renaming passes the old and the new key so the
	 * stored entry can be found under the old one.
	 */
	public void fireAddQueryKey(final boolean isAdd, final String queryKey);

	public void fireAddInitQuery(final String queryKey);

	public void fireModifyKeyInintQuery(final String oldQueryKey, final String newQueryKey);

	public void fireRemoveQuery(final String queryKey);

	public void fireAddContainerTabGroup(final BaseDesignComponent2 designpanel);

	public void fireDeleteContainerTabGroup(final BaseDesignComponent2 designpanel);

	public void fireDeleteTableViewRow(final BaseDesignComponent2 component, final int row);

	public void fireInsertTableViewRow(final BaseDesignComponent2 component, final int row);

	public void fireAddPopViewToForm(final BaseDesignComponent2 component);

	public void firePopViewNewComponent(final BaseDesignComponent2 component);

	/**
	 * 从控件中删除下拉刷新面板.
	 * @param component
	 */
	public void fireRemoveRefreshControl(final BaseDesignComponent2 component);

	/**
	 * 向控件里添加下拉刷新面板.
	 * @param component
	 */
	public void fireRefreshControlNewComponent(final BaseDesignComponent2 component);

	/**
	 * fromIndex and toIndex are the row's position before and after the drag.
	 */
	public void fireTableViewRowDragDrop(BaseDesignComponent2 designPanel, int fromIndex, int toIndex);

	public void fireSelectResolution(boolean isAll);
	
	public void fireSlidingLayoutPanelNewComponent(final BaseDesignComponent2 component, final int pos);
	
	/**
	 * row is a boxed Integer, unlike the int positions elsewhere, so a null row can be passed and
	 * an implementation has to handle it.
	 */
	public void fireShrinkViewNewComponent(final BaseDesignComponent2 designPanel, final Integer row);

	/**
	 * The objects selected in a layout (its tree items or its components) are to be shown in the
	 * layout's own property pane.
	 */
	public void fireLayoutItemSelected(DesignLayout2 layout, ObservableList<IPropertyObject> objects);

	/**
	 * Removes the layout data and overrides of the tree item from the layout.
	 */
	public void fireDeleteComponentView(ComponentTreePane treePane, ComponentTreeItem treeItem, DesignLayout2 layout);

	/**
	 * Gives the tree item property overrides of its own.
	 */
	public void fireAddComponentOverries(ComponentTreePane treePane, ComponentTreeItem treeItem, DesignLayout2 layout);

	/**
	 * Adds an item (a form component by key when controlType is -1, else a new component of that
	 * type) to a layout panel; context is the place in the panel, as the panel type reads it.
	 */
	public void fireItemImport(BaseDesignComponent2 parent, int controlType, String key, String caption, Object context);

	/**
	 * Makes a new layout panel of controlType the root of the layout's selected tree item.
	 */
	public void fireLayoutNew(BaseDesignComponent2 layout, int controlType, String key, String caption);
}
