/*
 * Wraps a MetaGridColumn as an IColumnConfig and reads its expansion settings from the column's
 * MetaColumnExpand. When no expand is defined, the source type becomes -1 and content, column key
 * and item key become empty strings.
 */
package com.vellelia.yes.mid.cmd.richdocument.expand.column.meta;

import com.vellelia.yigo.meta.form.component.grid.MetaColumnExpand;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;

public class MetaGridColumnConfig implements IColumnConfig<MetaGridColumn> {

    private MetaGridColumn gridColumn;

    public MetaGridColumnConfig(MetaGridColumn column) {
        this.gridColumn = column;
    }

    @Override
    public String getKey() {
        return this.gridColumn.getKey();
    }

    @Override
    public String getCaption() {
        return this.gridColumn.getCaption();
    }

    /**
     * All three checks must pass: the column's own expand flag, a non-null expand, and an expand
     * type equal to 1.
     */
    @Override
    public boolean isColumnExpand() {
        MetaColumnExpand expand = gridColumn.getColumnExpand();
        return gridColumn.isColumnExpand() && expand != null && expand.getExpandType() == 1;
    }

    @Override
    public int getExpandSourceType() {
        MetaColumnExpand expand = gridColumn.getColumnExpand();
        if (expand == null) {
            return -1;
        }
        return expand.getExpandSourceType();
    }

    /**
     * The expand is read without a null check. The shown context calls this only after
     * isColumnExpand returned true, and that guarantees an expand exists.
     */
    @Override
    public int getExpandFormulaType() {
        MetaColumnExpand expand = gridColumn.getColumnExpand();
        return expand.getType();
    }

    @Override
    public String getExpandContent() {
        MetaColumnExpand expand = gridColumn.getColumnExpand();
        if (expand == null) {
            return "";
        }
        return expand.getContent();
    }

    @Override
    public String getExpandColumnKey() {
        MetaColumnExpand expand = gridColumn.getColumnExpand();
        if (expand == null) {
            return "";
        }
        return expand.getColumnKey();
    }

    @Override
    public String getItemKey() {
        MetaColumnExpand expand = gridColumn.getColumnExpand();
        if (expand == null) {
            return "";
        }
        return expand.getItemKey();
    }

    @Override
    public boolean hasChildren() {
        return this.gridColumn.hasChildren();
    }

    @Override
    public MetaGridColumn getMeta() {
        return this.gridColumn;
    }

    /**
     * The child grid columns are handed on unwrapped, and the context wraps each one through
     * createColumnConfig.
     */
    @Override
    public Iterable<MetaGridColumn> getMetaChildren() {
        return this.gridColumn.getColumnCollection();
    }

}
