/*
 * Designer panel that arranges child components in rows, each row with its own DefSize and each
 * child placed at a column with a column span. impl_ColumnLayoutPanel2 does the layout, row
 * bookkeeping, sizing, hit testing, tracking of child mouse gestures and focus-cell reporting.
 * This class forwards to it and, after each add or remove, sets the child's parent and notifies
 * the cache through the base-class hooks. A child's location is a ColumnPos, whose row index is
 * what removeComponent(component) uses to find the row. Index-based removal and setComponent do
 * nothing.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.panel;

import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.CellID;
import com.vellelia.yes.dev.formdesign2.ui.form.base.ColumnPos;
import com.vellelia.yes.dev.formdesign2.ui.form.base.DragDropTarget;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentAction;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.panel.impl_ColumnLayoutPanel2;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.form.component.panel.MetaColumnLayoutPanel;

import java.util.ArrayList;

import javafx.scene.Node;

public class DesignColumnLayoutPanel2 extends BaseDesignPanel2 {

    /**
     * Owns the rows and the children; every layout query and change in this class goes through it.
     */
    private impl_ColumnLayoutPanel2 impl = null;

    public DesignColumnLayoutPanel2(IDesignComponentSite2 site) {
        super(site);
        this.impl = new impl_ColumnLayoutPanel2(this);
        this.metaObject = new MetaColumnLayoutPanel();
    }

    @Override
    public Node toNode() {
        return impl;
    }

    @Override
    public double computePrefHeight(double width) {
        return impl.prefHeight(width);
    }

    @Override
    public double computePrefWidth(double height) {
        return impl.prefWidth(height);
    }

    /**
     * 添加一行
     * 
     * @param row
     *            行号
     * @param size
     *            行高
     */
    public void addRow(int row, DefSize size) {
        impl.addRow(row, size);
    }

    /**
     * 插入一非空行
     * 
     * @param row
     * @param size
     * @param components
     */
    public void insertNotEmptyRow(int row, DefSize size, ArrayList<BaseDesignComponent2> components) {
        impl.insertNotEmptyRow(row, size, components);
    }

    /**
     * 插入一空行
     * 
     * @param row
     * @param size
     */
    public void insertEmptyRow(int row, DefSize size) {
        impl.insertEmptyRow(row, size);
    }

    public void removeRow(int row) {
        impl.removeRow(row);
    }

    public DefSize getRowDef(int row) {
        return impl.getRowDef(row);
    }

    public ArrayList<BaseDesignComponent2> getRowComponent(int row) {
        return impl.getRowComponent(row);
    }

    public int getRowCount() {
        return impl.getRowCount();
    }

    /**
     * 添加组件
     * 
     * @param component
     *            组件
     * @param row
     *            行号
     * @param col
     *            列号
     * @param span
     *            占多少列
     */
    public boolean addComponent(BaseDesignComponent2 component, int row, int col, int span) {
        // The impl's result is returned unchanged, but the parent link and cache notification
        // happen whether or not the impl accepted the component. With a null component the parent
        // step is skipped, yet the cache hook is still called.
        boolean ret = impl.addComponent(component, row, col, span);

        if (component != null) {
            component.setParent(this);
        }

        doAfterAddComponent(component);

        return ret;
    }

    public void removeComponent(int row, BaseDesignComponent2 component) {
        // Removal from the row comes first; the cache is told afterwards.
        impl.removeComponent(row, component);

        doAfterRemoveComponent(component);
    }

    @Override
    public void addComponent(int index, BaseDesignComponent2 component) {
        // Single-index form where the impl decides the row and column; parent and cache handling
        // match the row and column overload above.
        impl.addComponent(index, component);
        if (component != null) {
            component.setParent(this);
        }

        doAfterAddComponent(component);
    }

    @Override
    public void removeComponent(BaseDesignComponent2 component) {
        // The location must be a ColumnPos, or the cast throws ClassCastException; its row index
        // picks the row, e.g. a child at row 2 leads to removeComponent(2, component).
        this.removeComponent(((ColumnPos) component.getLocation()).getRowIndex(), component);
    }

    @Override
    public void removeComponent(int index) {

    }

    @Override
    public void setComponent(int index, BaseDesignComponent2 component) {

    }

    @Override
    public ArrayList<BaseDesignComponent2> getComponents() {
        return impl.getComponents();
    }

    /**
     * 是否是新增行内的最后一个组件
     * 
     * @param index
     */
    public boolean isLastNewRow(int index) {
        return impl.isLastNewRow(index);
    }

    @Override
    public int indexOf(BaseDesignComponent2 component) {
        return impl.indexOf(component);
    }

    public BaseDesignComponent2 getComponent(String key) {
        return impl.getComponent(key);
    }

    @Override
    public void markSelect(boolean selected, boolean focused) {
        // Flags are kept here and mirrored into the impl so both report the same selection.
        this.selected = selected;
        this.focused = focused;
        impl.markSelect(selected, focused);
    }

    @Override
    public DragDropTarget hitTestDragTarget(double x, double y, boolean isDrop) {
        return impl.hitTestDragTarget(x, y, isDrop);
    }

    @Override
    public void clearDragTargetMark() {
        impl.clearDragTargetMark();
    }

    @Override
    public void childTrackerMousePressed(BaseDesignComponent2 component, double x, double y, int clickCount) {
        // Press, release and drag on a child's tracker are forwarded unchanged with the child and
        // click count, so all handling of child mouse gestures lives in the impl, together with
        // resetMouseState.
        impl.childTrackerMousePressed(component, x, y, clickCount);
    }

    @Override
    public void childTrackerMouseReleased(BaseDesignComponent2 component, double x, double y, int clickCount) {
        impl.childTrackerMouseReleased(component, x, y, clickCount);
    }

    @Override
    public void childTrackerMouseDragged(BaseDesignComponent2 component, double x, double y, int clickCount) {
        impl.childTrackerMouseDragged(component, x, y, clickCount);
    }

    @Override
    public void setVisible(boolean visible) {
        impl.setVisible(visible);
    }

    @Override
    public boolean isVisible() {
        return impl.isVisible();
    }

    @Override
    public void resetMouseState() {
        impl.resetMouseState();
    }

    @Override
    public int getComponentType() {
        // Type code 1 is what code checking getComponentType sees for this panel, in the same way
        // setCaption checks for types 5 and 247.
        return 1;
    }

    @Override
    public void requestLayout() {
        this.impl.requestLayout();
    }

    @Override
    public void endEdit() {
    }

    @Override
    public void requestFocus() {
        impl.requestFocus();
    }

    @Override
    public void traverse(IDesignComponentAction action) {
        this.impl.traverse(action);
    }

    @Override
    public CellID getFocusCell() {
        // Unlike the flow panels, which return null, this panel gets its focus cell from the impl.
        return this.impl.getFocusCell();
    }

    @Override
    public PropertyList getPropertyList() {
        if (propertyList == null) {
            // Appends padding and margin to the inherited list only on the first build, so
            // repeated calls do not duplicate them.
            propertyList = super.getPropertyList();
            propertyList.getProperties().addAll(getPaddingAndMarginArray());
        }
        return propertyList;
    }
}
