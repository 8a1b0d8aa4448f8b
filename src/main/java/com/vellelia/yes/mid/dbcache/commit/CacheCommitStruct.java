/*
 * Works out, from a table definition and a DataTable's column layout, which columns a cache commit
 * writes. It also records the OID, SOID, VERID and Slock columns, whose names the SQL builders
 * use. The constructor must therefore complete before either builder runs. buildCountSql counts
 * rows with the given OIDs that hold a given Slock value. buildUpdateSql sets Slock on one row
 * matched by OID, by SOID when present, and by VERID.
 */
package com.vellelia.yes.mid.dbcache.commit;

import com.vellelia.yes.mid.dbcache.structure.CacheTable;
import com.vellelia.yes.mid.io.doc.util.DocLockCheckUtil;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;

import java.util.ArrayList;

import org.apache.commons.lang3.ArrayUtils;

class CacheCommitStruct {

    public final MetaTable metaTable;

    public final String dbTableName;

    public int[] writeColumnIndexes;

    public int[] writeColumnIndexList;

    public int[] dataTypes;

    public ArrayList<String> columnKeys;

    public ArrayList<String> writeColumnKeys;

    /**
     * Stays 0 when no OID column appears in both the DataTable metadata and the table definition.
     */
    public int oidIndex;

    public String oidColumnName;

    public int soidIndex;

    public String soidColumnName;

    /**
     * Stays -1 until a VERID column is found, and always for BPM tables.
     */
    public int verIdIndex = -1;

    public String verIdColumnName;

    public String slockColumnName;

    /**
     * Holds the count query up to the first OID placeholder, built on first use.
     */
    private String cachedCountSql;

    /**
     * Indexes recorded here are positions in the DataTable metadata. A column missing from
     * metaTable is skipped entirely, and key columns are no exception.
     */
    public CacheCommitStruct(MetaTable metaTable, DataTableMetaData metaData) {
        this.metaTable = metaTable;
        this.dbTableName = metaTable.getBindingDBTableName();
        int count = metaData.getColumnCount();
        columnKeys = new ArrayList<String>(count);
        writeColumnKeys = new ArrayList<String>(count);
        ArrayList<Integer> writeColumnIndexes = new ArrayList<Integer>(count);
        ArrayList<Integer> allColumnIndexes = new ArrayList<Integer>(count);
        this.dataTypes = new int[count];
        ColumnInfo columnInfo;
        String columnKey;
        for (int i = 0; i < count; i++) {
            columnInfo = metaData.getColumnInfo(i);
            columnKey = columnInfo.getColumnKey();
            MetaColumn metaColumn = metaTable.get(columnKey);
            if (metaColumn == null) {
                continue;
            }

            // For BPM tables VERID is not recorded and goes through the ordinary write check.
            if (columnKey.equalsIgnoreCase("VERID") && !CacheTable.isBPMTable(this.dbTableName)) {
                this.verIdIndex = i;
                this.verIdColumnName = metaColumn.getBindingDBColumnName();
                // When locks are checked individually, VERID and Slock are left out of the write
                // lists but their database names are still kept for the SQL. Otherwise they fall
                // through to the write check below.
                if (DocLockCheckUtil.getCheckIndividually()) {
                    continue;
                }
            } else if (columnKey.equalsIgnoreCase("Slock")) {
                this.slockColumnName = metaColumn.getBindingDBColumnName();
                if (DocLockCheckUtil.getCheckIndividually()) {
                    continue;
                }
            } else if (columnKey.equalsIgnoreCase("OID")) {
                this.oidIndex = i;
                this.oidColumnName = metaColumn.getBindingDBColumnName();
            } else if (columnKey.equalsIgnoreCase("SOID")) {
                this.soidIndex = i;
                this.soidColumnName = metaColumn.getBindingDBColumnName();
            }

            // Non-persistent, save-ignored or unwritable columns are dropped after key positions
            // are noted, so OID and SOID positions are recorded even when they are not written.
            if (!metaColumn.isPersist() || metaColumn.isIgnoreSave() || !columnInfo.isHasWriteRights()) {
                continue;
            }

            // dataTypes is indexed by DataTable position; skipped positions keep 0.
            this.dataTypes[i] = columnInfo.getDataType();
            this.writeColumnKeys.add(columnKey);
            writeColumnIndexes.add(i);
            this.columnKeys.add(columnKey);
            allColumnIndexes.add(i);
        }
        // Both arrays receive the same indexes in the same order.
        this.writeColumnIndexList = ArrayUtils.toPrimitive(writeColumnIndexes
            .toArray(new Integer[writeColumnIndexes.size()]));
        this.writeColumnIndexes = ArrayUtils.toPrimitive(allColumnIndexes
            .toArray(new Integer[allColumnIndexes.size()]));
    }

    /**
     * With oidCount 3 this yields "... where OID in(?,?,?) and Slock  = ? " with escaped names;
     * the last parameter is the Slock value.
     */
    public String buildCountSql(IDBManager dbManager, int oidCount) {
        // The prefix is escaped by the first dbManager passed and reused on later calls, whichever
        // manager they pass.
        if (cachedCountSql == null) {
            StringBuilder sql = new StringBuilder(256);
            sql.append("select count(");
            dbManager.appendKeyWordEscape(sql, oidColumnName).append(") count from ");
            dbManager.appendKeyWordEscape(sql, this.dbTableName).append(" where ");
            dbManager.appendKeyWordEscape(sql, oidColumnName).append(" in(?");
            cachedCountSql = sql.toString();
        }
        StringBuilder sql = new StringBuilder(256 + oidCount * 2);
        sql.append(cachedCountSql);
        // The loop starts at 1 because the prefix already holds one placeholder, so an oidCount of
        // 0 or 1 still leaves exactly one.
        for (int i = 1; i < oidCount; i++) {
            sql.append(",?");
        }
        sql.append(") and ");
        dbManager.appendKeyWordEscape(sql, slockColumnName).append("  = ? ");
        return sql.toString();
    }

    /**
     * Parameters bind in this order: new Slock value, OID, SOID when the table has one, then
     * VERID.
     */
    public String buildUpdateSql(IDBManager dbManager) {
        StringBuilder sql = new StringBuilder(256);
        sql.append("update ");
        dbManager.appendKeyWordEscape(sql, this.dbTableName).append(" set ");
        dbManager.appendKeyWordEscape(sql, slockColumnName).append("=? where ");
        dbManager.appendKeyWordEscape(sql, oidColumnName).append("=? and ");
        if (soidColumnName != null) dbManager.appendKeyWordEscape(sql, soidColumnName).append("=? and ");
        dbManager.appendKeyWordEscape(sql, this.verIdColumnName).append("=?");
        return sql.toString();
    }
}
