package com.vellelia.yes.mid.migration.period;

import com.vellelia.yes.common.struct.RefObject;
import com.vellelia.yes.mid.connection.DBUtil;
import com.vellelia.yes.mid.connection.dbmanager.BatchPsPara;
import com.vellelia.yes.mid.connection.dbmanager.GeneralDBManager;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.connection.dbmanager.mysqls.MultiDBManager;
import com.vellelia.yes.mid.mysqls.group.OneGroupValue;
import com.vellelia.yes.mid.mysqls.group.meta.TableGroupProps;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.migration.IPeriodProcess;
import com.vellelia.yigo.mid.util.DBManagerUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Bound to one migration data object; the column lists are filled once in the constructor, while
 * periodList is replaced on every periodRollData call.
 */
public class PeriodMigrationDBIOForErp
{
    private MetaDataObject migrationMetaDataObject = null;
    /**
     * Main table columns whose group type is 2; they filter every statement through the group map
     * and are copied into inserted rows.
     */
    protected ArrayList<MetaColumn> periodGroupFields = new ArrayList<MetaColumn>();
    /**
     * Non-group columns whose split type is not 0; only deleteZeroValueRecords reads them.
     */
    protected ArrayList<MetaColumn> dataFields = new ArrayList<MetaColumn>();
    /**
     * Non-group columns with split type 0; each one maps to three new table columns, the bare name
     * plus the _begin and _end suffixed names.
     */
    protected ArrayList<MetaColumn> balanceFields = new ArrayList<MetaColumn>();
    /**
     * The group column of type 1; if several exist the last one iterated wins, and if none exists
     * it stays null and periodRollData throws a NullPointerException at its first
     * getPeriodGranularity call.
     */
    protected MetaColumn periodField = null;

    // ErpÖÇ×°ÒÛÔÞ¹ÜÀíÔöÁ¿±í
    private MetaTable mainMetaTable;

    /**
     * Target of every insert, update and delete done by the roll steps.
     */
    private MetaTable newMetaTable;

    /**
     * Holds, per group, the period the roll has reached; written only by updateLastPoint.
     */
    private MetaTable lpMetaTable;

    /**
     * Ordered periods filled by getBetweenPeriod; in each step index i is the earlier period and i
     * + 1 the later one.
     */
    private ArrayList<Object> periodList;

    /**
     * Lazily built cache of the OID and VERID columns, which analyseMigration skips.
     */
    private ArrayList<MetaColumn> migrationSYSFields = null;

    public PeriodMigrationDBIOForErp(MetaDataObject migrationMetaDataObject) throws Throwable
    {
        super();
        this.migrationMetaDataObject = migrationMetaDataObject;
        // The three tables must be read before analyseMigration, which walks the main table.
        mainMetaTable = this.migrationMetaDataObject.getMainTable();
        newMetaTable = this.migrationMetaDataObject.getErpMigrationNewTable();
        lpMetaTable = this.migrationMetaDataObject.getMigrationLastPointTable();
        // Fills the column lists; since they start empty per instance, each instance is analysed
        // only once.
        this.analyseMigration(this.mainMetaTable);
    }

    /**
     * Example: OID and VERID are skipped, a group column of type 1 becomes periodField, type 2
     * joins periodGroupFields, group columns of any other type are ignored, and a non-group column
     * goes to balanceFields when its split type is 0, otherwise to dataFields.
     */
    private void analyseMigration(MetaTable migrationMainTable)
    {
        MetaColumn metaColumn = null;
        // ÔöÁ¿±í²»ÓÃ¹Ü
        ArrayList<MetaColumn> systemColumn = this.getMigrationSYSField(migrationMainTable);
        Iterator<MetaColumn> itColumn = migrationMainTable.iterator();
        while (itColumn.hasNext())
        {
            metaColumn = itColumn.next();
            // The membership test uses list contains, so it relies on MetaColumn equality with the
            // OID and VERID columns returned by the table.
            if (systemColumn.contains(metaColumn))
            {
                continue;
            }
            if (metaColumn.isGroup())
            {
                // 1: period column, 2: period group column
                if (metaColumn.getGroupType() == 1)
                {
                    this.periodField = metaColumn;
                }
                else if (metaColumn.getGroupType() == 2)
                {
                    this.periodGroupFields.add(metaColumn);
                }
            }
            else
            {
                // µ¥¾ÝÉÌÒµÂß¼­²»¹Ü...
                if (metaColumn.getSplitType() == 0)
                {
                    this.balanceFields.add(metaColumn);
                }
                else
                {
                    this.dataFields.add(metaColumn);
                }
            }
        }
    }

