/*
 * A single tab in the header: a title label followed by a 16-pixel close region. The header
 * records the tab's bounds in sheet coordinates for hit testing and renumbers index on each
 * layout. closeItem reports that index to the site listener under the same edit condition the
 * header uses. Clicking selects the tab, clicking the close region closes it, and presses, drags
 * and releases stop at the tab.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.impl.layout.tablayout;

import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.impl.layout.impl_TabLayout;

import javafx.geometry.Insets;
import javafx.scene.control.Label;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;

public class impl_TabLayoutItem extends Pane {
    private Label titleLabel = null;
    private Region closeBtn = null;
    /**
     * Package-private so the click handler can select tabs through it.
     */
    impl_TabLayout tabPane = null;
    /**
     * Position in the header's list. It stays -1 until the first header layout assigns it.
     */
    int index = -1;
    private String title = "";

    private static final int Padding = 5;
    private static final int CloseButtonWidth = 16;

    /**
     * Set by the header's layout. contains tests against these values, not the node's own layout
     * bounds.
     */
    private double ix = 0;
    private double iy = 0;
    private double iw = 0;
    private double ih = 0;

    public impl_TabLayoutItem(impl_TabLayout tabPane, String title) {
        this.title = title;
        this.tabPane = tabPane;

        this.titleLabel = new Label(title);
        this.getStyleClass().add("design-tab-area-item");
        this.getChildren().add(this.titleLabel);

        this.closeBtn = new Region();
        this.closeBtn.getStyleClass().add("design-tab-area-close");
        this.getChildren().add(this.closeBtn);

        this.setOnMouseClicked(new ItemClickHandler(this));
        this.setOnMousePressed(new ItemPressConsumer(this));
        this.setOnMouseReleased(new ItemReleaseConsumer(this));
        this.setOnMouseDragged(new ItemDragConsumer(this));
        this.closeBtn.setOnMouseClicked(new CloseButtonClickHandler(this));
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
        this.titleLabel.setText(title);
    }

    /**
     * Fires a remove request with the tab's current index. It removes nothing itself.
     */
    final void closeItem() {
        BaseLayoutComponent component = this.tabPane.getComponent();
        if (component.isModified() && (component.isInnerLayout() || component.isModifySource())) {
            component.getSite().getListener().fireTabLayoutRemoveComponent(component, this.index);
        }
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return this.index;
    }

    /**
     * Label width, plus 5 pixels either side, the 16-pixel close region and the insets. For
     * example, a 60-pixel label with 2-pixel insets gives 60 + 26 + 4 = 90.
     */
    @Override
    protected double computePrefWidth(double h) {
        double width = 0;

        Insets padding = this.getInsets();

        width += this.titleLabel.prefWidth(h);
        width += Padding + Padding + CloseButtonWidth;
        width += padding.getLeft();
        width += padding.getRight();

        return width;
    }

    /**
     * The label gets the width left after padding and the close region. At 90 wide with 2-pixel
     * insets, the label is 60 wide at x 7 and the close region sits at x 67, leaving 5 pixels of
     * right padding.
     */
    @Override
    public void layoutChildren() {
        Insets padding = this.getInsets();
        double L = padding.getLeft();
        double T = padding.getTop();
        double W = this.getWidth();
        double H = this.getHeight();

        double ww = W - padding.getLeft() - padding.getRight() - Padding - Padding - CloseButtonWidth;

        this.titleLabel.resizeRelocate(L + Padding, T, ww, H);
        this.closeBtn.resizeRelocate(L + Padding + ww, T, CloseButtonWidth, H);
    }

    public void setItemX(double ix) {
        this.ix = ix;
    }

    public double getItemX() {
        return this.ix;
    }

    public void setItemY(double iy) {
        this.iy = iy;
    }

    public double getItemY() {
        return this.iy;
    }

    public void setItemWidth(double iw) {
        this.iw = iw;
    }

    public double getItemWidth() {
        return this.iw;
    }

    public void setItemHeight(double ih) {
        this.ih = ih;
    }

    public double getItemHeight() {
        return this.ih;
    }

    public void setItemBounds(double ix, double iy, double iw, double ih) {
        this.ix = ix;
        this.iy = iy;
        this.iw = iw;
        this.ih = ih;
    }

    /**
     * Half-open on the right and bottom so two adjacent tabs never both match. For example, with
     * ix 100 and iw 90, x 190 belongs to the next tab.
     */
    public boolean contains(double mx, double my) {
        boolean hit = mx >= this.ix && mx < this.ix + this.iw && my >= this.iy && my < this.iy + this.ih;
        return hit;
    }

}
