/*
 * Builds parameterised SQL for a compound dictionary whose items come from an ordered chain of
 * layers, each layer being another dictionary with its own tables. Table metadata for each layer
 * must be registered through addMetaDatas before the SQL builders run, because they look it up by
 * item key. Each builder appends SQL text and its bound values in the same order, so the n-th '?'
 * gets the n-th value. Links between layers depend on a layer's relation code. With 1, the layer's
 * table has a column holding the next layer's OIDs. With 2, the layer's table holds the previous
 * layer's OID. Descent inside one layer's tree uses the nested-set left and right columns.
 */
package com.vellelia.yes.mid.dict;

import com.vellelia.yes.mid.rights.IRightsProvider;
import com.vellelia.yes.mid.rights.OperatorRightsUtil;
import com.vellelia.yes.mid.rights.RightsProviderFactory;
import com.vellelia.yes.struct.dict.ItemTableMetaData;
import com.vellelia.yes.struct.dict.ItemTableMetaDatas;
import com.vellelia.yes.struct.rights.DictRights;
import com.vellelia.yes.tools.dic.DictTools;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.meta.dataobject.MetaLayer;
import com.vellelia.yigo.meta.dataobject.MetaRelation;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.tools.ve.VE;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CompDictPolicy implements IDictPolicy {

	/**
	 * Ordered layers of the compound dictionary; a layer's position (indexOf) decides whether
	 * first-layer rules apply and which alias letter it gets.
	 */
	private MetaRelation relation = null;
	/**
	 * Table metadata per layer, keyed by item key; registering a second set for the same key
	 * replaces the first, and an unregistered key makes the builders fail when they dereference
	 * the missing entry.
	 */
	private HashMap<String, ItemTableMetaDatas> metaDatasMap = new HashMap<String, ItemTableMetaDatas>();
	/**
	 * Taken from the context at construction and passed to OperatorRightsUtil when rights filters
	 * are built.
	 */
	private VE ve = null;
	private DefaultContext context = null;
	/**
	 * Applied to each select column key in getQuerySQL; while null the keys are used as they are.
	 */
	private IEscapeCallback cb = null;

	/**
	 * Keys the metadata by its own item key, so it must match the item key of a layer in the
	 * relation.
	 */
	public void addMetaDatas(ItemTableMetaDatas ms) {
		this.metaDatasMap.put(ms.getItemKey(), ms);
	}

	public CompDictPolicy(DefaultContext _context, MetaRelation _relation) {
		this.ve = _context.getVE();
		this.context = _context;
		this.relation = _relation;
	}

	public MetaRelation getMetaRelation() {
		return relation;
	}

	@Override
	public Map<String, PrepareSQL> getItemSQL(List<Long> oids) {
		// 不支持
		return null;
	}

	/**
	 * Rights are always checked on this path.
	 */
	@Override
	public PrepareSQL getChildrenSQL(ItemData itemData, PrepareSQL filterSQL, int enableMode) throws Throwable {
		return this.getChildrenSQL(itemData, filterSQL, enableMode, false);
	}

	/**
	 * The result selects (ITEMKEY, OID) pairs: children in the item's own table through its parent
	 * column, and, for a real OID, the linked items in the next layer, joined by UNION.
	 */
	@Override
	public PrepareSQL getChildrenSQL(ItemData itemData, PrepareSQL filterSQL, int enableMode, boolean bypassRights) throws Throwable {
		// 获取关键信息
		String itemKey = itemData.getItemKey();
		long oid = itemData.getOID(); // 要找其子的oid
		MetaLayer ml = this.relation.getMetaLayer(itemKey);
		MetaLayer childML = this.relation.getNextMetaLayer(itemKey);
		ItemTableMetaDatas ms = this.getItemTableMetaDatas(itemKey);

		PrepareSQL ps = new PrepareSQL();
		ItemTableMetaData tmd = ms.getMainTable();
		String tableName = tmd.getTableName();
		String oidKey = tmd.getOIDColumnName();
		String parentKey = tmd.getParentIDColumnName();
		String stateKey = tmd.getEnableColumnName();
		// The item's OID is the first bound value. The "> 0" test keeps rows with a zero or
		// negative OID out of the children.
		String selectBeginStr = "SELECT '" + itemKey + "' AS ITEMKEY , " + oidKey + " FROM " + tableName + " WHERE " + tableName + "." + parentKey + " = ? AND " + tableName + "." + oidKey + " > 0";
		ps.addValue(oid);
		String whereStr = DictTools.getEnableWhereClause(enableMode, stateKey);
		if (whereStr != null && !whereStr.isEmpty()) {
			selectBeginStr = selectBeginStr + " AND " + whereStr;
		}
		// The caller's filter only restricts first-layer items; deeper layers ignore it.
		if (filterSQL != null && this.relation.indexOf(itemKey) == 0) {
			if (filterSQL != null) {
				selectBeginStr = selectBeginStr + " AND " + filterSQL.getSQL();
				ps.addAllValue(filterSQL.getPrepareValues());
			}
		}
		IRightsProvider rightsProvider = null;
		// When rights are bypassed the provider stays null, which also stops getChildRelationSQL2
		// from adding its own rights filter.
		if (!bypassRights) {
			// 过滤资料权限
			rightsProvider = RightsProviderFactory.getInstance().newRightsProvider(this.context);
			DictRights dictRights = rightsProvider.getDictRights(itemKey);
			// A null DictRights or full rights means no IN restriction is added.
			if (dictRights != null) {
				if (!dictRights.hasAllRights()) {
					PrepareSQL orSQL = OperatorRightsUtil.getDictRightSQL(ve, itemKey);
					if (orSQL != null) {
						selectBeginStr = selectBeginStr + " AND " + oidKey + " IN (" + orSQL.getSQL() + ")";
						ps.addAllValue(orSQL.getPrepareValues());
					}
				}
			}
		}
		PrepareSQL prepareSQL = null;
		// An OID of 0 or below, such as a virtual root, has no cross-layer children, so only
		// same-table children are returned.
		if (oid > 0) {
			prepareSQL = this.getChildRelationSQL2(oid, ml, childML, enableMode, rightsProvider);
		}
		// The linked rows' values come last, matching the position of their SQL after UNION.
		if (prepareSQL != null) {
			selectBeginStr = selectBeginStr + " UNION " + prepareSQL.getSQL();
			ps.addAllValue(prepareSQL.getPrepareValues());
		}
		ps.setSQL(selectBeginStr);

		return ps;
	}

	/**
	 * Returns null for the last layer, or when neither the current layer has relation 1 nor the
	 * child layer has relation 2. A relation-1 current layer is tested first and wins over a
	 * relation-2 child layer.
	 */
	private PrepareSQL getChildRelationSQL2(long fatherOIDS, MetaLayer ml, MetaLayer cml, int enableMode, IRightsProvider rightProvider) throws Throwable {
		PrepareSQL prepareSQL = null;
		if (cml == null)
			return prepareSQL;
		List<Object> prepareValues = new ArrayList<Object>();
		String childKey = cml.getItemKey();
		if (ml.getRelation() == 1) {
			ItemTableMetaDatas fms = this.getItemTableMetaDatas(ml.getItemKey());
			MetaLayer temp = ml;
			// The table chosen by the layer's tableKey holds the link column, and its SOID column
			// identifies the owning father row.
			ItemTableMetaData ftmd = (ItemTableMetaData) fms.get(temp.getTableKey());
			String fatherTableName = ftmd.getTableName();
			String fatherColumnName = ftmd.getColumnName(temp.getColumnKey());
			String fatherOIDKey = ftmd.getSOIDColumnName();

			ItemTableMetaData ctmd = this.getItemTableMetaDatas(cml.getItemKey()).getMainTable();
			String childTableName = ctmd.getTableName();
			String oidKey = ctmd.getOIDColumnName();

			String stateKey = ctmd.getEnableColumnName();

			// The link column is aliased to the child's OID column name so both sides of the
			// caller's UNION have matching columns.
			String sql = "SELECT '" + childKey + "' AS ITEMKEY , " + fatherTableName + "." + fatherColumnName + " AS " + oidKey + " FROM " + fatherTableName + " WHERE " + fatherTableName + "." + fatherOIDKey
					+ " = ? AND " + fatherTableName + "." + fatherColumnName + " > 0 ";

			prepareValues.add(fatherOIDS);

			String whereStr = DictTools.getEnableWhereClause(enableMode, stateKey);
			if (whereStr != null && !whereStr.isEmpty()) {
				// The enable state is checked on the child's main-table row that the link column
				// points to, since the link table has no state of its own.
				sql = sql + " AND EXISTS (SELECT 1 FROM " + childTableName + " WHERE " + fatherTableName + "." + fatherColumnName + "=" + oidKey + " AND " + whereStr + ")";
			}

			// Only applied when rights are checked; full rights on the child dictionary add
			// nothing.
			if (rightProvider != null && !rightProvider.getDictRights(childKey).hasAllRights()) {
				PrepareSQL orSQL = OperatorRightsUtil.getDictRightSQL(ve, childKey);
				if (orSQL != null) {
					sql = sql + " AND " + fatherTableName + "." + fatherColumnName + " IN (" + orSQL.getSQL() + ")";
					prepareValues.addAll(orSQL.getPrepareValues());
				}
			}
			prepareSQL = new PrepareSQL();
			prepareSQL.setSQL(sql);
			prepareSQL.addAllValue(prepareValues);
		}
		else if (cml.getRelation() == 2) {
			ItemTableMetaDatas cms = this.getItemTableMetaDatas(cml.getItemKey());
			MetaLayer temp = cml;
			// For relation 2 the child layer's table named by tableKey holds a column with the
			// father's OID.
			ItemTableMetaData ctmd = (ItemTableMetaData) cms.get(temp.getTableKey());
			String childTableName = ctmd.getTableName();
			String childColumnName = ctmd.getColumnName(temp.getColumnKey());
			String childOIDKey = ctmd.getSOIDColumnName();

			ItemTableMetaData ftmd = cms.getMainTable();
			String fatherTableName = ftmd.getTableName();
			String curTableName = childTableName;
			String oidKey = ftmd.getOIDColumnName();
			String stateKey = ftmd.getEnableColumnName();

			// When the link column is on the child's main table, the child's own OID is returned.
			// When it is on a sub-table, that table's SOID, which is the owning child row, is
			// returned under the OID column name.
			boolean isParent = fatherTableName.equalsIgnoreCase(childTableName);
			String sql = "";
			if (isParent) {
				sql = "SELECT '" + childKey + "' AS ITEMKEY , " + oidKey + " FROM " + childTableName + " WHERE " + childTableName + "." + childColumnName + " = ? AND " + childTableName + "." + oidKey + " > 0 ";
			}
			else {
				sql = "SELECT '" + childKey + "' AS ITEMKEY , " + childOIDKey + " AS " + oidKey + " FROM " + childTableName + " WHERE " + childTableName + "." + childColumnName + " = ? AND " + childTableName + "."
						+ childOIDKey + " > 0";
			}
			prepareValues.add(fatherOIDS);

			String whereStr = DictTools.getEnableWhereClause(enableMode, stateKey);
			if (whereStr != null && !whereStr.isEmpty()) {
				if (isParent) {
					sql = sql + " AND " + whereStr;
				}
				else {
					// A sub-table has no enable column, so the state is checked on the owning
					// main-table row through EXISTS.
					sql = sql + " AND EXISTS (SELECT 1 FROM " + fatherTableName + " WHERE " + curTableName + "." + childOIDKey + "=" + oidKey + " AND " + whereStr + ")";
				}
			}

			if (rightProvider != null && !rightProvider.getDictRights(childKey).hasAllRights()) {
				PrepareSQL orSQL = OperatorRightsUtil.getDictRightSQL(ve, childKey);
				if (orSQL != null) {
					if (isParent) {
						sql = sql + " AND " + curTableName + "." + oidKey + " IN (" + orSQL.getSQL() + ")";
					}
					else {
						sql = sql + " AND " + curTableName + "." + childOIDKey + " IN (" + orSQL.getSQL() + ")";
					}
					prepareValues.addAll(orSQL.getPrepareValues());
				}
			}
			prepareSQL = new PrepareSQL();
			prepareSQL.setSQL(sql);
			prepareSQL.addAllValue(prepareValues);
		}
		return prepareSQL;
	}

	/**
	 * Finds the owner of an item in the previous layer. With a relation-1 previous layer it
	 * searches the previous layer's link table for rows pointing at the item and returns their
	 * SOID. With a relation-2 current layer it reads the item's own link column. Otherwise it
	 * returns an empty string.
	 */
	private String getParentRelationSQL(MetaLayer ml, MetaLayer pml) {
		String sql = "";
		if (pml.getRelation() == 1) {
			ItemTableMetaDatas fms = this.getItemTableMetaDatas(pml.getItemKey());
			MetaLayer temp = pml;
			ItemTableMetaData ftmd = (ItemTableMetaData) fms.get(temp.getTableKey());
			String fatherTableName = ftmd.getTableName();
			String fatherColumnName = ftmd.getColumnName(temp.getColumnKey());
			String fatherOIDKey = ftmd.getSOIDColumnName();
			String oidKey = ftmd.getOIDColumnName();

			// The single '?' is the item's OID, matched against the previous layer's link column.
			sql = "SELECT '" + pml.getItemKey() + "' AS ITEMKEY , " + fatherOIDKey + " AS " + oidKey + " FROM " + fatherTableName + " WHERE " + fatherTableName + "." + fatherColumnName + " = ? AND "
					+ fatherTableName + "." + fatherColumnName + " > 0";

		}
		else if (ml.getRelation() == 2) {
			ItemTableMetaDatas tms = this.getItemTableMetaDatas(ml.getItemKey());
			MetaLayer temp = ml;
			ItemTableMetaData tmd = (ItemTableMetaData) tms.get(temp.getTableKey());
			String tableName = tmd.getTableName();
			String columnName = tmd.getColumnName(temp.getColumnKey());
			String oidKey = tmd.getOIDColumnName();

			// Here the '?' is the item's OID matched against the link table's SOID, and the link
			// column value is the parent in the previous layer.
			sql = "SELECT '" + pml.getItemKey() + "' AS ITEMKEY , " + tableName + "." + columnName + " AS " + oidKey + " FROM " + tableName + " WHERE " + tableName + "." + tmd.getSOIDColumnName() + " = ? AND " + tableName + "."
					+ oidKey + " > 0";
		}
		return sql;
	}

	@Override
	public ItemTableMetaDatas getItemTableMetaDatas(String itemKey) {
		return this.metaDatasMap.get(itemKey);
	}

	@Override
	public PrepareSQL getAdjustChildrenSQL(ItemData itemData, ItemData filterOID) {
		// 不实现
		return null;
	}

	@Override
	public PrepareSQL getParentIDSQL(ItemData itemData) {
		String itemKey = itemData.getItemKey();
		ItemTableMetaDatas tms = this.getItemTableMetaDatas(itemKey);
		ItemTableMetaData tmd = tms.getMainTable();
		String tableName = tmd.getTableName();
		String parentColumnName = tmd.getParentIDColumnName();
		String oidKey = tmd.getOIDColumnName();
		// First-layer items only have parents inside their own table.
		if (this.relation.indexOf(itemKey) == 0) {
			PrepareSQL ps = new PrepareSQL();
			ps.setSQL("select '" + itemKey + "' AS ITEMKEY, " + parentColumnName + " AS " + oidKey + " from " + tableName + " where " + oidKey + " = ?");
			ps.addValue(itemData.getOID());
			return ps;
		}
		else {
			MetaLayer cml = this.relation.getMetaLayer(itemKey);
			// Lower layers return both the owner in the previous layer, when there is one, and the
			// parent in their own table. The same OID is bound once for each placeholder.
			MetaLayer pml = this.relation.getPreviousMetaLayer(itemKey);
			PrepareSQL ps = new PrepareSQL();
			String relationSQL = this.getParentRelationSQL(cml, pml);
			// Example: relation SQL "X" gives "X UNION ALL SELECT ... WHERE T.OID = ? ", with two
			// placeholders. An empty relation SQL leaves only the second part with one
			// placeholder.
			String sql = (relationSQL.isEmpty() ? "" : relationSQL + " UNION ALL ") + "SELECT '" + itemKey + "' AS ITEMKEY , " + parentColumnName + " AS " + oidKey + " FROM " + tableName + " WHERE " + tableName + "." + oidKey + " = ? ";
			ps.setSQL(sql);
			if (!relationSQL.isEmpty()) {
				ps.addValue(itemData.getOID());
			}
			ps.addValue(itemData.getOID());
			return ps;
		}
	}

	@Override
	public PrepareSQL getQuerySQL(String colKeys, Object value, PrepareSQL filterSQL, ItemData itemData, int enableMode, boolean fuzzyMatch) {
		if (colKeys == null) {
			colKeys = "";
		}
		// Column keys are separated by ';'. A null or empty argument becomes one empty key, which
		// usually matches no column.
		String[] captions = colKeys.split(";");
		ItemTableMetaDatas tms = this.getItemTableMetaDatas(this.relation.get(this.relation.size() - 1).getItemKey());
		ItemTableMetaData tmd = tms.getMainTable();
		String oidKey = tmd.getOIDColumnName();
		String stateKey = tmd.getEnableColumnName();
		String selectColumns = null;
		StringBuffer scBuffer = new StringBuffer();
		// Each select column is prefixed with a comma, and the leading one is cut off below; "A"
		// and "B" give "A,B".
		for (String key : (Collection<String>) (Collection) tmd.getSelectColumnKeys()) {
			scBuffer.append(",");
			scBuffer.append(cb == null ? key : cb.call(key));
		}
		if (scBuffer.length() > 0) {
			selectColumns = scBuffer.substring(1);
		}

		// Exact matching accepts one key only. For example, "CODE;NAME" without fuzzyMatch throws.
		if (!fuzzyMatch && captions.length > 1) {
			throw new RuntimeException(new StringBuilder().append("字典").append(tms.getItemKey()).append("locate方法值允许匹配一个字段，").append(" 当前匹配字段为[").append(colKeys).append("].").toString());
		}
		List<String> columnNames = new ArrayList<String>();
		for (String key : captions) {
			// Unknown keys are dropped silently; if none remain, no value condition is added and
			// the search is not narrowed by value.
			if (tmd.containsColumnKey(key)) {
				columnNames.add(tmd.getColumnName(key).toUpperCase());
			}
		}

		String tableName = tmd.getTableName();
		List<Object> powerValues = new ArrayList<Object>();
		StringBuffer sqlBuffer = new StringBuffer();
		sqlBuffer.append("SELECT ");
		sqlBuffer.append(selectColumns);
		sqlBuffer.append(" FROM ");
		sqlBuffer.append(tableName);
		sqlBuffer.append(" WHERE " + oidKey + " > 0");
		if (filterSQL != null) {
			sqlBuffer.append(" AND ");
			sqlBuffer.append(filterSQL.getSQL());
			powerValues.addAll(filterSQL.getPrepareValues());
		}

		String whereStr = DictTools.getEnableWhereClause(enableMode, stateKey);
		if (whereStr != null && !whereStr.isEmpty()) {
			sqlBuffer.append(new StringBuilder().append(" AND ").append(whereStr).toString());
		}

		StringBuffer conditionBuffer = new StringBuffer();
		for (String key : columnNames) {
			if (fuzzyMatch) {
				conditionBuffer.append(new StringBuilder().append(" OR UPPER(").append(tableName).append(".").append(key).append(") LIKE ? ").toString());
				// Each fuzzy column binds its own copy of the value. For example, "ab" over two
				// columns binds "%AB%" twice.
				powerValues.add(new StringBuilder().append("%").append(value.toString().toUpperCase()).append("%").toString());
			}
			else {
				conditionBuffer.append(new StringBuilder().append(" OR UPPER(").append(tableName).append(".").append(key).append(") = ?").toString());
				powerValues.add(value.toString().toUpperCase());
			}
		}
		if (conditionBuffer.length() > 0) {
			// Removes the leading " OR" of the first condition. Two or more conditions are wrapped
			// in parentheses so the ORs do not escape the ANDs around them.
			conditionBuffer.delete(0, 3);
			if (columnNames.size() > 1) {
				sqlBuffer.append(" AND (");
				sqlBuffer.append(conditionBuffer);
				sqlBuffer.append(")");
			}
			else {
				sqlBuffer.append(" AND ");
				sqlBuffer.append(conditionBuffer);
			}
		}
		// The chain adds no bound values of its own, so powerValues alone matches the
		// placeholders.
		String validChildrenSQL = this.getValidChildSQL(enableMode);
		sqlBuffer.append(new StringBuilder().append(" AND ").append(oidKey).append(" IN (").toString());
		sqlBuffer.append(validChildrenSQL);
		sqlBuffer.append(")");

		PrepareSQL prepareSQL = new PrepareSQL();
		prepareSQL.setSQL(sqlBuffer.toString());
		prepareSQL.addAllValue(powerValues);
		return prepareSQL;
	}

	/**
	 * Folds the layers from first to last. Each step wraps the previous step's OID query and
	 * yields the OIDs valid at the next level. The result is the set of last-layer OIDs reachable
	 * through enabled rows.
	 */
	private String getValidChildSQL(int enableMode) {
		String sql = "";
		for (Iterator<MetaLayer> iter = this.relation.iterator(); iter.hasNext();) {
			MetaLayer ml = iter.next();
			sql = getChildRelationSQL2(ml, sql, enableMode);
		}
		return sql;
	}

	/**
	 * Wraps sql, which is either a query of OIDs from the step before or a "?,?" placeholder list,
	 * into a query that yields OIDs for the next step. A relation-1 layer emits the next layer's
	 * linked OIDs. A relation-2 layer or an unlinked later layer emits its own OIDs with all their
	 * nested-set descendants. An unlinked first layer only filters its own OIDs.
	 */
	private String getChildRelationSQL2(MetaLayer ml, String sql, int enableMode) {
		String itemKey = ml.getItemKey();
		ItemTableMetaDatas tms = this.getItemTableMetaDatas(itemKey);
		ItemTableMetaData tmd = tms.getMainTable();
		String oidKey = tmd.getOIDColumnName();
		String tRight = tmd.getTRightColumnName();
		String tLeft = tmd.getTLeftColumnName();
		String oTableName = tms.getMainTableName();
		String stateKey = tmd.getEnableColumnName();

		if (ml.getRelation() == 1) {
			String sql2 = "";
			MetaLayer temp = ml;
			ItemTableMetaData ttmd = (ItemTableMetaData) tms.get(temp.getTableKey());
			String tableName = ttmd.getTableName();
			String columnName = ttmd.getColumnName(temp.getColumnKey());
			String oidKey2 = ttmd.getSOIDColumnName();
			// In the first layer the given OIDs, or all rows when sql is empty, are used as they
			// are, without descending the tree.
			if (this.relation.indexOf(itemKey) == 0) {
				sql2 = "SELECT " + columnName + " FROM " + tableName;
				String alsName = getAlias(itemKey);
				// The 0 suffix keeps this alias apart from the 1 and 2 aliases used at other
				// nesting levels.
				String pSQL = "SELECT 1 FROM " + oTableName + " " + alsName + "0 WHERE " + alsName + "0." + oidKey + " = " + tableName + "." + oidKey2;
				String whereStr = DictTools.getEnableWhereClause(enableMode, stateKey);
				if (whereStr != null && !whereStr.isEmpty()) {
					pSQL = pSQL + " AND " + whereStr;
				}
				if (sql != null && !sql.isEmpty()) {
					pSQL = pSQL + " AND " + oidKey + " IN (" + sql + ")";
				}
				sql2 = sql2 + " WHERE EXISTS (" + pSQL + ")";
			}
			else {
				String alsName = getAlias(itemKey);
				// A1 is any row whose left value lies within the interval of an enabled A2 that is
				// in sql, so a link row counts when its owner is A2 itself or any descendant of
				// it.
				sql2 = "SELECT " + columnName + " FROM " + tableName + " WHERE EXISTS (SELECT 1 FROM " + oTableName + " " + alsName + "1 ," + oTableName + " " + alsName + "2 WHERE " + tableName + "." + oidKey2 + " = "
						+ alsName + "1." + oidKey + " AND " + alsName + "1." + tLeft + " BETWEEN " + alsName + "2." + tLeft + " AND " + alsName + "2." + tRight;
				String whereStr = DictTools.getEnableWhereClause(enableMode, alsName + "2." + stateKey);
				if (whereStr != null && !whereStr.isEmpty()) {
					sql2 = sql2 + " AND " + whereStr;
				}
				if (sql != null && !sql.isEmpty()) {
					// The EXISTS is closed together with the IN filter.
					sql2 = sql2 + " AND " + alsName + "2." + oidKey + " IN (" + sql + ") )";
				}
			}
			sql = sql2;
		}
		else if (ml.getRelation() == 2) {
			MetaLayer temp = ml;
			ItemTableMetaData ttmd = (ItemTableMetaData) tms.get(temp.getTableKey());
			String tableName = ttmd.getTableName();
			String columnName = ttmd.getColumnName(temp.getColumnKey());
			String oidKey2 = ttmd.getSOIDColumnName();
			// Decides whether the link column sits on the main table or on a sub-table joined back
			// by SOID.
			boolean isParent = oTableName.equalsIgnoreCase(tableName);
			String alsName = getAlias(itemKey);
			// A1 ranges over each descendant of, or equal to, an enabled A2. The alias letter
			// comes from the layer index, so nested layers do not clash.
			String sql2 = "SELECT " + alsName + "1." + oidKey + " FROM " + oTableName + " " + alsName + "1 ," + oTableName + " " + alsName + "2 WHERE " + alsName + "1." + tLeft + " BETWEEN " + alsName + "2." + tLeft
					+ " AND " + alsName + "2." + tRight;
			String whereStr = DictTools.getEnableWhereClause(enableMode, alsName + "2." + stateKey);
			if (whereStr != null && !whereStr.isEmpty()) {
				sql2 = sql2 + " AND " + whereStr;
			}
			if (sql != null && !sql.isEmpty()) {
				if (isParent) {
					// The given OIDs belong to the previous layer and are matched against A2's
					// link column.
					sql2 = sql2 + " AND " + alsName + "2." + columnName + " IN (" + sql + ")";
				}
				else {
					sql2 = sql2 + " AND EXISTS ( SELECT 1 FROM " + tableName + " WHERE " + oidKey2 + "=" + alsName + "2." + oidKey + " AND " + tableName + "." + columnName + " IN (" + sql + ") )";
				}
			}
			sql = sql2;
		}
		else if (this.relation.indexOf(itemKey) == 0) {
			// An unlinked first layer keeps its own positive, enabled OIDs, narrowed by sql when
			// one is given.
			String sql2 = "SELECT " + oidKey + " FROM " + oTableName + " WHERE " + oidKey + " > 0";
			String whereStr = DictTools.getEnableWhereClause(enableMode, stateKey);
			if (whereStr != null && !whereStr.isEmpty()) {
				sql2 = sql2 + " AND " + whereStr;
			}
			if (sql != null && !sql.isEmpty()) {
				sql2 = sql2 + " AND " + oidKey + " IN (" + sql + ")";
			}
			sql = sql2;
		}
		else {
			String alsName = getAlias(itemKey);
			String sql2 = "SELECT " + alsName + "1." + oidKey + " FROM " + oTableName + " " + alsName + "1 ," + oTableName + " " + alsName + "2 WHERE " + alsName + "1." + tLeft + " BETWEEN " + alsName + "2." + tLeft
					+ " AND " + alsName + "2." + tRight;
			String whereStr = DictTools.getEnableWhereClause(enableMode, alsName + "2." + stateKey);
			if (whereStr != null && !whereStr.isEmpty()) {
				sql2 += " AND " + whereStr;
			}
			if (sql != null && !sql.isEmpty()) {
				sql2 += " AND " + alsName + "2." + oidKey + " IN (" + sql + ")";
			}
			sql = sql2;
		}
		return sql;
	}

	/**
	 * Maps the layer index to a letter: index 0 gives "A" and index 2 gives "C". Callers add a
	 * digit to form aliases such as C1 and C2.
	 */
	private String getAlias(String itemKey) {
		int index = this.relation.indexOf(itemKey);
		char chr = (char) ('A' + index);
		return new StringBuilder().append(chr).toString();
	}

	@Override
	public PrepareSQL getAllChildrenSQL(List<ItemData> parentDatas, int enableMode) {
		Map<String, List<Object>> fatherMap = this.getOIDs(parentDatas);
		String sql = "";
		List<Object> values = new ArrayList<Object>();
		for (int i = 0; i < this.relation.size(); i++) {
			String itemKey = this.relation.get(i).getItemKey();
			PrepareSQL ps = this.getAllChildrenSQL(itemKey, fatherMap.get(itemKey), enableMode);
			if (ps == null) {
				continue;
			}
			sql = sql + " UNION ALL " + ps.getSQL();
			// Values are added in layer order, the same order as the UNION ALL pieces.
			values.addAll(ps.getPrepareValues());
		}
		if (sql.length() > 0) {
			sql = sql.substring(" UNION ALL ".length());
		}
		PrepareSQL ps = new PrepareSQL();
		ps.setSQL(sql);
		ps.addAllValue(values);
		return ps;
	}

	/**
	 * Returns null for a missing or empty OID list, and the caller then skips the layer.
	 */
	private PrepareSQL getAllChildrenSQL(String itemKey, List<Object> oids, int enableMode) {
		if (oids == null || oids.isEmpty()) {
			return null;
		}
		String sql = "";
		for (Object value : oids) {
			// One '?' for each OID. For example, three OIDs give "?,?,?", which becomes the
			// innermost IN list of the chain.
			sql = sql + "," + "?";
		}
		if (sql.length() > 0) {
			sql = sql.substring(",".length());
		}
		// Starts at the item's own layer so the placeholders are read as OIDs of that layer.
		for (int i = this.relation.indexOf(itemKey); i < this.relation.size(); i++) {
			sql = this.getChildRelationSQL2(this.relation.get(i), sql, enableMode);
		}
		PrepareSQL ps = new PrepareSQL();
		ps.setSQL(sql);
		ps.addAllValue(oids);
		return ps;
	}

	/**
	 * Returns null when parentDatas is null. Otherwise it builds one list per item key, in which
	 * repeated OIDs are kept once, so the same placeholder is not bound twice.
	 */
	private Map<String, List<Object>> getOIDs(List<ItemData> parentDatas) {
		Map<String, List<Object>> fatherMap = null;
		if (parentDatas != null) {
			fatherMap = new HashMap<String, List<Object>>();
			for (ItemData itemData : parentDatas) {
				ItemData ybd = itemData;
				String itemKey = ybd.getItemKey();
				long oid = ybd.getOID();
				if (!fatherMap.containsKey(itemKey))
					fatherMap.put(itemKey, new ArrayList<Object>());
				List<Object> oids = fatherMap.get(itemKey);
				// The long is boxed to Long, so contains compares by value.
				if (!oids.contains(oid))
					oids.add(oid);
			}
		}
		return fatherMap;
	}

	@Override
	public PrepareSQL getAllChildrenSQL(ItemData itemData, int enableMode) {
		String itemKey = itemData.getItemKey();
		long oid = itemData.getOID();
		List<Object> oids = new ArrayList<Object>();
		oids.add(oid);
		return this.getAllChildrenSQL(itemKey, oids, enableMode);
	}

	/**
	 * Returns null for every call; no per-item SQL is produced here.
	 */
	@Override
	public Map<String, PrepareSQL> getAllItemSQL(PrepareSQL parentSQL, int enableMode) {
		return null;
	}

	@Override
	public void setEscapeCallback(IEscapeCallback cb) {
		this.cb = cb;
	}
}
