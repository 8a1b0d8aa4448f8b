/*
 * Turns the edits in one source document into delta rows for one data-migration target table, then
 * hands them to an IStrategy to write. The constructor resolves the migration parameters,
 * positions single-row tables, picks the period processors, and reads the operation type and the
 * old and new status values. doProcess first evaluates the head conditions against new and
 * original values. mapRow and mapData then turn each primary-table row into a changeData row. Rows
 * whose delta columns are all zero are dropped, and rows with equal group keys are sorted and
 * merged before batchUpdateData, the optional check rules and rollData run. setProcess must be
 * called before doProcess reaches the write, because process is used without a null check.
 */
package com.vellelia.yes.mid.io.migration;

import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.common.util.CompareUtil;
import com.vellelia.yes.common.util.ReflectUtil;
import com.vellelia.yes.meta.datamigration.calculate.MetaMigrationParas;
import com.vellelia.yes.mid.connection.DBUtil;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.connection.dbmanager.PsPara;
import com.vellelia.yes.mid.migration.period.PeriodUtil;
import com.vellelia.yes.mid.io.migration.process.IStrategy;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yes.struct.datatable.DataTableParser;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.datamap.calculate.RefFieldMap;
import com.vellelia.yigo.meta.datamigration.MetaDMSourceField;
import com.vellelia.yigo.meta.datamigration.MetaDMSourceTable;
import com.vellelia.yigo.meta.datamigration.MetaDataMigration;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaMigrationCheckRule;
import com.vellelia.yigo.meta.dataobject.MetaMigrationCheckRuleCollection;
import com.vellelia.yigo.meta.dataobject.MetaMigrationCheckScript;
import com.vellelia.yigo.meta.dataobject.MetaMigrationValueCompare;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.migration.IPeriodProcess;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.document.DataTableUtil;
import com.vellelia.yigo.tools.document.DocumentUtil;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.HashMap;

public class MigrationProcess {
    /**
     * Used both as the document-level operation type and as the per-row status in mapRow, where -1
     * means the row is skipped.
     */
    public static final int NEW = 1, MODIFY = 2, DELETE = 3;

    // 当前处理的数据
    private Document document = null;

    // 操作类型为新增,或删除,或修改
    private int dataOperateType = MigrationProcess.MODIFY;

    private MetaDataMigration metaMigration = null;

    /**
     * Resolved once in the constructor; it supplies the source and target meta tables and the
     * group, data, delta and negated column lists that every later step reads.
     */
    private MetaMigrationParas migrationParas = null;

    // 当前处理的主表
    private DataTable primaryTable = null;

    // 变化的数据
    private DataTable changeData = null;

    // 老的状态值
    private int oldStatus = 0;

    // 新的状态值
    private int newStatus = 0;

    // 无论新老状态值是否满足表达式,都要先处理一次表达式
    private boolean newHeadResult = false;

    /**
     * Result of the head condition on original values; checkCondition uses it as the starting
     * value for the delete-side test, as newHeadResult is for the new side.
     */
    private boolean originalHeadResult = false;

    /**
     * When true, doProcess drops rows whose add-delta columns are all zero before merging.
     */
    private boolean useOptimzation = true;

    /**
     * True only when the target data object has at least one check rule; it enables checkData and
     * the re-read of stored values in batchUpdateData2.
     */
    private boolean needLoadData = false;

    /**
     * Strategy that performs the batch write and the last-point update; it stays null until
     * setProcess is called.
     */
    private IStrategy process = null;

    /**
     * Always PeriodUtil; getDateGranularityTypeValue uses it for granularities 0 to 2.
     */
    private IPeriodProcess dateProcess = null;

    /**
     * Starts as the same PeriodUtil instance and is replaced when periodImpl names a class; used
     * for granularity 3 and for time-group period values.
     */
    private IPeriodProcess periodProcess = null;

