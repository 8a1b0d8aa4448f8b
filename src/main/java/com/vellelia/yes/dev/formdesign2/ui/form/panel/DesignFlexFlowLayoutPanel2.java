/*
 * Designer panel that holds child components in one ordered sequence addressed by index, with an
 * optional DefSize given at insertion. impl_FlexFlowLayoutPanel2 owns the children and their
 * order, along with the JavaFX node, sizing, selection marks, drag-target hit testing and
 * traversal. This class forwards to it and, after adding or removing, sets the child's parent and
 * notifies the cache. A child's location holds its index, which addComponent(component) uses as
 * the insertion point. No focus cell is reported, and setComponent does nothing.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.panel;

import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.CellID;
import com.vellelia.yes.dev.formdesign2.ui.form.base.DragDropTarget;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentAction;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.panel.impl_FlexFlowLayoutPanel2;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.form.component.panel.MetaFlexFlowLayoutPanel;

import java.util.ArrayList;

import javafx.scene.Node;

public class DesignFlexFlowLayoutPanel2 extends BaseDesignPanel2 {

    /**
     * Holds the ordered children; indexes used by this class refer to its list.
     */
    private impl_FlexFlowLayoutPanel2 impl = null;

    public DesignFlexFlowLayoutPanel2(IDesignComponentSite2 site) {
        super(site);
        this.impl = new impl_FlexFlowLayoutPanel2(this);
        this.metaObject = new MetaFlexFlowLayoutPanel();
    }

    /**
     * 添加组件到指定的位置
     * 
     * @param index
     *            要添加到的位置
     * @param component
     *            要添加的组件
     */
    @Override
    public void addComponent(int index, BaseDesignComponent2 component) {
        // Insertion on the impl comes first; the parent link is skipped for null, but the cache
        // hook is called regardless.
        impl.addComponent(index, component);
        if (component != null) {
            component.setParent(this);
        }
        doAfterAddComponent(component);
    }

    /**
     * 添加组件到指定的位置
     * 
     * @param index
     *            要添加到的位置
     * @param component
     *            要添加的组件
     */
    public void addComponent(int index, BaseDesignComponent2 component, DefSize size) {
        // Same steps as the two-argument form, with the size passed on to the impl along with the
        // component.
        impl.addComponent(index, component, size);
        if (component != null) {
            component.setParent(this);
        }
        doAfterAddComponent(component);
    }

    /**
     * 此方法相当于 addComponent(component.getLocation(),component);
     * 
     * @param component
     */
    public void addComponent(BaseDesignComponent2 component) {
        // The location is cast to int, so it must hold an integer index; e.g. a component whose
        // location is 3 is inserted at index 3.
        addComponent((int) component.getLocation(), component);
    }

    @Override
    public void setComponent(int index, BaseDesignComponent2 component) {

    }

    @Override
    public ArrayList<BaseDesignComponent2> getComponents() {
        return impl.getComponents();
    }

    @Override
    public void removeComponent(int index) {
        // Looks the child up by position and goes through removeComponent(component) so the cache
        // is notified too; an index outside the list makes ArrayList.get throw
        // IndexOutOfBoundsException.
        removeComponent(impl.getComponents().get(index));
    }

    /**
     * 从面板中删除一个组件
     * 
     * @param component
     *            要删除的组件
     */
    @Override
    public void removeComponent(BaseDesignComponent2 component) {

        // The impl drops the child before the cache is told.
        impl.removeComponent(component);

        doAfterRemoveComponent(component);
    }

    /**
     * 返回面板中组件的个数
     * 
     * @return 组件的个数
     */
    public int componentsSize() {
        return impl.componentsSize();
    }

    @Override
    public int indexOf(BaseDesignComponent2 component) {
        return impl.indexOf(component);
    }

    /**
     * 改变组件在 FlexFlowLayoutPanel 中的 index 位置
     * 
     * @param component
     *            要改变位置的组件
     * @param from
     *            原来的位置
     * @param to
     *            目标位置
     */
    public void swapComponentPos(BaseDesignComponent2 component, int from, int to) {
        // Only reorders inside the impl; no parent change or cache notification is made.
        impl.swapComponentPos(component, from, to);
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

    @Override
    public void markSelect(boolean selected, boolean focused) {
        // Flags are kept here and mirrored into the impl.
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
    public void setVisible(boolean visible) {
        impl.setVisible(visible);
    }

    @Override
    public boolean isVisible() {
        return impl.isVisible();
    }

    @Override
    public void requestLayout() {
        this.impl.requestLayout();
    }

    @Override
    public int getComponentType() {
        // Type code 9 is what getComponentType checks see for this panel.
        return 9;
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
        // Always null for this panel, so callers of getFocusCell must allow for it.
        return null;
    }

    @Override
    public PropertyList getPropertyList() {
        if (propertyList == null) {
            // Padding and margin are appended to the inherited list only when it is first built.
            propertyList = super.getPropertyList();
            propertyList.getProperties().addAll(getPaddingAndMarginArray());
        }
        return propertyList;
    }
}
