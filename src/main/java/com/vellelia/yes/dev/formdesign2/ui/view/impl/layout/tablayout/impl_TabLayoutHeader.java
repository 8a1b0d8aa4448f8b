/*
 * Tab strip for a designer tab layout. Tabs sit left to right in a scrollable clip region and are
 * followed by a plus button, with a 25-pixel drop button fixed at the right edge that opens a menu
 * of every tab. Capture-phase mouse filters drive drag reordering: a press records the tab under
 * the pointer, and each drag highlights the tab being hovered. A release reports the source and
 * target indexes to the site listener; it does not move any tabs itself. addItem, remove and
 * swapItem mark the menu stale, and the next layoutChildren rebuilds the menu and renumbers every
 * tab.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.impl.layout.tablayout;

import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_HighlightTracker;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_TrackerGroup;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.ClipRegion;
import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.impl.layout.impl_TabLayout;
import com.vellelia.yes.dev.i18n.res.ResLoader;

import java.util.ArrayList;

import javafx.geometry.Insets;
import javafx.scene.Group;
import javafx.scene.control.Button;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;

public class impl_TabLayoutHeader extends Pane {
    /**
     * The owning layout. It is package-private so the click and menu handlers can select tabs
     * through it.
     */
    impl_TabLayout tabPane = null;
    /**
     * Tabs in display order. Layout positions, hit testing and menu entries all follow this list,
     * not the order of the sheet's children.
     */
    private ArrayList<impl_TabLayoutItem> items = new ArrayList<impl_TabLayoutItem>();
    /**
     * Holds the tabs and the plus button. Auto-sizing is off because layoutChildren sizes each
     * child itself.
     */
    private Group sheet = new Group();
    private StackPane dropPane = null;
    Region dropBtn = null;
    private ClipRegion clip = null;
    /**
     * Rebuilt lazily from items whenever menuInvalid is set.
     */
    ContextMenu menu = new ContextMenu();
    private impl_TrackerGroup trackerGroup = null;
    private impl_HighlightTracker highlightTracker = null;

    private Button newItemBtn = null;

    /**
     * Index of the tab pressed when a drag began. It is -1 when no drag is in progress or when the
     * press missed every tab.
     */
    private int sourceIndex = -1;
    /**
     * Index of the tab under the pointer at the last drag event, or -1 for none. It becomes the
     * drop target on release.
     */
    private int oldIndex = -1;
    /**
     * Starts true so the first layout pass builds the menu.
     */
    private boolean menuInvalid = true;

    /**
     * -1 means no tab carries the selected style.
     */
    private int selectedIndex = -1;

    public impl_TabLayoutHeader(impl_TabLayout tabPane) {
        this.tabPane = tabPane;
        this.getStyleClass().add("design-tab-header");

        this.dropBtn = new Region();
        this.dropBtn.getStyleClass().add("design-tab-area-drop");

        this.newItemBtn = new Button("", new ImageView(ResLoader.createImageIcon("uiformopts_16/plus_icon.png")));

        this.clip = new ClipRegion();
        this.getChildren().add(this.clip);

        this.sheet.setAutoSizeChildren(false);
        this.clip.install(this.sheet);

        this.dropPane = new TabDropArrowPane(this);
        this.dropPane.getStyleClass().add("design-tab-area-container");
        this.getChildren().add(this.dropPane);

        this.dropPane.getChildren().add(this.dropBtn);
        this.dropBtn.setOnMouseClicked(new DropButtonClickHandler(this));
        this.newItemBtn.setOnAction(new NewItemActionHandler(this));
        this.sheet.getChildren().add(this.newItemBtn);

        this.trackerGroup = new impl_TrackerGroup();
        // The tracker group is installed apart from the sheet. The highlight tracker draws the
        // drop-target rectangle into it.
        this.clip.installOther(this.trackerGroup);

        this.highlightTracker = new impl_HighlightTracker();
        this.highlightTracker.install(trackerGroup);

        // Filters run in the capture phase, before the tabs' own handlers consume presses, drags
        // and releases, so the header still sees every gesture made over a tab.
        this.addEventFilter(MouseEvent.MOUSE_PRESSED, new HeaderMousePressedHandler(this));
        this.addEventFilter(MouseEvent.MOUSE_RELEASED, new HeaderMouseReleasedHandler(this));
        this.addEventFilter(MouseEvent.MOUSE_DRAGGED, new HeaderMouseDraggedHandler(this));
        // In the bubble phase, consume whatever reaches the header so it goes no further up the
        // scene graph.
        this.setOnMousePressed(new HeaderPressConsumer(this));
        this.setOnMouseReleased(new HeaderReleaseConsumer(this));
        this.setOnMouseDragged(new HeaderDragConsumer(this));
    }

    /**
     * Fires a new-tab request to the site listener instead of adding a tab. Nothing happens unless
     * the component is modified and is an inner layout or modify-source. The same condition gates
     * pressing, releasing and closing.
     */
    final void newItem() {
        BaseLayoutComponent component = this.tabPane.getComponent();
        if (component.isModified() && (component.isInnerLayout() || component.isModifySource())) {
            component.getSite().getListener().fireTabLayoutNewItem(component);
        }
    }

    /**
     * Starts a possible drag by recording the tab under the pointer. When the condition is false,
     * sourceIndex stays -1 and later drags do nothing.
     */
    final void mousePressed(MouseEvent t) {
        double x = t.getX();
        double y = t.getY();
        BaseLayoutComponent component = this.tabPane.getComponent();
        if (component.isModified() && (component.isInnerLayout() || component.isModifySource())) {
            this.sourceIndex = this.hitTestItem(x, y);
        }
    }

    /**
     * Clears the highlight and resets both indexes so the next gesture starts fresh. A swap is
     * fired only if the press hit a tab and the last drag event was over a tab, including when
     * both are the same tab. A click with no drag leaves oldIndex at -1, so nothing is fired.
     */
    final void mouseReleased(MouseEvent t) {
        BaseLayoutComponent component = this.tabPane.getComponent();
        if (component.isModified() && (component.isInnerLayout() || component.isModifySource())) {
            this.highlightTracker.lightOffRect();
            int is = this.sourceIndex;
            int id = this.oldIndex;
            this.sourceIndex = -1;
            this.oldIndex = -1;

            if (is != -1 && id != -1) {
                BaseLayoutComponent dropComponent = this.tabPane.getComponent();
                dropComponent.getSite().getListener().fireTabLayoutSwapItem(dropComponent, is, id);
            }
        }
    }

    /**
     * Redraws only when the hovered tab changes. Hovering over the source tab or over no tab turns
     * the highlight off. The highlight is one pixel shorter than the tab's recorded bounds.
     */
    final void mouseDragged(MouseEvent t) {
        double x = t.getX();
        double y = t.getY();

        if (this.sourceIndex != -1) {
            int i = this.hitTestItem(x, y);
            if (i != this.oldIndex) {
                if (i != -1 && i != this.sourceIndex) {
                    impl_TabLayoutItem item = this.items.get(i);
                    double rx = item.getItemX();
                    double ry = item.getItemY();
                    double rw = item.getItemWidth();
                    double rh = item.getItemHeight() - 1.0;
                    this.highlightTracker.lightOnRect(rx, ry, rw, rh);
                } else {
                    this.highlightTracker.lightOffRect();
                }
            }
            this.oldIndex = i;
        }
    }

    /**
     * An index of -1 appends; any other value inserts the tab and shifts later tabs right. The new
     * tab's index field is set only on the next layout pass.
     */
    public void addItem(int index, String title) {
        impl_TabLayoutItem item = new impl_TabLayoutItem(this.tabPane, title);
        if (index == -1) {
            this.items.add(item);
            this.sheet.getChildren().add(item);
        } else {
            this.items.add(index, item);
            this.sheet.getChildren().add(index, item);
        }
        this.menuInvalid = true;
    }

    /**
     * Later tabs shift left, and their index fields stay stale until layout renumbers them.
     */
    public void remove(int index) {
        impl_TabLayoutItem item = this.items.get(index);
        this.sheet.getChildren().remove(item);
        this.items.remove(index);
        this.menuInvalid = true;
    }

    public void setTitle(int index, String title) {
        this.items.get(index).setTitle(title);
    }

    public String getTitle(int index) {
        return this.items.get(index).getTitle();
    }

    public impl_TabLayoutItem get(int index) {
        return this.items.get(index);
    }

    /**
     * Each entry stores its tab's list position as user data, which TabMenuItemSelectHandler reads
     * back. Positions are captured at build time, so every change to the list has to invalidate
     * the menu.
     */
    private void calcContextMenu() {
        this.menuInvalid = false;
        this.menu.getItems().clear();
        int size = this.items.size();
        for (int i = 0; i < size; i++) {
            impl_TabLayoutItem item = this.items.get(i);
            MenuItem mi = new MenuItem(item.getTitle());
            mi.setUserData(Integer.valueOf(i));
            mi.setOnAction(new TabMenuItemSelectHandler(this));
            this.menu.getItems().add(mi);
        }
    }

    /**
     * The old index is checked against the list size because tabs may have been removed since it
     * was set. The new tab gets the style class only once, and -1 leaves no tab selected.
     */
    public void select(int selectedIndex) {
        if (this.selectedIndex != -1 && this.selectedIndex < this.items.size()) {
            this.items.get(this.selectedIndex).getStyleClass().remove("design-tab-area-item-selected");
        }
        this.selectedIndex = selectedIndex;

        if (this.selectedIndex != -1
                && !this.items.get(this.selectedIndex).getStyleClass().contains("design-tab-area-item-selected")) {
            this.items.get(this.selectedIndex).getStyleClass().add("design-tab-area-item-selected");
        }
    }

    /**
     * Scrolls by shifting the clip so the selected tab's right edge stays clear of the plus
     * button. For example, with ww 300 and four 80-pixel tabs, selecting index 3 gives 320 against
     * 250, so clipX is 70.
     */
    @Override
    public void layoutChildren() {
        Insets padding = this.getInsets();
        double W = this.getWidth();
        double H = this.getHeight();
        double L = padding.getLeft();
        double R = padding.getRight();
        double T = padding.getTop();
        double B = padding.getBottom();

        double ww = W - L - R;
        double hh = H - T - B;

        if (this.menuInvalid) {
            this.calcContextMenu();
        }

        // The clip leaves the rightmost 25 pixels free for the drop pane.
        this.clip.resizeRelocate(L, T, ww - 25, hh);

        double preWidth = 0;
        // Sums tab widths up to and including the selected tab. The loop is skipped when
        // selectedIndex is -1.
        for (int i = 0; i <= this.selectedIndex; i++) {
            impl_TabLayoutItem item = this.items.get(i);
            preWidth += item.prefWidth(H);
        }

        // ww minus 50 is the clip width less the 25-pixel plus button that follows the tabs.
        if (preWidth > ww - 50) {
            this.clip.setClipX(preWidth - (ww - 50));
        } else {
            this.clip.setClipX(0);
        }

        double x = L;
        double y = T + 2;

        // Renumbering here keeps each tab's index and recorded bounds in step with list order
        // after adds, removals and swaps. Hit testing relies on these bounds.
        int i = 0;
        for (impl_TabLayoutItem item : this.items) {
            item.setIndex(i++);
            double pw = item.prefWidth(hh);
            item.setItemBounds(x, y, pw, hh - 2);
            item.resizeRelocate(x, y, pw, hh - 2);
            x += pw;
        }

        // The plus button follows the last tab inside the sheet, so it scrolls along with the
        // tabs.
        this.newItemBtn.resizeRelocate(x, y, 25.0, hh);
        this.dropPane.resizeRelocate(W - R - 25, T, 25.0, hh);
    }

    /**
     * Returns the first tab whose recorded bounds contain the point, or -1. Points over the drop
     * pane are rejected first. The clip offset is then added to turn header x into sheet x; for
     * example, clipX 70 and x 30 test position 100.
     */
    private int hitTestItem(double x, double y) {
        if (x > this.getWidth() - 25) {
            return -1;
        }
        x += this.clip.getClipX();
        int hit = -1;
        int size = this.items.size();
        for (int i = 0; i < size; i++) {
            impl_TabLayoutItem item = this.items.get(i);
            if (item.contains(x, y)) {
                hit = i;
                break;
            }
        }
        return hit;
    }

    /**
     * Moves the tab rather than swapping two tabs: [A,B,C,D] with is 0 and id 2 becomes [B,C,A,D].
     * The moved tab loses its selected style, and the layout is told that id is now selected.
     * Sheet children are left in place because positions come from the list on the next layout.
     */
    public void swapItem(int is, int id) {
        impl_TabLayoutItem item = this.items.get(is);
        item.getStyleClass().remove("design-tab-area-item-selected");
        this.items.remove(is);
        this.items.add(id, item);
        this.menuInvalid = true;

        this.tabPane.setSelectedIndex(id);
    }

}