    /**
     * Expects the source main table to have a row 0 whenever a numeric status value is configured,
     * since both status reads use index 0.
     */
    public MigrationProcess(DefaultContext context, Document doc, MetaDataMigration md, boolean useOptimzation, boolean deleteFlag) throws Throwable {
        document = doc;
        this.useOptimzation = useOptimzation;
        metaMigration = md;
        // 补充源和目标的元数据信息
        migrationParas = md.getMigrationParas(context.getVE().getMetaFactory());
        // 表模式为0的表先定位到第一行
        for (MetaTable metaTable : migrationParas.getSourceDataObject().getTableCollection()) {
            // Tables with mode 0 are moved to their first row, so later getObject calls without a
            // row index read that row.
            if (metaTable.getTableMode() == 0) {
                doc.get(metaTable.getKey()).first();
            }
        }

        this.dateProcess = new PeriodUtil();
        this.periodProcess = this.dateProcess;

        String periodImpl = migrationParas.getPeriodImpl();
        if (periodImpl != null && !periodImpl.isEmpty()) {
            // The configured class is instantiated by name; if it does not implement
            // IPeriodProcess, the cast throws a ClassCastException here.
            this.periodProcess = (IPeriodProcess) ReflectUtil.newInstance(periodImpl);
        }

        primaryTable = doc.get(migrationParas.getSrcPrimaryTableKey());
        if (deleteFlag) {
            dataOperateType = DELETE;
        }
        // Empty table with the target table's columns; mapRow appends one row per mapped source
        // row, and the later steps filter, merge and write these rows.
        changeData = DataTableUtil.newEmptyDataTable(migrationParas.getTargetMetaTable());// 目标表结构
        // 初始化新老值状态
        DataTable mainTable = doc.get(migrationParas.getSrcMainTableKey());
        String statusField = md.getStatusFieldKey();
        // With no status field configured, the column named Status is read.
        if (statusField == null || statusField.isEmpty())
            statusField = "Status";
        // Without a numeric status value, newStatus and oldStatus both stay 0 and
        // checkHeadCondition skips the status test.
        if (migrationParas.getStatusIntValue() != null) // 状态为数字
            newStatus = TypeConvertor.toInteger(mainTable.getObject(0, statusField));
        // Runs after the deleteFlag check, so a new document is always treated as NEW even when
        // deleteFlag is set; oldStatus stays 0 in that case.
        if (doc.isNew()) {
            this.dataOperateType = NEW;
        } else if (migrationParas.getStatusIntValue() != null) {
            oldStatus = TypeConvertor.toInteger(mainTable.getOriginalObject(0, statusField));
        }
        MetaMigrationCheckRuleCollection checkRules = migrationParas.getTgtDataObject().getMigrationCheckRuleCollection();
        needLoadData = checkRules != null && checkRules.size() > 0;
    }

    public void doProcess(DefaultContext context) throws Throwable {
        // Both sides are evaluated even when one fails. Example with threshold 2: old status 1 and
        // new status 2 give original false and new true, so an unchanged row later maps as NEW in
        // mapRow.
        newHeadResult = checkHeadCondition(context, false);
        originalHeadResult = checkHeadCondition(context, true);
        if (!newHeadResult && !originalHeadResult)
            return;
        // 对源数据表进行逐行映射,得到变化的数据
        primaryTable.beforeFirst();
        while (primaryTable.next()) {
            mapRow(context);
        }
        // 计算后没有变化的数据,直接返回
        if (changeData.size() == 0)
            return;
        // 过滤总和列值未改变的数据
        if (useOptimzation) {
            optimzationFilter();
        }
        // 如果过滤后没有符合的数据,直接返回
        if (changeData.size() == 0)
            return;
        // 合并相同的数据
        sortAndMergeData(context);
        // 批量更新
        process.batchUpdateData(context);

        // 最后再检查数据
        if (needLoadData) {
            // Runs after the write, so a failing rule throws only after batchUpdateData has
            // executed, and it checks whatever values changeData holds at that point.
            checkData(context);
        }

        // 保存到最后一行的数据
        if (migrationParas.getPeriodColumn() != null)
            rollData(context);
    }