    /**
     * ½«ÆðÊ¼ÆÚ¼äÄÚµÄÊý¾ÝÂäµ½Ä¿±êÊý¾Ý·â×°ÆÚ¼äµÄ¿ªÊ¼ºÍ½áÊøÆÚ¼äÖÐ
     * 
     * @throws Throwable
     */
    public void periodRollData(DefaultContext context, Object endPeriod, HashMap<String, MetaColumn> periodGroupFieldsMap,
            Map<String, Object> group, DataTable periodDataTable, Object minPeriod, IPeriodProcess periodProcess) throws Throwable
    {
        // Precondition: analyseMigration must have found a period column, and group must hold the
        // period group values keyed by database column name.
        Object newEndPeriod = null;
        int len;
        // Keeps only keys that are period group fields, each converted to its column's data type;
        // a null group stays null, and the later containsKey calls then throw.
        group = this.getConditionMap(periodGroupFieldsMap, group);
        // »ñÈ¡·â×°ÆÚ¼äµÄÆÚ¼äµãÁÐ±í
        HashMap<String, Object> periodGroupFieldValue = new HashMap<String, Object>();
        // Collects the periodDataTable value of each period group column, keyed by column name;
        // the period process receives these so that period boundaries may depend on the group.
        for (MetaColumn column : this.periodGroupFields)
        {
            periodGroupFieldValue.put(column.getBindingDBColumnName(),
                    periodDataTable.getObject(column.getBindingDBColumnName()));
        }
        // Date end periods are converted straight to a period value; any other value is first
        // turned into the first date of its period.
        if (endPeriod instanceof Date)
        {
            newEndPeriod = periodProcess.getPeriodValue(context, (Date) endPeriod,
                    this.periodField.getPeriodGranularity(), periodGroupFieldValue);
        }
        else
        {
            newEndPeriod = periodProcess.getPeriodValue(
                    context,
                    periodProcess.getFirstDateOfPeriod(context, endPeriod, this.periodField.getPeriodGranularity(),
                            periodGroupFieldValue), this.periodField.getPeriodGranularity(), periodGroupFieldValue);
        }
        // »ñÈ¡·â±Õ¿ªÊ¼ÆÚ¼äÀë·â±Õ½áÊøÆÚ¼äµÄÈ«²¿ÆÚ¼äµãÁÐ±í
        this.periodList = new ArrayList<Object>();
        // Fills this.periodList in place; every later step reads it by index, so it must be
        // complete before the loop starts.
        periodProcess.getBetweenPeriod(context, minPeriod, newEndPeriod,
                this.periodField.getPeriodGranularity(), periodGroupFieldValue, this.periodList);

        // Starts as the context's manager; within one pair it may be swapped for a per-source
        // manager and is reset at the end of that pair.
        IDBManager dbm = context.getDBManager();
        // Supplies table names, the period and group column metadata and the prepared SQL used in
        // split mode; it is also passed to the insert and begin steps.
        MigrationStruct struct = MigrationStruct.get(this.migrationMetaDataObject.getKey());
        // Split mode applies only when the manager is a MultiDBManager and the migration new table
        // has a table group; otherwise every step runs on the context's own manager.
        boolean isSplitDB = (dbm instanceof MultiDBManager)
                && TableGroupProps.getInstance().getTableGroupProp(struct.getNewTableName()) != null;
        // Example: three periods P1, P2, P3 give two steps, rolling P1 into P2 and then P2 into
        // P3.
        len = this.periodList.size();
        // Walks adjacent period pairs (i, i+1), so a list of N periods gives N-1 steps; fewer than
        // two periods means no balances are rolled and no last point is written.
        for (int i = 0; i < (len - 1); i++)
        {
            // Non-null only when this pair crosses data sources; it belongs to this iteration and
            // is closed in the finally block.
            IDBManager dbmOneDBWhenSplitDB = null;
            try
            {
                // Set to true only after the copy has run; it tells the insert and begin steps to
                // read the earlier period from the temporary table, because that period's rows
                // live in another source.
                boolean hasPreviousPeroidDataTmpTable = false;
                if (isSplitDB)
                {
                    // ¼ÆËãÉÏÒ»¸öÆÚ¼äµÄDSNName
                    String previousDSNName = this.calcDSNName(context, struct, group, i);
                    String curDSNName = this.calcDSNName(context, struct, group, i + 1);

                    // Èç¹ûÉÏÒ»¸öÆÚ¼äºÍÕâ¸öÆÚ¼ä²»ÊÇÍ¬Ò»¸öDSN
                    if (!previousDSNName.equals(curDSNName))
                    {
                        // 1) ½«Ç°Ò»¸öÆÚ¼äµÄ¿âŽæÊý¾ÝµÄÏàÓ¦ÊýŸÝÒÆµœDSNNameÖÐ
                        hasPreviousPeroidDataTmpTable = this.copyPreviousNewDataInTmp(context, previousDSNName,
                                curDSNName, struct, group, i);

                        // The context transaction is committed before switching managers, so work
                        // done so far is finished before the per-DSN manager opens its own
                        // transaction.
                        dbm.commit();// ±£Ö€½»Ò×Íê³É
                        // 2) ÐÞžÄÏÂÃæµÄÊý¿â²¢Ê¹ÓÃÕâžöÊýŸÝ¿â
                        dbmOneDBWhenSplitDB = MultiDBManager.createDBManager(curDSNName);
                        // From here to the end of this pair, every step runs against the later
                        // period's source.
                        dbm = dbmOneDBWhenSplitDB;
                    }
                }
                // 2)ÏòÏÂÒ»¸öÁÙœüÆÚŒäÌí¼ÓÓÐÊýŸÝÉÌÆ·µÄÊýŸÝ
                this.insertCurrentPeriodGroupValueRecords(context, dbm, group, i, struct,
                        hasPreviousPeroidDataTmpTable);

                // 2)½áÊøÆÚŒäµÄÓàÁ¿==±ŸÆÚµÄÆÚÄ©Óà¶îÓàÁ¿
                this.updateEndPeriodValue(dbm, group, i);

                // 2)ÏÂÒ»ÁÙœüÆÚŒäµÄÆÚ³õ=ÉÏÒ»¸öÆÚŒäµÄÆÚÄ©Óà¶îÓàÁ¿
                this.updateBeginPeriodValue(dbm, group, i, struct, hasPreviousPeroidDataTmpTable);

                // 3)½áÊøÆÚŒäµÄÆÚÄ©Óà¶î=±ŸÆÚµÄÆÚÄ©Óà¶î+µÚ¶þ¸öÁÙœü©±ÆÚµÄÆÚ³õÓà¶î
                this.updateSecondEndPeriodValue(dbm, group, i);

                // 5)É¾³ýÈ«²¿ÊýŸÝÎª0µÄ¼ÇÂŒ¡£
                this.deleteZeroValueRecords(dbm, group);

                // 6)ÌáœâÊÂÎñ£»
                if (dbmOneDBWhenSplitDB != null)
                {
                    // Only the per-source manager is committed here; in the non-split path the
                    // context manager's work is not committed inside this loop.
                    dbmOneDBWhenSplitDB.commit();
                }

                // Restores the context manager for the next pair and for updateLastPoint; the
                // per-DSN manager is closed in the finally block.
                dbm = context.getDBManager();
            }
            finally
            {
                // Runs even when a step throws, so the per-source connection is always released;
                // the exception then leaves the method before the last point is written.
                if (dbmOneDBWhenSplitDB != null)
                {
                    dbmOneDBWhenSplitDB.close();
                }
            }
            // 7)Ë¢ÐÂLastpointµÄÖµ; 1-N
            this.updateLastPoint(context, dbm, group, this.periodList.get(i + 1));
        }
    }

