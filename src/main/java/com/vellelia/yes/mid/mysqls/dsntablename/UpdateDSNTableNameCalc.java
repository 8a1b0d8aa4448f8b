/*
 * Works out, for an UPDATE on a grouped table, which data sources the affected rows are in now
 * and, when the statement writes a grouping column, which data source each row should move to.
 * calcDSNTableName picks a strategy from the table's fixed TableGroupType. Head tables look up
 * each original OID or SOID in the OIDPool. Detail-grouped tables rebuild the row's original group
 * values from the cache table. Simple tables ask the Group directly, and other types reuse the
 * delete calculation in DeleteDSNTableNameCalc. When no key narrows the rows, the result is every
 * DSN of the group, and target DSNs are computed by buildOneGroupValue.
 */
package com.vellelia.yes.mid.mysqls.dsntablename;

import com.vellelia.erp.performance.Performance;
import com.vellelia.yes.mid.connection.dbmanager.mysqls.MultiDBManager;
import com.vellelia.yes.mid.connection.dbmanager.mysqls.Parameters;
import com.vellelia.yes.mid.mysqls.group.Group;
import com.vellelia.yes.mid.mysqls.group.GroupField;
import com.vellelia.yes.mid.mysqls.group.GroupTable;
import com.vellelia.yes.mid.mysqls.group.OneGroupValue;
import com.vellelia.yes.mid.mysqls.group.OneOrMultiValue;
import com.vellelia.yes.mid.mysqls.group.meta.TableGroupProp;
import com.vellelia.yes.mid.mysqls.group.meta.TableGroupProps;
import com.vellelia.yes.mid.mysqls.group.meta.TableGroupType;
import com.vellelia.yes.mid.mysqls.oidpool.DSNTableName;
import com.vellelia.yes.mid.mysqls.oidpool.OIDPool;
import com.vellelia.yes.mid.mysqls.sql.SqlInfo;
import com.vellelia.yes.mid.mysqls.sql.UpdateSqlInfo;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.util.List;

public class UpdateDSNTableNameCalc {

    /**
     * Returns one DSNTableName per resolved row or DSN; each holds the DSN names to run on and,
     * when grouping columns change, a new DSN name for the row.
     */
    public static OneOrMultiValue<DSNTableName> calcDSNTableName(TableGroupProp tableGroupProp, UpdateSqlInfo sqlInfo, Parameters parameters, OIDPool oidPool, MultiDBManager multiDBManager) throws Throwable {

        String tableName = tableGroupProp.getTableName();
        TableGroupType fixedType = tableGroupProp.getFixedType();

        OneOrMultiValue<DSNTableName> dsnTableNames = null;
        if (fixedType == TableGroupType.HeadTableInGroupByHeadTable) {

            // OID is tried before SOID; the helper returns null only when the statement has no
            // original value for that key, so an empty result does not trigger the SOID attempt.
            dsnTableNames = calcDSNTableNameByKeyField(sqlInfo, parameters, oidPool, tableName, "OID", tableGroupProp, multiDBManager);
            if (dsnTableNames == null) {
                dsnTableNames = calcDSNTableNameByKeyField(sqlInfo, parameters, oidPool, tableName, "SOID", tableGroupProp, multiDBManager);
            }
            // Neither key is present, so the update may touch rows anywhere: every DSN of the
            // group is returned, with no new DSN set.
            if (dsnTableNames == null) {

                dsnTableNames = new OneOrMultiValue<>();
                Group group = tableGroupProp.getGroup();
                for (String dsnName : group.getAllDSNNames()) {
                    dsnTableNames.addValue(new DSNTableName(dsnName));
                }
                return dsnTableNames;
            }

        } else {
            if (fixedType == TableGroupType.DetailTableInGroupByDetailTable) {
                dsnTableNames = calcDSNTableNameByOID(sqlInfo, parameters, oidPool, tableName, tableGroupProp, multiDBManager);

            } else if (fixedType == TableGroupType.SimpleTable) {
                Group group = tableGroupProp.getGroup();
                // Simple tables are routed by the Group from the statement's own values and
                // parameters.
                dsnTableNames = group.getDSNName(tableName, sqlInfo, parameters);

            } else if (fixedType == TableGroupType.DataObjectRelationTable) {
                // Data-object relation tables and the final else branch both get the same DSN set
                // a DELETE with this predicate would get; no new DSN is computed for them here.
                dsnTableNames = DeleteDSNTableNameCalc.calcDSNTableName(tableGroupProp, sqlInfo, parameters, oidPool, multiDBManager);

            } else {
                dsnTableNames = DeleteDSNTableNameCalc.calcDSNTableName(tableGroupProp, sqlInfo, parameters, oidPool, multiDBManager);
            }
        }
        return dsnTableNames;
    }