    /**
     * Verifies the ancestor chain of the current primary row. Starting from its POID, each table
     * in the parent list must hold a row whose OID equals the current id, and the search then
     * moves up to that row's POID. A missing link throws PARENT_DATA_NOT_EXIST.
     */
    private void mapRow(DefaultContext context) throws Throwable {
        DataTable dt;
        // 取源数据表与主表的主表键的关系，如果没有，则抛错
        Long periodId = (Long) primaryTable.getObject("POID");
        for (String tableKey : migrationParas.getParentTableList()) {
            boolean flag = false; // 找与源数据的当前POID相等的记录
            dt = document.get(tableKey);
            dt.beforeFirst();
            while (dt.next()) {
                if (dt.getObject("OID").equals(periodId)) {
                    periodId = (Long) dt.getObject("POID");
                    flag = true;
                    // The break leaves the parent table's cursor on the matching ancestor; the
                    // second walk below reads OID without repositioning and relies on that cursor.
                    break;
                }

            }
            if (!flag) {
                throw new MidCoreException(MidCoreException.PARENT_DATA_NOT_EXIST, MidCoreException.formatMessage(context.getEnv(), MidCoreException.PARENT_DATA_NOT_EXIST));

            }
        }

        // The branches decide how the row changes the target. A new document or row state 1 maps
        // as NEW, but only if the condition holds on new values. Row state 3 or a deleted document
        // maps as DELETE, but only if the condition holds on original values.
        int operStatus = -1;
        if (dataOperateType == NEW || (dataOperateType == MODIFY && primaryTable.getState() == 1)) {
            if (checkCondition(context, false))
                operStatus = NEW;
        } else if (dataOperateType == DELETE || (dataOperateType == MODIFY && primaryTable.getState() == 3)) {
            if (checkCondition(context, true))
                operStatus = DELETE;
        } else {
            // Remaining rows compare both sides: original false and new true gives NEW; original
            // true and new false gives DELETE; both true with state 2 or 0 gives MODIFY; both
            // false leaves -1, and the row is skipped.
            boolean newTag = checkCondition(context, false), originalTag = checkCondition(context, true);
            if (!originalTag && newTag)// 条件结果不同
                operStatus = NEW;
            else if (originalTag && !newTag) // 条件结果不同
                operStatus = DELETE;
            else if (originalTag && newTag && (primaryTable.getState() == 2 || primaryTable.getState() == 0))
                operStatus = MODIFY;
        }
        if (operStatus == -1)
            return;
        // Collects whether any mapData call reported a change; if none did, the row appended below
        // is removed again at the end.
        boolean tag = false;
        // The setObject calls in mapData and the final delete act on changeData's current row,
        // which is the row appended here.
        DocumentUtil.newRow(migrationParas.getTargetMetaTable(), changeData);
        // 计算表头的字段列
        for (MetaDMSourceTable ms : migrationParas.getHeadList()) {
            // Head tables are always read from their first row, whichever primary row is being
            // mapped.
            DataTable sourceData = document.get(ms.getTableKey());
            sourceData.first();
            tag = mapData(context, sourceData, changeData, ms, operStatus) || tag;
        }
        // 计算主表上第一级子表中,主表键等于源数据主表POID的记录
        Long poid = (Long) primaryTable.getObject("POID");
        for (String tableKey : migrationParas.getParentTableList()) {
            dt = document.get(tableKey);
            if (!dt.getObject("OID").equals(poid))
                continue;
            poid = (Long) dt.getObject("POID");
            // 要展现的层次,dt和主表间的层次.
            MetaDMSourceTable dms = metaMigration.getSourceTableCollection().get(tableKey);
            if (dms != null)
                tag = mapData(context, dt, changeData, dms, operStatus) || tag;
        }
        // 计算明细表
        tag = mapData(context, primaryTable, changeData, migrationParas.getPrimaryDMSourceTable(), operStatus) || tag;
        // 计算参考表
        for (RefFieldMap rf : migrationParas.getRefTableMap().values()) {
            MetaDMSourceTable dms = metaMigration.getSourceTableCollection().get(rf.getTableKey());
            ArrayList<Object> values = new ArrayList<Object>();
            ArrayList<String> fields = new ArrayList<String>();
            for (String tableField : rf.getKeySet().keySet()) {
                String targetField = rf.getKeySet().get(tableField);
                Object obj = primaryTable.getObject(targetField);
                values.add(obj);
                fields.add(tableField);
            }
            dt = document.get(rf.getTableKey());
            dt.beforeFirst();
            while (dt.next()) {
                boolean flag = true;
                for (int k = 0; k < fields.size(); k++) {
                    Object obj = dt.getObject(fields.get(k));
                    if (CompareUtil.compare(obj, values.get(k)) != 0) {
                        flag = false;
                        break;
                    }
                }
                if (flag) {
                    tag = mapData(context, dt, changeData, dms, operStatus) || tag;
                    break;
                }
            }
        }
        // This only happens for MODIFY rows, since mapData returns true for NEW and DELETE; a
        // modified row whose mapped source columns all equal their originals writes nothing.
        if (tag == false)
            changeData.delete();
    }

