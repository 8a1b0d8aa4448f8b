/*
 * Works out, from a DataTable's column metadata and the table's MetaTable, which columns are
 * written when the table is saved. It records the data type and ColumnInfo of every column by
 * position. For the saved columns it also records the position and the bound database column name,
 * in a full list that keeps system control fields and a second list that leaves them out. Columns
 * named for this table in the context's ignoreModifyCollection option are left out of both lists.
 */
package com.vellelia.yes.mid.io.doc;

import com.vellelia.yigo.meta.dataelement.MetaDataElement;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.domain.MetaDomain;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;

final class TableWriteInfo {
    public final MetaTable metaTable;
    String name;
    String tag;
    public int[] nonSystemIndexes;
    // Contain system field such as ModifyTime;
    public int[] persistIndexes;
    // data type in column info is revised based on YigoDB type, so it will show some different from MetaDefine, note it;
    public int[] dataTypes;
    /**
     * Indexed like dataTypes, with one entry per DataTable column whether or not that column is
     * saved.
     */
    public ColumnInfo[] columnInfos;
    ArrayList<String> nonSystemColumnNames;
    public ArrayList<String> persistColumnNames;

    public TableWriteInfo(DefaultContext queryRunSession, MetaTable metaTable, DataTableMetaData dataTableMetaData) {
        this.metaTable = metaTable;
        int columnCount = dataTableMetaData.getColumnCount();

        nonSystemColumnNames = new ArrayList<>(columnCount);
        this.persistColumnNames = new ArrayList<>(columnCount);

        ArrayList<Integer> nonSystemIndexList = new ArrayList<>(columnCount);
        ArrayList<Integer> persistIndexList = new ArrayList<>(columnCount);
        this.dataTypes = new int[columnCount];
        this.columnInfos = new ColumnInfo[columnCount];

        List<String> ignoreList = null;
        @SuppressWarnings("unchecked")
		Map<String, List<String>> modifyCollection = (Map<String, List<String>>) queryRunSession.getOption("ignoreModifyCollection");
        if (modifyCollection != null) {
            ignoreList = modifyCollection.get(metaTable.getKey());
        }
        for (int i = 0; i < columnCount; i++) {

            ColumnInfo info = dataTableMetaData.getColumnInfo(i);
            this.dataTypes[i] = info.getDataType();

            String key = info.getColumnKey();

            MetaColumn column = metaTable.get(key);

            this.columnInfos[i] = info;
            // A column is saved only when it exists in the MetaTable, is persistent, is not marked
            // ignore-save, has write rights and is not in the ignore list.
            if (column != null && column.isPersist() && !column.isIgnoreSave() && info.isHasWriteRights() && (ignoreList == null || !ignoreList.contains(key))) {

                MetaDataElement dataElement = column.getDataElement();
                if (dataElement != null) {
                    MetaDomain metaDomain = dataElement.getDomain();
                    if (metaDomain != null) {
                        // The domain's case setting is copied onto the shared ColumnInfo, so later
                        // users of that info see it.
                        info.setCaseType(metaDomain.getCase());
                    }
                }
                String bindingColumnName = metaTable.get(key).getBindingDBColumnName();
                this.persistColumnNames.add(bindingColumnName);
                persistIndexList.add(i);
                // System control fields such as ModifyTime stay in the persist lists but not in
                // the non-system ones; for example, columns A (saved), ModifyTime (system) and B
                // (not persistent) give persistIndexes [0, 1] and nonSystemIndexes [0].
                if (!column.isSystemControlField()) {
                    nonSystemColumnNames.add(bindingColumnName);
                    nonSystemIndexList.add(i);
                }
                // Both arrays are rebuilt from their lists after each saved column, so they end up
                // matching the lists, and if no column is saved they stay null.
                this.persistIndexes = ArrayUtils.toPrimitive(persistIndexList.toArray(new Integer[persistIndexList.size()]));
                this.nonSystemIndexes = ArrayUtils.toPrimitive(nonSystemIndexList.toArray(new Integer[nonSystemIndexList.size()]));
            }
        }
    }

}