    /**
     * Writes targetPeriodValue as the last point of this group: updates existing rows for the
     * group, or inserts one row if none exist.
     */
    public void updateLastPoint(DefaultContext context, IDBManager newDbm, Map<String, Object> group,
            Object targetPeriodValue) throws Throwable
    {
        // Counts the last point rows matching the group, which decides below between updating them
        // and inserting one.
        SqlString querySql = new SqlString();
        querySql.append(" select count(OID) records from ").append(this.lpMetaTable.getBindingDBTableName());
        // Ìí¼Ó·ÖŸß×Ö¶ÎµÄÌõŒþ
        boolean firstWhereClause = true;
        for (MetaColumn column : this.periodGroupFields)
        {
            if (group.containsKey(column.getBindingDBColumnName()))
            {
                // The WHERE clause takes only the group fields that are present in group; with
                // none present the count covers the whole table.
                querySql.append(firstWhereClause ? " where " : " and ").append(column.getBindingDBColumnName())
                        .append(" = ");
                firstWhereClause = false;
                querySql.appendPara(group.get(column.getBindingDBColumnName()));
            }
        }
        // È¡Ö®Ç°¸Ã×éºÅÔÚÀíÎENPÖÐŒÇÂŒµÄÌõÊý
        DataTable queryDt = newDbm.execPrepareQuery(querySql.getSql(), querySql.getParameterList());

        // Any count above zero takes the update path, so every matching last point row gets the
        // same period.
        int reconds = queryDt.getInt(0, "records");

        // Example: with an existing row for this group the count is 1 and the period column is
        // overwritten; with none, a new row is inserted.
        if (reconds > 0)
        {
            // 1.Èç¹û¸Ã×ÝºÅÔÚÀíÎENPÖÐÓÐŒÇÂŒ£¬ÔòÖ±œÓžüÐÂÆÚŒäµÈ×Ö¶Î£»
            SqlString updateSql = new SqlString();

            // Only the period column is updated; OID, VERID and group columns keep their values.
            updateSql.append(" update ").append(this.lpMetaTable.getBindingDBTableName());
            // Ìí¼ÓžüÐÂµÄ×ÖŽ®
            updateSql.append(" set ").append(this.periodField.getBindingDBColumnName());
            // The target period is bound as a parameter, not written into the SQL text.
            updateSql.append(" = ").appendPara(targetPeriodValue);

            // Ìí¼Ó·ÖŸß×Ö¶ÎµÄÌõŒþ
            firstWhereClause = true;
            for (MetaColumn column : this.periodGroupFields)
            {
                if (group.containsKey(column.getBindingDBColumnName()))
                {
                    updateSql.append(firstWhereClause ? " where " : " and ").append(column.getBindingDBColumnName())
                            .append(" = ");
                    firstWhereClause = false;
                    updateSql.appendPara(group.get(column.getBindingDBColumnName()));
                }
            }
            // Uses the same group filter as the count query, so exactly the counted rows are
            // updated.
            newDbm.execPrepareUpdate(updateSql.getSql(), updateSql.getParameterList());
            // Stops here so the insert branch is not also run for the same group.
            return;
        }
        else
        {
            // 2.Èç¹û¸Ã×ÝºÅÔÚÀíÎENPÖÐÃ»ÓÐŒÇÂŒ£¬ÔòŒÇÂŒÒ»ÌõµÄ¸ºÊý£¬È¥³ýÐÐ²é¶¯×÷£»
            // NPÖÐµÄ×É¿¹×Ö¶Î£¬ÔÝ¹Ê²»ŒÇÂŒ.ÆäÓàµÄÔÝ¹Ê°ŽÕÕ0ŒÇÂŒ

            StringBuilder insertSql = new StringBuilder();
            // The column list takes every last point table column in iteration order; the values
            // loop walks the same order and must add one placeholder per column for the statement
            // to line up.
            insertSql.append("insert into ").append(this.lpMetaTable.getBindingDBTableName()).append("(");
            // º¬ÐÐ²é¶¯VERID
            for (MetaColumn metaColumn : this.lpMetaTable)
            {
                insertSql.append(metaColumn.getBindingDBColumnName()).append(",");
            }
            insertSql.deleteCharAt(insertSql.lastIndexOf(","));

            // Parameter values, in the same order as the placeholders.
            List<Object> list = new ArrayList<Object>();

            insertSql.append(") ");

            insertSql.append(" values(");
            // Ìí¼ÓOID£¬VERID
            for (MetaColumn metaColumn : this.lpMetaTable)
            {
                // Each inserted row gets a fresh object id from the context.
                if (metaColumn.getBindingDBColumnName().equals("OID"))
                {
                    insertSql.append(" ? ").append(",");
                    list.add(context.applyNewOID());
                }
                if (metaColumn.getBindingDBColumnName().equals("VERID"))
                {
                    insertSql.append(" ? ").append(",");
                    // A new row starts at version 0.
                    list.add(0);
                }

                // Finds whether the current column is a period group column; non-matching group
                // columns are skipped.
                for (MetaColumn column : this.periodGroupFields)
                {
                    if (!column.getBindingDBColumnName().equals(metaColumn.getBindingDBColumnName()))
                    {
                        continue;
                    }
                    // The converted group value is used when the group map supplies this column.
                    if (group.containsKey(metaColumn.getBindingDBColumnName()))
                    {
                        insertSql.append(" ? ").append(",");
                        list.add(group.get(metaColumn.getBindingDBColumnName()));
                    }
                    else
                    {
                        // A group field missing from group is written as a zero of its data type,
                        // and any other type gets an empty string; going by the code, 1001 maps to
                        // int, 1005 to 1007 to double, and 1010 to long.
                        Object value = "";
                        switch (column.getDataType())
                        {
                        case 1001:
                            value = 0;
                            break;
                        case 1005:
                        case 1006:
                        case 1007:
                            value = 0.0;
                            break;
                        case 1010:
                            value = 0L;
                            break;
                        default:
                            break;
                        }
                        insertSql.append(" ? ").append(",");
                        list.add(value);
                    }
                    // Stops after the first period group field that matches this column, so each
                    // column adds at most one value.
                    break;
                }

                // The period column receives the period just rolled to.
                if (metaColumn.getBindingDBColumnName().equals(this.periodField.getBindingDBColumnName()))
                {
                    insertSql.append(" ? ").append(",");
                    list.add(targetPeriodValue);
                }
            }

            // Drops the comma after the last placeholder before closing the values list.
            insertSql.deleteCharAt(insertSql.lastIndexOf(","));
            insertSql.append(") ");
            // Runs as a prepared statement with the collected values, on whichever manager the
            // caller passed.
            newDbm.execPrepareUpdate(insertSql.toString(), list);
        }
    }