    /**
     * Fills the current changeData row from one source table and returns whether a change was
     * found. Field type 0 reads a column, type 1 evaluates a formula and type 2 uses a constant.
     * Group fields are copied as keys, while other fields become deltas that depend on the row
     * state.
     */
    private boolean mapData(DefaultContext context, DataTable dt, DataTable changeData, MetaDMSourceTable dms, int state) throws Throwable {
        // 是否有差量,如果有,说明数据变化了
        boolean tag = state != MODIFY;
        MetaDMSourceField gf = null;
        Object gv = null;
        HashMap<String, Object> periodMap = new HashMap<String, Object>();
        for (MetaDMSourceField fd : dms) {
            Object value = null, targetValue = null;// 源数据的值,和目标数据的值
            int dg = fd.getDateGranularity();
            switch (fd.getType()) {
                case 0:
                    // DELETE reads the original value, so the amount removed from the target is
                    // the one that was previously added.
                    value = state == DELETE ? dt.getOriginalObject(fd.getDefinition()) : dt.getObject(fd.getDefinition());
                    // Once a change has been found, later fields skip the compare; the compare
                    // uses the column's own data type action, not CompareUtil.
                    if (!tag) {
                        // 只要变化了一个列，就变
                        Object originalValue = dt.getOriginalObject(fd.getDefinition());
                        ColumnInfo vo = dt.getMetaData().getColumnInfo(fd.getDefinition());
                        tag = vo.getDataTypeAction().compare(value, originalValue) != 0;
                        // 初始情况为false,如果发现了源数据有改变，就不进入，维持true
                    }
                    break;
                case 1:
                    // 公式或常量都只有新值,所有的都要进入
                    value = context.getMidParser().eval(0, fd.getDefinition(), context, null);
                    break;
                case 2:
                    value = fd.getConstValue();
                    break;
            }
            // Group fields form the target row's key. On MODIFY the old and new values must match;
            // otherwise MIGRATION_CANNOT_MODIF is thrown, because a modified row carries only one
            // set of key values.
            if (fd.getGroupType() != -1) {
                Object targetOldValue = null;
                if (state == MODIFY) {// 修改时,分组字段要校验值是否相等
                    switch (fd.getType()) {
                        case 0:
                            targetOldValue = dt.getOriginalObject(fd.getDefinition());
                            break;
                        case 1:
                            // Original-value mode makes the formula see pre-edit values; it is
                            // switched back to false so later evaluations read new values.
                            context.setOriginalValue(true);
                            targetOldValue = context.getMidParser().eval(0, fd.getDefinition(), context, null);
                            context.setOriginalValue(false);
                            break;
                        case 2:
                            targetOldValue = fd.getConstValue();
                            break;
                    }
                    if (CompareUtil.compare(targetOldValue, value) != 0) {// 不相等
                        throw new MidCoreException(MidCoreException.MIGRATION_CANNOT_MODIF, MidCoreException.formatMessage(context.getEnv(), MidCoreException.MIGRATION_CANNOT_MODIF, metaMigration.getKey(), fd
                                .getDefinition()));
                    }
                }
                // A time-group field is resolved after the loop, once periodMap holds every other
                // group value; if several exist, only the last one is kept.
                if (fd.getGroupType() == 1) {// 时间分组
                    gf = fd;
                    gv = value;
                } else {
                    if (fd.isNeedTypeConvert()) { // value做必要的数据类型转换
                        value = TypeConvertor.toDataType(fd.getTargetFieldDataType(), value);
                    }
                    // targetValue为转换后的值
                    targetValue = getDateGranularityTypeValue(context, value, dg, periodMap);
                    changeData.setObject(fd.getTargetFieldKey(), targetValue);
                    periodMap.put(fd.getTargetFieldKey(), targetValue);// 分组的数据存到这里
                }
            } else {
                // Non-group fields become deltas. NEW writes the value as is. MODIFY with a column
                // field and opSign 0 writes new minus original; for example, a quantity changing
                // from 10 to 13 writes 3. Other MODIFY cases keep the value.
                if (state == NEW) {// 源数据新增
                    value = TypeConvertor.toDataType(fd.getTargetFieldDataType(), value);
                } else if (state == MODIFY) {
                    if (fd.getType() == 0) {
                        if (fd.getOpSign() == 0) {
                            Object preValue = dt.getOriginalObject(fd.getDefinition());
                            BigDecimal cv = TypeConvertor.toBigDecimal(value);
                            BigDecimal preCv = TypeConvertor.toBigDecimal(preValue);
                            value = cv.subtract(preCv);
                            value = TypeConvertor.toDataType(fd.getTargetFieldDataType(), value);
                        }
                    }
                } else if (state == DELETE) {
                    // DELETE negates the value unless opSign is 2, so a deleted row holding 5
                    // writes -5; opSign 2 fields carry the plain value.
                    if (fd.getOpSign() != 2) {
                        BigDecimal cv = TypeConvertor.toBigDecimal(value);
                        cv = BigDecimal.ZERO.subtract(cv);
                        value = TypeConvertor.toDataType(fd.getTargetFieldDataType(), cv);
                    } else {
                        value = TypeConvertor.toDataType(fd.getTargetFieldDataType(), value);
                    }
                }
                if (fd.isNeedTypeConvert()) { // value做必要的数据类型转换
                    value = TypeConvertor.toDataType(fd.getTargetFieldDataType(), value);
                }
                targetValue = getDateGranularityTypeValue(context, value, dg, periodMap);
                changeData.setObject(fd.getTargetFieldKey(), targetValue);
            }
        }
        // periodValue 0 turns the date into a period using the migration's granularity and
        // periodMap, and a null value stays null. Type 2 evaluates the map formula and ignores the
        // source value. Any other type writes the raw value.
        if (gf != null) {
            int type = gf.getPeriodValue();
            if (type == 0) {
                if (gv != null)
                    gv = periodProcess.getPeriodValue(context, TypeConvertor.toDate(gv), migrationParas.getPeriodGranularity(), periodMap);
            } else if (type == 2) {
                gv = context.getMidParser().eval(0, gf.getMapFormula(), context, null);
            }
            if (gf.isNeedTypeConvert()) { // gv做必要的数据类型转换
                gv = TypeConvertor.toDataType(gf.getTargetFieldDataType(), gv);
            }
            changeData.setObject(gf.getTargetFieldKey(), gv);
        }
        return tag;
    }

