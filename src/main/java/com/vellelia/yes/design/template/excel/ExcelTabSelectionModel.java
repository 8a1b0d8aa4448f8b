/*
 * Single-selection model for the Excel tab pane that treats the last tab as a button for creating
 * a new sheet. Selecting that index keeps the current selection and asks the pane to create a new
 * sheet; any other index is passed to the wrapped delegate model and mirrored in this model's
 * selected item. The item count and item lookup read directly from the tab pane's live tab list.
 */
package com.vellelia.yes.design.template.excel;

import javafx.collections.ObservableList;
import javafx.scene.control.SingleSelectionModel;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;

/**
 * Excel的TabPane的选中模型
 *
 */
final class ExcelTabSelectionModel extends SingleSelectionModel<Tab> {

    /**TabPane*/
    private TabPane tabPane = null;
    /**委托给的真正的选择模型*/
    private SingleSelectionModel<Tab> delegate = null;
    /**Pane*/
    private ExcelTablePane pane = null;

    /**
     * constructor
     *
     * @param delegate SingleSelectionModel的真正的选择模型
     */
    @SuppressWarnings("unchecked")
    public ExcelTabSelectionModel(ExcelTablePane pane, TabPane architecture, @SuppressWarnings("rawtypes") SingleSelectionModel delegate) {
        super();
        this.pane = pane;
        this.tabPane = architecture;
        this.delegate = (SingleSelectionModel<Tab>) delegate;
    }

    @Override
    protected final int getItemCount() {
        ObservableList<Tab> list = this.tabPane.getTabs();
        return list == null ? 0 : list.size();
    }

    @Override
    public final void select(int tabIndex) {
        int select = tabIndex;
        int currentSelect = this.delegate.getSelectedIndex();
        // 最后一个Tab用于新建，选中时保持当前选择并触发新建
        if (tabIndex == this.getItemCount() - 1) {
            select = currentSelect;
            this.pane.fireNewAction();
            return;
        }
        this.delegate.select(select);
        // Mirrors the delegate's choice so callers of this model see the same tab the delegate
        // selected.
        this.setSelectedItem(this.tabPane.getTabs().get(select));
    }

    @Override
    protected final Tab getModelItem(int tabIndex) {
        int index = tabIndex;
        ObservableList<Tab> list = this.tabPane.getTabs();
        if (list == null) {
            return null;
        } else {
            // An index outside the tab list yields null instead of throwing.
            if (index < 0 || index >= list.size()) {
                return null;
            } else {
                return list.get(index);
            }
        }
    }

}
