/*
 * Reads and writes one operator's permission records (entry, dictionary, form field and operation,
 * custom, and service rights), moving them between the rights objects and per-operator tables
 * through the context's DB manager. Most load methods first call checkIsAdmin, and if any of the
 * operator's roles is flagged as admin they return an object marked with all rights without
 * reading the row tables. Full save methods delete the operator's existing rows and then insert
 * the new set, using a "*" row (or DictID -1 for dictionaries) to stand for all rights. Append
 * methods apply only the given deletes and inserts. Dictionary rights live in a table named after
 * the dictionary's bound main table plus "_OR", which is resolved through the meta factory on
 * every call.
 */
package com.vellelia.yes.mid.rights.io;

import com.vellelia.yes.mid.connection.dbmanager.BatchPsPara;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.common.MetaServiceRights;
import com.vellelia.yigo.meta.common.MetaServiceRightsCollection;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.rights.MetaRightsDefinition;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yes.struct.rights.CustomRights;
import com.vellelia.yigo.struct.rights.DictRights;
import com.vellelia.yes.struct.rights.EntryRights;
import com.vellelia.yigo.struct.rights.FormRights;
import com.vellelia.yes.struct.rights.ServiceRights;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Has no fields, so every method works only from the context, the operator ID and the rights
 * objects it is given.
 */
public class OperatorRightsDBIO implements IRightsIO {

    /**
     * An admin gets all entry rights and no keys. Anyone else gets the keys stored for them, plus
     * the password-change entry, which is always appended.
     */
    public EntryRights loadEntryRights(DefaultContext context, long operatorID) throws Throwable {
        EntryRights rights = new EntryRights();
        // 如果是管理员角色
        if (checkIsAdmin(context.getDBManager(), operatorID)) {
            rights.setAllRights(true);
        } else {
            String sqlString = "select EntryKey from Sys_OperatorEntryRights where OperatorID = ?";
            DataTable resultTable = context.getDBManager().execPrepareQuery(sqlString, operatorID);
            // An empty result leaves the key list empty, but the default entry below is still
            // added.
            if (resultTable.first()) {
                // 填充EntryKey
                while (!resultTable.isAfterLast()) {
                    rights.addEntryKey(TypeConvertor.toString(resultTable.getObject("EntryKey")));
                    resultTable.next();
                }
            }
            // 添加所有人默认拥有的入口权限
            rights.addEntryKey("config/ChangePassWord");
        }
        return rights;
    }

    /**
     * Throws when itemKey names no data object. All rights are granted when the operator is an
     * admin or the meta factory reports the dictionary as open to everyone; otherwise the result
     * is built from the operator's rows in the dictionary's "_OR" table.
     */
    public DictRights loadDictRights(DefaultContext context, long operatorID, String itemKey) throws Throwable {
        IMetaFactory metaFactory = context.getVE().getMetaFactory();
        MetaDataObject obj = metaFactory.getDataObject(itemKey);
        if (obj == null) {
            throw new Exception(itemKey + "对应的字典不存在");
        }
        DictRights rights = new DictRights(itemKey);
        if (checkIsAdmin(context.getDBManager(), operatorID) || metaFactory.hasAllDictRights(itemKey)) {
            rights.setAllRights(true);
        } else {
            // The table name is upper-cased before the suffix is added, so a bound table "dict_a"
            // is queried as "DICT_A_OR".
            String tableKey = obj.getMainTable().getBindingDBTableName().toUpperCase();
            String bindTableKey = tableKey + "_OR";

            String sqlString = "select DictID, HasRead, HasWrite from " + bindTableKey + " where OperatorID=?";
            DataTable resultTable = context.getDBManager().execPrepareQuery(sqlString, operatorID);
            if (resultTable.first()) {
                while (!resultTable.isAfterLast()) {
                    // Columns are read by position, so the order must match the select list:
                    // DictID, HasRead, HasWrite.
                    long dictID = TypeConvertor.toLong(resultTable.getObject(0));
                    int read = TypeConvertor.toInteger(resultTable.getObject(1));
                    int write = TypeConvertor.toInteger(resultTable.getObject(2));
                    // DictID -1 is the marker saveDictRights writes when all rights are given with
                    // no exceptions. Any IDs collected so far are dropped and the scan stops, so
                    // rows after it are ignored.
                    if (dictID == -1L) {
                        rights.getIDs().clear();
                        rights.setAllRights(true);
                        rights.setEmptRights(true);
                        break;
                    }
                    // DictID 0 is the row saveDictEmptRights inserts. It sets the empty-rights
                    // flag, and 0 is still recorded as an ID below.
                    if (dictID == 0L) {
                        rights.setEmptRights(true);
                    }
                    rights.addDictID(dictID);
                    // Only a stored value of exactly 1 grants read or write. The 0 and -1 values
                    // written by the save methods do not.
                    if (read == 1) {
                        rights.addReadRightsDictID(dictID);
                    }
                    if (write == 1) {
                        rights.addWriteRightsDictID(dictID);
                    }
                    resultTable.next();
                }
            }
        }
        return rights;
    }

