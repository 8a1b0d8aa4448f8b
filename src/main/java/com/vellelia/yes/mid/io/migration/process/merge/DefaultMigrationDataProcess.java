/*
 * Loads a table's persisted columns from the database into a DataTable and collapses migration
 * rows that share a group key. loadData and mergeData each run a license check first, sharing the
 * static Counter call count and passed flag. mergeData and calLastPeriod both sort the table,
 * start at the last row and walk upward. When a row's GroupKey matches the row above, they fold it
 * into that row and delete it, so one row per group remains. mergeData asks getFieldOpSign how to
 * combine each data column, and that map is built once per data object and cached on it.
 */
package com.vellelia.yes.mid.io.migration.process.merge;

import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.meta.datamigration.calculate.MigrationDatabjectParas;
import com.vellelia.yes.mid.auth.cache.Counter;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.connection.DBUtil;
import com.vellelia.yes.mid.io.migration.GroupKey;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.datamigration.MetaDMSourceField;
import com.vellelia.yigo.meta.datamigration.MetaDataMigration;
import com.vellelia.yigo.meta.datamigration.MetaDataMigrationProfile;
import com.vellelia.yigo.meta.datamigration.MetaDataMigrationSourceTree;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.tools.document.DataTableUtil;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DefaultMigrationDataProcess {
    public DataTable loadData(DefaultContext context, MetaTable table) throws Throwable {
        MergeContext mergeContext;
        (mergeContext = new MergeContext(this)).constants = new LicenseConstants(mergeContext.process);
        IServiceContext serviceContext = context;
        MergeContext checker = mergeContext;
        // Once a check has passed, unauthenticated contexts are only re-checked every 10000 calls
        if (!((MidVE) (Object) serviceContext.getVE()).isAuthenticate() && Counter.count != 0L && Counter.passed) {
            // With the counter at 20000 the check runs, and at 20001 it is skipped. The very first
            // call, with count 0, takes the else branch and checks.
            if (Counter.count % 10000L == 0L) {
                checker.checkLicense(serviceContext);
            }
        } else {
            checker.checkLicense(serviceContext);
        }

        // The count rises on every call, even when the check was skipped, and mergeData raises the
        // same counter, so the 10000-call spacing counts calls to both methods.
        ++Counter.count;
        // The result starts empty with the structure of table and gets one appended row per
        // result-set row, so a query returning nothing yields an empty table.
        DataTable dataTable = DataTableUtil.newEmptyDataTable(table);
        IDBManager dbManager = context.getDBManager();
        HashMapIgnoreCase columnTypes = null;
        ArrayList columnNames = new ArrayList<>();
        ArrayList columns = new ArrayList<>();
        // Only persisted columns are queried and filled. columnNames and columns stay
        // index-aligned: the names feed the SQL and the column objects drive the per-row copy.
        Iterator iterator = table.iterator();

        while(iterator.hasNext()) {
            MetaColumn column = (MetaColumn)iterator.next();
            MetaColumn persistColumn;
            if ((persistColumn = column).isPersist()) {
                columnNames.add(persistColumn.getBindingDBColumnName());
                columns.add(persistColumn);
            }
        }

        String querySQL = DBUtil.getQuerySQL(dbManager, columnNames, table, "");
        ResultSet resultSet = null;
        PreparedStatement statement = null;

        try {
            statement = dbManager.preparedQueryStatement(querySQL);
            resultSet = dbManager.executeQuery(statement, querySQL, null);

            while(resultSet.next()) {
                // JDBC type codes are collected once, on the first row, keyed case-insensitively
                // by result-set column name, so the lookup by bound column name below matches
                // whatever case the driver reports.
                if (columnTypes == null) {
                    columnTypes = new HashMapIgnoreCase();
                    ResultSetMetaData metaData = resultSet.getMetaData();
                    int columnCount = metaData.getColumnCount();

                    for(int i = 0; i < columnCount; ++i) {
                        columnTypes.put(metaData.getColumnName(i + 1), metaData.getColumnType(i + 1));
                    }
                }

                dataTable.append();
                Iterator columnIterator = columns.iterator();

                while(columnIterator.hasNext()) {
                    MetaColumn column;
                    String columnName = (column = (MetaColumn)columnIterator.next()).getBindingDBColumnName();
                    // Each raw value is converted using the column's declared data type and the
                    // JDBC type from the map, then stored under the column key rather than the
                    // database column name.
                    Object value = dbManager.convert(resultSet.getObject(columnName), column.getDataType(), (Integer)columnTypes.get(columnName));
                    dataTable.setObject(column.getKey(), value);
                }
            }
        } finally {
            // The result set is closed before its statement, each only if it was created, so a
            // failure in preparing or executing still releases whatever exists.
            if (resultSet != null) {
                resultSet.close();
            }

            if (statement != null) {
                statement.close();
            }

        }

        return dataTable;
    }

    public void mergeData(DefaultContext context, DataTable table, MetaDataObject dataObject) throws Throwable {
        LicenseChecker licenseChecker;
        (licenseChecker = new LicenseChecker(this)).constants = new LicenseConstants2(licenseChecker.process);
        IServiceContext serviceContext = context;
        LicenseChecker checker = licenseChecker;
        // Once a check has passed, unauthenticated contexts are only re-checked every 10000 calls
        if (!((MidVE) (Object) serviceContext.getVE()).isAuthenticate() && Counter.count != 0L && Counter.passed) {
            if (Counter.count % 10000L == 0L) {
                checker.checkLicense(serviceContext);
            }
        } else {
            checker.checkLicense(serviceContext);
        }

        ++Counter.count;
        // An empty table is left untouched, though the license check and count above have already
        // run.
        if (table.size() != 0) {
            String objectKey = dataObject.getKey();
            MigrationDatabjectParas paras;
            // One ascending sort criterion per group column, in the order given by the migration
            // parameters, so rows with equal group keys become adjacent.
            SortCriteria[] criterias = new SortCriteria[(paras = dataObject.getMigrationDatabjectParas(context.getVE().getMetaFactory())).getGroupColumnList().size()];

            for(int i = 0; i < criterias.length; ++i) {
                MetaColumn column = (MetaColumn)paras.getGroupColumnList().get(i);
                criterias[i] = new SortCriteria(column.getKey(), true);
            }

            table.setSort(criterias);
            table.sort();
            table.last();
            GroupKey currentKey = new GroupKey(table, paras, true);
            GroupKey previousKey = null;
            boolean keyChanged = false;

            // Walk backwards through the sorted rows and fold each row into the preceding row of the same group
            while(true) {
                // pos is the row being folded away: the one the cursor stands on before moving up.
                // Take rows A 5, A 3, B 2 with a summed column. At B, the row above is A, so the
                // keys differ and nothing merges. At the second A, the first A becomes 8 and the
                // second A is deleted. No row remains above, so the method returns with A 8 and B
                // 2.
                int pos = table.getPos();
                // After a key change, the row just reached becomes the group to match. After a
                // merge, currentKey already equals that row's key, so it is kept.
                if (keyChanged) {
                    currentKey = previousKey;
                }

                // previous moves the cursor up one row. Failing at the top row ends the walk, so a
                // single-row table is left as it is.
                if (!table.previous()) {
                    return;
                }

                previousKey = new GroupKey(table, paras, true);
                if (previousKey.compareTo(currentKey) == 0) {
                    Iterator columnIterator = paras.getDataColumnList().iterator();

                    while(columnIterator.hasNext()) {
                        int opSign;
                        Object value;
                        MetaColumn column;
                        // Columns whose sign is -1 have no migration field defining them, so they
                        // keep the upper row's value unchanged.
                        if ((opSign = this.getFieldOpSign(context, objectKey, (column = (MetaColumn)columnIterator.next()).getKey())) != -1) {
                            // Op sign 2 takes the folded row's value, any other sign adds both values
                            if (opSign == 2) {
                                // Because each group is folded from the bottom upward, sign 2
                                // leaves the group with the value of its last row in sort order.
                                value = table.getObject(pos, column.getKey());
                            } else {
                                // The sum is taken in BigDecimal and converted back to the
                                // column's data type before being stored.
                                BigDecimal currentValue = TypeConvertor.toBigDecimal(table.getObject(column.getKey()));
                                BigDecimal sum = TypeConvertor.toBigDecimal(table.getObject(pos, column.getKey())).add(currentValue);
                                value = TypeConvertor.toDataType(column.getDataType(), sum);
                            }

                            table.setObject(column.getKey(), value);
                        }
                    }

                    // The lower row is removed only after all its data columns have been folded
                    // into the row above, which the cursor still stands on for the next round.
                    table.delete(pos);
                    keyChanged = false;
                } else {
                    keyChanged = true;
                }
            }
        }
    }

    /**
     * Reduces each group, keyed by the group columns other than the period, to one row holding the
     * smallest period in that group, judged by the period column's own comparison. Other columns
     * keep the values of the group's first row in sort order. The parameters must name a period
     * column, since its key is read directly.
     */
    public void calLastPeriod(DataTable table, MigrationDatabjectParas paras) throws Throwable {
        if (table.size() != 0) {
            // The period is left out of the sort, so periods within a group are in no set order
            // and each pair must be compared.
            SortCriteria[] criterias = new SortCriteria[paras.getGroupColumnWithNoPeriodList().size()];

            for(int i = 0; i < criterias.length; ++i) {
                MetaColumn column = (MetaColumn)paras.getGroupColumnWithNoPeriodList().get(i);
                criterias[i] = new SortCriteria(column.getKey(), true);
            }

            table.setSort(criterias);
            table.sort();
            table.last();
            GroupKey currentKey = new GroupKey(table, paras, false);
            GroupKey previousKey = null;
            boolean keyChanged = false;
            String periodKey = paras.getPeriodColumn().getKey();

            while(true) {
                int pos = table.getPos();
                if (keyChanged) {
                    currentKey = previousKey;
                }

                if (!table.previous()) {
                    return;
                }

                previousKey = new GroupKey(table, paras, false);
                // With periods 7, 5, 9 from top to bottom, 9 is deleted because 5 is lower. Then
                // the top row takes 5 and the middle row is deleted, leaving 5.
                if (previousKey.compareTo(currentKey) == 0) {
                    // Keep the lower period value of the group
                    if (table.getMetaData().getColumnInfo(periodKey).getDataTypeAction()
                            .compare(table.getObject(periodKey), table.getObject(pos, periodKey)) > 0) {
                        table.setObject(periodKey, table.getObject(pos, periodKey));
                    }

                    table.delete(pos);
                    keyChanged = false;
                } else {
                    keyChanged = true;
                }
            }
        }
    }

    /**
     * Fetches the data object from the meta factory by key and caches the op-sign map on that
     * object, so the map is built on the first call and reused afterwards.
     */
    private int getFieldOpSign(DefaultContext context, String objectKey, String columnKey) throws Throwable {
        IMetaFactory metaFactory;
        MetaDataObject dataObject = (metaFactory = context.getVE().getMetaFactory()).getDataObject(objectKey);
        Map opSignMap;
        // With no target tree for the object, an empty map is cached and every column gets -1.
        if ((opSignMap = dataObject.getMigrationDataColumnOpSignMap()) == null) {
            opSignMap = new HashMap<>();
            MetaDataMigrationSourceTree tgtTree;
            if ((tgtTree = metaFactory.getDataMigrationList().getTgtTree(objectKey)) != null) {
                Iterator columnIterator = dataObject.getMigrationDatabjectParas(metaFactory).getDataColumnList().iterator();

                columnLoop:
                while(true) {
                    MetaColumn column;
                    // The nested loops skip columns that are not persisted or are system control
                    // fields, so those never get an entry and answer -1.
                    do {
                        do {
                            if (!columnIterator.hasNext()) {
                                break columnLoop;
                            }
                        } while(!(column = (MetaColumn)columnIterator.next()).isPersist());
                    } while(column.isSystemControlField());

                    Iterator profileIterator = tgtTree.iterator();

                    // Every profile in the target tree is consulted. If several define the same
                    // column, the last one put wins.
                    while(profileIterator.hasNext()) {
                        MetaDataMigrationProfile profile;
                        MetaDataMigration dataMigration;
                        // A profile without an embedded migration has its migration fetched from
                        // the meta factory by the profile key.
                        if ((dataMigration = (profile = (MetaDataMigrationProfile)profileIterator.next()).getDataMigration()) == null) {
                            dataMigration = metaFactory.getDataMigration(profile.getKey());
                        }

                        MetaDMSourceField field;
                        if ((field = (MetaDMSourceField)dataMigration.getMigrationParas(metaFactory).getFieldMap().get(column.getKey())) != null) {
                            int opSign = field.getOpSign();
                            opSignMap.put(column.getKey(), opSign);
                        }
                    }
                }
            }

            dataObject.setMigrationDataColumnOpSignMap(opSignMap);
        }

        // Missing keys give -1, which mergeData treats as leaving the column untouched.
        return opSignMap.get(columnKey) == null ? -1 : (Integer)opSignMap.get(columnKey);
    }
}