    /**
     * É¾³ýÈ«²¿ÊýŸÝÎª0µÄ¼ÇÂŒ
     * 
     * @throws Throwable
     */
    private void deleteZeroValueRecords(IDBManager newDbm, Map<String, Object> group) throws Throwable
    {
        // Example: with data field Cnt, balance field Qty and group field Org this builds delete
        // from T where Cnt = ? and Qty_begin = ? and Qty_end = ? and Org = ? with parameters 0, 0,
        // 0 and the group's Org value; there is no period filter, so zero rows of every period of
        // the group go.
        StringBuilder deleteSql = new StringBuilder();
        deleteSql.append(" delete from ").append(this.newMetaTable.getBindingDBTableName());

        boolean firstWhereClause = true;
        List<Object> list = new ArrayList<Object>();
        // do not delete special field
        for (MetaColumn metaColumn : this.dataFields)
        {
            // These four data columns are left out of the zero test, so their values do not keep a
            // row alive.
            if (!metaColumn.getBindingDBColumnName().equals("HasData")
                    && !metaColumn.getBindingDBColumnName().equals("Slock")
                    && !metaColumn.getBindingDBColumnName().equals("MapCount")
                    && !metaColumn.getBindingDBColumnName().equals("GroupId"))
            {
                deleteSql.append(firstWhereClause ? " where " : " and ").append(metaColumn.getBindingDBColumnName())
                        .append(" = ? ");
                list.add(0);
                firstWhereClause = false;
            }
        }
        for (MetaColumn metaColumn : this.balanceFields)
        {
            // A balance column only counts as zero when both its _begin and _end columns are 0;
            // the bare column itself is not tested.
            deleteSql.append(firstWhereClause ? " where " : " and ").append(metaColumn.getBindingDBColumnName())
                    .append("_begin = ? and ").append(metaColumn.getBindingDBColumnName()).append("_end = ? ");
            list.add(0);
            list.add(0);
            firstWhereClause = false;
        }
        for (MetaColumn column : this.periodGroupFields)
        {
            if (group.containsKey(column.getBindingDBColumnName()))
            {
                // Always prefixed with " and ", so it relies on at least one data or balance field
                // having opened the WHERE clause.
                deleteSql.append(" and ").append(column.getBindingDBColumnName()).append(" = ");
                deleteSql.append(" ? ");
                list.add(group.get(column.getBindingDBColumnName()));
            }
        }

        // Zero is bound as an int for every tested column.
        newDbm.execPrepareUpdate(deleteSql.toString(), list);
    }

    /**
     * ½áÊøÆÚŒäµÄÆÚÄ©Óà¶î=±ŸÆÚµÄÆÚÄ©Óà¶î+µÚ¶þ¸öÁÙœü©±ÆÚµÄÆÚ³õÓà¶î
     * 
     * @throws Throwable
     */
    private void updateSecondEndPeriodValue(IDBManager newDbm, Map<String, Object> group, int i) throws Throwable
    {
        // For the later period's rows of this group, each balance _end becomes _end plus _begin,
        // giving the closing balance after begin has been carried in.
        StringBuilder updateSql = new StringBuilder();
        updateSql.append("update ").append(this.newMetaTable.getBindingDBTableName());
        updateSql.append(" set ");

        List<Object> list = new ArrayList<Object>();

        for (MetaColumn metaColumn : this.balanceFields)
        {
            updateSql.append(metaColumn.getBindingDBColumnName());
            updateSql.append("_end");
            updateSql.append(" = ");
            updateSql.append(metaColumn.getBindingDBColumnName());
            updateSql.append("_end");
            updateSql.append(" + ");
            updateSql.append(metaColumn.getBindingDBColumnName());
            updateSql.append("_begin");
            updateSql.append(" ,");
        }
        // Removes the trailing comma of the last SET item.
        updateSql.deleteCharAt(updateSql.length() - 1);

        // °ŽÕÕ·ÖŸß×Ö¶Î¹ýÂË
        boolean firstWhereClause = true;
        for (MetaColumn column : this.periodGroupFields)
        {
            if (group.containsKey(column.getBindingDBColumnName()))
            {
                updateSql.append(firstWhereClause ? " where " : " and ").append(column.getBindingDBColumnName())
                        .append(" = ");
                firstWhereClause = false;
                updateSql.append(" ? ");
                list.add(group.get(column.getBindingDBColumnName()));
            }
        }

        // ÆÚŒä¹ýÂË
        updateSql.append(" and ");
        // The period filter is appended after the group filter, so it restricts the update to
        // period i + 1.
        updateSql.append(this.periodField.getBindingDBColumnName()).append(" = ");
        updateSql.append(" ? ");
        // Binds the later period of the pair.
        list.add(periodList.get(i + 1));
        newDbm.execPrepareUpdate(updateSql.toString(), list);
    }

