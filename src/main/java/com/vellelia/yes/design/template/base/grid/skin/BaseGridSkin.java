/*
 * Builds and lays out the grid from a column header, a row header, the cell content and horizontal
 * and vertical scroll bars, each registered with the grid and added as a child. The bar values are
 * bound to the grid's x and y scroll positions, so moving a bar refreshes or relays out the parts
 * that show scrolled content. layoutChildren decides which bars show from the model's scroll size,
 * places every part and records the visible content size. doEnsureVisible uses that size to scroll
 * a target cell into view whenever the grid flags its position invalid. Wheel scrolling moves only
 * the vertical bar.
 */
package com.vellelia.yes.design.template.base.grid.skin;

import com.vellelia.yes.common.struct.RefObject;
import com.vellelia.yes.design.template.base.grid.base.BaseGrid;
import com.vellelia.yes.design.template.base.grid.behavior.DsGridBehavior;
import com.vellelia.yes.design.template.base.grid.columnheader.BaseGridColumnHeader;
import com.vellelia.yes.design.template.base.grid.content.BaseGridContent;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridCellModel;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridColumnModel;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridModel;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridRowModel;
import com.vellelia.yes.design.template.base.grid.rowheader.BaseGridRowHeader;
import com.sun.javafx.scene.control.skin.BehaviorSkinBase;

import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.scene.control.ScrollBar;
import javafx.scene.input.ScrollEvent;

public class BaseGridSkin extends BehaviorSkinBase<BaseGrid, DsGridBehavior> {

    private BaseGrid grid = null;
    private ScrollBar hbar = new ScrollBar(), vbar = new ScrollBar();
    private BaseGridColumnHeader columnHeader = null;
    private BaseGridRowHeader rowHeader = null;
    private BaseGridContent content = null;
    /**
     * Content size in pixels from the last layout pass, and 0 before the first one.
     */
    private int visibleWidth = 0, visibleHeight = 0;

    /**
     * The parts are created and registered with the grid before the bar listeners are added,
     * because those listeners call the content and headers directly.
     */
    public BaseGridSkin(BaseGrid grid) {
        super(grid, new DsGridBehavior(grid, null));
        this.grid = grid;

        this.columnHeader = new BaseGridColumnHeader(this.grid);
        this.grid.setColumnHeader(columnHeader);
        this.getChildren().add(columnHeader);

        this.rowHeader = new BaseGridRowHeader(this.grid);
        this.grid.setRowHeader(rowHeader);
        this.getChildren().add(rowHeader);

        this.content = new BaseGridContent(this.grid);
        this.grid.setContent(content);
        this.getChildren().add(content);

        this.hbar.setOrientation(Orientation.HORIZONTAL);
        this.hbar.setPrefHeight(15);
        this.getChildren().add(hbar);

        this.vbar.setOrientation(Orientation.VERTICAL);
        this.vbar.setPrefWidth(15);
        this.getChildren().add(vbar);

        // Horizontal scrolling refreshes the content and lays out the column header at once, while
        // vertical scrolling only requests a layout of the three parts.
        this.hbar.valueProperty().addListener((ob, ov, nv) -> {
            content.refresh();
            columnHeader.doLayout();
        });
        // Once bound, the grid's scroll position follows the bar and can no longer be set
        // directly, so scrolling must go through the bars.
        this.grid.getXScrollPosProperty().bind(hbar.valueProperty());

        this.vbar.valueProperty().addListener((ob, ov, nv) -> {
            content.requestLayout();
            rowHeader.requestLayout();
            columnHeader.requestLayout();
        });
        this.grid.getYScrollPosProperty().bind(vbar.valueProperty());

        double rhw = this.rowHeader.getWidth();
        double chh = this.columnHeader.getHeight();
        this.grid.setMinSize(rhw, chh);

        // The listener acts only when positionInValid turns true; doEnsureVisible resets it to
        // false.
        this.grid.positionInValidProperty().addListener(new BaseGridSkinPositionListener(this));
        this.grid.setOnScroll(new BaseGridSkinScrollHandler(this));
    }

    /**
     * A positive deltaY lowers the position, and the result is clamped to 0..max and applied
     * through the bar. Example: position 100 with delta 40 gives 60, and delta -200 with max 250
     * gives 300, clamped to 250. Nothing happens while the vertical bar is hidden.
     */
    final void processScroll(ScrollEvent scrollEvent) {
        if (vbar.isVisible()) {
            double d = scrollEvent.getDeltaY();
            int pos = (int) (this.grid.getYScrollPos() - d);
            if (pos < 0) {
                pos = 0;
            }
            int max = (int) vbar.getMax();
            if (pos > max) {
                pos = max;
            }
            this.vbar.setValue(pos);
        }
    }

