/*
 * Loads a table's persisted columns with a row limit and collapses migration rows by their GroupId
 * column, without the license check the default process performs. mergeData sorts by GroupId and,
 * when the data object has one, its period column. It builds a text key from both and walks upward
 * from the last row, folding each row into the one above when keys match and deleting it.
 * calLastPeriod groups by GroupId alone and keeps each group's lowest period. getFieldOpSign
 * builds a map of how each data column is combined and caches it on the data object.
 */
package com.vellelia.yes.mid.io.migration.process.merge;

import com.vellelia.yes.meta.datamigration.calculate.MigrationDatabjectParas;
import com.vellelia.yes.mid.connection.DBUtil;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.datamigration.MetaDMSourceField;
import com.vellelia.yigo.meta.datamigration.MetaDataMigrationProfile;
import com.vellelia.yigo.meta.datamigration.MetaDataMigrationSourceTree;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Works like the default process but loads rows under their database column names and groups
 * them by the GroupId column; the tables it merges are keyed by column key.
 */
public class ErpMigrationDataProcess {
    /**
     * Builds the SQL from the persisted columns' bound names, then lets the DB manager wrap it in
     * a limited query whose placeholders are passed as prepared values.
     */
    public DataTable loadData(DefaultContext context, MetaTable table) throws Throwable {
        IDBManager dbManager = context.getDBManager();
        ArrayList columnNames = new ArrayList<>();
        ArrayList columns = new ArrayList<>();
        Iterator iterator = table.iterator();

        while(iterator.hasNext()) {
            MetaColumn column;
            if ((column = (MetaColumn)iterator.next()).isPersist()) {
                columnNames.add(column.getBindingDBColumnName());
                columns.add(column);
            }
        }

        String querySQL = DBUtil.getQuerySQL(dbManager, columnNames, table, "");
        // Only the first 1000 rows are loaded
        PrepareSQL limitString = dbManager.getLimitString(querySQL, "", true, 0, 1000);
        return dbManager.execPrepareQuery(limitString.getSQL(), limitString.getPrepareValues());
    }

    public void mergeData(DefaultContext context, DataTable table, MetaDataObject dataObject) throws Throwable {
        // A null or empty table is returned from without change.
        if (table != null && !table.isEmpty()) {
            String objectKey = dataObject.getKey();
            MigrationDatabjectParas paras;
            MetaColumn periodColumn;
            SortCriteria[] criterias;
            // GroupId is the primary sort and the period, when present, the secondary, so rows
            // sharing both become adjacent. Without a period column, only GroupId groups rows.
            if ((periodColumn = (paras = dataObject.getMigrationDatabjectParas(context.getVE().getMetaFactory())).getPeriodColumn()) != null) {
                (criterias = new SortCriteria[2])[1] = new SortCriteria(periodColumn.getKey(), true);
            } else {
                criterias = new SortCriteria[1];
            }

            criterias[0] = new SortCriteria("GroupId", true);
            table.setSort(criterias);
            table.sort();
            table.last();
            // The key is GroupId, a separator, then the period text, so different groups and
            // periods give different keys.
            StringBuilder currentKey = new StringBuilder(20);
            // GroupId 42 with period 7 gives 42:7, and with no period column just 42.
            currentKey.append(table.getLong("GroupId"));
            if (periodColumn != null) {
                currentKey.append(':').append(table.getObject(periodColumn.getKey()));
            }

            StringBuilder previousKey = null;
            boolean keyChanged = false;

            // Walk backwards through the sorted rows and fold each row into the preceding row of the same group
            while(true) {
                // pos is the lower row, which is folded into the row above and deleted when their
                // keys match.
                int pos = table.getPos();
                // After a key change, the row just reached becomes the key to match. After a
                // merge, the current key already equals it.
                if (keyChanged) {
                    currentKey = previousKey;
                }

                // The walk ends when the cursor cannot move above the top row.
                if (!table.previous()) {
                    return;
                }

                (previousKey = new StringBuilder()).append(table.getLong("GroupId"));
                if (periodColumn != null) {
                    previousKey.append(':').append(table.getObject(periodColumn.getKey()));
                }

                // Keys are compared as strings. Only equality matters here, since the rows are
                // already sorted.
                if (previousKey.toString().compareTo(currentKey.toString()) == 0) {
                    Iterator columnIterator = paras.getDataColumnList().iterator();

                    while(columnIterator.hasNext()) {
                        int opSign;
                        Object value;
                        MetaColumn column;
                        // Op signs and values are looked up by column key, as the table and the
                        // migration field map are keyed, and as in the default process.
                        if ((opSign = this.getFieldOpSign(context, objectKey, (column = (MetaColumn)columnIterator.next()).getKey())) != -1) {
                            // Op sign 2 takes the folded row's value, any other sign adds both values
                            if (opSign == 2) {
                                // Since groups fold from the bottom upward, sign 2 ends with the
                                // value of the group's last row in sort order.
                                value = table.getObject(pos, column.getKey());
                            } else {
                                // With a summed sign, rows 3, 4 and 5 in one group fold to 9 and
                                // then to 12 on the top row.
                                BigDecimal currentValue = TypeConvertor.toBigDecimal(table.getObject(column.getKey()));
                                BigDecimal sum = TypeConvertor.toBigDecimal(table.getObject(pos, column.getKey())).add(currentValue);
                                value = TypeConvertor.toDataType(column.getDataType(), sum);
                            }

                            table.setObject(column.getKey(), value);
                        }
                    }

                    // Deleting only after all columns are folded keeps the cursor on the merged
                    // row for the next round.
                    table.delete(pos);
                    keyChanged = false;
                } else {
                    keyChanged = true;
                }
            }
        }
    }

