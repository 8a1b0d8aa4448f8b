/*
 * Describes one sharding group: its ordered group fields, the tables that are placed by those
 * fields (each table names its own column for each field), the relation tables that supply field
 * values from other tables, and the data sources registered to the group. To route a table, the
 * fields are expanded over the SQL's values into every combination of OneGroupValue. Each
 * combination is matched against the data sources, and when nothing fits the default DSN from
 * CoreSetting is used. allDSNList and the name array cached from it are shared state, and addDSN
 * and clearDsn reset that cache.
 */
package com.vellelia.yes.mid.mysqls.group;

import com.vellelia.erp.performance.Performance;
import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.common.struct.RefObject;
import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yes.mid.connection.MultiDBDSNItem;
import com.vellelia.yes.mid.connection.dbmanager.mysqls.Parameters;
import com.vellelia.yes.mid.mysqls.oidpool.DSNTableName;
import com.vellelia.yes.mid.mysqls.sql.SqlInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 分库分表的表分组
 */
public class Group {

    /**
     * Identity of the group, and the value Groups.getGroup and Groups.compare match on.
     */
    final String key;

    /**
     * An ordered list in which a field's position must equal the position of its column in every
     * GroupTable's getGroupColumnNames. It is null until the first addGroupField, so the methods
     * that iterate it need at least one field added.
     */
    List<GroupField> groupFields;

    HashMapIgnoreCase<GroupTable> groupTables = new HashMapIgnoreCase<GroupTable>();

    /**
     * Keyed by detail table name, and addDetailTableExtra rejects a second entry for the same
     * name.
     */
    HashMapIgnoreCase<HeadDetailTable> detailTableExtras = new HashMapIgnoreCase<HeadDetailTable>();

    /**
     * Rebuilt lazily by getAllDSNNames in the same order as allDSNList.
     */
    private String[] allDSNNames; /* 数据源名称的缓存 */

    private List<MultiDBDSNItem> allDSNList = new ArrayList<MultiDBDSNItem>();
    
    private List<RelationTable> relationTables;// 用于其它表取组栏位，再根据设定的组栏位进行分组

    public Group(String key) {
        this.key = key;
    }

    /**
     * Returns the first data source, in registration order, whose isFitStrict accepts the group
     * value, so the order of addDSN calls decides ties. If none fits, the default DSN's name is
     * returned.
     */
    public String getDSNName(String tableName, OneGroupValue oneGroupValue) throws Throwable {
        String result = null;
        for (MultiDBDSNItem dsn : this.allDSNList) {
            if (dsn.isFitStrict(this, oneGroupValue)) {
                result = dsn.getName();
                break;
            }
        }
        if (result == null) {// 返回默认数据库
            result = CoreSetting.getInstance().getDSNCollection().getDefaultDSN().getName();
        }
        return result;
    }
    
    /**
     * Collects every source that fits loosely. A strict fit returns a one-element list at once,
     * leaving out the default. Example: A fits loosely and then B strictly gives [B]; A and C both
     * loose gives [A, C, default].
     */
    private List<String> getDSNNameNotStrict(String tableName, OneGroupValue oneGroupValue) throws Throwable {
        List<String> result = new ArrayList<String>(this.allDSNList.size());
        for (MultiDBDSNItem dsn : this.allDSNList) {
            RefObject<Boolean> isStrictFit = new RefObject<Boolean>(false);
            if (dsn.isFitNoStrict(this, oneGroupValue, isStrictFit)) {
                if (isStrictFit.getValue()) {//如果是严格匹配,用一个数据源就可以
                    List<String> tmp = new ArrayList<String>(1);
                    tmp.add(dsn.getName());
                    return tmp;
                } 
                result.add(dsn.getName());
            }
        }
        //默认数据源也加上
        result.add(CoreSetting.getInstance().getDSNCollection().getDefaultDSN().getName());
        return result;
    }

    /**
     * Exact, case-sensitive key match, and null when no field has that key.
     */
    public GroupField getGroupField(String groupFieldKey) {
        for (GroupField groupField : this.groupFields) {
            if (groupField.getKey().equals(groupFieldKey)) {
                return groupField;
            }
        }
        return null;
    }

    public void addGroupField(GroupField groupField) {
        if (this.groupFields == null) {
            this.groupFields = new ArrayList<GroupField>();
        }
        this.groupFields.add(groupField);
    }

