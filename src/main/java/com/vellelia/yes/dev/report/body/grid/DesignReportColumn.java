package com.vellelia.yes.dev.report.body.grid;

import com.vellelia.yigo.meta.report.MetaReportGridColumn;

/**
 * A column of a report section: its width and, after layout, its left and right edge. Width
 * defaults to 80; a new column hands its width on to the meta column made for it.
 */
public class DesignReportColumn {
    /**
     * Both edges stay 0 until layout sets them. Width starts at 80 when nothing sets it.
     */
    private int left = 0;

    private int right = 0;

    private int width = 80;

    /**
     * This is the meta column the design column is saved to. It is null until setMetaObject is
     * called.
     */
    private MetaReportGridColumn metaObject;

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return this.width;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getLeft() {
        return this.left;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public int getRight() {
        return this.right;
    }

    public void setMetaObject(MetaReportGridColumn metaObject) {
        this.metaObject = metaObject;
    }

    public MetaReportGridColumn getMetaObject() {
        return this.metaObject;
    }
}