    /**
     * An admin, or a form the meta factory opens to everyone, gets all visible, enable and
     * operation rights and returns before any query. Otherwise field rows and then operation rows
     * are read for this operator and form.
     */
    public FormRights loadFormRights(DefaultContext context, long operatorID, String formKey) throws Throwable {
        IMetaFactory metaFactory = context.getVE().getMetaFactory();
        FormRights rights = new FormRights(formKey);
        if (checkIsAdmin(context.getDBManager(), operatorID) || metaFactory.hasAllFormRights(formKey)) {
            rights.setAllVisibleRights(true);
            rights.setAllEnableRights(true);
            rights.setAllOptRights(true);

            // 没有启用权限设置, 说明是全部控件权限, 直接返回
            rights.setDefStatus(false);
            return rights;
        }
        DataTable resultTable = context.getDBManager().execPrepareQuery(
                "select FieldKey, Visible, Enable from SYS_OperatorFieldRights where OperatorID=? and FormKey=?",
                operatorID, formKey);
        if (resultTable.first()) {
            // The default status is switched off only when at least one field row exists. With no
            // field rows it keeps the value FormRights was constructed with.
            rights.setDefStatus(false); // 启用

            while (!resultTable.isAfterLast()) {
                String fieldKey = resultTable.getString("FieldKey");
                int visible = TypeConvertor.toInteger(resultTable.getObject("Visible"));
                int enable = TypeConvertor.toInteger(resultTable.getObject("Enable"));

                // The "*" row that saveFormRights writes for full field rights is skipped here. A
                // field is added to the visible list only when Visible is 0, and to the enable
                // list only when Enable is 0.
                if (!fieldKey.equalsIgnoreCase("*")) {
                    if (visible == 0) {
                        rights.addVisibleRights(fieldKey);
                    }
                    if (enable == 0) {
                        rights.addEnableRights(fieldKey);
                    }
                }
                resultTable.next();
            }
        }
        // Operation rights are read whether or not any field rows were found.
        resultTable = context.getDBManager().execPrepareQuery(
                "select OptKey from SYS_OperatorOptRights where OperatorID=? and FormKey=?", operatorID, formKey);

        if (resultTable.first()) {
            while (!resultTable.isAfterLast()) {
                rights.addOptRights(resultTable.getString("OptKey"));
                resultTable.next();
            }
        }
        return rights;
    }

    /**
     * Replaces all of the operator's entry rows. The delete runs first, so the operator keeps only
     * what this call inserts.
     */
    public void saveEntryRights(DefaultContext context, long operatorID, EntryRights rights) throws Throwable {
        String insertSql = "insert into SYS_OperatorEntryRights (OperatorID, EntryKey) values (?,?)";
        // 清除原来权限
        context.getDBManager().execPrepareUpdate(
                "delete from SYS_OperatorEntryRights where OperatorID=?", operatorID);

        if (rights.hasAllRights()) {
            // All rights are stored as a single EntryKey "*" instead of one row per entry.
            context.getDBManager().execPrepareUpdate(insertSql, operatorID, "*");
        } else {
            // Runs one insert statement per key, without batching.
            for (String operatorKey : rights.getRightsList()) {
                context.getDBManager().execPrepareUpdate(insertSql, operatorID, operatorKey);
            }
        }
    }

