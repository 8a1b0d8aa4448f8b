/*
 * Mutable holder for one cell's merge state: whether the cell belongs to a merged region, whether
 * it is the region's head, and two span values.
 */
package com.vellelia.yes.design.template.excel.grid.cmd;

public class ExcelTemplateCellMergeInfo {

    private boolean isMerged = false;
    private boolean isMergedHead = false;
    /**
     * With the no-argument constructor both spans stay at -1, so an unset span reads as -1 rather
     * than 0.
     */
    private int mergedRowSpan = -1;
    private int mergedColumnSpan = -1;

    public ExcelTemplateCellMergeInfo(){

    }

    /**
     * The parameters take row span before column span, although the body assigns the column span
     * first; the assignment order has no effect.
     */
    public ExcelTemplateCellMergeInfo(boolean isMerged, boolean isMergedHead, int mergedRowSpan, int mergedColumnSpan) {
        this.isMerged = isMerged;
        this.isMergedHead = isMergedHead;
        this.mergedColumnSpan = mergedColumnSpan;
        this.mergedRowSpan = mergedRowSpan;
    }

    public int getMergedRowSpan() {
        return mergedRowSpan;
    }

    public void setMergedRowSpan(int mergedRowSpan) {
        this.mergedRowSpan = mergedRowSpan;
    }

    public int getMergedColumnSpan() {
        return mergedColumnSpan;
    }

    public void setMergedColumnSpan(int mergedColumnSpan) {
        this.mergedColumnSpan = mergedColumnSpan;
    }

    public boolean isMerged() {
        return isMerged;
    }

    public void setMerged(boolean merged) {
        isMerged = merged;
    }

    public boolean isMergedHead() {
        return isMergedHead;
    }

    public void setMergedHead(boolean mergedHead) {
        isMergedHead = mergedHead;
    }
}
