/*
 * Draws the tab strip of a wizard list: item panes sit left to right in a clipped group, with a
 * 25-pixel drop button pane fixed at the right edge. The items list and the group's children are
 * kept in the same order, and layout gives each item its position index and stored bounds. Mouse
 * event filters record which item a press hit and outline the item under a later drag; a release
 * clears the outline. The drop button's context menu is rebuilt during layout only after items are
 * added, removed or moved.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.wizardlist.impl;

import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_HighlightTracker;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_TrackerGroup;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.ClipRegion;
import com.vellelia.yes.dev.formdesign2.ui.view.wizardlist.DesignWizardItem;

import java.util.ArrayList;

import javafx.geometry.Insets;
import javafx.scene.Group;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;

public class impl_WizardListHeader extends Pane {

    impl_WizardList wizardList = null;
    private ArrayList<impl_WizardListItem> items = new ArrayList<>();
    private Group sheet = new Group();
    /**
     * Holds the drop button. Layout pins it to the right edge, 25 pixels wide and the full inner
     * height.
     */
    private StackPane dropPane = null;
    Region dropBtn = null;
    /**
     * Clips the item group and scrolls it horizontally by its clip x so the selected item stays in
     * view.
     */
    private ClipRegion clip = null;
    ContextMenu menu = new ContextMenu();
    private impl_TrackerGroup trackerGroup = null;
    private impl_HighlightTracker highlightTracker = null;
    /**
     * Index of the item under the last press, or -1 if the press missed every item; drags only
     * outline anything while this is not -1.
     */
    private int sourceIndex = -1;
    /**
     * Result of the previous drag hit test, so the outline is only redrawn when the item under the
     * pointer changes.
     */
    private int oldIndex = -1;
    /**
     * Starts true so the first layout builds the menu.
     */
    private boolean menuInvalid = true;
    /**
     * Position of the item that has the selected style class, or -1 for none.
     */
    private int selectedIndex = -1;

    public impl_WizardListHeader(impl_WizardList wizardList) {
        super();
        this.wizardList = wizardList;

        this.getStyleClass().add("design-tab-header");

        // part1: 下拉按钮
        dropBtn = new Region();
        dropBtn.getStyleClass().add("design-tab-area-drop");

        // part2: 列表项
        clip = new ClipRegion();
        this.getChildren().add(clip);

        // The header sizes each item itself in layoutChildren, so the group must not resize
        // children to their preferred size.
        sheet.setAutoSizeChildren(false);
        clip.install(sheet);

        // part3: 真正放按钮的容器，并加入到工作区
        this.dropPane = new HeaderIconPane(this);
        dropPane.getStyleClass().add("design-tab-area-container");
        this.getChildren().add(dropPane);
        dropPane.getChildren().add(dropBtn);

        dropBtn.setOnMouseClicked(new HeaderMenuShowHandler(this));

        // part4: 选择标签
        trackerGroup = new impl_TrackerGroup();
        clip.installOther(trackerGroup);

        highlightTracker = new impl_HighlightTracker();
        // The outline drawn during drags goes into the tracker group, which sits in the clip next
        // to the item group.
        highlightTracker.install(trackerGroup);

        // Filters run in the capture phase, before the item handlers consume these events, so the
        // header sees every press, release and drag, even over items.
        this.addEventFilter(MouseEvent.MOUSE_PRESSED, new HeaderMousePressHandler(this));
        this.addEventFilter(MouseEvent.MOUSE_RELEASED, new HeaderMouseReleaseHandler(this));
        this.addEventFilter(MouseEvent.MOUSE_DRAGGED, new HeaderMouseDragHandler(this));

        this.setOnMousePressed(new HeaderMouseEventSwallower(this));
        this.setOnMouseReleased(new HeaderMouseEventConsumer(this));
        this.setOnMouseDragged(new HeaderMouseEventAbsorber(this));
    }

    final void mousePressed(MouseEvent e) {
        // Coordinates are relative to the header because the filter is installed on it.
        sourceIndex = hitTestItem(e.getX(), e.getY());
    }

    final void mouseReleased(MouseEvent e) {
        highlightTracker.lightOffRect();
    }

    /**
     * Example: a press on item 1 followed by a drag over item 3 outlines item 3; dragging back
     * onto item 1 or off all items removes the outline.
     */
    final void mouseDragged(MouseEvent e) {
        int destIndex;
        if (sourceIndex != -1) {
            destIndex = this.hitTestItem(e.getX(), e.getY());
            if (destIndex != oldIndex) {
                if (destIndex == -1 || destIndex == sourceIndex) {
                    highlightTracker.lightOffRect();
                } else {
                    impl_WizardListItem item = items.get(destIndex);
                    double x = item.getItemX();
                    double y = item.getItemY();
                    double width = item.getItemWidth();
                    // One pixel shorter than the item, so the outline fits inside the strip's
                    // height.
                    double height = item.getItemHeight() - 1;
                    highlightTracker.lightOnRect(x, y, width, height);
                }
            }
            oldIndex = destIndex;
        }
    }

    public int getItemCount() {
        return this.items.size();
    }

    public DesignWizardItem getWizardItem(int index) {
        return this.items.get(index).getItem();
    }

    /**
     * An index of -1 appends; any other value inserts at that position in both the list and the
     * group, so their orders stay the same. Example: with [A, B], addItem(0, C) gives [C, A, B].
     * The new item has no valid index until the next layout.
     */
    public void addItem(int index, DesignWizardItem wzItem) {
        String caption = wzItem.getCaption();
        impl_WizardListItem item = new impl_WizardListItem(wizardList, caption);
        item.setItem(wzItem);

        if (index == -1) {
            items.add(item);
            sheet.getChildren().add(item);
        } else {
            items.add(index, item);
            sheet.getChildren().add(index, item);
        }

        // 记得更新菜单
        this.menuInvalid = true;

    }

    /**
     * Removes the pane from the group by identity and from the list by position, then marks the
     * menu for rebuilding.
     */
    public void remove(int index) {
        impl_WizardListItem item = this.items.get(index);
        this.sheet.getChildren().remove(item);
        this.items.remove(index);
        // 记得更新菜单
        this.menuInvalid = true;
    }

    public void setTitle(int index, String title) {
        items.get(index).setTitle(title);
    }

    public String getTitle(int index) {
        return items.get(index).getTitle();
    }

    public impl_WizardListItem get(int index) {
        return items.get(index);
    }

    /**
     * Matches by reference, not by equals, and renames only the first match; if no item holds
     * wzItem, nothing changes.
     */
    public void setTitle(DesignWizardItem wzItem, String title) {
        for (int ii = 0; ii < items.size(); ii++) {
            impl_WizardListItem item = items.get(ii);
            DesignWizardItem wzi = item.getItem();

            if (wzi == wzItem) {
                item.setTitle(title);
                break;
            }
        }
    }

    // 菜单相关
    private void calcContextMenu() {
        this.menuInvalid = false;

        menu.getItems().clear();

        int sz = items.size();
        for (int ii = 0; ii < sz; ii++) {
            impl_WizardListItem item = items.get(ii);

            MenuItem mItem = new MenuItem(item.getTitle());
            mItem.setUserData(ii);
            mItem.setOnAction(new MenuItemSelectHandler(this));
            menu.getItems().add(mItem);
        }

    }

    // select
    public void select(int selectedIndex) {
        // The old index may be past the end after removals, so it is range-checked before its
        // style is removed.
        if (this.selectedIndex != -1 && this.selectedIndex < this.items.size()) {
            items.get(this.selectedIndex).getStyleClass().remove("design-tab-area-item-selected");
        }

        this.selectedIndex = selectedIndex;

        if (selectedIndex == -1) {
            return;
        }

        // Skipping an item that already has the class keeps the style class list free of
        // duplicates.
        if (items.get(selectedIndex).getStyleClass().contains("design-tab-area-item-selected")) {
            return;
        }

        items.get(selectedIndex).getStyleClass().add("design-tab-area-item-selected");
    }

    // 自定义布局
    @Override
    public void layoutChildren() {
        Insets ins = this.getInsets();
        double width = this.getWidth();
        double height = this.getHeight();

        double left = ins.getLeft();
        double right = ins.getRight();
        double top = ins.getTop();
        double bottom = ins.getBottom();

        width -= left + right;
        // Fifty pixels are kept back from the inner width when deciding whether the selected item
        // fits.
        double limitWidth = width - 25 - 25;
        height -= top + bottom;

        if (menuInvalid) {
            this.calcContextMenu();
        }

        // The clip leaves the last 25 pixels free for the drop pane.
        this.clip.resizeRelocate(left, top, width - 25, height);
        // 调整clipx

        double selectWidth = 0;
        // Adds up widths through the selected item inclusive; with no selection (-1) the loop does
        // not run and the clip x stays 0.
        for (int ii = 0; ii <= selectedIndex; ii++) {
            impl_WizardListItem item = items.get(ii);
            selectWidth += item.prefWidth(this.getHeight());
        }
        // Example: limitWidth 300 and three items 120 wide with item 2 selected gives selectWidth
        // 360, so the clip scrolls by 60.
        if (selectWidth > limitWidth) {
            clip.setClipX(selectWidth - limitWidth);
        } else {
            clip.setClipX(0);
        }
        // 选择标签和列表项重新布局
        double xx = left;
        double yy = top + 2;
        int idx = 0;

        for (impl_WizardListItem item : items) {
            // Indices are reassigned on every layout, which keeps them right after inserts,
            // removals and moves.
            item.setIndex(idx);
            idx++;

            double itemWidth = item.prefWidth(height);
            // The stored bounds mirror the layout bounds and are what hit tests check.
            item.setItemBounds(xx, yy, itemWidth, height - 2);
            item.resizeRelocate(xx, yy, itemWidth, height - 2);
            xx += itemWidth;
        }

        this.dropPane.resizeRelocate(this.getWidth() - getInsets().getRight() - 25, top, 25, height);
    }

    /**
     * Returns the first item whose stored bounds hold the point, or -1. Points in the rightmost 25
     * pixels, over the drop pane, never hit an item.
     */
    private int hitTestItem(double x, double y) {
        if (x > getWidth() - 25) {
            return -1;
        }

        // Converts the header x into group coordinates by adding the scroll. Example: clip x 60
        // and pointer x 100 test x 160.
        double xx = x + clip.getClipX();

        int result = -1;
        int sz = items.size();
        for (int ii = 0; ii < sz; ii++) {
            impl_WizardListItem item = items.get(ii);
            if (item.contains(xx, y)) {
                result = ii;
                break;
            }
        }

        return result;
    }

    /**
     * Moves the item at a to position b rather than exchanging the two; the items in between shift
     * by one. Example: [A, B, C, D] with a=0 and b=2 gives [B, C, A, D].
     */
    public void swapItem(int a, int b) {
        impl_WizardListItem item = items.get(a);

        // The moved item loses its selected style before the wizard list is asked to select
        // position b.
        item.getStyleClass().remove("design-tab-area-item-selected");
        items.remove(a);
        items.add(b, item);
        this.menuInvalid = true;

        wizardList.setSelectedIndex(b);
    }

}