    /**
     * Rewrites the operator's rows for one dictionary. With all rights, canAll_EmptRights lists
     * the IDs to leave out. With partial rights, canAll_ReadRights and canAll_WriteRights decide
     * each stored ID's read and write flags.
     */
    public void saveDictRights(DefaultContext context, long operatorID, DictRights rights,
            Collection<Long> canAll_EmptRights, Collection<Long> canAll_ReadRights,
            Collection<Long> canAll_WriteRights) throws Throwable {
        String itemKey = rights.getItemKey();

        // 清除原来权限
        this.clearDictRights(context, itemKey, operatorID);

        IMetaFactory metaFactory = context.getVE().getMetaFactory();
        // Unlike loadDictRights, there is no null check on the data object here.
        MetaDataObject obj = metaFactory.getDataObject(itemKey);
        String dictTableKey = obj.getMainTable().getBindingDBTableName();
        String bindTableKey = dictTableKey + "_OR";
        if (rights.hasAllRights()) {
            // With all rights and a non-empty exception list, every dictionary record is copied as
            // a read-and-write row and the listed IDs are then deleted. For example, OIDs 5, 6 and
            // 7 with exceptions {6} leave rows for 5 and 7, each with HasRead 1 and HasWrite 1.
            if (canAll_EmptRights != null && !canAll_EmptRights.isEmpty()) {
                String columnKey = obj.getMainTable().getOIDColumn().getBindingDBColumnName();
                StringBuffer sqlBuf = new StringBuffer();
                {
                    sqlBuf.append("insert into ");
                    sqlBuf.append(bindTableKey);
                    sqlBuf.append(" (OperatorID, DictID, HasRead, HasWrite) ");

                    sqlBuf.append("select ");
                    // The operator ID is written into the SQL text because this insert-select is
                    // run without parameters.
                    sqlBuf.append(operatorID);
                    sqlBuf.append(", ").append(columnKey).append(", 1, 1 from ");
                    sqlBuf.append(dictTableKey);
                    // Only positive OIDs are copied, so no copied row can take the 0 or -1 marker
                    // values.
                    sqlBuf.append(" where ").append(columnKey).append(" > 0");
                }
                context.getDBManager().execPrepareUpdate(sqlBuf.toString());
                String sql = "delete from " + bindTableKey + " where OperatorID = ? and DictID = ?";
                BatchPsPara batchPsPara = new BatchPsPara(sql);
                PSArgs psArgs = new PSArgs();
                // Each ID gets its own fresh PSArgs. The one created before the loop is never
                // added to the batch.
                for (long canAll_EmptRight : canAll_EmptRights) {
                    psArgs = new PSArgs();
                    psArgs.addLongArg(operatorID);
                    psArgs.addLongArg(canAll_EmptRight);
                    batchPsPara.putArgs(psArgs);
                }
                context.getDBManager().executeUpdate(batchPsPara);
            } else {
                // With no exceptions, a single row with DictID, HasRead and HasWrite all set to -1
                // is stored. loadDictRights reads this row as all rights.
                String insertSql = "insert into " + bindTableKey +
                        "(OperatorID, DictID, HasRead, HasWrite) values(?, ?,?,?)";
                context.getDBManager().execPrepareUpdate(insertSql, operatorID, -1, -1, -1);
            }
        } else if (rights.size() == 0) {
            // 如果是空权限, 不插入数据库
            return;
        } else {
            // One row per granted ID. The operator ID is embedded in the SQL text, and the three
            // placeholders take the ID and its flags. For example, IDs {3, 4} with read {3} and
            // write {} store (3,1,0) and (4,0,0). Both flag collections are dereferenced without a
            // null check on this path.
            String insertSql = "insert into " + bindTableKey +
                    "(OperatorID, DictID, HasRead, HasWrite) values(" + operatorID + ", ?,?,?)";
            BatchPsPara batchPsPara = new BatchPsPara(insertSql);
            PSArgs psArgs = new PSArgs();
            for (Long dictIDObj : rights.getIDs()) {
                long dictID = dictIDObj;
                psArgs = new PSArgs();
                psArgs.addLongArg(dictID);
                int read = 0;
                int write = 0;
                if (canAll_ReadRights.contains(dictID)) {
                    read = 1;
                }
                if (canAll_WriteRights.contains(dictID)) {
                    write = 1;
                }
                psArgs.addIntArg(read);
                psArgs.addIntArg(write);
                batchPsPara.putArgs(psArgs);
            }
            context.getDBManager().executeUpdate(batchPsPara);
        }
    }