    /**
     * Works from the grid's own size minus its insets and ignores the passed x, y, w and h.
     */
    @Override
    protected void layoutChildren(double x, double y, double w, double h) {
        Insets ins = grid.getInsets();
        double width = this.grid.getWidth();
        double height = this.grid.getHeight();
        double top = ins.getTop();
        double left = ins.getLeft();
        double bottom = ins.getBottom();
        double right = ins.getRight();
        double usedWidth = width - left - right;
        double usedHeight = height - top - bottom;

        double contw = usedWidth;
        double conth = usedHeight;

        BaseGridColumnHeader chd = this.grid.getColumnHeader();
        BaseGridRowHeader rhd = this.grid.getRowHeader();
        BaseGridContent cnt = this.grid.getContent();

        double hbh = this.hbar.prefHeight(usedWidth);
        double vbw = this.vbar.prefWidth(usedHeight);
        double chh = chd.prefHeight(usedWidth);
        double rhw = rhd.prefWidth(usedHeight);

        AbstractGridModel gModel = this.grid.getModel();
        RefObject<Boolean> hvisible = new RefObject(false);
        RefObject<Boolean> vvisible = new RefObject(false);

        int scrollWidth = gModel.getScrollWidth();
        int scrollHeight = gModel.getScrollHeight();

        // When the content fits even with room for a vertical bar, any scroll offset is reset to 0
        // so the content is not left shifted; the height check below does the same.
        if (usedWidth > rhw + scrollWidth + vbw) {
            this.hbar.setValue(0);
        }
        if (usedHeight > chh + scrollHeight + hbh) {
            this.vbar.setValue(0);
        }

        // Visibility is decided on the area left after the headers, and both results come back
        // through RefObject holders.
        this.calcScrollVisible(scrollWidth, scrollHeight, (int) (usedWidth - rhw), (int) (usedHeight - chh), hvisible, vvisible);
        boolean hView = hvisible.getValue().booleanValue();
        boolean vView = vvisible.getValue().booleanValue();

        int yoff = 0, xoff = 0;
        double twidth = 0.0d, theight = 0.0d, rhHeight = 0.0d, chWidth = 0.0d;

        // Each bar spans the full used length, shortened by the other bar's thickness when both
        // are shown so they do not overlap in the corner.
        if (hView) {
            if (vView) {
                twidth = usedWidth - vbw;
            } else {
                twidth = usedWidth;
            }
        }
        if (vView) {
            if (hView) {
                theight = usedHeight - hbh;
            } else {
                theight = usedHeight;
            }
        }

        if (hView) {
            conth = usedHeight - hbh;
            this.hbar.setVisible(true);
        } else {
            this.hbar.setVisible(false);
        }
        if (vView) {
            contw = usedWidth - vbw;
            this.vbar.setVisible(true);
        } else {
            this.vbar.setVisible(false);
        }

        // The column header sits right of the row header, and the row header sits below the column
        // header; xoff and yoff stay 0 when the matching header is hidden.
        if (chd.isVisible()) {
            if (rhd.isVisible()) {
                chWidth = contw - rhw;
            } else {
                chWidth = contw;
            }
            yoff = (int) (0.0d + chh);
        }
        if (rhd.isVisible()) {
            if (chd.isVisible()) {
                rhHeight = conth - chh;
            } else {
                rhHeight = conth;
            }
            xoff = (int) (0.0d + rhw);
        }

        if (chd.isVisible()) {
            conth -= chh;

            // Capped at the model's rightmost edge plus one so the header stops after the last
            // column. Example: 800 px available with columns ending at 500 gives 501.
            double rightLimit = this.grid.getModel().getMostRight();
            if (chWidth > rightLimit) {
                chWidth = rightLimit + 1;
            }
            chd.resizeRelocate(xoff, 0.0d, chWidth, chh);
        }
        if (rhd.isVisible()) {
            contw -= rhw;

            double bottomLimit = this.grid.getModel().getMostBottom();
            if (rhHeight > bottomLimit) {
                rhHeight = bottomLimit + 1;
            }
            rhd.resizeRelocate(0, yoff, rhw, rhHeight);
        }

        // The horizontal bar sits under the content at yoff + conth, and the vertical bar sits
        // right of it at xoff + contw.
        if (hView) {
            hbar.resizeRelocate(0.0d, yoff + conth, twidth, hbh);
        }
        if (vView) {
            vbar.resizeRelocate(xoff + contw, 0.0d, vbw, theight);
        }

        // The content gets the same cap as the headers, so it never extends past the last column
        // or row.
        double rightLimit = this.grid.getModel().getMostRight();
        double bottomLimit = this.grid.getModel().getMostBottom();
        if (contw > rightLimit) {
            contw = rightLimit + 1;
        }
        if (conth > bottomLimit) {
            conth = bottomLimit + 1;
        }
        cnt.resizeRelocate(xoff, yoff, contw, conth);

        // doEnsureVisible compares cell rectangles against these values, so they must reflect the
        // latest layout.
        this.visibleWidth = (int) contw;
        this.visibleHeight = (int) conth;
    }