    /**
     * ÏÂÒ»ÁÙœüÆÚŒäµÄÆÚ³õ=ÉÏÒ»¸öÆÚŒäµÄÆÚÄ©Óà¶îÓàÁ¿
     * 
     * @throws Throwable
     */
    private void updateBeginPeriodValue(IDBManager newDbm, Map<String, Object> group, int i, MigrationStruct struct,
            boolean hasPreviousPeroidDataTmpTable) throws Throwable
    {
        // The earlier period is read from the temporary table in the MySQL branch when it exists;
        // the other branches always read it from the new table itself.
        String balanceNewTableName = this.newMetaTable.getBindingDBTableName();
        
        List<Object> list = new ArrayList<Object>();
        
        StringBuilder updateSql = new StringBuilder();
        // The database type picks one of three SQL forms for the same carry-forward of end
        // balances into begin balances.
        int dbType = newDbm.getDBType();
        if (DBManagerUtil.isMySQLLikeDatabase(dbType))
        {
            // MySQL multi-table update supported
            updateSql.append("update ").append(balanceNewTableName).append(" t, ");
            // With the temp table, s holds only period i's group rows that were already copied, so
            // no group or period filter is put on s.
            updateSql.append(hasPreviousPeroidDataTmpTable ? struct.getPreviousNewTableName() : balanceNewTableName).append(" s ");
            
            updateSql.append(" set ");
            // Example: for balance Qty it adds t.Qty_begin = t.Qty_begin + s.Qty_end, so with
            // s.Qty_end 10 and t.Qty_begin 0 the target begin becomes 10.
            for (MetaColumn metaColumn : this.balanceFields)
            {
                updateSql.append("t.");
                updateSql.append(metaColumn.getBindingDBColumnName());
                updateSql.append("_begin");
                updateSql.append(" = ");
                updateSql.append("t.");
                updateSql.append(metaColumn.getBindingDBColumnName());
                updateSql.append("_begin");
                updateSql.append(" + ");
                updateSql.append("s.");
                updateSql.append(metaColumn.getBindingDBColumnName());
                updateSql.append("_end");
                updateSql.append(",");
            }
            // Removes the trailing comma of the last SET item.
            updateSql.deleteCharAt(updateSql.length() - 1);
            
            // °ŽÕÕ·ÖŸß×Ö¶Î¹ýÂË
            boolean firstWhereClause = true;
            for (MetaColumn column : this.periodGroupFields)
            {
                if (group.containsKey(column.getBindingDBColumnName()))
                {
                    updateSql.append(firstWhereClause ? " where " : " and ");
                    firstWhereClause = false;
                    updateSql.append("t.").append(column.getBindingDBColumnName()).append(" = ");
                    updateSql.append(" ? ");
                    list.add(group.get(column.getBindingDBColumnName()));
                    
                    // Without the temporary table, s reads the same new table and must be filtered
                    // to this group as well.
                    if (!hasPreviousPeroidDataTmpTable)
                    {
                        updateSql.append(" and s.").append(column.getBindingDBColumnName()).append(" = ");
                        updateSql.append(" ? ");
                        list.add(group.get(column.getBindingDBColumnName()));
                    }
                }
            }
            
            // °ŽÕÕÆÚŒä¹ýÂË
            updateSql.append(" and t.");
            updateSql.append(this.periodField.getBindingDBColumnName()).append(" = ");
            updateSql.append(" ? ");
            // The target rows belong to the later period.
            list.add(this.periodList.get(i + 1));
            
            if (!hasPreviousPeroidDataTmpTable)
            {
                updateSql.append(" and s.");
                updateSql.append(this.periodField.getBindingDBColumnName()).append(" = ");
                updateSql.append(" ? ");
                // The source rows belong to the earlier period; this filter only exists when s is
                // the new table itself.
                list.add(this.periodList.get(i));
            }
            
            // °ŽÕÕGroupIdÏàµ±
            updateSql.append(" and t.").append("GroupId");
            updateSql.append(" = ");
            updateSql.append(" s.").append("GroupId");
        }
        else if (DBManagerUtil.isOracleLikeDatabase(dbType) || DBManagerUtil.isSQLServerLikeDatabase(dbType))
        {
            // On Oracle or SQL Server, we can use correlative subquery to achieve 
            updateSql.append("update ").append(balanceNewTableName);
            updateSql.append(" set ");
            for (MetaColumn metaColumn : this.balanceFields)
            {
                updateSql.append(balanceNewTableName).append(".");
                updateSql.append(metaColumn.getBindingDBColumnName());
                updateSql.append("_begin");
                updateSql.append(" = ");
                updateSql.append(balanceNewTableName).append(".");
                updateSql.append(metaColumn.getBindingDBColumnName());
                updateSql.append("_begin");
                updateSql.append(" + ");
                
                // begin correlative subquery
                updateSql.append("NVL((select ");
                updateSql.append("s.");
                updateSql.append(metaColumn.getBindingDBColumnName());
                updateSql.append("_end");
                updateSql.append(" from ").append(balanceNewTableName).append(" s ");
                // correlative condition to join subquery and main update
                updateSql.append(" where ").append(balanceNewTableName).append(".").append("GroupId")
                .append(" = ");
                updateSql.append(" s.").append("GroupId");
                updateSql.append(" and s.").append(this.periodField.getBindingDBColumnName()).append(" = ?");
                // One earlier-period parameter per balance column, added in SET order, so these
                // come before the group and period parameters in the list.
                list.add(this.periodList.get(i));
                updateSql.append("), 0),"); // end correlative subquery
            }
            updateSql.deleteCharAt(updateSql.length() - 1);
            
            // The always-true condition lets every later filter start with and.
            updateSql.append(" where 1 = 1 ");
            // °ŽÕÕ·ÖŸß×Ö¶Î¹ýÂË
            for (MetaColumn column : this.periodGroupFields)
            {
                if (group.containsKey(column.getBindingDBColumnName()))
                {
                    updateSql.append(" and ").append(balanceNewTableName).append(".");
                    updateSql.append(column.getBindingDBColumnName()).append(" = ?");
                    list.add(group.get(column.getBindingDBColumnName()));
                }
            }
            
            // °ŽÕÕÆÚŒä¹ýÂË
            updateSql.append(" and ").append(balanceNewTableName).append(".");
            updateSql.append(this.periodField.getBindingDBColumnName()).append(" = ?");
            list.add(this.periodList.get(i + 1));
        }
        else if (DBManagerUtil.isEsgynDBLikeDatabase(dbType))
        {
            // Same shape as the branch above, using IFNULL for both the target begin value and the
            // subquery result.
            updateSql.append("update ").append(balanceNewTableName);
            updateSql.append(" set ");
            for (MetaColumn metaColumn : this.balanceFields)
            {
                updateSql.append(metaColumn.getBindingDBColumnName());
                updateSql.append("_begin");
                // Null begin values are counted as 0 on both sides of the addition.
                updateSql.append(" = IFNULL(");
                updateSql.append(metaColumn.getBindingDBColumnName());
                updateSql.append("_begin");
                updateSql.append(",0) + ");
                
                // begin correlative subquery
                updateSql.append(" IFNULL((select ");
                updateSql.append("s.");
                updateSql.append(metaColumn.getBindingDBColumnName());
                updateSql.append("_end");
                updateSql.append(" from ").append(balanceNewTableName).append(" s ");
                // correlative condition to join subquery and main update
                updateSql.append(" where ").append(balanceNewTableName).append(".").append("GroupId")
                .append(" = ");
                updateSql.append(" s.").append("GroupId");
                updateSql.append(" and s.").append(this.periodField.getBindingDBColumnName()).append(" = ?");
                // As above, one earlier-period parameter per balance column, in SET order.
                list.add(this.periodList.get(i));
                updateSql.append("),0),"); // end correlative subquery
            }
            updateSql.deleteCharAt(updateSql.length() - 1);
            
            updateSql.append(" where 1 = 1 ");
            // °ŽÕÕ·ÖŸß×Ö¶Î¹ýÂË
            for (MetaColumn column : this.periodGroupFields)
            {
                if (group.containsKey(column.getBindingDBColumnName()))
                {
                    updateSql.append(" and ").append(balanceNewTableName).append(".");
                    updateSql.append(column.getBindingDBColumnName()).append(" = ?");
                    list.add(group.get(column.getBindingDBColumnName()));
                }
            }
            
            // °ŽÕÕÆÚŒä¹ýÂË
            updateSql.append(" and ").append(balanceNewTableName).append(".");
            updateSql.append(this.periodField.getBindingDBColumnName()).append(" = ?");
            list.add(this.periodList.get(i + 1));
        }
        
        // Runs the statement of whichever branch matched.
        newDbm.execPrepareUpdate(updateSql.toString(), list);
        
        // The first condition is always true when the second holds, so this runs for Oracle-like
        // and SQL Server-like databases only.
        if (!DBManagerUtil.isMySQLLikeDatabase(dbType) && (DBManagerUtil.isOracleLikeDatabase(dbType) || DBManagerUtil.isSQLServerLikeDatabase(dbType)))
        {
            // On Oracle or SQL Server, set null begin values to zero
            for (MetaColumn metaColumn : this.balanceFields)
            {
                // Sets null _begin values to 0 for this group and the later period; NVL above only
                // covers a missing source row, not a null begin value on the target side, and a
                // null would make the later _end plus _begin sum null.
                StringBuilder updateBeginNullToZero = new StringBuilder(512);
                List<Object> listM = new ArrayList<Object>();
                updateBeginNullToZero.append("update ").append(balanceNewTableName);
                updateBeginNullToZero.append(" set ");
                String beginColumnName = metaColumn.getBindingDBColumnName() + "_begin";
                updateBeginNullToZero.append(beginColumnName).append("=? where ").append(beginColumnName).append(" is null");
                listM.add(0);
                // °ŽÕÕ·ÖŸß×Ö¶Î¹ýÂË
                for (MetaColumn column : this.periodGroupFields)
                {
                    String columnName = column.getBindingDBColumnName();
                    if (group.containsKey(columnName))
                    {
                        updateBeginNullToZero.append(" and ").append(columnName).append("= ?");
                        listM.add(group.get(columnName));
                    }
                }

                // ÆÚŒä¹ýÂË
                updateBeginNullToZero.append(" and ").append(this.periodField.getBindingDBColumnName()).append("= ?");
                listM.add(this.periodList.get(i + 1));
                newDbm.execPrepareUpdate(updateBeginNullToZero.toString(), listM);
            }
        }
    }