    /**
     * Changes the operator's rows for one dictionary without clearing the rest. The removals run
     * before the inserts, so an ID present in both removeRights and newReadRights ends up
     * inserted.
     */
    public void appendDictRights(DefaultContext context, String itemKey, long operatorID,
            Collection<Long> newReadRights, Collection<Long> removeRights,
            Collection<Long> newReadRightsSet, Collection<Long> newWriteRightsSet) throws Throwable {
        IMetaFactory metaFactory = context.getVE().getMetaFactory();
        MetaDataObject obj = metaFactory.getDataObject(itemKey);
        String dictTableKey = obj.getMainTable().getBindingDBTableName();
        String bindTableKey = dictTableKey + "_OR";

        // A null or empty removal collection skips the delete batch entirely.
        if (removeRights != null && !removeRights.isEmpty()) {
            String sql = "delete from " + bindTableKey + " where OperatorID = ? and DictID = ?";
            BatchPsPara batchPsPara = new BatchPsPara(sql);
            PSArgs psArgs = new PSArgs();
            for (long removeRight : removeRights) {
                psArgs = new PSArgs();
                psArgs.addLongArg(operatorID);
                psArgs.addLongArg(removeRight);
                batchPsPara.putArgs(psArgs);
            }
            context.getDBManager().executeUpdate(batchPsPara);
        }

        // newReadRights lists the IDs to insert. The two *Set collections only decide the flags
        // and must not be null when this list has items.
        if (newReadRights != null && !newReadRights.isEmpty()) {
            String insertSql = "insert into " + bindTableKey +
                    "(OperatorID, DictID, HasRead, HasWrite) values(" + operatorID + ", ?,?,?)";
            BatchPsPara batchPsPara = new BatchPsPara(insertSql);
            PSArgs psArgs = new PSArgs();
            for (Long long1 : newReadRights) {
                long itemID = long1;
                psArgs = new PSArgs();
                psArgs.addLongArg(itemID);
                int read = 0;
                int write = 0;
                // A flag is 1 only when the ID is in the matching set; otherwise it is stored as
                // 0.
                if (newReadRightsSet.contains(itemID))
                    read = 1;
                if (newWriteRightsSet.contains(itemID))
                    write = 1;
                psArgs.addIntArg(read);
                psArgs.addIntArg(write);
                batchPsPara.putArgs(psArgs);
            }
            context.getDBManager().executeUpdate(batchPsPara);
        }
    }

    /**
     * Deletes every row this operator has in the dictionary's "_OR" table, including the -1 and 0
     * marker rows.
     */
    private void clearDictRights(DefaultContext context, String itemKey, long operatorID) throws Throwable {
        IMetaFactory metaFactory = context.getVE().getMetaFactory();
        MetaDataObject obj = metaFactory.getDataObject(itemKey);
        String dictTableKey = obj.getMainTable().getBindingDBTableName();
        String bindTableKey = dictTableKey + "_OR";

        String delSql = "delete from " + bindTableKey + " where OperatorID = ?";
        context.getDBManager().execPrepareUpdate(delSql, operatorID);
    }