    /**
     * For each original key value, for example two OIDs from "OID IN (?, ?)", the OIDPool entry is
     * copied, taking its pending new DSN names when present, else its current ones. The copy can
     * then carry this update's own new DSN without altering the pooled entry.
     */
    private static OneOrMultiValue<DSNTableName> calcDSNTableNameByKeyField(SqlInfo sqlInfo, Parameters parameters, OIDPool oidPool, String tableName, String keyField, TableGroupProp tableGroupProp, IDBManager multiDBManager) throws Throwable {

        if (sqlInfo.hasGroupOriginalValue(keyField)) {

            OneOrMultiValue<Long> childOIDs = sqlInfo.getPrimaryKeyLongOriginalValue(keyField, parameters);
            OneOrMultiValue<DSNTableName> childDSNNames = new OneOrMultiValue<>();

            Group group = tableGroupProp.getGroup();
            boolean hasNewGroupValue = hasNewGroupValue(group, sqlInfo);
            for (Long childOID : childOIDs) {

                DSNTableName dsnTableName = oidPool.getDSNTableName(childOID, tableGroupProp);
                DSNTableName dsnTableName2 = new DSNTableName(dsnTableName.getNewDSNNames() != null ? dsnTableName.getNewDSNNames() : dsnTableName.getDsnNames());
                // Computed once before the loop, because it depends only on the statement; the
                // per-row target is then built from each row's own OID.
                if (hasNewGroupValue) {
                    OneGroupValue oneNewGroupValue = buildOneGroupValue(multiDBManager, group, sqlInfo, parameters, childOID);
                    String newDSNName = group.getDSNName(tableName, oneNewGroupValue);
                    dsnTableName2.setNewDSNName(newDSNName);
                }
                childDSNNames.addValue(dsnTableName2);
            }
            return childDSNNames;
        }
        // Null means "key not in the statement", which the caller treats differently from an empty
        // result.
        return null;
    }

    /**
     * Resolves a single old DSN only when the statement pins exactly one OID and the cache table
     * holds that row's SOID; in every other case oldDSNName stays null and the update fans out to
     * all DSNs.
     */
    private static OneOrMultiValue<DSNTableName> calcDSNTableNameByOID(SqlInfo sqlInfo, Parameters parameters, OIDPool oidPool, String tableName, TableGroupProp tableGroupProp, MultiDBManager multiDBManager) throws Throwable {

        String oldDSNName = null;
        Long oid = null;
        if (sqlInfo.hasGroupOriginalValue("OID") && sqlInfo.getPrimaryKeyLongOriginalValue("OID", parameters).isSingleValue()) {
            oid = sqlInfo.getPrimaryKeyLongOriginalValue("OID", parameters).getSingleValue();
            Object headOID = multiDBManager.getOrgValueFromCacheTableByOID(tableName, oid, "SOID");
            if (headOID != null) {
                Group group = tableGroupProp.getGroup();
                // The old DSN comes from the row's original group values in the cache, not from
                // the new values in the SQL.
                OneGroupValue oldGroupValueBySource = DeleteDSNTableNameCalc.getOneGroupOrgValue(oid, multiDBManager, group, tableName);
                oldDSNName = group.getDSNName(tableName, oldGroupValueBySource);

                // Debug-only cross-check: the head row's DSN in the OIDPool must equal or contain
                // the detail's old DSN. For HeadTableInGroupByDetailTable heads, a pending move
                // from MoveHeadDataAfterGroupDetailChangeDSN is accepted as a second source. Any
                // remaining mismatch throws.
                if (Performance.RUN_IN_DEBUG) {
                    // Uses the configured head table's group property when there is one, otherwise
                    // this table's own.
                    TableGroupProp tableGroupProp2 = tableGroupProp.getHeadTableName() != null ? TableGroupProps.getInstance().getTableGroupProp(tableGroupProp.getHeadTableName()) : tableGroupProp;
                    DSNTableName headDSNTableName = oidPool.getDSNTableName((Long) headOID, tableGroupProp2);
                    boolean checkEqual = headDSNTableName.isSingleDsnName() ? oldDSNName.equals(headDSNTableName.getSingleDSNName()) : headDSNTableName.getDsnNames().asList().contains(oldDSNName);
                    if (!checkEqual) {
                        if (tableGroupProp2.getFixedType() == TableGroupType.HeadTableInGroupByDetailTable && multiDBManager.getMoveHeadDataAfterGroupDetailChangeDSN() != null) {

                            DSNTableName headDSNTableName2 = multiDBManager.getMoveHeadDataAfterGroupDetailChangeDSN().calcDSNTableName(tableGroupProp2.getTableName(), (Long) headOID);
                            checkEqual = headDSNTableName2 == null ? false : headDSNTableName2.isSingleDsnName() ? oldDSNName.equals(headDSNTableName2.getSingleDSNName()) : headDSNTableName2.getDsnNames().asList().contains(oldDSNName);
                            if (!checkEqual) {
                                throw new RuntimeException("分库出错，更新表" + tableName + "计算DSN，多种方法计算结果不一致。");
                            }
                        } else {
                            throw new RuntimeException("分库出错，更新表" + tableName + "计算DSN，两种方法计算结果不一致。");
                        }
                    }
                }
            }
        }

        Group group = tableGroupProp.getGroup();
        boolean hasNewGroupValue = hasNewGroupValue(group, sqlInfo);
        // Without one old DSN there is no single OID to build new group values from, so an update
        // that changes grouping columns is rejected with the SQL text; otherwise all DSNs are
        // returned.
        if (oldDSNName == null) {
            if (hasNewGroupValue) {
                throw new RuntimeException("SQL不支持分库，不得批量更新分库关联字段值，请修改。\n" + sqlInfo.getSql());
            }

            OneOrMultiValue<DSNTableName> dsnTableNames = new OneOrMultiValue<>();
            for (String dsnName : tableGroupProp.getGroup().getAllDSNNames()) {

                dsnTableNames.addValue(new DSNTableName(dsnName));
            }
            return dsnTableNames;
        }

        // A single DSN is known; a new DSN is attached only when the update writes a grouping
        // column.
        DSNTableName dsnTableName = new DSNTableName(oldDSNName);
        OneOrMultiValue<DSNTableName> dsnTableNames = new OneOrMultiValue<>();
        if (hasNewGroupValue) {
            OneGroupValue oneNewGroupValue = buildOneGroupValue(multiDBManager, group, sqlInfo, parameters, oid);
            String newDSNName = group.getDSNName(tableName, oneNewGroupValue);
            dsnTableName.setNewDSNName(newDSNName);
        }
        dsnTableNames.addValue(dsnTableName);
        return dsnTableNames;
    }