    /**
     * Granularities 0 to 2 go to PeriodUtil and 3 to the configurable period processor; any other
     * value is returned unchanged.
     */
    private Object getDateGranularityTypeValue(DefaultContext context, Object value, int dg, HashMap<String, Object> periodMap) throws Throwable {
        Object targetValue = value;
        switch (dg) {
            case 0:
            case 1:
            case 2:
                targetValue = this.dateProcess.getPeriodValue(context, TypeConvertor.toDate(value), dg, periodMap);
                break;
            case 3:
                targetValue = this.periodProcess.getPeriodValue(context, TypeConvertor.toDate(value), dg, periodMap);
                break;
        }
        return targetValue;
    }

    // 过滤合计行全为0的数据
    private void optimzationFilter() {
        // Without this return, an empty column list would leave flag true for every row and delete
        // all of them.
        if (migrationParas.getAddDeltaColumnList().size() == 0)
            return;
        changeData.beforeFirst();
        while (changeData.next()) {
            boolean flag = true;
            // 检查所有总和列,如果所有列均为0,则删除
            for (MetaColumn column : migrationParas.getAddDeltaColumnList()) {
                Object obj = changeData.getObject(column.getKey());
                BigDecimal value = TypeConvertor.toBigDecimal(obj);
                if (value.compareTo(BigDecimal.ZERO) != 0) {
                    flag = false;
                    break;
                }
            }
            // After delete, previous() steps back one so the loop's next() reaches the row that
            // moved into the deleted position instead of skipping it.
            if (flag) {
                changeData.delete();
                changeData.previous();
            }
        }
    }

    // 对变化的数据进行排序,并合并
    private void sortAndMergeData(DefaultContext context) throws Throwable {
        if (changeData.size() == 0)
            return;
        // Sorting ascending on every group column places rows with equal keys next to each other,
        // which the backward merge below depends on.
        final int size = migrationParas.getGroupColumnList().size();
        // 所有分组列,都必须做一次排序
        SortCriteria[] order = new SortCriteria[size];
        for (int index = 0; index < size; index++) {
            MetaColumn column = migrationParas.getGroupColumnList().get(index);
            order[index] = new SortCriteria(column.getKey(), true);
        }
        changeData.setSort(order);
        changeData.sort();
        // 合并相同的数据
        changeData.last();
        GroupKey preKey = new GroupKey(changeData, migrationParas, true);
        GroupKey curKey = null;
        boolean needEqual = false; // 上一次比较不相等时,以当前行的键作为新的比较基准
        while (true) {
            int pos = changeData.getPos();
            preKey = needEqual ? curKey : preKey;
            if (!changeData.previous())
                break;
            curKey = new GroupKey(changeData, migrationParas, true);
            if (curKey.compareTo(preKey) == 0) {
                needEqual = false;
                for (MetaColumn column : migrationParas.getDataColumnList()) {
                    Object value;
                    MetaDMSourceField dms = migrationParas.getFieldMap().get(column.getKey());
                    if (dms != null) {
                        // opSign 2 keeps the later row's value; any other opSign sums both rows.
                        // Columns with no field mapping keep the earlier row's value.
                        if (dms.getOpSign() == 2) { // 直接取值
                            value = changeData.getObject(pos, column.getKey());
                        } else { // 累加
                            BigDecimal v1 = TypeConvertor.toBigDecimal(changeData.getObject(column.getKey()));
                            BigDecimal v2 = TypeConvertor.toBigDecimal(changeData.getObject(pos, column.getKey()));
                            value = TypeConvertor.toDataType(column.getDataType(), v2.add(v1));
                        }
                        changeData.setObject(column.getKey(), value);
                    }
                }
                // The merged-away row comes after the current one, so deleting it does not shift
                // the row being compared.
                changeData.delete(pos);
            } else {
                needEqual = true;
            }
        }
        // 最后,把所有取反字段取反
        if (migrationParas.getNegtiveDataColumnList().size() > 0) {
            changeData.beforeFirst();
            while (changeData.next()) {
                for (MetaColumn column : migrationParas.getNegtiveDataColumnList()) {
                    Object v = changeData.getObject(column.getKey());
                    v = TypeConvertor.toBigDecimal(v).negate();
                    v = TypeConvertor.toDataType(column.getDataType(), v);
                    changeData.setObject(column.getKey(), v);
                }
            }
        }

    }