    /**
     * ±ŸÆÚµÄÆÚÄ©Óà¶îÓàÁ¿&#160;&#160;=&#160;&#160;±ŸÆÚµÄÓàÁ¿&#160;&#160;+&#160;&#160;±ŸÆÚµÄÆÚ³õÓàÁ¿
     * 
     * @throws Throwable
     */
    private void updateEndPeriodValue(IDBManager newDbm, Map<String, Object> group, int i) throws Throwable
    {
        // Example: the earlier period's Qty_end is 10 and the later row has Qty 3; this step sets
        // Qty_end 3 and Qty_begin 0, the begin step then sets Qty_begin 10, and the second end
        // step sets Qty_end 13.
        StringBuilder updateSql = new StringBuilder();
        updateSql.append("update ").append(this.newMetaTable.getBindingDBTableName());
        updateSql.append(" set ");

        List<Object> list = new ArrayList<Object>();

        for (MetaColumn metaColumn : this.balanceFields)
        {
            updateSql.append(metaColumn.getBindingDBColumnName());
            updateSql.append("_end");
            updateSql.append(" = ");
            // The end value is restarted from the bare balance column, so repeating this pair does
            // not add the earlier end twice.
            updateSql.append(metaColumn.getBindingDBColumnName());
            //Ïú»Ùµ±Ç°ÆÚÄ©£¬ŒŽÉèÖÃÆÚÄ©Óà¶îÓàÁ¿Îª0
            updateSql.append(", ");
            updateSql.append(metaColumn.getBindingDBColumnName());
            updateSql.append("_begin");
            updateSql.append(" = ?,");
            // Begin is reset to 0 so the following begin step can add the earlier period's end
            // onto a clean value.
            list.add(0);
        }
        updateSql.deleteCharAt(updateSql.length() - 1);

        boolean firstWhereClause = true;
        for (MetaColumn column : this.periodGroupFields)
        {
            if (group.containsKey(column.getBindingDBColumnName()))
            {
                updateSql.append(firstWhereClause ? " where " : " and ").append(column.getBindingDBColumnName())
                        .append(" = ");
                firstWhereClause = false;
                updateSql.append("?");
                list.add(group.get(column.getBindingDBColumnName()));
            }
        }

        // ÆÚŒä¹ýÂË
        updateSql.append(" and ");
        updateSql.append(this.periodField.getBindingDBColumnName()).append(" = ");
        updateSql.append("?");
        // Only rows of the later period are reset.
        list.add(this.periodList.get(i + 1));
        newDbm.execPrepareUpdate(updateSql.toString(), list);
    }