    public void addTable(String tableName, GroupTable groupTable) {
        this.groupTables.put(tableName, groupTable);
    }

    public Map<String, GroupTable> getDefTableNams() {
        return groupTables;
    }

    /**
     * Compares every table name in the map with equalsIgnoreCase, and returns null when none
     * matches.
     */
    public GroupTable getGroupTable(String tableName) {
        for (Map.Entry<String, GroupTable> key : this.groupTables.entrySet()) {
            if (key.getKey().equalsIgnoreCase(tableName)) {
                return key.getValue();
            }
        }
        return null;
    }

    public String getKey() {
        return key;
    }

    public void addRelationTable(RelationTable relationTable) {
        if (this.relationTables == null) {
            this.relationTables = new ArrayList<RelationTable>();
        }
        // Checked against the group as it stands at this moment; the table is stored only after
        // checkColumnName returns.
        relationTable.checkColumnName(this);
        this.relationTables.add(relationTable);
    }

    /**
     * A source already in the list (by equals) is not added again, but the name cache is cleared
     * in both cases.
     */
    public void addDSN(MultiDBDSNItem dsn) {
        if (!this.allDSNList.contains(dsn)) {
            this.allDSNList.add(dsn);
            
            Object[] actions = new Object[]{
                    this.key, "增加数据源", dsn.getName(), "，分组信息：", dsn.getGroupValuesList()
            };
            Performance.endActive(Performance.startAction(actions), actions);
        }

        this.allDSNNames = null; /* 变更数据名称，使得重新计算 */
    }

    /**
     * Returns the cached array itself, so every caller shares the same instance.
     */
    public String[] getAllDSNNames() {
        if (this.allDSNNames == null) {
            int size = this.allDSNList.size();
            this.allDSNNames = new String[size];
            for (int i = 0; i < size; i++) {
                this.allDSNNames[i] = this.allDSNList.get(i).getName();
            }
        }

        return this.allDSNNames;
    }

    public boolean containsDSNName(String dsnName) {
        if (allDSNList != null) {
            for (int i = 0; i < allDSNList.size(); i++) {
                if (allDSNList.get(i).getName().equalsIgnoreCase(dsnName)) {
                    return true;
                }
            }
        } else {
            return false;
        }
        return false;
    }

    /**
     * 获取表tableName在该分组下的所有数据源
     * 
     * @param tableName
     * @return
     */
    public DSNTableName getAllDSNInGroup(String tableName) {
        // Returns every data source of the group whatever the field values are. tableName appears
        // only in the Performance log entry.
        Object[] actions = new Object[]{
                "取表", tableName, "在分组", getKey(), "的所有数据源！"
        };
        Performance.endActive(Performance.startAction(actions), actions);
        DSNTableName result = new DSNTableName();
        for (String dsnName : getAllDSNNames()) {
            result.addDSNName(dsnName);
        }
        return result;
    }

    private OneOrMultiValue<OneGroupValue> getGroupValues( //
            String tableName, SqlInfo sqlInfo, Parameters parameters) throws Throwable {
        List<OneGroupValue> groupValueList = new ArrayList<OneGroupValue>();
        // The root carries index -1 and no value, so expansion starts at field 0 beneath it.
        Node root = new Node(-1, null);
        expandGroupValues(root, 0, tableName, this.groupFields, sqlInfo, parameters, groupValueList);

        return new OneOrMultiValue<OneGroupValue>(groupValueList);
    }

    /**
     * Prefers the new value that the SQL assigns to this table's column for the field. Otherwise
     * it asks the first relation table whose last field is this field for a single value. It
     * returns null when neither applies.
     */
    public Object getGroupFieldValue(String tableName, GroupField groupField, OneGroupValue parentGroupValue, SqlInfo sqlInfo,
            Parameters parameters) throws Throwable {
        Object result = null;
        String columnKey = this.getColumnNameInTable(groupField, tableName);
        if (columnKey != null && sqlInfo.hasGroupNewValue(columnKey)) {
            result = sqlInfo.getGroupNewValue(columnKey, parameters); // 获取修改后的分组字段值
        } else if (this.relationTables != null) {
            for (RelationTable relationTable : this.relationTables) {
                if (relationTable.isLastField(groupField.getKey())) {
                    OneOrMultiValue<Object> groupValues = relationTable.getGroupValues(this, groupField, parentGroupValue, tableName, sqlInfo,
                            parameters, true);
                    if (groupValues != null) {
                        result = groupValues.getSingleValue();
                    }
                    break;
                }
            }
         
        }
        return result;
    }