    // 批量更新
    public void batchUpdateData2(DefaultContext context) throws Throwable {
        IDBManager dbm = context.getDBManager();
        MetaTable mt = migrationParas.getTargetMetaTable();
        String oidName = mt.getOIDColumn().getBindingDBColumnName();// 获得OID的字段名
        String tableName = mt.getBindingDBTableName();

        ArrayList<String> args = new ArrayList<String>();
        args.add(oidName);
        ArrayList<String> whereList = new ArrayList<String>();
        for (MetaColumn mc : migrationParas.getGroupColumnList()) {
            whereList.add(mc.getBindingDBColumnName());
        }
        // Selects the OID of the target row whose group columns equal the changeData row's values.
        String querySql = DBUtil.getQuerySQL(dbm, args, tableName, whereList);

        ArrayList<MetaColumn> insertList = new ArrayList<MetaColumn>();
        ArrayList<String> insertNames = new ArrayList<String>();
        for (MetaColumn mc : mt) {
            if (mc.isPersist()) {
                insertList.add(mc);
                insertNames.add(mc.getBindingDBColumnName());
            }
        }
        String insertSql = DBUtil.getInsertSQL(dbm, tableName, insertNames);

        ArrayList<MetaColumn> updateList = new ArrayList<MetaColumn>();
        StringBuilder querySqlSb = new StringBuilder("update ");
        StringBuilder selectSb = new StringBuilder("select ");
        querySqlSb.append(dbm.keyWordEscape(tableName));
        querySqlSb.append(" set ");
        // Builds, for example, "update T set A=?,B=B+? where OID =?"; only persisted, non-system
        // columns with a field mapping are included, and updateList keeps the same order for the
        // parameters.
        for (MetaColumn mc : migrationParas.getDataColumnList()) {
            if (mc.isPersist() && !mc.isSystemControlField()) {
                MetaDMSourceField dms = migrationParas.getFieldMap().get(mc.getKey());
                if (dms != null) {
                    updateList.add(mc);

                    String bindingColumnName = dbm.keyWordEscape(mc.getBindingDBColumnName());
                    querySqlSb.append(bindingColumnName);
                    selectSb.append(bindingColumnName);
                    selectSb.append(",");
                    if (dms.getOpSign() == 2) {
                        querySqlSb.append("=?,");
                    } else {
                        querySqlSb.append("=");
                        querySqlSb.append(bindingColumnName);
                        querySqlSb.append("+?,");
                    }
                }
            }
        }
        // Removes the comma after the last assignment.
        querySqlSb.deleteCharAt(querySqlSb.length() - 1);
        querySqlSb.append(" where ");
        querySqlSb.append(oidName);
        querySqlSb.append(" =? ");
        String updateSql = querySqlSb.toString();

        // 取出来使用到的值
        selectSb.deleteCharAt(selectSb.length() - 1);
        selectSb.append(" from ");
        selectSb.append(tableName);
        selectSb.append(" where ");
        selectSb.append(oidName);
        selectSb.append(" =? ");
        String selectSql = selectSb.toString();

        PsPara queryPs = null, updatePs = null, selectPs = null, insertQueryPs = null, insertPs = null;
        IDBManager insertDbm = null;
        ResultSet rs = null;
        HashMapIgnoreCase sqlTypeMap = null;
        try {
            queryPs = new PsPara(dbm.preparedQueryStatement(querySql), querySql);
            updatePs = new PsPara(dbm.preparedQueryStatement(updateSql), updateSql);
            selectPs = new PsPara(dbm.preparedQueryStatement(selectSql), selectSql);

            changeData.beforeFirst();
            while (changeData.next()) {
                boolean exsitFlag = false;
                Long oid = null;
                TableArgs controlArgs = new TableArgs(changeData, migrationParas.getGroupColumnList(), false);
                rs = dbm.executeQuery(queryPs, controlArgs);
                if (rs.next()) {
                    oid = rs.getLong(1);
                    changeData.setLong("OID", oid);
                    exsitFlag = true;
                }
                rs.close();
                if (!exsitFlag) {
                    // Inserts go through a second DB manager, created on first need and committed
                    // per row, so the insert does not wait for the main manager's work.
                    if (insertDbm == null) {
                        insertDbm = dbm.getNewDBManager();
                        insertQueryPs = new PsPara(insertDbm.preparedQueryStatement(querySql), querySql);
                        insertPs = new PsPara(insertDbm.preparedQueryStatement(insertSql), insertSql);
                    }
                    // Locks the target table with OID -1 before re-querying, so the recheck and
                    // the insert that may follow run under that lock.
                    insertDbm.setRowLock(tableName, oidName, -1L);
                    rs = insertDbm.executeQuery(insertQueryPs, controlArgs);
                    if (rs.next()) {
                        oid = rs.getLong(1);
                        changeData.setLong("OID", oid);
                        exsitFlag = true;
                    }
                    rs.close();

                    if (!exsitFlag) {
                        // Still absent: a new OID is assigned and every persisted column is
                        // inserted from the changeData row.
                        oid = context.applyNewOID();
                        changeData.setLong("OID", oid);
                        insertDbm.executeUpdate(insertPs, new TableArgs(changeData, insertList, true));
                    }

                    insertDbm.commit();
                }
                // The update parameters follow updateList order, with the OID appended last for
                // the where clause.
                controlArgs = new TableArgs(changeData, updateList, false);
                controlArgs.addLongArg(oid);
                dbm.executeUpdate(updatePs, controlArgs);

                // Replaces the deltas in changeData with the stored totals. For example, a stored
                // 10 plus a delta of -12 leaves -2, which a value-compare rule of 0 then rejects.
                if (needLoadData) {
                    PSArgs arg = new PSArgs();
                    arg.addLongArg(oid);
                    rs = dbm.executeQuery(selectPs, arg);
                    rs.next();

                    // Built once from the first read-back, with column names matched
                    // case-insensitively, and reused for every row's value conversion.
                    if (sqlTypeMap == null) {
                        sqlTypeMap = new HashMapIgnoreCase();
                        ResultSetMetaData metaData = rs.getMetaData();
                        int count = metaData.getColumnCount();
                        for (int i = 0; i < count; i++) {
                            sqlTypeMap.put(metaData.getColumnName(i + 1), metaData.getColumnType(i + 1));
                        }
                    }

                    for (MetaColumn metaColumn : updateList) {
                        String columnName = metaColumn.getBindingDBColumnName();
                        Object value = dbm.convert(rs.getObject(columnName), metaColumn.getDataType(), (Integer) sqlTypeMap.get(columnName));
                        changeData.setObject(metaColumn.getKey(), value);
                    }
                }
            }
        } catch (Throwable e) {
            // Closes whatever was opened before rethrowing; the normal path below closes the same
            // resources.
            if (rs != null)
                rs.close();
            if (queryPs != null)
                queryPs.close();
            if (updatePs != null)
                updatePs.close();
            if (selectPs != null)
                selectPs.close();
            if (insertPs != null)
                insertPs.close();
            if (insertDbm != null)
                insertDbm.close();
            throw e;
        }

        if (rs != null)
            rs.close();
        queryPs.close();
        updatePs.close();
        selectPs.close();
        if (insertPs != null)
            insertPs.close();
        if (insertDbm != null)
            insertDbm.close();
    }