    /**
     * Inserts rows for the next period for every GroupId whose end balance in the previous period
     * is not zero and which has no row in the next period yet.
     * 
     * @throws Throwable
     */
    private void insertCurrentPeriodGroupValueRecords(DefaultContext context, IDBManager newDbm,
            Map<String, Object> group, int i, MigrationStruct struct, boolean hasPreviousPeroidDataTmpTable) throws Throwable
    {
        // Rows inserted here give the later period a row for each GroupId that carries a non-zero
        // balance, so the begin step has a target to add into.
        String balanceNewTableName = this.newMetaTable.getBindingDBTableName();
        
        // Õû²ð±í·ÖŸß×Ö¶ÎµÃÆ¥Å䣨°üÀšSum×Ö¶Î£©
        SqlString periodGroupCondition = new SqlString();
        // Built once and used in both the outer query and the not-in subquery.
        for (MetaColumn column : this.periodGroupFields)
        {
            if (group.containsKey(column.getBindingDBColumnName()))
            {
                periodGroupCondition.append(periodGroupCondition.length() > 0 ? " and " : "");
                periodGroupCondition.append(column.getBindingDBColumnName()).append(" = ");
                periodGroupCondition.appendPara(group.get(column.getBindingDBColumnName()));
            }
        }

        // ÆÚŒäŸã±¶Æ¥Å䣨°üÀšYear£¬MonthµÄŒÇÂŒ£©
        StringBuilder periodCondition = new StringBuilder();
        // Ends with an equals sign; each use is followed by appendPara with the period value for
        // that spot.
        periodCondition.append(" and ");
        periodCondition.append(this.periodField.getBindingDBColumnName()).append(" = ");

        // ÓàÁ¿Óàµí²»»áÈ«Îª0µÄÌõŒþ
        SqlString endValueNotZeroCondition = new SqlString();
        // The OR-ed conditions keep GroupIds where any balance _end is non-zero; with no balance
        // fields this leaves an empty "()" in the query.
        int count = 0;
        for (MetaColumn metaColumn : this.balanceFields)
        {
            if (count != 0)
            {
                endValueNotZeroCondition.append(" or ");
            }
            endValueNotZeroCondition.append(metaColumn.getBindingDBColumnName());
            endValueNotZeroCondition.append("_end");
            // Each balance field adds a test that its _end differs from a bound 0.
            endValueNotZeroCondition.append(" <>  ").appendPara(0);
            count++;
        }

        SqlString querySql = new SqlString();
        // Example: with period group fields Org and Year this gives select distinct
        // GroupId,Org,Year, so all group columns come back even when the group map holds only some
        // of them.
        querySql.append(" select distinct ").append("GroupId");
        int len = this.periodGroupFields.size();
        for (int j = 0; j < len; j++)
        {
            // Puts a comma after GroupId only when group fields follow, so the select list stays
            // valid when there are none.
            if (j == 0)
            {
                querySql.append(",");
            }
            querySql.append(this.periodGroupFields.get(j).getBindingDBColumnName());
            if (j != (len - 1))
            {
                querySql.append(",");
            }
        }
        querySql.append(" from ");
        // Èç¹ûÒÑŸ­ÓÐÉÏÒ»¸öÆÚŒäµÄÓàÁ¿ÊýŸÝ£¬ÄÇÃŽŽÓÁÙœü±íÖÐ¹ýÂË£ºµ«²»Ó°Ïì¿ÉÐÎËÙŽÇŒ°Í¬Œ¯µØ·œ
        if (hasPreviousPeroidDataTmpTable)
        {
            // The temporary table already holds only this group's rows of the earlier period, so
            // no group or period filter follows.
            querySql.append(struct.getPreviousNewTableName());
            querySql.append(" where ");
        } else
        {
            querySql.append(balanceNewTableName);
            querySql.append(" where ");
            // ·ÖŸß×Ö¶Î
            querySql.append(periodGroupCondition);
            // ÆÚŒä
            querySql.append(periodCondition);
            // Outside the temporary table case, the source rows are limited to the earlier period.
            querySql.appendPara(this.periodList.get(i));
            querySql.append(" and ");
        }
        querySql.append("(");
        // ÓàÁ¿Óàµí²»»áÈ«Îª0µÄÌõŒþ
        querySql.append(endValueNotZeroCondition);
        querySql.append(") ");

        // ¹ýÂËµôÏÂÒ»¸öÆÚŒäÒÑŸ­ŽæÔÚµÄÊýŸÝ
        querySql.append(" and ").append("GroupId");
        querySql.append(" not in (");
        querySql.append(" select ").append("GroupId");
        querySql.append(" from ").append(balanceNewTableName);
        querySql.append(" where ");
        // ·ÖŸß×Ö¶Î
        querySql.append(periodGroupCondition);
        // ÆÚŒä
        querySql.append(periodCondition);
        // The subquery always reads the new table on the current manager, for the later period.
        querySql.appendPara(this.periodList.get(i + 1));
        querySql.append(") ");

        // One result row per GroupId that needs a new row in the later period.
        DataTable groupIdAndPeriodGroupFieldsDataTable = newDbm.execPrepareQuery(querySql.getSql(),
                querySql.getParameterList());
        // Nothing to insert when no GroupId qualifies.
        if (groupIdAndPeriodGroupFieldsDataTable == null || groupIdAndPeriodGroupFieldsDataTable.isEmpty())
        {
            return;
        }
        // Only persisted columns are written; keys and columns are collected in the same order so
        // the insert placeholders match the arguments added per row.
        ArrayList<String> insertColumnKeyList = new ArrayList<String>(this.newMetaTable.size());
        ArrayList<MetaColumn> insertColumnList = new ArrayList<MetaColumn>(this.newMetaTable.size());
        for (MetaColumn column : this.newMetaTable)
        {
            if (column.isPersist())
            {
                insertColumnList.add(column);
                insertColumnKeyList.add(column.getKey());
            }
        }

        // Builds the insert statement from the column keys for this manager.
        String insertSQL = DBUtil.getInsertSQL(newDbm, this.newMetaTable.getBindingDBTableName(), insertColumnKeyList);
        BatchPsPara insertBPP = new BatchPsPara(insertSQL);
        int len1 = groupIdAndPeriodGroupFieldsDataTable.size();

        for (int rowIndex = 0; rowIndex < len1; rowIndex++)
        {
            // The GroupId is read as a long and written back into the new row.
            long groupId = groupIdAndPeriodGroupFieldsDataTable.getLong(rowIndex, "GroupId");
            PSArgs args = new PSArgs();
            // A fresh object id for every inserted row.
            long OID = context.applyNewOID();
            for (MetaColumn column : insertColumnList)
            {
                // 1010: long, 1001: int
                switch (column.getBindingDBColumnName())
                {
                case  "OID" :
                    args.addArg(1010, OID);
                    break;
                case  "VERID" :
                    args.addArg(1001, 0);
                    break;
                case  "GroupId" :
                    args.addArg(1010, groupId);
                    break;
                default:
                    if (column.getBindingDBColumnName().equals(periodField.getBindingDBColumnName()))
                    {
                        // The period value is bound as type 1001, whatever the period column's own
                        // data type.
                        args.addArg(1001, this.periodList.get(i + 1));
                    }
                    else
                    {
                        // Period group columns copy the value from the query row; every other
                        // persisted column starts at zero of its type.
                        if (column.getGroupType() == 2)
                        {
                            args.addArg(column.getDataType(),
                                    groupIdAndPeriodGroupFieldsDataTable.getObject(rowIndex,
                                            column.getBindingDBColumnName()));
                        }
                        else
                        {
                            args.addArg(column.getDataType(),
                                    TypeConvertor.toDataType(column.getDataType(), 0));
                        }
                    }
                    break;
                }
            }
            // Adds one argument set per result row; all rows go to the database in the single
            // batch run below.
            insertBPP.putArgs(args);
        }
        newDbm.executeUpdate(insertBPP);
    }

    /**
     * Example: a group map with keys Org and Memo, where only Org is a period group field, returns
     * a map holding only Org, converted by TypeConvertor.toDataType to that column's data type.
     */
    private Map<String, Object> getConditionMap(HashMap<String, MetaColumn> groupFieldsMap, Map<String, Object> group)
    {
        if (group == null)
        {
            return null;
        }
        Map<String, Object> conditionMap = new HashMap<String, Object>();
        Set<String> keys = group.keySet();
        for (String key : keys)
        {
            if (groupFieldsMap.containsKey(key))
            {
                MetaColumn col = groupFieldsMap.get(key);
                int dataType = col.getDataType();
                Object value = TypeConvertor.toDataType(dataType, group.get(key));
                conditionMap.put(key, value);
            }
        }
        return conditionMap;
    }

    /**
     * ÓÉÓÚŽË´â²»Í¬ÓÚœ»Ò×²»ŒÇÂŒÒµÎñÊýŸÝµÄµŒÈë¹ýºóµÄ¹ýÖÆÓÃÒµÎñ£¬ËùÒÔÍ£¹ÒžÃÒµÎñÈ¥ÖŽÐÐÖÐµÄ¼Ç¹Ø²Ù×÷
     */
    protected ArrayList<MetaColumn> getMigrationSYSField(MetaTable migrationMainMetaTable)
    {
        // Built once from the first table passed in and cached; later calls return the same list
        // whatever table they get.
        if (null == this.migrationSYSFields)
        {
            this.migrationSYSFields = new ArrayList<MetaColumn>();
            // The OID and VERID columns are the ones analyseMigration leaves out of every list.
            this.migrationSYSFields.add(migrationMainMetaTable.getOIDColumn());
            this.migrationSYSFields.add(migrationMainMetaTable.getVERIDColumn());
        }
        return this.migrationSYSFields;
    }

