/*
 * One tab in the wizard list header: a title label with a 16-pixel close region to its right,
 * inset by 5 pixels of padding on each side. Its mouse handlers are set up in the constructor. The
 * header gives it a position index and a copy of its bounds during layout, and contains tests
 * points against those stored bounds, not the node's own layout bounds.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.wizardlist.impl;

import com.vellelia.yes.dev.formdesign2.ui.view.wizardlist.DesignWizardItem;

import javafx.geometry.Insets;
import javafx.scene.control.Label;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;

public class impl_WizardListItem extends Pane {

    private Label titleLabel = null;
    private Region closeBtn = null;
    impl_WizardList wizardList = null;
    /**
     * Stays -1 until the header's first layout sets the real position.
     */
    int index = -1;

    private String title = "";

    /**
     * Starts as a new DesignWizardItem for the list's component; the header's addItem replaces it
     * through setItem.
     */
    private DesignWizardItem item = null;

    private final static int Padding = 5;
    private final static int CloseButtonWidth = 16;

    /**
     * Bounds given by the header in the item group's coordinates; they are what contains tests.
     */
    private double iy = 0;
    private double iw = 0;
    private double ih = 0;
    private double ix = 0;

    public impl_WizardListItem(impl_WizardList wizardList, String title) {
        super();
        this.title = title;
        this.wizardList = wizardList;

        titleLabel = new Label(title);

        this.getStyleClass().add("design-tab-area-item");

        this.getChildren().add(titleLabel);

        closeBtn = new Region();
        closeBtn.getStyleClass().add("design-tab-area-close");
        this.getChildren().add(closeBtn);

        item = new DesignWizardItem(wizardList.getComponent());

        this.setOnMouseClicked(new ItemClickHandler(this));
        this.setOnMousePressed(new ItemPressHandler(this));
        this.setOnMouseReleased(new ItemReleaseHandler(this));
        this.setOnMouseDragged(new ItemDragHandler(this));
        this.closeBtn.setOnMouseClicked(new CloseClickHandler(this));
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        this.titleLabel.setText(title);
    }

    public void setIndex(int i) {
        this.index = i;
    }

    public int getIndex() {
        return this.index;
    }

    @Override
    protected double computePrefWidth(double height) {
        double widthres = 0;
        Insets ins = this.getInsets();

        double hh = height;

        widthres += this.titleLabel.prefWidth(hh);

        widthres += Padding + Padding + 5 + 16;

        widthres += ins.getLeft() + ins.getRight();

        return widthres;
    }

    // 自定义布局
    @Override
    public void layoutChildren() {
        Insets ins = this.getInsets();

        double x = ins.getLeft();
        double y = ins.getTop();
        double w = this.getWidth();
        double h = this.getHeight();

        // The width left for the label after the insets, both paddings and the close region; it
        // goes negative if the item is narrower than those.
        double labelAndCloseWidth = w - ins.getLeft() - ins.getRight() - Padding - Padding - CloseButtonWidth;

        titleLabel.resizeRelocate(x + Padding, y, labelAndCloseWidth, h);
        // The close region starts right after the label, so its right edge is one padding in from
        // the right inset.
        closeBtn.resizeRelocate(x + Padding + labelAndCloseWidth, y, CloseButtonWidth, h);

    }

    public void setItemX(double x) {
        this.ix = x;
    }

    public double getItemX() {
        return this.ix;
    }

    public void setItemY(double y) {
        this.iy = y;
    }

    public double getItemY() {
        return this.iy;
    }

    public void setItemWidth(double w) {
        this.iw = w;
    }

    public double getItemWidth() {
        return this.iw;
    }

    public void setItemHeight(double h) {
        this.ih = h;
    }

    public double getItemHeight() {
        return this.ih;
    }

    /**
     * Sets all four stored bounds in one call, as the header's layout does on every pass.
     */
    public void setItemBounds(double x, double y, double w, double h) {
        this.ix = x;
        this.iy = y;
        this.iw = w;
        this.ih = h;
    }

    /**
     * The rectangle is half-open, so neighbouring items never both match. Example: ix 100 and iw
     * 80 hold x 100 to 179.99; x 180 belongs to the next item.
     */
    public boolean contains(double x, double y) {
        if (x >= this.ix && x < this.ix + this.iw && y >= this.iy && y < this.iy + this.ih) {
            return true;
        }
        return false;
    }

    /**
     * Replaces the item made in the constructor; getItem returns this reference, which setTitle in
     * the header compares against.
     */
    public void setItem(DesignWizardItem item) {
        this.item = item;
    }

    public DesignWizardItem getItem() {
        return this.item;
    }

}
