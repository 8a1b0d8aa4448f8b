/*
 * Builds parameterized SQL for a composite dictionary whose items span an ordered chain of layers,
 * each layer being an item key with its own tables, so callers can fetch children, parents, search
 * matches and whole subtrees across layers. Table and column names come from the per-item metadata
 * registered through addMetaDatas, and every builder looks them up by item key, so all layers must
 * be registered before any SQL is built. In the child and parent builders a layer's relation type
 * picks the join: with type 1 the current layer's table holds a column pointing at next-layer
 * items, and with type 2 the next layer's table holds a column pointing back. Subtree and search
 * queries nest one layer's ID subquery inside the next, expanding each step through the main
 * table's left/right range columns.
 */
package com.vellelia.yes.mid.dict;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.authority.util.AuthorityCheckUtil;
import com.vellelia.yes.mid.rights.IRightsProvider;
import com.vellelia.yes.struct.dict.ItemTableMetaData;
import com.vellelia.yes.struct.dict.ItemTableMetaDatas;
import com.vellelia.yes.tools.dic.DictTools;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaLayer;
import com.vellelia.yigo.meta.dataobject.MetaRelation;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.tools.dict.IItemFilter;
import com.vellelia.yigo.tools.ve.VE;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CompDictPolicy implements IDictPolicy {

	/**
	 * Ordered layers of the composite dictionary. A layer's position from indexOf decides whether
	 * it is the first layer and supplies its alias letter, and the last layer is the one
	 * getQuerySQL searches.
	 */
	private MetaRelation relation = null;

	/**
	 * Per-item table metadata keyed by item key. Builders dereference lookups directly, so every
	 * item key in the relation must be added first; adding a second entry with the same key
	 * replaces the first.
	 */
	private HashMap<String, ItemTableMetaDatas> metaDatasMap = new HashMap<String, ItemTableMetaDatas>();

	private VE ve = null;

	/**
	 * Supplies the database type for the literal prefix and is passed to AuthorityCheckUtil for
	 * rights conditions.
	 */
	private DefaultContext context = null;

	/**
	 * Optional hook that rewrites each select column key in getQuerySQL; when null, the keys are
	 * used as they are.
	 */
	private IEscapeCallback cb = null;

	/**
	 * Registers the metadata under its own item key.
	 */
	public void addMetaDatas(ItemTableMetaDatas metaDatas) {
		this.metaDatasMap.put(metaDatas.getItemKey(), metaDatas);
	}

	public CompDictPolicy(DefaultContext context, MetaRelation relation) {
		this.ve = context.getVE();
		this.context = context;
		this.relation = relation;
	}

	public MetaRelation getMetaRelation() {
		return this.relation;
	}

	@Override
	public Map<String, PrepareSQL> getItemSQL(List<Long> oid) {
		return null;
	}

	@Override
	public PrepareSQL getChildrenSQL(ItemData item, PrepareSQL referenceSQL, int childrenEnableFlag, int itemEnableFlag, IItemFilter filter, String optionName, String formKey) throws Throwable {

		return getChildrenSQL(item, referenceSQL, childrenEnableFlag, itemEnableFlag, false, filter, optionName, formKey);
	}

	/**
	 * Builds the query for the direct children of item: rows of the item's own main table whose
	 * parent-ID column equals the item's OID, unioned with linked next-layer rows when the OID is
	 * positive. Bound values follow the order of the '?' marks: OID, 0, enable value, reference
	 * values, rights values, then the relation part's values. The shorter overload passes
	 * checkRights as false, which is the case that adds the rights condition.
	 */
	@Override
	public PrepareSQL getChildrenSQL(ItemData item, PrepareSQL referenceSQL, int childrenEnableFlag, int itemEnableFlag, boolean checkRights, IItemFilter filter, String optionName, String formKey) throws Throwable {

		String itemKey = item.getItemKey();
		long oid = item.getOID();
		int dbType = context.getDBManager().getDBType();

		// currentLayer and nextLayer are used only by the cross-layer union; on the last layer
		// nextLayer is null, and no union is added.
		MetaLayer currentLayer = this.relation.getMetaLayer(itemKey);
		MetaLayer nextLayer = this.relation.getNextMetaLayer(itemKey);

		ItemTableMetaDatas itemMetaData = this.getItemTableMetaDatas(itemKey);
		ItemTableMetaData mainTableMetaData = itemMetaData.getMainTable();
		PrepareSQL resultSQL = new PrepareSQL();
		String tableName = mainTableMetaData.getTableName();
		String oidColumnName = mainTableMetaData.getOIDColumnName();
		String parentOIDColumnName = mainTableMetaData.getParentIDColumnName();
		String enableColumnName = mainTableMetaData.getEnableColumnName();

		StringBuilder querySQLBuffer = new StringBuilder(1024);

		// 数据库类型为 10 或 11 时,字符串常量写成 VARCHAR'...'
		if (dbType == 11 || 
				dbType == 10) {
			querySQLBuffer.append("SELECT VARCHAR'");
		} else {
			querySQLBuffer.append("SELECT '");
		}
		
		// The item key is written as a literal tag so callers can tell which layer each returned
		// OID belongs to. For key D1, table T1, OID column OID and parent column PID this gives
		// SELECT 'D1' AS ITEMKEY , OID FROM T1 WHERE PID = ? AND OID > ?
		querySQLBuffer.append(itemKey).append("' AS ").append("ITEMKEY").append(" , ");
		querySQLBuffer.append(oidColumnName).append(" FROM ").append(tableName).append(" WHERE ");
		querySQLBuffer.append(parentOIDColumnName).append(" = ? AND ");
		querySQLBuffer.append(oidColumnName).append(" > ? ");

		// Binds the item OID to the parent-ID mark and 0 to the lower bound, so only rows with
		// positive OIDs come back.
		resultSQL.addValue(oid);
		resultSQL.addValue(0);

		// 是否存在启用限制子句
		PrepareSQL enableWhereClause = DictTools.getEnableWhereClause(itemEnableFlag, enableColumnName);
		if (enableWhereClause != null && !enableWhereClause.getSQL().isEmpty()) {
			querySQLBuffer.append(" AND ").append(enableWhereClause.getSQL());
			// Only the first prepared value of the enable clause is bound, so this relies on that
			// clause carrying a single '?'.
			resultSQL.addValue(enableWhereClause.getPrepareValues().get(0));
		}

		if (referenceSQL != null) {
			// 如果不是第一层,则普通SQL限制条件不生效
			if (this.relation.indexOf(itemKey) == 0) {
				PrepareSQL whereClausePrepareSQL = referenceSQL;
				if (whereClausePrepareSQL != null) {
					querySQLBuffer.append(" AND ").append(whereClausePrepareSQL.getSQL());
					resultSQL.addAllValue(whereClausePrepareSQL.getPrepareValues());
				}
			}
		}

		// 增加权限校验的条件
		if (!checkRights) {
			// The rights condition is wrapped in parentheses so any OR inside it stays within this
			// AND.
			PrepareSQL rightsDataSQLWhere = AuthorityCheckUtil.dictAuthoritySql(context, itemKey, "", 0, optionName, formKey);
			if (rightsDataSQLWhere != null && !StringUtil.isBlankOrNull(rightsDataSQLWhere.getSQL())) {
				querySQLBuffer.append(" AND (").append(rightsDataSQLWhere.getSQL()).append(") ");
				resultSQL.addAllValue(rightsDataSQLWhere.getPrepareValues());
			}
		}

		PrepareSQL relationSQL = null;
		String childrenRelationSQL;
		if (oid > 0) { // 不是加载根字典,所以需要使用关联获取它的子项
			// Passes null for the rights provider; the helper builds its own rights condition for
			// the next layer's item key.
			relationSQL = getChildRelationSQL2(oid, currentLayer, nextLayer, itemEnableFlag, null, childrenEnableFlag, filter, optionName, formKey);
		}

		if (relationSQL != null) {
			childrenRelationSQL = relationSQL.getSQL();
			// UNION merges same-dictionary children with the linked next-layer rows and drops
			// duplicate key/OID pairs. Both halves select the ITEMKEY tag plus one OID column, so
			// their column counts line up.
			querySQLBuffer.append(" UNION ").append(childrenRelationSQL);
			resultSQL.addAllValue(relationSQL.getPrepareValues());
		}
		resultSQL.setSQL(querySQLBuffer.toString());
		return resultSQL;
	}

	/**
	 * Builds the select for next-layer items linked to the item with OID oid. It returns null when
	 * there is no next layer, or when the current layer's relation is not 1 and the next layer's
	 * is not 2. Each branch yields ITEMKEY plus one column named after the next main table's OID
	 * column, ready for getChildrenSQL to union.
	 */
	private PrepareSQL getChildRelationSQL2(long oid, MetaLayer currentLayer, MetaLayer nextLayer, int itemEnableFlag, IRightsProvider rightProvider, int childrenEnableFlag, IItemFilter itemFilter, String optionName, String formKey)
			throws Throwable {

		PrepareSQL result = null;
		if (nextLayer == null) {
			return result;
		}

		StringBuilder relationSQLBuffer = new StringBuilder(1024);

		String tableName;
		String columnName;
		String nextItemKey = nextLayer.getItemKey();

		List<Object> values = new ArrayList<Object>();

		// Relation 1 on the current layer: the current item's table, chosen by the layer's table
		// key, stores a column pointing at next-layer items. With table T, column C, SOID column S
		// and next OID column OID: SELECT 'N' AS ITEMKEY , T.C AS OID FROM T WHERE T.S = ? AND T.C
		// > ? with values oid and 0.
		if (currentLayer.getRelation() == 1) {
			ItemTableMetaDatas currentItemTableMetaDatas = this.getItemTableMetaDatas(currentLayer.getItemKey());
			ItemTableMetaData currentItemTableMetaData = currentItemTableMetaDatas.get(currentLayer.getTableKey());
			tableName = currentItemTableMetaData.getTableName();
			columnName = currentItemTableMetaData.getColumnName(currentLayer.getColumnKey());

			String soidColumnName = currentItemTableMetaData.getSOIDColumnName();

			ItemTableMetaDatas nextItemTableMetaDatas = this.getItemTableMetaDatas(nextLayer.getItemKey());
			ItemTableMetaData nextMainTableMetaData = nextItemTableMetaDatas.getMainTable();
			String mainTableName = nextMainTableMetaData.getTableName();
			String mainOIDColumnName = nextMainTableMetaData.getOIDColumnName();
			String mainEnableColumnName = nextMainTableMetaData.getEnableColumnName();

			relationSQLBuffer.append("SELECT '").append(nextItemKey).append("' AS ").append("ITEMKEY").append(" , ");
			relationSQLBuffer.append(tableName).append(".").append(columnName).append(" AS ");
			relationSQLBuffer.append(mainOIDColumnName).append(" FROM ").append(tableName).append(" WHERE ");
			relationSQLBuffer.append(tableName).append(".").append(soidColumnName).append(" = ? AND ");
			relationSQLBuffer.append(tableName).append(".").append(columnName).append(" > ? ");
			values.add(oid);
			values.add(0);

			PrepareSQL enableWhereClause = DictTools.getEnableWhereClause(itemEnableFlag, mainEnableColumnName);
			if (enableWhereClause != null && !enableWhereClause.getSQL().isEmpty()) {
				// The enable flag concerns next-layer items, which live in another table, so it is
				// checked through a correlated EXISTS on that main table, matched on the linking
				// column.
				relationSQLBuffer.append(" AND EXISTS (SELECT 1 FROM ");
				relationSQLBuffer.append(mainTableName).append(" WHERE ");
				relationSQLBuffer.append(tableName).append(".").append(columnName).append("=");
				relationSQLBuffer.append(mainOIDColumnName).append(" AND ").append(enableWhereClause.getSQL()).append(")");
				values.addAll(enableWhereClause.getPrepareValues());
			}

			// 增加权限校验的条件
			PrepareSQL rightsDataSQLWhere = AuthorityCheckUtil.dictAuthoritySql(context, nextItemKey, "", 0, optionName, formKey);
			if (rightsDataSQLWhere != null && !StringUtil.isBlankOrNull(rightsDataSQLWhere.getSQL())) {
				relationSQLBuffer.append(" AND (").append(rightsDataSQLWhere.getSQL()).append(") ");
				values.addAll(rightsDataSQLWhere.getPrepareValues());
			}

			result = new PrepareSQL();
			result.setSQL(relationSQLBuffer.toString());
			result.addAllValue(values);

		} else if (nextLayer.getRelation() == 2) {
			ItemTableMetaDatas nextTableMetaDatas = this.getItemTableMetaDatas(nextLayer.getItemKey());
			ItemTableMetaData tableMetaData = nextTableMetaDatas.get(nextLayer.getTableKey());

			tableName = tableMetaData.getTableName();
			columnName = tableMetaData.getColumnName(nextLayer.getColumnKey());
			String soidColumnName = tableMetaData.getSOIDColumnName();

			ItemTableMetaData mainTableMetaData = nextTableMetaDatas.getMainTable();
			String mainTableName = mainTableMetaData.getTableName();
			String mainOIDColumnName = mainTableMetaData.getOIDColumnName();
			String mainEnableColumnName = mainTableMetaData.getEnableColumnName();

			// When the linking table is the next layer's main table, its own OID is returned and
			// the enable check applies directly. Otherwise the detail row's SOID is returned under
			// the OID column name, and enabled status is checked through EXISTS on the main table.
			// The name comparison ignores case.
			boolean isMainTable = mainTableName.equalsIgnoreCase(tableName);

			if (isMainTable) {
				relationSQLBuffer.append("SELECT '").append(nextItemKey).append("' AS ").append("ITEMKEY").append(" , ");
				relationSQLBuffer.append(mainOIDColumnName).append(" FROM ").append(tableName).append(" WHERE ");
				relationSQLBuffer.append(tableName).append(".").append(columnName).append(" = ? AND ");
				relationSQLBuffer.append(tableName).append(".").append(mainOIDColumnName).append(" > ? ");
				values.add(oid);
				values.add(0);
			} else {
				relationSQLBuffer.append("SELECT '").append(nextItemKey).append("' AS ").append("ITEMKEY").append(" , ");
				relationSQLBuffer.append(soidColumnName).append(" AS ").append(mainOIDColumnName).append(" FROM ").append(tableName).append(" WHERE ");
				relationSQLBuffer.append(tableName).append(".").append(columnName).append(" = ? AND ");
				relationSQLBuffer.append(tableName).append(".").append(soidColumnName).append(" > ? ");
				values.add(oid);
				values.add(0);
			}

			PrepareSQL enableWhereClause = DictTools.getEnableWhereClause(itemEnableFlag, mainEnableColumnName);
			if (enableWhereClause != null && !enableWhereClause.getSQL().isEmpty()) {
				if (isMainTable) {
					relationSQLBuffer.append(" AND ").append(enableWhereClause.getSQL());
					values.addAll(enableWhereClause.getPrepareValues());
				} else {
					relationSQLBuffer.append(" AND EXISTS (SELECT 1 FROM ");
					relationSQLBuffer.append(mainTableName).append(" WHERE ");
					relationSQLBuffer.append(tableName).append(".").append(soidColumnName).append("=");
					relationSQLBuffer.append(mainOIDColumnName).append(" AND ").append(enableWhereClause.getSQL()).append(")");
					values.addAll(enableWhereClause.getPrepareValues());
				}
			}

			// 增加权限校验的条件
			PrepareSQL rightsDataSQLWhere = AuthorityCheckUtil.dictAuthoritySql(context, nextItemKey, "", 0, optionName, formKey);
			if (rightsDataSQLWhere != null && !StringUtil.isBlankOrNull(rightsDataSQLWhere.getSQL())) {
				relationSQLBuffer.append(" AND (").append(rightsDataSQLWhere.getSQL()).append(") ");
				values.addAll(rightsDataSQLWhere.getPrepareValues());
			}

			result = new PrepareSQL();
			result.setSQL(relationSQLBuffer.toString());
			result.addAllValue(values);

		}
		return result;
	}

	/**
	 * Returns a select of the parent-layer OID for a child bound to one '?'. It returns an empty
	 * string when the parent layer's relation is not 1 and the current layer's relation is not 2.
	 * Each branch has exactly one '?', and its lower bound is written as a literal 0.
	 */
	private String getParentRelationSQL(MetaLayer currentLayer, MetaLayer parentLayer) {
		StringBuilder result = new StringBuilder();
		// Parent relation 1: the parent's table holds a column with the child's OID, so the
		// parent's SOID is read from the row whose column matches.
		if (parentLayer.getRelation() == 1) {
			ItemTableMetaDatas nextItemTableMetaDatas = this.getItemTableMetaDatas(parentLayer.getItemKey());
			ItemTableMetaData nextItemTableMetaData = nextItemTableMetaDatas.get(parentLayer.getTableKey());
			String nextTableName = nextItemTableMetaData.getTableName();
			String nextColumnName = nextItemTableMetaData.getColumnName(parentLayer.getColumnKey());
			String nextSOIDColumnName = nextItemTableMetaData.getSOIDColumnName();
			String nextOIDColumnName = nextItemTableMetaData.getOIDColumnName();

			result.append("SELECT '").append(parentLayer.getItemKey()).append("' AS ").append("ITEMKEY").append(" , ");
			result.append(nextSOIDColumnName).append(" AS ").append(nextOIDColumnName).append(" FROM ").append(nextTableName).append(" WHERE ");
			result.append(nextTableName).append(".").append(nextColumnName).append(" = ? AND ");
			result.append(nextTableName).append(".").append(nextColumnName).append(" > 0");
		} else if (currentLayer.getRelation() == 2) {
			ItemTableMetaDatas currentItemTableMetaDatas = this.getItemTableMetaDatas(currentLayer.getItemKey());
			ItemTableMetaData currentItemTableMetaData = currentItemTableMetaDatas.get(currentLayer.getTableKey());
			String tableName = currentItemTableMetaData.getTableName();
			String columnName = currentItemTableMetaData.getColumnName(currentLayer.getColumnKey());
			String currentOIDColumnName = currentItemTableMetaData.getOIDColumnName();
			String currentSOIDColumnName = currentItemTableMetaData.getSOIDColumnName();

			result.append("SELECT '").append(parentLayer.getItemKey()).append("' AS ").append("ITEMKEY").append(" , ");
			result.append(tableName).append(".").append(columnName).append(" AS ").append(currentOIDColumnName).append(" FROM ").append(tableName).append(" WHERE ");
			result.append(tableName).append(".").append(currentSOIDColumnName).append(" = ? AND ");
			result.append(tableName).append(".").append(currentOIDColumnName).append(" > 0");
		}
		return result.toString();
	}

	@Override
	public ItemTableMetaDatas getItemTableMetaDatas(String itemKey) {
		// Returns null for an item key that was never registered.
		return this.metaDatasMap.get(itemKey);
	}

	@Override
	public PrepareSQL getAdjustChildrenSQL(ItemData sourceItem, ItemData targetItem) {
		return null;
	}

	/**
	 * Builds the query that yields the parent of childItem as ITEMKEY/OID rows. On later layers
	 * the cross-layer parent from getParentRelationSQL comes first, joined by UNION ALL with the
	 * same-table parent, so a caller may receive both rows.
	 */
	@Override
	public PrepareSQL getParentIDSQL(ItemData childItem) {
		String itemKey = childItem.getItemKey();
		ItemTableMetaDatas itemTableMetaDatas = getItemTableMetaDatas(itemKey);
		ItemTableMetaData mainTableMetaData = itemTableMetaDatas.getMainTable();
		String tableName = mainTableMetaData.getTableName();
		String parentIdColumn = mainTableMetaData.getParentIDColumnName();
		String oidColumn = mainTableMetaData.getOIDColumnName();

		// Index 0 is the first layer, which has no previous layer to link to, so only the
		// same-table parent-ID column is read.
		if (this.relation.indexOf(itemKey) == 0) {
			PrepareSQL preSQL = new PrepareSQL();
			preSQL.setSQL(new StringBuilder().append("select '").append(itemKey).append("' AS ").append("ITEMKEY").append(", ").append(parentIdColumn).append(" AS ").append(oidColumn).append(" from ").append(tableName)
					.append(" where ").append(oidColumn).append(" = ?").toString());
			preSQL.addValue(childItem.getOID());
			return preSQL;
		}
		MetaLayer currentLayer = this.relation.getMetaLayer(itemKey);
		MetaLayer parentLayer = this.relation.getPreviousMetaLayer(itemKey);

		PrepareSQL preSQL = new PrepareSQL();
		String selectSQL = getParentRelationSQL(currentLayer, parentLayer);
		StringBuilder childSQLBuffer = new StringBuilder();
		if (!selectSQL.isEmpty()) {
			childSQLBuffer.append(selectSQL).append(" UNION ALL ");
		}

		childSQLBuffer.append("SELECT '").append(itemKey).append("' AS ").append("ITEMKEY").append(" , ").append(parentIdColumn).append(" AS ");
		childSQLBuffer.append(oidColumn).append(" FROM ").append(tableName).append(" WHERE ");
		childSQLBuffer.append(tableName).append(".").append(oidColumn).append(" = ? ");

		preSQL.setSQL(childSQLBuffer.toString());
		// One value is bound for the "= ?" in each half of the UNION ALL, or one alone without it.
		if (!selectSQL.isEmpty()) {
			preSQL.addValue(childItem.getOID());
		}
		preSQL.addValue(childItem.getOID());

		return preSQL;

	}

	/**
	 * Builds the search over the last layer's main table. The value is split into comma-separated
	 * terms and matched against the ';'-separated column keys, and results are limited to OIDs
	 * reachable through every layer. Bound values follow the text: 0, values of sql, enable
	 * values, one per term and column, then the layer-chain values.
	 */
	@Override
	public PrepareSQL getQuerySQL(String columns, Object value, PrepareSQL sql, ItemData parent, int itemEnable, boolean fuzzyMatch, boolean startWith, int childrenEnable, int itemFilter, IItemFilter filter, String formKey, String optionKey) {
		if (columns == null) {
			columns = "";
		}
		// A null columns argument becomes an empty string, which splits into a single empty key.
		String[] cs = columns.split(";");
		// relation.size() - 1 picks the last layer, whose main table is the one searched.
		ItemTableMetaDatas mainItemTableMetaDatas = this.getItemTableMetaDatas(this.relation.get(this.relation.size() - 1).getItemKey());
		ItemTableMetaData mainTableMetaData = mainItemTableMetaDatas.getMainTable();
		String oidColumnName = mainTableMetaData.getOIDColumnName();
		String enableColumnName = mainTableMetaData.getEnableColumnName();

		String mainTableSelectColumns = null;
		StringBuffer selectColumns = new StringBuffer();
		// Each key gets a leading comma and the first comma is cut off afterwards, so keys A and B
		// become A,B.
		for (String key : mainTableMetaData.getSelectColumnKeys()) {
			selectColumns.append(",");
			if (this.cb == null) {
				selectColumns.append(key);
			} else {
				selectColumns.append(this.cb.call(key));
			}
		}
		if (selectColumns.length() > 0) {
			mainTableSelectColumns = selectColumns.substring(1);
		}

		// Exact matching accepts only one column key; more than one with fuzzyMatch false throws.
		if (!fuzzyMatch && cs.length > 1) {
			throw new RuntimeException(new StringBuilder().append("字典").append(mainItemTableMetaDatas.getItemKey()).append("locate方法值允许匹配一个字段， 当前匹配字段为[").append(columns).append("].").toString());
		}
		List<String> realColumns = new ArrayList<String>();
		for (String column : cs) {
			// Keys the main table does not know are dropped; known keys become upper-cased column
			// names.
			if (mainTableMetaData.containsColumnKey(column)) {
				realColumns.add(mainTableMetaData.getColumnName(column).toUpperCase());
			}
		}

		String mainTableName = mainTableMetaData.getTableName();
		List<Object> prepareValues = new ArrayList<Object>();
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT ");
		sb.append(mainTableSelectColumns);
		sb.append(" FROM ");
		sb.append(mainTableName);
		sb.append(" WHERE ").append(oidColumnName).append(" > ?");
		prepareValues.add(0);
		if (sql != null) {
			sb.append(" AND ");
			sb.append(sql.getSQL());
			prepareValues.addAll(sql.getPrepareValues());
		}

		// 是否存在启用限制子句
		PrepareSQL enableWhereClause = DictTools.getEnableWhereClause(itemEnable, enableColumnName);
		if (enableWhereClause != null && !enableWhereClause.getSQL().isEmpty()) {
			sb.append(" AND ").append(enableWhereClause.getSQL());
			prepareValues.addAll(enableWhereClause.getPrepareValues());
		}

		StringBuffer values = new StringBuffer();

		if (value != null && !(TypeConvertor.toString(value).isEmpty())) {
			// Terms are the comma-separated parts of the value's string form, and empty parts such
			// as from a doubled comma are skipped. Terms form the outer loop and columns the
			// inner: value a,b on CODE and NAME with fuzzy matching adds four LIKE marks bound to
			// %a%, %a%, %b%, %b%.
			String[] squls = value.toString().split(",");
			for (String c : squls) {
				if (c != null && c.length() > 0) {
					for (String cc : realColumns) {
						if (fuzzyMatch) {
							values.append(" OR ").append(mainTableName).append(".").append(cc).append(" LIKE ? ");
							// A term that is exactly _ is bound as %\_% instead of %_%; other
							// terms are wrapped in % unchanged.
							if (c.equalsIgnoreCase("_")) {
								prepareValues.add(new StringBuilder().append("%\\").append(c).append("%").toString());
							} else
								prepareValues.add(new StringBuilder().append("%").append(c).append("%").toString());
						} else {
							values.append(" OR ").append(mainTableName).append(".").append(cc).append(" = ?");
							prepareValues.add(c);
						}

					}
				}
			}
		}

		if (values.length() > 0) {
			// Deletes the first three characters, " OR", of the leading " OR ", leaving one
			// leading space.
			values.delete(0, 3);
			// With several terms the ORs are wrapped in parentheses so they do not bind looser
			// than the surrounding AND conditions.
			if (realColumns.size() > 1 || values.indexOf(" OR ") >= 0) {
				sb.append(" AND (");
				sb.append(values).append(")");
			} else {
				sb.append(" AND ");
				sb.append(values);
			}
		}

		// The last layer's OID must appear in the ID chain built from all layers, so a match is
		// returned only if its item is linked down from the first layer.
		PrepareSQL relSQL = getValidChildSQL(itemEnable);
		sb.append(" AND ").append(oidColumnName).append(" IN ").append("(");
		sb.append(relSQL.getSQL()).append(")");
		prepareValues.addAll(relSQL.getPrepareValues());
		PrepareSQL resultSQL = new PrepareSQL();
		resultSQL.setSQL(sb.toString());
		resultSQL.addAllValue(prepareValues);
		return resultSQL;
	}

	/**
	 * Walks the layers from first to last, passing each layer's SQL as the parent-ID list of the
	 * next, so the final SQL selects IDs of the last layer reachable through the whole chain. The
	 * first layer receives an empty parent list and is not restricted by one. Prepared values are
	 * collected in layer order.
	 */
	private PrepareSQL getValidChildSQL(int itemEnableFlag) {
		String relationSQL = "";
		PrepareSQL relationSQL2;
		PrepareSQL prepareSQL = new PrepareSQL();
		for (Iterator<MetaLayer> iter = this.relation.iterator(); iter.hasNext();) {
			MetaLayer metaLayer = iter.next();

			relationSQL2 = getChildRelationSQL2(metaLayer, relationSQL, itemEnableFlag);
			relationSQL = relationSQL2.getSQL();

			prepareSQL.addAllValue(relationSQL2.getPrepareValues());

		}
		prepareSQL.setSQL(relationSQL);
		return prepareSQL;
	}
	
	/**
	 * Builds one layer's ID subquery, using the previous layer's ID SQL in parentIDSQL, which may
	 * be empty for no restriction. Relation 1 returns linking-column values; relation 2 and the
	 * default return this layer's main-table OIDs. Later layers self-join the main table as
	 * letter1 and letter2, with letter1's left value between letter2's left and right, so letter1
	 * covers letter2 and rows nested inside it.
	 */
	private PrepareSQL getChildRelationSQL2(MetaLayer currentMetaLayer, String parentIDSQL, int itemEnableFlag) {
		String relationSQL = null;
		String currentItemKey = currentMetaLayer.getItemKey();
		PrepareSQL prepareSQL = new PrepareSQL();

		ItemTableMetaDatas allItemTableMetaData = this.getItemTableMetaDatas(currentItemKey);
		ItemTableMetaData mainTable = allItemTableMetaData.getMainTable();

		String mainOIDColumnName = mainTable.getOIDColumnName();
		String targetItemTRightColumnName = mainTable.getTRightColumnName();
		String targetItemTLeftColumnName = mainTable.getTLeftColumnName();
		String mainTalbeName = allItemTableMetaData.getMainTableName();
		String mainEnableColumnName = mainTable.getEnableColumnName();

		String tableName;
		String columnName;

		if (currentMetaLayer.getRelation() == 1) {
			ItemTableMetaDatas nextItemTableMetaDatas = this.getItemTableMetaDatas(currentMetaLayer.getItemKey());
			ItemTableMetaData tableMetaData = nextItemTableMetaDatas.get(currentMetaLayer.getTableKey());
			tableName = tableMetaData.getTableName();
			columnName = tableMetaData.getColumnName(currentMetaLayer.getColumnKey());
			String soidColumnName = tableMetaData.getSOIDColumnName();
			// On the first layer, the owner of each linking row must exist as a main row that
			// passes the enable check and, given a parent list, has its OID in that list. No
			// left/right expansion is applied here.
			if (this.relation.indexOf(currentItemKey) == 0) {
				String fromSQL = new StringBuilder().append("SELECT ").append(columnName).append(" FROM ").append(tableName).toString();
				String alias = this.getAlias(currentItemKey);
				// getAlias gives A for index 0, so the main row here is aliased A0.
				String whereSQL = new StringBuilder().append("SELECT 1 FROM ").append(mainTalbeName).append(" ").append(alias).append("0 WHERE ").append(alias).append("0.").append(mainOIDColumnName).append(" = ").append(tableName).append(".").append(soidColumnName).toString();
				PrepareSQL enableWhereClause = DictTools.getEnableWhereClause(itemEnableFlag, mainEnableColumnName);
				if (enableWhereClause != null && !enableWhereClause.getSQL().isEmpty()) {
					whereSQL += (" AND " + enableWhereClause.getSQL());
					prepareSQL.addAllValue(enableWhereClause.getPrepareValues());
				}
				if (parentIDSQL != null && !parentIDSQL.isEmpty()) {
					whereSQL += " AND " + mainOIDColumnName + " IN (" + parentIDSQL + ")";
				}

				relationSQL = fromSQL + " WHERE EXISTS (" + whereSQL + ")";

			} else {
				String alias = this.getAlias(currentItemKey);
				// For the layer at index 1 the alias is B: each linking row's owner is B1, and B1
				// must lie inside the left/right range of B2. B2 is the row checked against the
				// enable flag and the parent list.
				relationSQL = new StringBuilder().append("SELECT ").append(columnName).append(" FROM ").append(tableName).append(" WHERE ").append("EXISTS (SELECT 1 FROM ").append(mainTalbeName).append(" ").append(alias).append("1 ,")
						.append(mainTalbeName).append(" ").append(alias).append("2 WHERE ").append(tableName).append(".").append(soidColumnName).append(" = ").append(alias).append("1.").append(mainOIDColumnName).append(" AND ").append(alias)
						.append("1.").append(targetItemTLeftColumnName).append(" BETWEEN ").append(alias).append("2.").append(targetItemTLeftColumnName).append(" AND ").append(alias).append("2.").append(targetItemTRightColumnName).toString();
				PrepareSQL enableWhereClause = DictTools.getEnableWhereClause(itemEnableFlag, alias + "2." + mainEnableColumnName);
				if (enableWhereClause != null && !enableWhereClause.getSQL().isEmpty()) {
					relationSQL += (" AND " + enableWhereClause.getSQL());
					prepareSQL.addAllValue(enableWhereClause.getPrepareValues());
				}
				if (parentIDSQL != null && !parentIDSQL.isEmpty()) {
					relationSQL += " AND " + alias + "2." + mainOIDColumnName + " IN (" + parentIDSQL + ") )";
				}
			}
		} else if (currentMetaLayer.getRelation() == 2) {
			ItemTableMetaDatas nextItemTableMetaDatas = this.getItemTableMetaDatas(currentMetaLayer.getItemKey());
			ItemTableMetaData tableMetaData = nextItemTableMetaDatas.get(currentMetaLayer.getTableKey());
			tableName = tableMetaData.getTableName();
			columnName = tableMetaData.getColumnName(currentMetaLayer.getColumnKey());
			String soidColumnName = tableMetaData.getSOIDColumnName();

			// Decides whether the parent list is compared with the linking column on alias2
			// directly, or through an EXISTS on the separate linking table tied to alias2 by its
			// SOID.
			boolean isMainTable = mainTalbeName.equalsIgnoreCase(tableName);

			String alias = this.getAlias(currentItemKey);
			relationSQL = new StringBuilder().append("SELECT ").append(alias).append("1.").append(mainOIDColumnName).append(" FROM ").append(mainTalbeName).append(" ").append(alias).append("1 ,").append(mainTalbeName).append(" ").append(alias)
					.append("2 WHERE ").append(alias).append("1.").append(targetItemTLeftColumnName).append(" BETWEEN ").append(alias).append("2.").append(targetItemTLeftColumnName).append(" AND ").append(alias).append("2.").append(targetItemTRightColumnName)
					.toString();
			PrepareSQL enableWhereClause = DictTools.getEnableWhereClause(itemEnableFlag, alias + "2." + mainEnableColumnName);
			if (enableWhereClause != null && !enableWhereClause.getSQL().isEmpty()) {
				relationSQL += (" AND " + enableWhereClause.getSQL());
				prepareSQL.addAllValue(enableWhereClause.getPrepareValues());
			}
			if (parentIDSQL != null && !parentIDSQL.isEmpty()) {
				if (isMainTable) {
					relationSQL += " AND " + alias + "2." + columnName + " IN (" + parentIDSQL + ")";
				} else {
					relationSQL += " AND EXISTS ( SELECT 1 FROM " + tableName + " WHERE " + soidColumnName + "=" + alias + "2." + mainOIDColumnName + " AND " + tableName + "." + columnName + " IN (" + parentIDSQL + ") )";
				}
			}

		} else {
			// A first-layer layer without relation 1 or 2 just filters its main table by positive
			// OID, the enable flag and the parent list.
			if (this.relation.indexOf(currentItemKey) == 0) {
				relationSQL = new StringBuilder().append("SELECT ").append(mainOIDColumnName).append(" FROM ").append(mainTalbeName).append(" WHERE ").append(mainOIDColumnName).append(" > 0").toString();

				PrepareSQL enableWhereClause = DictTools.getEnableWhereClause(itemEnableFlag, mainEnableColumnName);
				if (enableWhereClause != null && !enableWhereClause.getSQL().isEmpty()) {
					relationSQL += (" AND " + enableWhereClause.getSQL());
					prepareSQL.addAllValue(enableWhereClause.getPrepareValues());
				}
				if (parentIDSQL != null && !parentIDSQL.isEmpty()) {
					relationSQL += " AND " + mainOIDColumnName + " IN (" + parentIDSQL + ")";
				}

			} else {
				String alias = this.getAlias(currentItemKey);
				relationSQL = new StringBuilder().append("SELECT ").append(alias).append("1.").append(mainOIDColumnName).append(" FROM ").append(mainTalbeName).append(" ").append(alias).append("1 ,").append(mainTalbeName).append(" ")
						.append(alias).append("2 WHERE ").append(alias).append("1.").append(targetItemTLeftColumnName).append(" BETWEEN ").append(alias).append("2.").append(targetItemTLeftColumnName).append(" AND ").append(alias).append("2.")
						.append(targetItemTRightColumnName).toString();

				PrepareSQL enableWhereClause = DictTools.getEnableWhereClause(itemEnableFlag, alias + "2." + mainEnableColumnName);
				if (enableWhereClause != null && !enableWhereClause.getSQL().isEmpty()) {
					relationSQL += " AND " + enableWhereClause.getSQL();
					prepareSQL.addAllValue(enableWhereClause.getPrepareValues());
				}
				if (parentIDSQL != null && !parentIDSQL.isEmpty()) {
					relationSQL += " AND " + alias + "2." + mainOIDColumnName + " IN (" + parentIDSQL + ")";
				}

			}
		}
		prepareSQL.setSQL(relationSQL);
		return prepareSQL;
	}

	/**
	 * Returns one letter from the layer's position, so index 0 gives A and index 2 gives C.
	 * Callers append 0, 1 or 2 so that nested subqueries from different layers use distinct table
	 * aliases.
	 */
	private String getAlias(String itemKey) {
		int idx = this.relation.indexOf(itemKey);
		return new StringBuilder().append((char) ('A' + idx)).toString();
	}

	/**
	 * Groups the items by item key, builds one subtree query per layer that has items, and joins
	 * them with UNION ALL in layer order, appending values in the same order. With no items in any
	 * layer, the SQL is an empty string with no values.
	 */
	@Override
	public PrepareSQL getAllChildrenSQL(List<ItemData> items, int itemEnable) {

		Map<String, List<Object>> oidsMap = this.getOIDs(items);

		PrepareSQL sql;
		String selectSQL = "";
		List<Object> values = new ArrayList<Object>();

		for (int i = 0; i < this.relation.size(); ++i) {
			MetaLayer metaLayer = this.relation.get(i);
			String itemKey = metaLayer.getItemKey();
			sql = this.getAllChildrenSQL(itemKey, oidsMap.get(itemKey), itemEnable);
			if (sql != null) {
				selectSQL += (" UNION ALL " + sql.getSQL());
				values.addAll(sql.getPrepareValues());
			}
		}

		if (selectSQL.length() > 0) {
			// Cuts the leading " UNION ALL ", which is 11 characters long.
			selectSQL = selectSQL.substring(11);
		}

		PrepareSQL prepareSQL = new PrepareSQL();
		prepareSQL.setSQL(selectSQL);
		prepareSQL.addAllValue(values);
		return prepareSQL;
	}

	/**
	 * Expands the given items of one layer down to the last layer. A '?' list for the OIDs becomes
	 * the parent list of this layer's subquery, whose SQL is in turn nested into the next layer's.
	 * With two OIDs on layer 1 of three, ?,? sits inside layer 1's SQL, which sits inside layer
	 * 2's. Returns null for a null or empty OID list.
	 */
	private PrepareSQL getAllChildrenSQL(String itemKey, List<Object> oids, int itemEnableFlag) {
		PrepareSQL result = null;
		if (oids == null || oids.isEmpty()) {
			return result;
		}

		String paramsSQL = "";

		for (Object oid : oids) {
			// One mark per OID: three OIDs give ,?,?,? and then ?,?,? once the first comma is cut.
			paramsSQL += ",?";
		}

		if (paramsSQL.length() > 0) {
			paramsSQL = paramsSQL.substring(1);
		}

		int index = this.relation.indexOf(itemKey);

		PrepareSQL prepareSQL = new PrepareSQL();
		for (int i = index; i < this.relation.size(); ++i) {

			MetaLayer currentLayer = this.relation.get(i);
			PrepareSQL relationPrepareSQL = this.getChildRelationSQL2(currentLayer, paramsSQL, itemEnableFlag);
			paramsSQL = relationPrepareSQL.getSQL();

			prepareSQL.addAllValue(relationPrepareSQL.getPrepareValues());
		}

		result = new PrepareSQL();
		result.setSQL(paramsSQL);
		result.addAllValue(prepareSQL.getPrepareValues());
		// The OIDs are bound after all layer values because their '?' list ends up innermost and
		// last in the nested text.
		result.addAllValue(oids);
		return result;
	}

	/**
	 * Groups OIDs by item key, keeping first-seen order and dropping duplicates within a key;
	 * contains compares the boxed Long values by equals. Items (A,5), (B,7), (A,5), (A,9) give A
	 * to [5, 9] and B to [7]. Returns null for a null list.
	 */
	private Map<String, List<Object>> getOIDs(List<ItemData> items) {
		Map<String, List<Object>> result = null;
		if (items != null) {
			result = new HashMap<String, List<Object>>();
			for (ItemData item : items) {
				String itemKey = item.getItemKey();
				long oid = item.getOID();
				if (!result.containsKey(itemKey)) {
					result.put(itemKey, new ArrayList<Object>());
				}
				List<Object> oids = result.get(itemKey);
				if (!oids.contains(oid)) {
					oids.add(oid);
				}
			}
		}
		return result;
	}

	@Override
	public PrepareSQL getAllChildrenSQL(ItemData itemData, int itemEnable) {
		String itemKey = itemData.getItemKey();
		long oid = itemData.getOID();

		ArrayList<Object> oids = new ArrayList<Object>();
		oids.add(oid);

		return this.getAllChildrenSQL(itemKey, oids, itemEnable);
	}

	@Override
	public PrepareSQL getAllItemSQL(PrepareSQL sql, int itemFilterFlag, boolean addKeyFlag, int dictFilterFlag, IItemFilter filter) {
		return null;
	}

	/**
	 * Replaces any earlier callback; passing null restores the unescaped keys.
	 */
	@Override
	public void setEscapeCallback(IEscapeCallback cb) {
		this.cb = cb;
	}

	@Override
	public PrepareSQL getQuerySQL(String itemKey, String suffix, PrepareSQL filterCondition, ItemData currentItem, int filterFlag, boolean isAcurate, int itemFilter, IItemFilter filter, String formKey, String optionKey)
			throws Throwable {
		return null;
	}

	@Override
	public Map<String, PrepareSQL> getAllItemSQLMap(PrepareSQL sql, int itemFilterFlag, boolean addKeyFlag) throws Throwable {
		return null;
	}

	@Override
	public void enableCluster() {

	}
}
