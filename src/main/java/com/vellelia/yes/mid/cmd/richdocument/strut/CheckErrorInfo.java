/*
 * Represents a validation error tied to a field key and a row bookmark of a RichDocument. toString
 * returns the raw message for head tables, unknown fields, empty tables and component fields.
 * Otherwise it prefixes the message with the row number and, for a table that has a parent table,
 * the parent's row number. equals and hashCode use only field key, bookmark and message, so a set
 * merges identical errors even when they come from different documents.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.Objects;

public class CheckErrorInfo {

    private String message;
    private int bookmark;
    private RichDocument document;
    private String fieldKey;

    public CheckErrorInfo(RichDocument document, String fieldKey, String message, int bookmark) {
        this.document = document;
        this.fieldKey = fieldKey;
        this.message = message;
        this.bookmark = bookmark;
    }

    @Override
    public String toString() {
        IDLookup idLookup = IDLookup.getIDLookup(document.getMetaForm());
        MetaTable table = idLookup.getTableByFieldKey(fieldKey);
        if (table == null) return this.message;
        if (table.isHead()) {
            return this.message;
        }
        String parentTableKey = table.getParentKey();
        DataTable dataTable = document.get(table.getKey());
        if (dataTable.isEmpty()) {
            return this.message;
        }
        Object metaColumn = idLookup.getMetaObjectColumnByKey(fieldKey);
        if (metaColumn instanceof MetaComponent) {
            return this.message;
        }
        // 子表错误消息 都需要加上行号
        int bookmarkIndex = dataTable.getRowIndexByBookmark(bookmark);
        int rowIndex = 0;
        if (dataTable.getMetaData().constains("Sequence")){
            // 顺序号值就是行号
            rowIndex = dataTable.getInt(bookmarkIndex, "Sequence");
        }
        else {
            rowIndex = bookmarkIndex + 1;
            if (!StringUtil.isBlankOrNull(parentTableKey)) {
                rowIndex = 0;
                // 父ID
                int parentBookMark = dataTable.getParentBookmark(bookmarkIndex);
                // 同级别父ID相同的顺序生成
                for (int i = 0; i < dataTable.size(); i++) {
                    if (dataTable.getParentBookmark(i) == parentBookMark) {
                        rowIndex ++;
                        if (bookmark == dataTable.getBookmark(i)) {
                            break;
                        }
                    }
                }
            }
        }

        // The parent's row number is its Sequence value, or its 1-based position in the parent
        // table when there is no Sequence column. The text is formatted through ERPStringUtil with
        // the environment of the document's context.
        if (!StringUtil.isBlankOrNull(parentTableKey)) {
            // 子表查询父表相关消息
            int parentBookMark = dataTable.getParentBookmark(bookmarkIndex);
            DataTable parentDataTable = document.get(parentTableKey);
            int parentBookIndex = parentDataTable.getRowIndexByBookmark(parentBookMark);
            int parentRowIndex = 0;
            if (parentDataTable.getMetaData().constains("Sequence")){
                // 顺序号值就是行号
                parentRowIndex = parentDataTable.getInt(parentBookIndex, "Sequence");
            }else{
                // 没有顺序号就获取数据索引
                parentRowIndex = parentBookIndex + 1;
            }
            return ERPStringUtil.formatMessage(document.getContext().getEnv(), "第{1}行 父表第{2}行,{3}",
                    rowIndex, parentRowIndex, this.message);

        } else {
            return ERPStringUtil.formatMessage(document.getContext().getEnv(), "第{1}行,{2}", rowIndex, this.message);
        }
    }

    /**
     * Zero means the hash is not yet computed, so a hash that truly equals 0 is recomputed on
     * every call. Caching holds because fieldKey, bookmark and message have no setters.
     */
    private int cachedHash = 0;

    @Override
    public int hashCode() {
        if (cachedHash == 0) cachedHash = Objects.hash(fieldKey, bookmark, this.message);
        return cachedHash;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if ((obj == null) || (getClass() != obj.getClass())) return false;
        CheckErrorInfo error = (CheckErrorInfo) obj;
        return (this.bookmark == error.bookmark) && Objects.equals(this.message, error.message) && Objects.equals(this.fieldKey, error.fieldKey);
    }
}