    /**
     * Rewrites the operation rows and then the field rows for one operator and form. Each group is
     * deleted for this operator and form before it is inserted again.
     */
    public void saveFormRights(DefaultContext context, long operatorID, FormRights rights) throws Throwable {
        String optSql = "insert into SYS_OperatorOptRights (OperatorID, FormKey, OptKey) values (?,?,?)";
        String optClearSql = "delete from SYS_OperatorOptRights where OperatorID=? and FormKey=?";

        String formKey = rights.getFormKey();
        context.getDBManager().execPrepareUpdate(optClearSql, operatorID, formKey);
        // Full operation rights are stored as a single OptKey "*".
        if (rights.hasAllOptRights()) {
            context.getDBManager().execPrepareUpdate(optSql, operatorID, formKey, "*");
        } else {
            for (String optKey : rights.getOptRights()) {
                context.getDBManager().execPrepareUpdate(optSql, operatorID, formKey, optKey);
            }
        }

        String executeSql = "insert into SYS_OperatorFieldRights (OperatorID, FormKey, FieldKey, Visible, Enable) values (?,?,?,?,?)";
        String clearSql = "delete from SYS_OperatorFieldRights where OperatorID=? and FormKey=? ";
        context.getDBManager().execPrepareUpdate(clearSql, operatorID, formKey);

        // 可见权限
        if (rights.hasAllVisibleRights() && rights.hasAllEnableRights()) {
            // Full visible and enable rights together are stored as one FieldKey "*" row with -1
            // in both columns. loadFormRights skips this row.
            context.getDBManager().execPrepareUpdate(executeSql, operatorID, formKey, "*", -1, -1);
        }
        // Otherwise one row is written per key in the enable-rights list, with Enable 0 and
        // Visible taken from whether that key is in the visible list.
        if (!(rights.hasAllVisibleRights() && rights.hasAllEnableRights())) {
            for (String enableRight : rights.getEnableRights()) {
                context.getDBManager().execPrepareUpdate(executeSql, operatorID, formKey, enableRight, TypeConvertor.toInteger(rights.hasVisibleRights(enableRight)),
                        0);
            }
        }
    }

    /**
     * An admin gets all custom rights. Anyone else gets each stored (GroupKey, OptKey) pair added
     * to the rights object.
     */
    public CustomRights loadCustomRights(DefaultContext context, long operatorID) throws Throwable {
        CustomRights rights = new CustomRights();
        if (checkIsAdmin(context.getDBManager(), operatorID)) {
            rights.setHasAllRights(true);
        } else {
            String selectSql = "select GroupKey, OptKey from SYS_OperatorCustomOptRights where OperatorID=?";
            String group;
            String operator;
            DataTable resultTable = context.getDBManager().execPrepareQuery(selectSql, operatorID);
            // Positioning before the first row lets the while loop read every row with next(). An
            // empty table never enters the loop.
            resultTable.beforeFirst();
            while (resultTable.next()) {
                group = resultTable.getString("GroupKey");
                operator = resultTable.getString("OptKey");
                rights.addRights(group, operator);
            }
        }
        return rights;
    }

    /**
     * Replaces the operator's custom rows. All rights are stored as one "*","*" row; otherwise
     * there is one batched row per operation in each group, always with HasRights 1.
     */
    public void saveCustomRights(DefaultContext context, long operatorID, CustomRights customRights) throws Throwable {
        String customOptSql = "insert into SYS_OperatorCustomOptRights (OperatorID,GroupKey,OptKey,HasRights) values (?,?,?,?)";
        String optClearSql = "delete from SYS_OperatorCustomOptRights where OperatorID=? ";
        context.getDBManager().execPrepareUpdate(optClearSql, operatorID);
        if (customRights.isHasAllRights()) {
            context.getDBManager().execPrepareUpdate(customOptSql, operatorID, "*", "*", 1);
        } else {
            BatchPsPara batchPsPara = new BatchPsPara(customOptSql);
            for (Map.Entry<String, Set<String>> c : customRights.CustomRightsSet()) {
                for (String s : c.getValue()) {
                    PSArgs psArgs = new PSArgs();
                    batchPsPara.putArgs(psArgs);
                    psArgs.addLongArg(operatorID);
                    psArgs.addStringArg(c.getKey());
                    psArgs.addStringArg(s);
                    psArgs.addIntArg(1);
                }
            }
            context.getDBManager().executeUpdate(batchPsPara);
        }
    }
    