    /**
     * Same relation-table lookup as getGroupFieldValue but with no SQL info or parameters,
     * returning the first matching table's single value.
     */
    public Object getGroupFieldValueByRelationTables(String tableName, GroupField groupField, OneGroupValue parentGroupValue)
            throws Throwable {
        if (this.relationTables != null) {
            for (RelationTable relationTable : this.relationTables) {
                if (relationTable.isLastField(groupField.getKey())) {
                    OneOrMultiValue<Object> groupValues = relationTable.getGroupValues(this, groupField, parentGroupValue, tableName, null,
                            null, true);
                    return groupValues.getSingleValue();
                }
            }
        }
        return null;
    }

    /**
     * Depth-first, one recursion level per group field, and each leaf adds one OneGroupValue. A
     * field's values come from the SQL's original value for its column, else from the first
     * matching relation table, else from reading the original value again. Example: field 0 has
     * {2023, 2024} and field 1 has {1, 2, 3}, giving 6 group values; if field 1 yields nothing, it
     * gives 2. groupFields must not be empty.
     */
    private void expandGroupValues( //
                                   Node parentNode, //
                                   int groupFieldIndex, //
                                   String tableName, //
                                   List<GroupField> depGroupFields, //
                                   SqlInfo sqlInfo, //
                                   Parameters parameters, //
                                   List<OneGroupValue> groupValueList) throws Throwable {

        GroupField groupField = depGroupFields.get(groupFieldIndex);
        OneOrMultiValue<Object> groupFieldValues = null;
        String columnKey = this.getColumnNameInTable(groupField, tableName);
        if (columnKey != null && sqlInfo.hasGroupOriginalValue(columnKey)) {
            groupFieldValues = sqlInfo.getGroupOriginalValue(groupField, columnKey, parameters);
        }
        if (groupFieldValues == null || groupFieldValues.isEmpty()) {
            if (this.relationTables != null) {
                // 需要到其它表取组栏位时，根据关联表取分组值
                for (RelationTable relationTable : this.relationTables) {
                    if (relationTable.isLastField(groupField.getKey())) {
                        // The values already chosen for earlier fields, read back through the
                        // parent chain, let the relation table narrow its lookup.
                        OneGroupValue parentGroupValue = parentNode.getGroupValue(depGroupFields);
                        groupFieldValues = relationTable.getGroupValues(this, groupField, parentGroupValue, tableName, sqlInfo, parameters,
                                false);
                        break;
                    }
                }
            }
        }
        // Reads the original value without the hasGroupOriginalValue test, for when neither
        // earlier source produced any value.
        if (columnKey != null && (groupFieldValues == null || groupFieldValues.isEmpty())) {
            // 此时获取原值
            groupFieldValues = sqlInfo.getGroupOriginalValue(groupField, columnKey, parameters);
        }
        if (groupFieldValues == null || groupFieldValues.isEmpty()) {// 没有找到分组值，直接跳过
            // The field with no value adds no node, so the next field hangs under the same parent,
            // and the leaf's OneGroupValue lacks this field.
            if (groupFieldIndex != depGroupFields.size() - 1) {
                expandGroupValues(parentNode, groupFieldIndex + 1, tableName, depGroupFields, sqlInfo, parameters, groupValueList);
            } else {
                OneGroupValue oneGroupValue = parentNode.getGroupValue(depGroupFields);
                groupValueList.add(oneGroupValue);
            }
        } else {
            for (Object value : groupFieldValues) {
                // Each value becomes a child node, so sibling values branch into separate
                // combinations for all later fields.
                Node node = new Node(groupFieldIndex, value);
                node.parent = parentNode;
                parentNode.children.add(node);
                // 如果还有下级栏位级，展开下级栏位
                if (groupFieldIndex != depGroupFields.size() - 1) {
                    expandGroupValues(node, groupFieldIndex + 1, tableName, depGroupFields, sqlInfo, parameters, groupValueList);
                } else {// 最后一个栏位，不用再展开下一栏位
                    OneGroupValue oneGroupValue = node.getGroupValue(depGroupFields);
                    groupValueList.add(oneGroupValue);
                }
            }
        }
    }