    /**
     * een is the width and uen the height available for content. The horizontal bar is checked
     * first and takes its height from uen, then the vertical bar takes its width from een, then
     * the horizontal bar is checked again. Example: scroll width 410 fits in 420, but if a 15 px
     * vertical bar is needed the width drops to 405 and a horizontal bar appears.
     */
    private void calcScrollVisible(int scrollWidth, int scrollHeight, int een, int uen, RefObject<Boolean> rhbh, RefObject<Boolean> rvbh) {
        boolean hview = false, vview = false;
        if (scrollWidth > een) {
            hview = true;
            uen = (int) (uen - this.hbar.prefHeight(een));
        }
        if (scrollHeight > uen) {
            vview = true;
            een = (int) (een - this.vbar.prefWidth(uen));
        }
        if (vview && scrollWidth > een) {
            hview = true;
        }
        rhbh.setValue(hview);
        rvbh.setValue(vview);

        // The horizontal max adds a margin of 10 twice and the visible amount is een / swe * max,
        // done in double. Example: scroll width 990 and een 500 give swe 1000, max 520 and span
        // 260. The vertical max adds only one margin: scrollHeight - uen + 10.
        double swe = scrollWidth + 10;
        double max = swe - een + 10;
        double span = een / swe * max;
        hbar.setMin(0.0d);
        hbar.setMax(max);
        hbar.setVisibleAmount(span);

        double she = scrollHeight + 10;
        max = scrollHeight - uen + 10;
        span = uen / she * max;
        vbar.setMin(0.0d);
        vbar.setMax(max);
        vbar.setVisibleAmount(span);
    }

    /**
     * Scrolls so the cell at the grid's visible row and column, or the whole block of a merged
     * cell, falls inside the visible content size. The cell rectangle is shifted into view
     * coordinates by subtracting the scroll positions, and each axis is then corrected
     * independently.
     */
    final void doEnsureVisible() {
        int vri = this.grid.getVisibleRowIndex();
        int vci = this.grid.getVisibleColumnIndex();

        AbstractGridModel model = this.grid.getModel();
        AbstractGridRowModel rowModel = model.getRowAt(vri);
        AbstractGridColumnModel colModel = model.getColumnAt(vci);

        int left = colModel.getLeft();
        int top = rowModel.getTop();
        int width, height;

        AbstractGridCellModel cellModel = model.getCell(vri, vci);
        // A merged cell extends from this cell's left and top to the right and bottom of its last
        // spanned column and row.
        if (cellModel.isMerged()) {
            int mrs = cellModel.getMergedRowSpan();
            int mcs = cellModel.getMergedColumnSpan();
            AbstractGridRowModel toRow = model.getRowAt(vri + mrs - 1);
            AbstractGridColumnModel toCol = model.getColumnAt(vci + mcs - 1);
            width = toCol.getRight() - colModel.getLeft();
            height = toRow.getBottom() - rowModel.getTop();
        } else {
            width = colModel.getWidth();
            height = rowModel.getHeight();
        }

        // 构建查看反馈坐标
        int xsp = this.grid.getXScrollPos();
        int ysp = this.grid.getYScrollPos();
        int rectX = (left - xsp);
        int rectY = (top - ysp);
        int rectRight = rectX + width;
        int rectBottom = rectY + height;

        int xoffset = 0; // 左右偏移量
        // Overflow past the right edge scrolls right by the overflow unless that would push the
        // left edge below 0; a left edge already below 0 scrolls left by that amount. Example:
        // visible width 300, x 250 and width 100 give an offset of 50.
        if (rectRight > this.visibleWidth) {
            xoffset = rectRight - this.visibleWidth;
            if (rectX - xoffset < 0) {
                xoffset = 0;
            }
        } else {
            if (rectRight - width < 0) {
                xoffset = rectRight - width;
            }
        }

        int yoffset = 0; // 上下偏移量
        if (rectBottom > this.visibleHeight) {
            yoffset = rectBottom - this.visibleHeight;
            if (rectY - yoffset < 0) {
                yoffset = 0;
            }
        } else {
            if (rectBottom - height < 0) {
                yoffset = rectBottom - height;
            }
        }
        // The vertical bar is set before the horizontal one, and each set reaches the grid through
        // the bindings and triggers the listeners added in the constructor.
        if (xoffset != 0 || yoffset != 0) {
            int px = xsp;
            int py = ysp;
            px += xoffset;
            py += yoffset;
            this.vbar.setValue(py);
            this.hbar.setValue(px);
        }

        // Reset in every case so that the next change to true fires the position listener again.
        this.grid.setPositionInValid(false);
    }

    /**
     * Row views are rebuilt in the row header first and then in the content.
     */
    public void createGridRowViews() {
        this.rowHeader.createRowViews();
        this.content.createRowViews();
    }

}