    /**
     * Replaces the operator's service rows. All rights are stored as a single ServiceID "*";
     * otherwise all IDs go in one batch.
     */
    public void saveServiceRights(DefaultContext context, long operatorID, ServiceRights serviceRights) throws Throwable {
        String serviceSql = "insert into SYS_OperatorServiceRights (OperatorID, ServiceID) values (?,?)";
        String clearSql = "delete from SYS_OperatorServiceRights where OperatorID=?";
        // 清除原来权限
        context.getDBManager().execPrepareUpdate(clearSql, operatorID);

        if (serviceRights.hasAllRights()) {
            context.getDBManager().execPrepareUpdate(serviceSql, operatorID, "*");
        } else {
            BatchPsPara batchPsPara = new BatchPsPara(serviceSql);
            for (String serviceID : serviceRights.getServiceIDs()) {
                PSArgs psArgs = new PSArgs();
                psArgs.addLongArg(operatorID);
                psArgs.addStringArg(serviceID);
                batchPsPara.putArgs(psArgs);
            }
            context.getDBManager().executeUpdate(batchPsPara);
        }
    }

    /**
     * Applies an incremental change and never clears the operator's other rows. It deletes the
     * listed IDs first, then inserts the added ones with Owner '0' and Enable '1'.
     */
    public void saveServiceRights(DefaultContext context, long operatorID, ServiceRights addServiceRights, ServiceRights deleteServiceRights) throws Throwable {
        // Here serviceSql holds the delete statement and serviceClearSql holds the insert
        // statement.
        String serviceSql = "delete from SYS_OperatorServiceRights where OperatorID = ? and ServiceID = ? ";
        String serviceClearSql = "insert into SYS_OperatorServiceRights (OperatorID, ServiceID, Owner, Enable) values (?,?,'0','1')";
        // The delete batch runs only when the delete set has at least one ID. The
        // deleteServiceRights object itself must not be null.
        if (!(deleteServiceRights.getServiceIDs() == null || 
                deleteServiceRights.getServiceIDs().isEmpty() ||
                deleteServiceRights.getServiceIDs().size() <= 0)) {
            // 删除去掉的服务
            BatchPsPara batchPsPara = new BatchPsPara(serviceSql);
            for (String serviceID : deleteServiceRights.getServiceIDs()) {
                PSArgs psArgs = new PSArgs();
                psArgs.addLongArg(operatorID);
                psArgs.addStringArg(serviceID);
                batchPsPara.putArgs(psArgs);
            }
            context.getDBManager().executeUpdate(batchPsPara);
        }

        // Inserts are skipped when the add set is empty, or when it is flagged as having all
        // rights, so no "*" row is written on this path.
        if (!(addServiceRights.getServiceIDs() == null || 
                addServiceRights.getServiceIDs().isEmpty() ||
                addServiceRights.getServiceIDs().size() <= 0) && 
                addServiceRights.hasAllRights() == false) {
            BatchPsPara batchPsPara = new BatchPsPara(serviceClearSql);
            for (String serviceID : addServiceRights.getServiceIDs()) {
                PSArgs psArgs = new PSArgs();
                psArgs.addLongArg(operatorID);
                psArgs.addStringArg(serviceID);
                batchPsPara.putArgs(psArgs);
            }
            context.getDBManager().executeUpdate(batchPsPara);
        }
    }