    // 计算第i个周期所在的数据源名称
    private String calcDSNName(DefaultContext context, MigrationStruct struct,
            Map<String, Object> group, int i) throws Throwable {
        // The period at index i, combined with the group values, decides which source the table
        // group maps to.
        Object curPeriodValue = periodList.get(i);
        
        List<MetaColumn> periodGroupColumns = struct.getMetaPeriodGroupColumns();
        OneGroupValue curOneGroupValue = new OneGroupValue();
        for (MetaColumn metaColumn : periodGroupColumns) {
            String columnName = metaColumn.getBindingDBColumnName();
            // A period group column missing from the group map is set with a null value.
            Object value = group.get(columnName);
            curOneGroupValue.setGroupValue(columnName, value);
        }
        
        String periodColumnName = struct.getMetaPeriodColumn().getBindingDBColumnName();
        // Set after the group values, so the period column always carries the period at index i.
        curOneGroupValue.setGroupValue(periodColumnName, curPeriodValue);
        
        String newTableName = struct.getNewTableName();
        // The table group registered for the migration new table resolves the source name from
        // these values.
        String dsnName = TableGroupProps.getInstance()
                .getGroupForMigration(newTableName)
                    .getDSNName(newTableName, curOneGroupValue);
        return dsnName;
    }

    /**
     * Copies period i's new-table rows and key-pool rows from previousDSNName into temporary
     * tables in curDSNName, then runs the key merge there; its own transaction is committed and
     * closed.
     */
    private boolean copyPreviousNewDataInTmp(DefaultContext context,
            String previousDSNName, String curDSNName,
            MigrationStruct struct, Map<String, Object> group, int i) throws Throwable {
        // The earlier period of the pair, whose rows are loaded from the previous source.
        Object previousPeriodValue = periodList.get(i);
        
        
        // load上一个周期的迁移新表的数据到内存
        String loadSql = struct.getLoadNewTableSql();
        List<MetaColumn> periodGroupColumns = struct.getMetaPeriodGroupColumns();
        List<Object> arguments = new ArrayList<Object>(periodGroupColumns.size() + 1);
        
        for (MetaColumn metaColumn : periodGroupColumns) {
            String columnName = metaColumn.getBindingDBColumnName();
            Object value = group.get(columnName);
            arguments.add(value);
        }
        arguments.add(previousPeriodValue);
        
        // The cast holds because this method is only called when isSplitDB found a MultiDBManager
        // on the context.
        MultiDBManager dbManager = (MultiDBManager) context.getDBManager();
        // Reads from the previous source by name rather than through the context's current
        // connection.
        DataTable newDataTable = dbManager.execPrepareQuery(previousDSNName,
                loadSql, arguments);
        
        // load上一个周期的池表的数据到内存
        String loadPreviousKeysData = struct.getLoadKeysDataByPeriodGroupPeriodSql();
        // The key pool rows use the same group and period arguments as the new table load.
        DataTable keysDataTable = dbManager.execPrepareQuery(previousDSNName,
                loadPreviousKeysData, arguments);
        
        
        // 生成insert新表的语句，并将内存的表数据写入到新表中
        
        // 得到新表insert的语句
        String newTableName = struct.getNewTableName();
        // 注意：生成insert语句时也写死了上一个周期新表的表名的生成规则
        RefObject<Integer> newArgumentSize = new RefObject<Integer>(0);
        // Name of the temporary table that receives the earlier period's new table rows in the
        // later source.
        String previousNewTableName = struct.getPreviousNewTableName();
        // The insert statement is retargeted by replacing the table name as text, so any other use
        // of that name in the SQL would also be replaced.
        String insertNewSql = struct.getInsertNewSql(newArgumentSize).replace(newTableName, previousNewTableName);
        
        // 生成批量dataTable to Tablepara
        DataTableBatchPsPara newBatchPsPara = 
                new DataTableBatchPsPara(insertNewSql, newDataTable, newArgumentSize.getValue());
        
        // 得到池表insert的语句
        String keysTableName = struct.getKeysTableName();
        // 注意：生成insert语句时也写死了上一个周期新表的表名的生成规则
        RefObject<Integer> keysArgumentSize = new RefObject<Integer>(0);
        // Name of the temporary key table, retargeted by text replacement in the same way as the
        // new table insert.
        String previousKeysTableName = struct.getPreviousKeysTableName();
        String insertKeysSql = struct.getInsertKeysSql(keysArgumentSize).replace(keysTableName, previousKeysTableName);
        
        // 生成批量dataTable to Tablepara
        DataTableBatchPsPara keysBatchPsPara = 
                new DataTableBatchPsPara(insertKeysSql, keysDataTable, keysArgumentSize.getValue());
        
        // A separate manager for the later source; its commit below makes the copied rows visible
        // to the manager periodRollData opens for that source afterwards.
        GeneralDBManager dsnDBManager = null;
        try {
            // 然后在这里create新的数据源和事务
            dsnDBManager = (GeneralDBManager)MultiDBManager.createDBManager(curDSNName);
            dsnDBManager.stopLocalIsUseCacheDB();// 回避需要用缓存库的情况
            
            // 第一步：删除并重建新表的临表，写入上一个周期的数据
            try {
                // The drop fails when the table does not exist yet; that SQLException is ignored
                // so the table is always recreated empty.
                dsnDBManager.execUpdate(new StringBuilder("drop table ").append(
                        dsnDBManager.keyWordEscape(previousNewTableName)).toString());
            } catch (SQLException e) {
            }
            
            // 首先创建表 create table
            String createTableSql = struct.getCreateNewPreTableSql(dsnDBManager);
            // Recreates the temporary table from the struct's SQL, so it only ever holds this
            // pair's copy.
            dsnDBManager.execUpdate(createTableSql);
            
            // 最后insert上一个周期的所有数据
            dsnDBManager.executeUpdate(newBatchPsPara);
            
            // Same ignore-if-missing drop as above, for the key temporary table.
            try {
                dsnDBManager.execUpdate(new StringBuilder("drop table ").append(
                        dsnDBManager.keyWordEscape(previousKeysTableName)).toString());
            } catch (SQLException e) {
            }
            // 第二步准备Key池的临表，这步操作类似于第一步
            createTableSql = struct.getCreateKeysPreTableSql(dsnDBManager);
            // Recreates the key temporary table before its rows are written.
            dsnDBManager.execUpdate(createTableSql);
            
            // 最后insert上一个周期的所有Key数据
            dsnDBManager.executeUpdate(keysBatchPsPara);
            
            // 第三步：执行从上一个周期池表临表插入Key数据的语句
            String insertKeysFromPrevois = struct.getInsertKeysFromPreviousSql();
            // Moves key data from the key temporary table into the pool in the later source.
            dsnDBManager.execPrepareUpdate(insertKeysFromPrevois);
            // Commits the copies and the key merge before the connection is closed.
            dsnDBManager.commit();
        } finally {
            // Releases the connection whether or not a step above threw.
            if (dsnDBManager != null)
                dsnDBManager.close();
        }
        
        // Always returns true; a failure throws rather than returning false.
        return true;
    }

}