    // 保存到最后
    private void rollData(DefaultContext context) throws Throwable {
        // Builds one row per run of equal group keys, holding the smallest period value in that
        // run, and passes the table to the strategy. doProcess returns early when changeData is
        // empty, so first() lands on a row.
        DataTable rollTable = new DataTable();
        // 用分组字段和OID列构造滚动表
        for (MetaColumn mc : migrationParas.getGroupColumnList()) {
            ColumnInfo ci = new ColumnInfo(mc.getKey(), mc.getDataType());
            ci.setAccessControl(mc.isAccessControl());
            ci.setPrimary(mc.getIsPrimary());
            rollTable.addColumn(ci);
        }
        rollTable.addColumn(new ColumnInfo("OID", 1010));
        changeData.first();
        GroupKey curKey = new GroupKey(changeData, migrationParas, false);
        GroupKey preKey = null;
        boolean needEqual = false;
        String periodColumnKey = migrationParas.getPeriodColumn().getKey();
        do {
            // Within a run, a smaller period value replaces the stored one; for example, periods 3
            // then 1 leave 1.
            if (needEqual) {
                if (changeData.getMetaData().getColumnInfo(periodColumnKey).getDataTypeAction()
                        .compare(changeData.getObject(periodColumnKey), rollTable.getObject(periodColumnKey)) < 0) {
                    rollTable.setObject(periodColumnKey, changeData.getObject(periodColumnKey));
                }
            } else {
                // A new run starts a roll row and copies its group columns; only neighbouring rows
                // are compared, so equal keys must be adjacent.
                rollTable.append();
                // 拷贝分组列
                for (MetaColumn column : migrationParas.getGroupColumnList()) {
                    rollTable.setObject(column.getKey(), changeData.getObject(column.getKey()));
                }
            }
            if (!changeData.next())
                break;
            preKey = curKey;
            curKey = new GroupKey(changeData, migrationParas, false);
            needEqual = curKey.compareTo(preKey) == 0;
        } while (true);
        // 保存到滚动表中
        process.updateLastPointTable(context, rollTable);
    }

