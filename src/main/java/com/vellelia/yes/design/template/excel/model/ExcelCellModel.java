/*
 * Holds one Excel template cell in the grid designer and converts it to and from MetaExcelCell.
 * initModelByMeta loads the table key, the column-expand settings, the cell text, the merge spans
 * and the display. The text is built from the definition according to its source type.
 * updateModelToMeta goes the other way and rebuilds the source type by inspecting the text's shape
 * through ExcelUtil, so the text string is the only carrier of that distinction. The table key
 * lives in the model's generic property storage under "TableKey".
 */
package com.vellelia.yes.design.template.excel.model;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridCellModel;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridDisplayModel;
import com.vellelia.yes.design.template.base.util.GridUtil;
import com.vellelia.yes.design.template.excel.util.ExcelUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelCell;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelColumnExpand;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelDisplay;

import java.util.List;

public class ExcelCellModel extends AbstractGridCellModel<MetaExcelCell> {

    public ExcelCellModel() {
    }

    public void setTableKey(String tableKey) {
        // The key is kept in the inherited property storage rather than in a field, and
        // getTableKey reads it back through TypeConvertor.toString.
        this.set("TableKey", tableKey);
    }

    public String getTableKey() {
        return TypeConvertor.toString(this.get("TableKey"));
    }

    @Override
    public List<String> getPropItemKeys() {
        // Returns null, not an empty list, for the property item keys.
        return null;
    }

    @Override
    public void initModelByMeta(MetaExcelCell meta) {
        //TableKey
        this.set("TableKey", meta.getTableKey());

        //Expand
        this.setColumnExpand(meta.isColumnExpand());
        // The expand details are read only when the flag is on and the meta object actually has an
        // expand object; otherwise the model keeps its previous type, source type and content.
        if (meta.isColumnExpand()) {
            MetaExcelColumnExpand metaExpand = meta.getColumnExpand();
            if (metaExpand != null) {
                this.setColumnExpandType(metaExpand.getExpandType());
                this.setColumnExpandSourceType(metaExpand.getSourceType());
                this.setColumnExpandContent(metaExpand.getContent());
            }
        }

        //Text: 0 field, 1 formula, 2 static value
        String sDefine = meta.getDefinition();
        // A blank or null definition leaves the cell's current text unchanged instead of clearing
        // it.
        if (!StringUtil.isBlankOrNull(sDefine)) {
            switch (meta.getSourceType()) {
                case 0:
                    // Field definitions are wrapped into column notation, which updateModelToMeta
                    // later recognizes with isFieldString and strips with getFieldContent.
                    this.setText(ExcelUtil.toColumnString(sDefine));
                    break;
                case 1:
                    // Formula definitions get the formula wrapping, which isFormulaString detects
                    // on save.
                    this.setText(ExcelUtil.toFormulaString(sDefine));
                    break;
                case 2:
                    this.setText(sDefine);
                    break;
                // Unknown source types show the raw definition. On save they fall into the static
                // branch unless the text happens to look like a formula or field, so the source
                // type becomes 2 after a round trip.
                default:
                    this.setText(sDefine);
                    break;
            }
        }

        //Merge info
        if (meta.getMergedColumnSpan() > 1 ||
                meta.getMergedRowSpan() > 1) {
            // Spans are copied only when at least one exceeds 1. A 1 by 1 cell keeps its current
            // span values.
            this.setMergedColumnSpan(meta.getMergedColumnSpan());
            this.setMergedRowSpan(meta.getMergedRowSpan());

            // The cell is its own merged base, which marks it as the head of the merged block.
            this.setMergedBaseCell(this);
        }

        //Display
        MetaExcelDisplay metaDisplay = meta.getDisplay();
        if (metaDisplay != null) {
            ((ExcelDisplayModel) ensureDisplay()).initModelByMeta(metaDisplay);
        }
    }

    @Override
    public MetaExcelCell updateModelToMeta() {
        String sDefine = getText();
        // ensureMeta reuses the cell's meta object, so fields not written below keep the values
        // they already had.
        MetaExcelCell meta = ensureMeta();
        meta.setTableKey(getTableKey());

        //Text: 0 field, 1 formula, 2 static value
        if (ExcelUtil.isFormulaString(sDefine)) {
            meta.setSourceType(1);
            meta.setDefinition(ExcelUtil.getFormulaContent(sDefine));
        } else if (ExcelUtil.isFieldString(sDefine)) {
            meta.setSourceType(0);
            meta.setDefinition(ExcelUtil.getFieldContent(sDefine));
        } else {
            meta.setSourceType(2);
            meta.setDefinition(sDefine);
        }

        //Merge info
        if (isMergedHead()) {
            meta.setMergedRowSpan(getMergedRowSpan());
            meta.setMergedColumnSpan(getMergedColumnSpan());
        }

        //Display
        if (display != null) {
            MetaExcelDisplay metaDisplay = (MetaExcelDisplay) display.updateModelToMeta();
            meta.setDisplay(metaDisplay);
        }

        //Expand
        meta.setColumnExpand(isColumnExpand());
        if (isColumnExpand()) {
            MetaExcelColumnExpand metaExpand = meta.getColumnExpand();
            // An existing expand object is reused and a new one is created only when missing. This
            // call uses the object overload, unlike the boolean flag set above.
            if (metaExpand == null) {
                metaExpand = new MetaExcelColumnExpand();
                meta.setColumnExpand(metaExpand);
            }
            updateColumnExpand4Meta(metaExpand);
        }

        return meta;
    }

    /**
     * Copies the three expand settings that initModelByMeta reads, so they round-trip as a set.
     */
    private void updateColumnExpand4Meta(MetaExcelColumnExpand metaExpand) {
        metaExpand.setExpandType(this.getColumnExpandType());
        metaExpand.setSourceType(this.getColumnExpandSourceType());
        metaExpand.setContent(this.getColumnExpandContent());
    }

    @Override
    public MetaExcelCell createMeta() {
        return new MetaExcelCell();
    }

    @Override
    protected AbstractGridDisplayModel<?> createDisplayModel() {
        return new ExcelDisplayModel();
    }

    @Override
    public String toString() {
        // The table key is appended to the base description only when it is not blank.
        String str = super.toString();

        StringBuilder sb = new StringBuilder(str);
        if (!StringUtil.isBlankOrNull(getTableKey())) {
            sb.append(GridUtil.toShowStringValue("TableKey", getTableKey()));
        }

        return sb.toString();
    }
}