    private void differSets(ServiceRights addServiceRights, ServiceRights deleteServiceRights, ServiceRights addReduceSet, ServiceRights deleteReduceSet) {
        if ((addServiceRights == null || addServiceRights.getServiceIDs().isEmpty()) && 
                (deleteServiceRights == null || deleteServiceRights.getServiceIDs().isEmpty())) {
            return ;
        }
        if ((addServiceRights != null && !addServiceRights.getServiceIDs().isEmpty()) &&
                (deleteServiceRights == null || deleteServiceRights.getServiceIDs().isEmpty())) {
            addReduceSet.getServiceIDs().addAll(addServiceRights.getServiceIDs());
            return ;
        }

        if ((addServiceRights == null || addServiceRights.getServiceIDs().isEmpty()) && 
                (deleteServiceRights != null && !deleteServiceRights.getServiceIDs().isEmpty())) {
            deleteReduceSet.getServiceIDs().addAll(deleteServiceRights.getServiceIDs());
            return ;
        }
        
        if ((addServiceRights != null && !addServiceRights.getServiceIDs().isEmpty()) &&
                (deleteServiceRights != null && !deleteServiceRights.getServiceIDs().isEmpty())) {
            for (String addId : deleteServiceRights.getServiceIDs()) {
                if(addServiceRights.getServiceIDs().contains(addId)) {
                    for (String delId: addServiceRights.getServiceIDs()) {
                        if (!deleteServiceRights.getServiceIDs().contains(delId)) {
                            addReduceSet.getServiceIDs().add(delId);
                        }
                    }
                } else {
                    deleteReduceSet.getServiceIDs().add(addId);
                }
            }
            return ;
        }
    }

    /**
     * An admin gets all service rights. Otherwise IDs come from two places: form metadata, when a
     * rights definition exists, and the operator's stored operation rows, each mapped to the
     * services bound to that operation.
     */
    public ServiceRights loadServiceRights(DefaultContext context, long operatorID) throws Throwable {
        ServiceRights rights = new ServiceRights();
        if (this.checkIsAdmin(context.getDBManager(), operatorID)) {
            rights.setHasAllRights(true);
            return rights;
        }
        IMetaFactory mf = context.getVE().getMetaFactory();
        MetaFormList formList = mf.getMetaFormList();
        MetaRightsDefinition rightsDef = mf.getRightsDefinition();
        if (rightsDef != null) {
            // Walks every form in the form list, skips those the meta factory opens to everyone,
            // and adds every service ID declared on each remaining form.
            for (Iterator<MetaFormProfile> ite = formList.iterator(); ite.hasNext();) {
                MetaFormProfile profile = ite.next();
                String formKey = profile.getKey();
                if (mf.hasAllFormRights(formKey)) {
                    continue;
                }
                MetaServiceRightsCollection serviceRightsCollection = null;
                // Loads each form's metadata by key. Forms with no service collection contribute
                // nothing.
                serviceRightsCollection = context.getVE().getMetaFactory().getMetaForm(formKey).getServiceRightsCollection();
                if (serviceRightsCollection == null) {
                    continue;
                }
                for (Iterator<MetaServiceRights> t = serviceRightsCollection.iterator(); t.hasNext();) {
                    MetaServiceRights metaServiceRights = t.next();
                    rights.addServiceID(metaServiceRights.getKey());
                }
            }
        }
        String selectSql = "select FormKey, OptKey from SYS_OperatorOptRights where OperatorID=?";
        DataTable resultTable = context.getDBManager().execPrepareQuery(selectSql, operatorID);
        MetaServiceRightsCollection serviceRightsCollection = null;
        if (resultTable.first()) {
            while (!resultTable.isAfterLast()) {
                String formKey = resultTable.getString("FormKey");
                String optKey = resultTable.getString("OptKey");
                // The open-to-everyone skip applies only when a rights definition exists. Without
                // one, every row's form is looked up.
                if (rightsDef != null) {
                    if (mf.hasAllFormRights(formKey)) {
                        // The cursor must move forward before continue, or the loop would read the
                        // same row forever.
                        resultTable.next();
                        continue;
                    }
                }
                serviceRightsCollection = context.getVE().getMetaFactory().getMetaForm(formKey).getServiceRightsCollection();
                if (serviceRightsCollection != null) {
                    for (Iterator<MetaServiceRights> t = serviceRightsCollection.iterator(); t.hasNext();) {
                        MetaServiceRights metaServiceRights = t.next();
                        // A service is added only when its referenced operation equals the stored
                        // OptKey exactly.
                        if (metaServiceRights.getRefOperation().equals(optKey)) {
                            rights.addServiceID(metaServiceRights.getKey());
                        }
                    }
                }
                resultTable.next();
            }
        }
        return rights;
    }

