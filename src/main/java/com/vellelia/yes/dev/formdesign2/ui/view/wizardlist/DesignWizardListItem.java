/*
 * Wraps an impl_WizardList pane as the layout object for a wizard list in the form designer.
 * toNode returns that pane, and sizing, item and slot management, selection, drag-target hit
 * tests, visibility and focus are forwarded to it. The constructor creates the pane with this
 * object as its owner and sets a fresh MetaWizardList as the meta object. Only addComponent and
 * markSelect do more than forward: the first also sets the added component's parent to this
 * object, and the second also records the selected and focused flags here.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.wizardlist;

import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.base.DragDropTarget;
import com.vellelia.yes.dev.formdesign2.ui.view.base.ILayoutComponentSite;
import com.vellelia.yes.dev.formdesign2.ui.view.layout.BaseLayoutObject;
import com.vellelia.yes.dev.formdesign2.ui.view.wizardlist.impl.impl_WizardList;
import com.vellelia.yigo.meta.form.component.control.wizardlist.MetaWizardList;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.Node;

public class DesignWizardListItem  extends BaseLayoutObject
{
    private impl_WizardList impl = null;
    /**
     * Created empty and handed out by reference from getItemKeys, so callers read and change this
     * same list.
     */
    private List<Object> itemKeys = null;

    public DesignWizardListItem(ILayoutComponentSite site) {
        super(site);
        // The pane receives this object so it can reach the site's selection model and name this
        // object in the drag targets it builds.
        this.impl = new impl_WizardList(this);
        this.metaObject = new MetaWizardList();
        this.itemKeys = new ArrayList<>();
    }

    public List<Object> getItemKeys() {
        return this.itemKeys;
    }

    @Override
    public Node toNode() {
        return this.impl;
    }

    @Override
    public double computePrefHeight(double width) {
        return this.impl.prefHeight(width);
    }

    @Override
    public double computePrefWidth(double height) {
        return this.impl.prefWidth(height);
    }

    public int getItemCount() {
        return this.impl.getItemCount();
    }

    public DesignWizardItem getWizardItem(int index) {
        return this.impl.getWizardItem(index);
    }

    /**
     * An index of -1 appends; the pane adds a header item plus an empty content slot and makes the
     * new item the shown one.
     */
    public void addWizardItem(int index, DesignWizardItem item) {
        this.impl.addItem(index, item);
    }

    public void setItemTitle(DesignWizardItem item, String title) {
        this.impl.setTabPaneItemTitle(item, title);
    }

    @Override
    public void addComponent(int index, BaseLayoutComponent component) {
        // The slot at index must already exist from addWizardItem; a null component leaves the
        // slot empty and skips setting the parent.
        this.impl.addComponent(index, component);
        if (component != null) {
            component.setParent(this);
        }
    }

    @Override
    public ArrayList<BaseLayoutComponent> getComponents() {
        return this.impl.getComponents();
    }

    @Override
    public void removeComponent(int index)
    {
        // Clears the component from its slot but keeps the item and its empty placeholder.
        this.impl.removeComponent(index);
    }

    public void removeTabPaneItem(int index)
    {
        // Removes the whole item: header entry, slot, placeholder and any component in it.
        this.impl.removeTabPaneItem(index);
    }

    @Override
    public void removeComponent(BaseLayoutComponent component) {
        // The component must be in the pane's list; otherwise the lookup gives -1.
        int i = indexOf(component);
        removeComponent(i);
    }

    public String getTabPanelItemTitle(int index) {
        return this.impl.getTabPanelItemTitle(index);
    }

    @Override
    public int indexOf(BaseLayoutComponent component) {
        return this.impl.indexOf(component);
    }

    public int getComponentSize() {
        return this.impl.getComponentSize();
    }

    public void selectComponentAt(int index) {
        // Puts the slot's component into the site's selection, or this object when the slot is
        // empty.
        this.impl.selectComponentAt(index);
    }

    public void setSelectedIndex(int index) {
        this.impl.setSelectedIndex(index);
    }

    public DesignWizardItem getSelectedItem() {
        return this.impl.getSelectedItem();
    }

    @Override
    public void markSelect(boolean selected, boolean focused) {
        this.selected = selected;
        this.focused = focused;
        this.impl.markSelect(selected, focused);
    }

    @Override
    public DragDropTarget hitTestDragTarget(double x, double y, boolean allTarget) {
        return this.impl.hitTestDragTarget(x, y, allTarget);
    }

    @Override
    public void clearDragTargetMark() {
        this.impl.clearDragTargetMark();
    }

    @Override
    public void setVisible(boolean visible)
    {
        this.impl.setVisible(visible);
    }

    @Override
    public boolean isVisible() {
        return this.impl.isVisible();
    }

    @Override
    public void requestLayout() {
        this.impl.requestLayout();
    }

    @Override
    public int getComponentType() {
        return 267;
    }

    @Override
    public boolean isPanel() {
        return false;
    }

    public void swapItem(int oldIndex, int newIndex)
    {
        this.impl.swapItem(oldIndex, newIndex);
    }

    @Override
    public void requestFocus() {
        this.impl.requestFocus();
    }
}