    public List<GroupField> getGroupFields() {
        return this.groupFields;
    }

    /**
     * 获取表tableName按分组值应使用的数据源
     * 
     * @param tableName
     * @param sqlInfo
     * @param parameters
     * @return
     * @throws Throwable
     */
    public OneOrMultiValue<DSNTableName> getDSNName(String tableName, SqlInfo sqlInfo, Parameters parameters) throws Throwable {
        OneOrMultiValue<OneGroupValue> groupValues = this.getGroupValues(tableName, sqlInfo, parameters);
        OneOrMultiValue<DSNTableName> result = new OneOrMultiValue<DSNTableName>();
        HashSet<String> addedDSNName = new HashSet<String>();
        // A single DSNTableName is added to the result before the loop, and every name from every
        // group value accumulates into that same object.
        DSNTableName dsnTableName = new DSNTableName();
        result.addValue(dsnTableName);
        int count = groupValues.getValueCount();
        for (int i = 0; i < count; i++) {
            OneGroupValue groupValue = groupValues.getValue(i);
            // Combinations that lack a value for some field use loose matching, and addedDSNName
            // keeps each name from being added twice on that path.
            if (groupValue.hasUnDefinedGroupValue()) {//存在未定义的groupField
                List<String> dsnNames = getDSNNameNotStrict(tableName, groupValue);
                for (String dsnName : dsnNames) {
                    if (!addedDSNName.contains(dsnName)) {//去重
                        dsnTableName.addDSNName(dsnName);
                        addedDSNName.add(dsnName);
                    }
                }
                if (!dsnTableName.isDsnNameEmpty()) {
                    result.addValue(dsnTableName);
                }
                
            } else {
                // Fully defined combinations take the strict lookup, which falls back to the
                // default DSN, and their names do not go through addedDSNName.
                String dsnName = this.getDSNName(tableName, groupValue);
                dsnTableName.addDSNName(dsnName);
            }
            
        }
        return result;
    }

    /**
     * 获取表所在的唯一数据源，分组中存在分组字段时抛出异常
     * 
     * @param tableName
     * @return
     * @throws Throwable
     */
    public String getOneDSNName(String tableName) throws Throwable {
        // Only a group without fields may place a table in a single database. It passes null as
        // the group value to the strict lookup.
        if (!this.groupFields.isEmpty()) {
            throw new RuntimeException("表" + tableName + "应该处在一个确定的数据库中，不应该出现在分组" + this.getKey() + "中。");
        }
        return getDSNName(tableName, null);
    }

    public void addDetailTableExtra(HeadDetailTable detailTableExtra) {
        String detailTableName = detailTableExtra.detailTableName;
        // A detail table may hang under only one head table per group, so a second registration
        // throws.
        if (this.detailTableExtras.containsKey(detailTableName)) {
            throw new RuntimeException("分库分表，扩展明细表只支持挂在一张主表上，而" + detailTableName + "出现在多张主表上。");
        }
        this.detailTableExtras.put(detailTableName, detailTableExtra);
    }

    public Collection<HeadDetailTable> getDetailTableExtras() {
        return this.detailTableExtras.values();
    }

    public String getColumnNameInTable(GroupField groupField, String tableName) {
        // The field's index in groupFields selects the table's column, for example fields [dict,
        // date] with columns [ClientID, BillDate] map date to BillDate. The field must belong to
        // this group and the table must be registered.
        int groupFieldIndex = this.groupFields.indexOf(groupField);
        return this.groupTables.get(tableName).getGroupColumnNames()[groupFieldIndex];
    }

    /**
     * A fresh list replaces the old one, and the name cache is cleared so getAllDSNNames rebuilds
     * it.
     */
    public void clearDsn() {
        this.allDSNList = new ArrayList<MultiDBDSNItem>();
        this.allDSNNames = null;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(512);
        sb.append(key).append("[");
        for (String tableName : this.groupTables.keySet()) {
            sb.append(tableName).append(",");
        }
        // Drops the trailing comma, so tables T1 and T2 give "key[T1,T2]".
        sb.delete(sb.length() - 1, sb.length()).append("]");
        return sb.toString();

    }

}