    /**
     * Removes and then adds single service rows for the operator, so an ID in both collections
     * ends up present. The insert fills only OperatorID and ServiceID, unlike the four-column
     * insert in the saveServiceRights overload.
     */
    public void appendServiceRights(DefaultContext context, long operatorID, Collection<String> addServices, Collection<String> deleteServices) throws Throwable {
        String addsql = "insert into Sys_OperatorServiceRights (OperatorID, ServiceID) values (?,?)";
        String deletesql = "delete from Sys_OperatorServiceRights where OperatorID = ? and ServiceID = ?";
        // 删除取消选中的服务节点
        if (deleteServices != null && deleteServices.size() > 0) {
            BatchPsPara batchPsPara = new BatchPsPara(deletesql);
            for (String serviceID : deleteServices) {
                PSArgs psArgs = new PSArgs();
                psArgs.addLongArg(operatorID);
                psArgs.addStringArg(serviceID);
                batchPsPara.putArgs(psArgs);
            }
            context.getDBManager().executeUpdate(batchPsPara);
        }

        // 新增服务节点权限
        if (addServices != null && addServices.size() > 0) {
            BatchPsPara batchPsPara = new BatchPsPara(addsql);
            for (String serviceID : addServices) {
                PSArgs psArgs = new PSArgs();
                psArgs.addLongArg(operatorID);
                psArgs.addStringArg(serviceID);
                batchPsPara.putArgs(psArgs);
            }
            context.getDBManager().executeUpdate(batchPsPara);
        }
    }

    /**
     * Does nothing unless the rights carry the empty-rights or all-rights flag. It always drops
     * the operator's DictID 0 row, and re-inserts it only when the caller passes isAdmin and
     * loadDictRights does not report all rights.
     */
    public void saveDictEmptRights(DefaultContext context, boolean isAdmin, long operatorID, String itemKey, DictRights rights) throws Throwable {
        if (rights.hasEmptRights() == false && rights.hasAllRights() == false) {
            return ;
        }
        IMetaFactory metaFactory = context.getVE().getMetaFactory();
        MetaDataObject obj = metaFactory.getDataObject(itemKey);
        String dictTableKey = obj.getMainTable().getBindingDBTableName();
        String bindTableKey = dictTableKey + "_OR";
        {
            String sql = "delete from " + bindTableKey + " where OperatorID = ? and DictID = ?";
            // Removing the old 0 row first keeps a repeated call from adding a duplicate marker.
            context.getDBManager().execPrepareUpdate(sql, operatorID, 0);
        }

        // loadDictRights runs its own admin check and -1 lookup. For example, an operator whose
        // roles are not admin, on a dictionary not open to everyone and with no -1 row, gets a
        // DictID 0 row, which loadDictRights later reads as the empty-rights flag.
        if (isAdmin && !loadDictRights(context, operatorID, itemKey).hasAllRights()) {
            String insertSql = "insert into " + bindTableKey + "(OperatorID, DictID) values(?, ?)";
            context.getDBManager().execPrepareUpdate(insertSql, operatorID, 0);
        }
    }

    /**
     * Joins the operator's role rows to the role table and returns TRUE as soon as any row has
     * IsAdmin equal to 1. A null or empty result, or no admin role, gives FALSE.
     */
    public Boolean checkIsAdmin(IDBManager dbManager, Long operatorID) throws Throwable {
        String sql = "select b.oid, b.isAdmin from SYS_OperatorRole a left join sys_role b on b.oid=a.Role where a.soid = ?";
        DataTable dt = dbManager.execPrepareQuery(sql, operatorID);
        if (dt != null && !dt.isEmpty()) {
            int rowCount = dt.size();
            for (int row = 0; row < rowCount; row++) {
                int isAdmin = dt.getInt(row, "IsAdmin");
                if (isAdmin == 1) {
                    return Boolean.TRUE;
                }
            }
        }
        return Boolean.FALSE;
    }
}