    /**
     * Reduces each GroupId group to one row with its lowest period, judged by the period column's
     * own comparison. The other columns keep the values of the group's top row. A period column
     * must be configured, as its key is read directly.
     */
    public void calLastPeriod(DataTable table, MigrationDatabjectParas paras) throws Throwable {
        if (table != null && !table.isEmpty()) {
            SortCriteria[] criterias;
            (criterias = new SortCriteria[1])[0] = new SortCriteria("GroupId", true);
            table.setSort(criterias);
            table.sort();
            table.last();
            Long currentGroupId = table.getLong("GroupId");
            Long previousGroupId = null;
            boolean groupChanged = false;
            String periodKey = paras.getPeriodColumn().getKey();

            while(true) {
                int pos = table.getPos();
                if (groupChanged) {
                    currentGroupId = previousGroupId;
                }

                if (!table.previous()) {
                    return;
                }

                // GroupId values are compared as Long. A row with a different GroupId starts a new
                // group on the next round.
                if ((previousGroupId = table.getLong("GroupId")).compareTo(currentGroupId) == 0) {
                    // Keep the lower period value of the group
                    if (table.getMetaData().getColumnInfo(periodKey).getDataTypeAction()
                            .compare(table.getObject(periodKey), table.getObject(pos, periodKey)) > 0) {
                        // With periods 7, 5, 9 from top to bottom, 9 is dropped against 5, then
                        // the top row takes 5, leaving one row with 5.
                        table.setObject(periodKey, table.getObject(pos, periodKey));
                    }

                    table.delete(pos);
                    groupChanged = false;
                } else {
                    groupChanged = true;
                }
            }
        }
    }

    /**
     * Builds the op-sign map once, caches it on the data object fetched by key, then answers from
     * the cache.
     */
    private int getFieldOpSign(DefaultContext context, String objectKey, String columnKey) throws Throwable {
        IMetaFactory metaFactory;
        MetaDataObject dataObject = (metaFactory = context.getVE().getMetaFactory()).getDataObject(objectKey);
        Map opSignMap;
        if ((opSignMap = dataObject.getMigrationDataColumnOpSignMap()) == null) {
            opSignMap = new HashMap<>();
            MetaDataMigrationSourceTree tgtTree;
            // No target tree means an empty map is cached and every column answers -1.
            if ((tgtTree = metaFactory.getDataMigrationList().getTgtTree(objectKey)) != null) {
                Iterator columnIterator = dataObject.getMigrationDatabjectParas(metaFactory).getDataColumnList().iterator();

                columnLoop:
                while(true) {
                    MetaColumn column;
                    // Columns that are not persisted or are system control fields are skipped and
                    // never get an entry.
                    do {
                        do {
                            if (!columnIterator.hasNext()) {
                                break columnLoop;
                            }
                        } while(!(column = (MetaColumn)columnIterator.next()).isPersist());
                    } while(column.isSystemControlField());

                    Iterator profileIterator = tgtTree.iterator();

                    while(profileIterator.hasNext()) {
                        MetaDataMigrationProfile profile;
                        MetaDMSourceField field;
                        // Each profile's embedded migration supplies the field map. When several
                        // profiles define a column, the last one wins.
                        if ((field = (profile = (MetaDataMigrationProfile)profileIterator.next()).getDataMigration().getMigrationParas(metaFactory).getFieldMap().get(column.getKey())) != null) {
                            int opSign = field.getOpSign();
                            opSignMap.put(column.getKey(), opSign);
                        }
                    }
                }
            }

            dataObject.setMigrationDataColumnOpSignMap(opSignMap);
        }

        // Columns without an entry give -1, which mergeData leaves unchanged.
        return opSignMap.get(columnKey) == null ? -1 : (Integer)opSignMap.get(columnKey);
    }
}