    /**
     * True as soon as the statement assigns a new value to any grouping column of the statement's
     * own table; a table the group does not map yields false.
     */
    private static boolean hasNewGroupValue(Group group, SqlInfo sqlInfo) throws Throwable {
		GroupTable groupTable = group.getGroupTable(sqlInfo.getTableName());
		if (groupTable != null) {
			for (String column : groupTable.getGroupColumnNames()) {
				if (column != null && sqlInfo.hasGroupNewValue(column)) {
					return true;
				}
			}
		}
		return false;
	}

    /**
     * Fills one value per group field, in the group's field order. The partly filled result is
     * passed along, so values found for earlier fields are available when later ones are resolved.
     */
    private static OneGroupValue buildOneGroupValue(IDBManager multiDBManager, Group group, SqlInfo sqlInfo, Parameters parameters, Long oid) throws Throwable {

		OneGroupValue oneNewGroupValue = new OneGroupValue();
		List<GroupField> groupFields = group.getGroupFields();
		String tableName = sqlInfo.getTableName();
		for (GroupField groupField : groupFields) {

			String dbColumnName = group.getColumnNameInTable(groupField, tableName);
			Object fieldValue = null;
			if (dbColumnName == null) {
				// The field has no column in this table, so its value is derived through the
				// group's relation tables.
				fieldValue = group.getGroupFieldValueByRelationTables(tableName, groupField, oneNewGroupValue);
			} else {
				fieldValue = group.getGroupFieldValue(tableName, groupField, oneNewGroupValue, sqlInfo, parameters);
				// Sources are tried in order: the SQL and parameters, then the head OID from
				// parameters for a SOID field, then the cached row looked up by oid.
				if (fieldValue == null && groupField.getKey().equalsIgnoreCase("SOID")) {
					fieldValue = parameters.getHeadOID("SOID");
				}
				if (fieldValue == null) {
					fieldValue = multiDBManager.getCacheDBRequest().getValueFromCacheTableByOID(tableName, oid, dbColumnName);
				}
				// A field that no source can supply makes the target DSN unknowable, so the update
				// is refused with the SQL text.
				if (fieldValue == null) {
					throw new RuntimeException("分库错误，表" + tableName + "取不到分组字段" + dbColumnName + "的值。" + sqlInfo.getSql());
				}
			}
			oneNewGroupValue.setGroupValue(groupField.getKey(), fieldValue);
		}
		return oneNewGroupValue;
	}
}