    /**
     * Checks every changeData row against the target's check rules and throws
     * MIGRATION_RULE_CHECK_CONFLICT at the first failure. The message uses the rule's error info
     * when it is set, or a default naming "key(caption)" and the rule description.
     */
    private void checkData(DefaultContext context) throws Throwable {
        // check数据,以抛异常的形式,传递给前台
        MetaMigrationCheckRuleCollection checkRules = migrationParas.getTgtDataObject().getMigrationCheckRuleCollection();
        ArrayList<MetaMigrationValueCompare> compareChecks = new ArrayList<MetaMigrationValueCompare>();
        ArrayList<MetaMigrationCheckScript> scriptChecks = new ArrayList<MetaMigrationCheckScript>();
        for (MetaMigrationCheckRule rule : checkRules) {
            if (rule instanceof MetaMigrationValueCompare) {
                compareChecks.add((MetaMigrationValueCompare) rule);
            } else if (rule instanceof MetaMigrationCheckScript) {
                scriptChecks.add((MetaMigrationCheckScript) rule);
            }
        }

        DataTableParser dtp = null;
        if (scriptChecks.size() > 0) {
            // The parser is created over changeData only when script rules exist; scripts are
            // evaluated with changeData's cursor on each row in turn.
            dtp = new DataTableParser(this.changeData);
        }

        String dataName = migrationParas.getTgtDataObject().getKey() + "(" + migrationParas.getTgtDataObject().getCaption() + ")";
        changeData.beforeFirst();
        while (changeData.next()) {
            for (MetaMigrationValueCompare vc : compareChecks) {
                BigDecimal v1 = TypeConvertor.toBigDecimal(changeData.getObject(vc.getColumnKey()));
                // Fails when the column value is below the rule value; for example, a rule value
                // of 0 rejects -2 and accepts 0.
                if (v1.compareTo(new BigDecimal(vc.getValue())) == -1) {
                    String error_Info;
                    if (vc.getErrorInfo() != null && vc.getErrorInfo().length() > 0)
                        error_Info = vc.getErrorInfo();
                    else
                        error_Info = MidCoreException.formatMessage(context.getEnv(), MidCoreException.MIGRATION_RULE_CHECK_CONFLICT, dataName, vc.getDescription());
                    throw new MidCoreException(MidCoreException.MIGRATION_RULE_CHECK_CONFLICT, error_Info);
                }
            }

            for (MetaMigrationCheckScript ms : scriptChecks) {
                boolean result = TypeConvertor.toBoolean(dtp.eval(ms.getType(), ms.getContent()));
                if (!result) {
                    String error_Info;
                    if (ms.getErrorInfo() != null && ms.getErrorInfo().length() > 0)
                        error_Info = ms.getErrorInfo();
                    else
                        error_Info = MidCoreException.formatMessage(context.getEnv(), MidCoreException.MIGRATION_RULE_CHECK_CONFLICT, dataName, ms.getDescription());
                    throw new MidCoreException(MidCoreException.MIGRATION_RULE_CHECK_CONFLICT, error_Info);
                }
            }
        }
    }

    /**
     * A row can only pass when the head result for the same side passes; the row condition is
     * evaluated only then, with original-value mode matching the side, and the mode is reset to
     * false afterwards.
     */
    private boolean checkCondition(DefaultContext context, boolean originalFlag) throws Throwable {
        boolean condition = originalFlag ? originalHeadResult : newHeadResult;
        String refCondition = metaMigration.getCondition();
        if (condition && refCondition != null && !refCondition.isEmpty()) {
            context.setOriginalValue(originalFlag);
            condition = condition && TypeConvertor.toBoolean(context.getMidParser().eval(0, refCondition, context, null));
            context.setOriginalValue(false);
        }
        return condition;
    }

    /**
     * The status test passes when the status reaches the threshold; for example, a threshold of 2
     * accepts 2 and 3 and rejects 1. The head expression is evaluated only after the status
     * passes, and a whitespace-only expression counts as absent.
     */
    private boolean checkHeadCondition(DefaultContext context, boolean originalTag) throws Throwable {
        boolean result = true;
        if (migrationParas.getStatusIntValue() != null) // 状态为数字
        {
            if (originalTag) {
                result = oldStatus >= migrationParas.getStatusIntValue();
            } else {
                result = newStatus >= migrationParas.getStatusIntValue();
            }
        }
        // 再判断表达式
        String headCondition = metaMigration.getHeadCondition();
        if (result && headCondition != null && !headCondition.trim().isEmpty()) {
            context.setOriginalValue(originalTag);
            result = TypeConvertor.toBoolean(context.getMidParser().eval(0, headCondition, context, null));
            context.setOriginalValue(false);
        }
        return result;
    }

    public MetaMigrationParas getMigrationParas() {
        return migrationParas;
    }

    /**
     * Returns the live table, so any changes the strategy makes to it are seen by checkData and
     * rollData.
     */
    public DataTable getChangeData() {
        return changeData;
    }

    public boolean isNeedLoadData() {
        return needLoadData;
    }

    /**
     * Must be set before doProcess reaches the write and rollData, which both call it without a
     * null check.
     */
    public void setProcess(IStrategy process) {
        this.process = process;
    }
}
