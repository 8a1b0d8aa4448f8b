/*
 * Builds parameterized SQL (a PrepareSQL holding SQL text plus bind values in placeholder order)
 * for dictionary items spread over a chain of layers described by a MetaRelation, each layer
 * mapped by item key to table metadata registered through addMetaDatas. getChildrenSQL lists an
 * item's direct children through the parent-ID column and unions in linked items of the next
 * layer, while getParentIDSQL walks the other way. getQuerySQL and getAllChildrenSQL chain the
 * layers instead: each layer's SELECT is nested as an IN subquery inside the next layer's, and the
 * left/right tree columns select an item together with its descendants. Permission filters from
 * the rights provider and the global filter utility are appended unless the caller asks to ignore
 * rights. Metadata must be registered for every item key the relation uses, because lookups are
 * dereferenced without null checks.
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
import com.vellelia.yigo.common.util.TypeConvertor;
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

/***
 * 组件治理（多表）字典取值策略
 *
 */
public class CompDictPolicy implements IDictPolicy {

	// 此策略所使用的关系
	private MetaRelation relation = null;

	/**
	 * Item key to table metadata, filled only through addMetaDatas; every query builder reads it
	 * through getItemTableMetaDatas.
	 */
	private HashMap<String, ItemTableMetaDatas> metaDatasMap = new HashMap<String, ItemTableMetaDatas>();

	/**
	 * Taken from the context in the constructor and passed to OperatorRightsUtil.getDictRightSQL
	 * whenever a permission subquery is built.
	 */
	private VE ve = null;

	private DefaultContext context = null;

    /**
     * Optional callback set through setEscapeCallback; when present, getQuerySQL passes each
     * select column key through it before writing it into the SELECT list, otherwise the raw key
     * is written.
     */
    private IEscapeCallback cb = null;
	
	/**
	 * 添加字典元数据集合
	 * 
	 * @param metaDatas
	 */
	public void addMetaDatas(ItemTableMetaDatas metaDatas) {
		// Keyed by the metadata's own item key, so adding a second set with the same key replaces
		// the first.
		this.metaDatasMap.put(metaDatas.getItemKey(), metaDatas);
	}

	/**
	 * 构造器
	 * 
	 * @param context
	 * @param relation
	 */
	public CompDictPolicy(DefaultContext context, MetaRelation relation) {
		// The context must be non-null, since its VE is read here and its DB manager is used later
		// when building SQL.
		this.ve = context.getVE();
		this.context = context;
		this.relation = relation;
	}

	/**
	 * 获取关联关系
	 */
	public MetaRelation getMetaRelation() {
		return this.relation;
	}

	/**
	 * 组件类型不支持该方法
	 */
	@Override
	public Map<String, PrepareSQL> getItemSQL(List<Long> oids) {
		// Returns null instead of a map, so callers of this policy must handle a null result.
		return null;
	}

	/**
	 * 获取子项数据SQL
	 */
	@Override
	public PrepareSQL getChildrenSQL(ItemData item, PrepareSQL prepareSql, int enableStatus) throws Throwable {
		// Delegates with isIgnoreRight set to false, so permission and global filters are always
		// applied on this path.
		return getChildrenSQL(item, prepareSql, enableStatus, false);
	}
	
	/**
	 * Builds the SQL for the direct children of one item: rows of the same main table whose
	 * parent-ID column equals the item OID, optionally unioned with the items of the next layer
	 * linked to this item. Every row carries an ITEMKEY literal, so the two branches can be told
	 * apart in the result.
	 */
	@Override
	public PrepareSQL getChildrenSQL(ItemData item, PrepareSQL prepareSql, int enableStatus, boolean isIgnoreRight) throws Throwable {
		String itemKey = item.getItemKey();
		long oid = item.getOID();

		// nextMetaLayer is null when the item sits on the last layer; in that case
		// getChildRelationSQL2 returns null and no union branch is added.
		MetaLayer metaLayer = this.relation.getMetaLayer(itemKey);
		MetaLayer nextMetaLayer = this.relation.getNextMetaLayer(itemKey);

		// Metadata for the item key must have been registered; a missing entry makes the next line
		// throw.
		ItemTableMetaDatas metaDatas = this.getItemTableMetaDatas(itemKey);
		PrepareSQL result = new PrepareSQL();
		ItemTableMetaData metaData = metaDatas.getMainTable();
		String tableName = metaData.getTableName();
		String oidColumn = metaData.getOIDColumnName();
		String parentIDColumn = metaData.getParentIDColumnName();
		String enableColumnName = metaData.getEnableColumnName();

		StringBuilder stringBuffer = new StringBuilder(1024);

		// When the DB manager reports type code 11 or 10, the item-key literal is written with a
		// VARCHAR prefix; every other type gets a plain quoted literal.
		if (context.getDBManager().getDBType() == 11 || context.getDBManager().getDBType() == 10) {
			stringBuffer.append("SELECT VARCHAR'");
		} else {

			stringBuffer.append("SELECT '");
		}
		stringBuffer.append(itemKey).append("' AS ITEMKEY , ").append(oidColumn).append(" FROM ").append(tableName).append(" WHERE ").append(parentIDColumn)
				.append(" = ? AND ").append(oidColumn).append(" > ? ");

		// Bind values follow placeholder order: the item OID goes to the parent-ID placeholder and
		// 0 goes to the "OID > ?" placeholder.
		result.addValue(oid);
		result.addValue(0);

		// Only the first prepared value is bound, so this path relies on the enable clause
		// carrying a single placeholder.
		PrepareSQL enableWhereClause = DictTools.getEnableWhereClause(enableStatus, enableColumnName);
		if (enableWhereClause != null && !enableWhereClause.getSQL().isEmpty()) {
			stringBuffer.append(" AND ").append(enableWhereClause.getSQL());
			result.addValue(enableWhereClause.getPrepareValues().get(0));
		}
		// 过滤过程中，当前层级key等于根层级时，附加过滤SQL.
		if (null != prepareSql && 0 == relation.indexOf(itemKey)) {
			if (prepareSql != null) {
				stringBuffer.append(" AND ").append(prepareSql.getSQL());
				result.addAllValue(prepareSql.getPrepareValues());
			}
		}
		// Stays null when rights are ignored; getChildRelationSQL2 receives the null and then
		// skips its own permission filters, so both branches follow the same choice.
		IRightsProvider provider = null;

		// 数据权限
		if (!isIgnoreRight) {
			provider = RightsProviderFactory.getInstance().newRightsProvider(context);
			DictRights dictRights = provider.getDictRights(itemKey);
			if (dictRights != null) {
				// A null rights object or full rights adds no IN restriction; only partial rights
				// narrow the OID column to the permitted IDs.
				if (!dictRights.hasAllRights()) {
					PrepareSQL rightIDs = OperatorRightsUtil.getDictRightSQL(ve, itemKey);
					if (rightIDs != null) {
						// The permission SQL is nested as a subquery, and its values are appended
						// at this point, matching where its placeholders appear in the text.
						stringBuffer.append(" AND ").append(oidColumn).append(" IN (").append(rightIDs.getSQL()).append(")");
						result.addAllValue(rightIDs.getPrepareValues());
					}
				}
			}
			//增加全局过滤器
			DictItemGlobalRightFilterUtil.createGlobalRightFilter(context, itemKey, stringBuffer, "", oidColumn);
		}
		PrepareSQL childRelationSQL = null;
		// The union branch is built only for positive OIDs; an item with OID 0 or below gets only
		// the parent-ID branch.
		if (oid > 0) {
			childRelationSQL = this.getChildRelationSQL2(oid, metaLayer, nextMetaLayer, enableStatus, provider);
		}
		if (childRelationSQL != null) {
			// UNION rather than UNION ALL, so a row produced by both branches appears only once.
			stringBuffer.append(" UNION ").append(childRelationSQL.getSQL());
			result.addAllValue(childRelationSQL.getPrepareValues());
		}
		result.setSQL(stringBuffer.toString());
		return result;
	}

	/**
	 * 【获取子项依赖（关联关系带关联OID）】 包含本身的子项SQL
	 */
	private PrepareSQL getChildRelationSQL2(long oid, MetaLayer metaLayer, MetaLayer nextMetaLayer, int enableStatus, IRightsProvider provider)
			throws Throwable {
		// Builds the SELECT of next-layer items linked to item oid; the result stays null when
		// there is no next layer or when neither relation check below matches.
		PrepareSQL result = null;
		if (nextMetaLayer == null) {
			return null;
		}
		StringBuilder stringBuffer = new StringBuilder(1024);
		List<Object> values = new ArrayList<Object>();
		String nextItemKey = nextMetaLayer.getItemKey();
		// The current layer's relation type 1: its link table (found by table key) has a column
		// (found by column key) whose values are next-layer OIDs, and rows are found by their
		// source-OID column equal to oid. The selected column is aliased to the next layer's OID
		// column name, so it lines up with the other UNION branch.
		if (metaLayer.getRelation() == 1) {
			ItemTableMetaDatas metaDatas = this.getItemTableMetaDatas(metaLayer.getItemKey());
			ItemTableMetaData metaData = (ItemTableMetaData) metaDatas.get(metaLayer.getTableKey());
			String tableName = metaData.getTableName();
			String columnName = metaData.getColumnName(metaLayer.getColumnKey());
			String sourceOIDColumnName = metaData.getSOIDColumnName();

			ItemTableMetaDatas nextMetaDatas = this.getItemTableMetaDatas(nextMetaLayer.getItemKey());
			ItemTableMetaData nextMainTable = nextMetaDatas.getMainTable();
			String tableName_target = nextMainTable.getTableName();
			String oidCol_target = nextMainTable.getOIDColumnName();
			String enableColumnName = nextMainTable.getEnableColumnName();

			stringBuffer.append("SELECT '").append(nextItemKey);
			stringBuffer.append("' AS ITEMKEY , ").append(tableName).append(".").append(columnName).append(" AS ").append(oidCol_target).append(" FROM ")
					.append(tableName).append(" WHERE ").append(tableName).append(".").append(sourceOIDColumnName).append(" = ? AND ").append(tableName)
					.append(".").append(columnName).append(" > 0 ");
			values.add(Long.valueOf(oid));

			PrepareSQL enableWhereClause = DictTools.getEnableWhereClause(enableStatus, enableColumnName);
			if (enableWhereClause != null && !enableWhereClause.getSQL().isEmpty()) {
				// The enable status belongs to the next layer's main table, so it is checked
				// through a correlated EXISTS that matches the link column against that table's
				// OID column.
				stringBuffer.append(" AND EXISTS (SELECT 1 FROM ").append(tableName_target).append(" WHERE ").append(tableName).append(".").append(columnName)
						.append("=").append(oidCol_target).append(" AND ").append(enableWhereClause.getSQL()).append(")");
				values.addAll(enableWhereClause.getPrepareValues());
			}

			// 数据权限
			if (null != provider) {
				PrepareSQL rightIDs;
				DictRights dictRights = provider.getDictRights(nextItemKey);
				if (dictRights != null && !dictRights.hasAllRights()) {

					rightIDs = OperatorRightsUtil.getDictRightSQL(ve, nextItemKey);
					if (rightIDs != null) {
						stringBuffer.append(" AND ").append(tableName).append(".").append(columnName).append(" IN (").append(rightIDs.getSQL()).append(")");
						values.addAll(rightIDs.getPrepareValues());
					}
				}

				// The link table name and the target OID column are passed in, so the global
				// filter can qualify its condition against this branch's FROM table.
				DictItemGlobalRightFilterUtil.createGlobalRightFilter(context, nextItemKey, stringBuffer, tableName, oidCol_target);

			}
			result = new PrepareSQL();
			result.setSQL(stringBuffer.toString());
			result.addAllValue(values);

		} else if (nextMetaLayer.getRelation() == 2) {
			ItemTableMetaDatas metaDatas = this.getItemTableMetaDatas(nextMetaLayer.getItemKey());
			ItemTableMetaData metaData = (ItemTableMetaData) metaDatas.get(nextMetaLayer.getTableKey());
			String tableName = metaData.getTableName();
			String columnName = metaData.getColumnName(nextMetaLayer.getColumnKey());
			String sourceOIDColumnName = metaData.getSOIDColumnName();

			ItemTableMetaData mainTableMeta = metaDatas.getMainTable();
			String mainTableName = mainTableMeta.getTableName();
			String oidColumnName = mainTableMeta.getOIDColumnName();
			String enableColumnName = mainTableMeta.getEnableColumnName();

			// Compared case-insensitively. When the link column is in the next layer's main table,
			// that table's OID is selected directly; otherwise the sub-table's source-OID column
			// is selected and renamed to the main OID column.
			boolean isMain = mainTableName.equalsIgnoreCase(tableName);

			if (isMain) {
				stringBuffer.append("SELECT '").append(nextItemKey);
				stringBuffer.append("' AS ITEMKEY , ").append(oidColumnName).append(" FROM ").append(tableName).append(" WHERE ").append(tableName).append(".")
						.append(columnName).append(" = ? AND ").append(tableName).append(".").append(oidColumnName).append(" > ? ");
				// Each branch has two placeholders; the item OID fills the first here, and 0 is
				// added after the branch for the second.
				values.add(Long.valueOf(oid));
			} else {
				stringBuffer.append("SELECT '").append(nextItemKey);
				stringBuffer.append("' AS ITEMKEY , ").append(sourceOIDColumnName).append(" AS ").append(oidColumnName).append(" FROM ").append(tableName)
						.append(" WHERE ").append(tableName).append(".").append(columnName).append(" = ? AND ").append(tableName).append(".")
						.append(sourceOIDColumnName).append(" > ? ");
				values.add(Long.valueOf(oid));
			}
			values.add(Integer.valueOf(0));

			PrepareSQL enableWhereClause = DictTools.getEnableWhereClause(enableStatus, enableColumnName);
			if (enableWhereClause != null && !enableWhereClause.getSQL().isEmpty()) {
				if (isMain) {
					stringBuffer.append(" AND ").append(enableWhereClause.getSQL());
					values.addAll(enableWhereClause.getPrepareValues());
				} else {
					// For a sub-table, the enable status is read from the main table row whose OID
					// equals the sub-table's source OID.
					stringBuffer.append(" AND EXISTS (SELECT 1 FROM ").append(mainTableName).append(" WHERE ").append(tableName).append(".")
							.append(sourceOIDColumnName).append("=").append(oidColumnName).append(" AND ").append(enableWhereClause.getSQL()).append(")");
					values.addAll(enableWhereClause.getPrepareValues());
				}
			}

			if (null != provider) {

				PrepareSQL rightIDs;
				DictRights dictRights = provider.getDictRights(nextItemKey);
				if (dictRights != null && !dictRights.hasAllRights()) {

					rightIDs = OperatorRightsUtil.getDictRightSQL(ve, nextItemKey);
					if (rightIDs != null) {
						// The permission IN list is applied to whichever column yields the
						// next-layer OID in this branch: the OID column, or the source-OID column
						// for a sub-table.
						if (isMain) {
							stringBuffer.append(" AND ").append(tableName).append(".").append(oidColumnName).append(" IN (").append(rightIDs.getSQL()).append(")");
							values.addAll(rightIDs.getPrepareValues());
						} else {
							stringBuffer.append(" AND ").append(tableName).append(".").append(sourceOIDColumnName).append(" IN (").append(rightIDs.getSQL())
									.append(")");
							values.addAll(rightIDs.getPrepareValues());
						}
					}
				}

				DictItemGlobalRightFilterUtil.createGlobalRightFilter(context, nextItemKey, stringBuffer, tableName, oidColumnName);
			}
			result = new PrepareSQL();
			result.setSQL(stringBuffer.toString());
			result.addAllValue(values);
		}
		return result;
	}

	/***
	 * 【获取上级关联关系】
	 * 
	 * @param metaLayer
	 * @param nextMetaLayer
	 * @return
	 */
	private String getParentRelationSQL(MetaLayer metaLayer, MetaLayer nextMetaLayer) {
		// Starts empty and stays empty when neither relation check matches.
		String sql = "";

		// 一对一类型的关联，OID取值使用"源OID"，不能使用本表OID
		if (nextMetaLayer.getRelation() == 1) {
			ItemTableMetaDatas metaDatas = this.getItemTableMetaDatas(nextMetaLayer.getItemKey());
			ItemTableMetaData metaData = (ItemTableMetaData) metaDatas.get(nextMetaLayer.getTableKey());
			String tableName = metaData.getTableName();
			String columnName = metaData.getColumnName(nextMetaLayer.getColumnKey());

			String oidColumnName = metaData.getSOIDColumnName();
			String oidColumnName_oid = metaData.getOIDColumnName();
			sql = new StringBuilder().append("SELECT '").append(nextMetaLayer.getItemKey()).append("' AS ITEMKEY , ").append(oidColumnName)
					.append(" AS ").append(oidColumnName_oid).append(" FROM ").append(tableName).append(" WHERE ").append(tableName).append(".")
					.append(columnName).append(" = ? AND ").append(tableName).append(".").append(columnName).append(" > 0").toString();
		} else if (metaLayer.getRelation() == 2) {
			ItemTableMetaDatas metaDatas = this.getItemTableMetaDatas(metaLayer.getItemKey());
			ItemTableMetaData metaData = (ItemTableMetaData) metaDatas.get(metaLayer.getTableKey());
			String tableName = metaData.getTableName();
			String columnName = metaData.getColumnName(metaLayer.getColumnKey());
			String oidColumnName = metaData.getOIDColumnName();
			sql = new StringBuilder().append("SELECT '").append(nextMetaLayer.getItemKey()).append("' AS ITEMKEY , ").append(tableName).append(".")
					.append(columnName).append(" AS ").append(oidColumnName).append(" FROM ").append(tableName).append(" WHERE ").append(tableName).append(".")
					.append(metaData.getSOIDColumnName()).append(" = ? AND ").append(tableName).append(".").append(oidColumnName).append(" > 0").toString();
		}

		// Empty when neither relation type applies; the caller then uses only its parent-ID branch.
		return sql;
	}

	/**
	 * 获取字典元数据
	 */
	@Override
	public ItemTableMetaDatas getItemTableMetaDatas(String itemKey) {
		// Returns null for an unregistered key; the callers in this class dereference the result
		// without checking.
		return this.metaDatasMap.get(itemKey);
	}

	/**
	 * 组件类型不支持该方法，返回null
	 */
	@Override
	public PrepareSQL getAdjustChildrenSQL(ItemData item, ItemData relatedItem) {
		// Returns null rather than SQL; callers must handle that.
		return null;
	}

	/**
	 * 获取父项的SQL语句
	 */
	@Override
	public PrepareSQL getParentIDSQL(ItemData item) {
		String itemKey = item.getItemKey();
		ItemTableMetaDatas metaDatas = this.getItemTableMetaDatas(itemKey);
		ItemTableMetaData metaData = metaDatas.getMainTable();
		String tableName = metaData.getTableName();
		String parentIDColumn = metaData.getParentIDColumnName();
		String oidColumn = metaData.getOIDColumnName();

		// 当层级所在节点位于最上级节点时，直接取上级字段
		if (0 == relation.indexOf(itemKey)) {
			PrepareSQL parentIDSQL = new PrepareSQL();
			StringBuilder sql = new StringBuilder();
			sql.append("select '").append(itemKey).append("' AS ITEMKEY, ").append(parentIDColumn)
					.append(" AS ").append(oidColumn)
					.append(" from ").append(tableName)
					.append(" where ").append(oidColumn).append(" = ?");
			parentIDSQL.setSQL(sql.toString());
			parentIDSQL.addValue(item.getOID());
			return parentIDSQL;
		} else {
			// 由关联关系取上级
			MetaLayer metaLayer = this.relation.getMetaLayer(itemKey);
			// The previous layer is passed as the second argument, so the relation branch can
			// return a parent from the previous layer, while the UNION ALL branch still returns
			// the in-layer parent; both rows can come back. Example: OID 7 on a linked layer binds
			// 7 twice.
			MetaLayer preMetaLayer = this.relation.getPreviousMetaLayer(itemKey);

			PrepareSQL parentIDSQL = new PrepareSQL();
			// The result, when not empty, has one placeholder, bound to the item OID like the
			// placeholder of the second UNION ALL branch.
			String getRelaSQL = this.getParentRelationSQL(metaLayer, preMetaLayer);

			StringBuilder sql = new StringBuilder();
			if (!getRelaSQL.isEmpty()) {
				sql.append(getRelaSQL).append(" UNION ALL ");
			}
			sql.append("SELECT '").append(itemKey).append("' AS ITEMKEY , ").append(parentIDColumn)
					.append(" AS ").append(oidColumn)
					.append(" FROM ").append(tableName)
					.append(" WHERE ").append(tableName).append(".").append(oidColumn).append(" = ? ");
			parentIDSQL.setSQL(sql.toString());
			// One value for each placeholder: the relation branch first, when there is one, then
			// the parent-ID branch.
			if (!getRelaSQL.isEmpty()) {
				parentIDSQL.addValue(item.getOID());
			}
			parentIDSQL.addValue(item.getOID());
			return parentIDSQL;
		}
	}

	/**
	 * Builds a search over the main table of the last layer. It selects that table's select
	 * columns, keeps rows with OID > 0, applies the caller's filter, the enable status and the
	 * key-value match, and finally limits OIDs to those reachable through the relation chain from
	 * getValidChildSQL.
	 */
	@Override
	public PrepareSQL getQuerySQL(String matchFieldKeys, Object keyValue, PrepareSQL prepareSql, ItemData child, int enableStatus, boolean isFuzzy) {
		// A null key list becomes an empty string, which splits into one empty key; no column
		// matches it, so no key-value condition is added.
		if (null == matchFieldKeys) {
			matchFieldKeys = "";
		}
		String[] matchFieldKeysArr = matchFieldKeys.split(";");
		// The relation must have at least one layer; the search always targets the last one.
		MetaLayer lastLayer = this.relation.get(this.relation.size() - 1);
		ItemTableMetaDatas metaDatas = this.getItemTableMetaDatas(lastLayer.getItemKey());
		ItemTableMetaData metaData = metaDatas.getMainTable();
		String oidColumn = metaData.getOIDColumnName();

		String enableColumnName = metaData.getEnableColumnName();
			String columns = null;
		StringBuffer stringBuffer = new StringBuffer();
		Collection<String> selectColumnKeys = (Collection<String>) (Collection) metaData.getSelectColumnKeys();
		for (String selectColumnKey : selectColumnKeys) {
			stringBuffer.append(",");
            if (null == cb) {
                stringBuffer.append(selectColumnKey);
            } else {
                stringBuffer.append(cb.call(selectColumnKey));
            }
		}
		// Each key was prefixed with a comma, so the first character is dropped; with no select
		// columns, columns stays null.
		if (stringBuffer.length() > 0) {
			columns = stringBuffer.substring(1);
		}
		// An exact lookup may name only one field; fuzzy search accepts several keys separated by
		// semicolons.
		if (!isFuzzy && matchFieldKeysArr.length > 1) {
			RuntimeException exception = new RuntimeException("字典" + metaDatas.getItemKey() + "locate方法值允许匹配一个字段， 当前匹配字段为[" + matchFieldKeys + "].");
			throw exception;
		}

		List<String> matchfields = new ArrayList<String>();
		for (String matchFieldKey : matchFieldKeysArr) {
			// Keys unknown to the main table are dropped silently, and the resolved column names
			// are upper-cased.
			if (metaData.containsColumnKey(matchFieldKey)) {
				matchfields.add(metaData.getColumnName(matchFieldKey).toUpperCase());
			}
		}

		String tableName = metaData.getTableName();
		List<Object> args = new ArrayList();
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT ");
		sql.append(columns);
		sql.append(" FROM ");
		sql.append(tableName);

		sql.append(" WHERE ").append(oidColumn).append(" > ?");
		// Binds the 0 for the "OID > ?" placeholder, which comes before every other placeholder of
		// this query.
		args.add(Integer.valueOf(0));

		if (null != prepareSql) {
			sql.append(" AND ");
			sql.append(prepareSql.getSQL());
			args.addAll(prepareSql.getPrepareValues());
		}

		PrepareSQL enableWhereClause = DictTools.getEnableWhereClause(enableStatus, enableColumnName);
		if (enableWhereClause != null && !enableWhereClause.getSQL().isEmpty()) {

			sql.append(" AND ").append(enableWhereClause.getSQL());
			args.addAll(enableWhereClause.getPrepareValues());
		}

		StringBuffer mainSQL = new StringBuffer();
		// Values are split on commas, and empty pieces are skipped. Each value yields one OR term
		// per matched field, value by value: fuzzy "a,b" over fields F and G binds %a%, %a%, %b%,
		// %b% in that order.
		if (null != keyValue && !TypeConvertor.toString(keyValue).isEmpty()) {
			String[] valueArr = keyValue.toString().split(",");
			for (String value : valueArr) {
				if (value == null || value.length() <= 0)
					continue;
				for (String matchfield : matchfields) {
					if (isFuzzy) {
						mainSQL.append(" OR ").append(tableName).append(".").append(matchfield).append(" LIKE ? ");
						// 下划线需转义
						if (value.equalsIgnoreCase("_")) {
							// Example: the value "_" is bound as "%\_%", while "ab" is bound as
							// "%ab%".
							args.add("%\\" + value + "%");
						} else {
							args.add("%" + value + "%");
						}
					} else {
						// 非模糊匹配， 则使用等于
						mainSQL.append(" OR ").append(tableName).append(".").append(matchfield).append(" = ?");
						args.add(value);
					}
				}
			}
		}
		if (mainSQL.length() > 0) {
			// Removes the leading " OR" of the first term. Example: " OR T.F = ? OR T.F = ?"
			// becomes " T.F = ? OR T.F = ?", which still contains " OR ", so the list is
			// bracketed.
			mainSQL.delete(0, 3);
			// With several terms the OR list is bracketed so it stays apart from the earlier AND
			// conditions.
			if (mainSQL.indexOf(" OR ") >= 0) {
				sql.append(" AND (");
				sql.append(mainSQL);
				sql.append(")");
			} else {
				sql.append(" AND ");
				sql.append(mainSQL);
			}
		}

		// 限定为关联关系中有效的下级节点
		PrepareSQL childSQL = getValidChildSQL(enableStatus);

		// This restriction is always appended, and its values come last, because its placeholders
		// sit at the end of the text.
		sql.append(" AND ").append(oidColumn).append(" IN (");
		sql.append(childSQL.getSQL());
		sql.append(")");
		args.addAll(childSQL.getPrepareValues());

		PrepareSQL result = new PrepareSQL();
		result.setSQL(sql.toString());
		result.addAllValue(args);
		return result;
	}

	/***
	 * 获取当前字典的下级（不含当前节点）
	 * 
	 * @param enableStatus
	 */
	private PrepareSQL getValidChildSQL(int enableStatus) {
		// Chains every layer from root to last, so the final SQL selects the OIDs reachable from
		// any enabled root item.
		PrepareSQL result = new PrepareSQL();

		String childSQLStr = "";
		List<Object> values = new ArrayList<Object>();
		// Each layer wraps the SQL built so far as its rootSQL; the root layer gets an empty
		// string and so is not narrowed by any earlier layer. Values are gathered in layer order.
		for (Iterator<MetaLayer> iterator = this.relation.iterator(); iterator.hasNext();) {
			MetaLayer metaLayer = iterator.next();
			PrepareSQL getChildSQLStr5 = getChildRelationSQL2(metaLayer, childSQLStr, enableStatus);
			childSQLStr = getChildSQLStr5.getSQL();
			values.addAll(getChildSQLStr5.getPrepareValues());
		}
		result.setSQL(childSQLStr);
		result.addAllValue(values);
		return result;
	}

	/**
	 * Returns a SELECT yielding OIDs for one layer, narrowed to those tied to the OIDs that
	 * rootSQL selects. The shape depends on the layer's relation type and on whether the layer is
	 * the root. The left/right columns define nested ranges: an alias1 row counts when its left
	 * value lies between the left and right of an alias2 row.
	 */
	private PrepareSQL getChildRelationSQL2(MetaLayer metaLayer, String rootSQL, int enableStatus) {
		String itemKey = metaLayer.getItemKey();
		String sql;
		PrepareSQL result = new PrepareSQL();

		ItemTableMetaDatas metaDatas = this.getItemTableMetaDatas(itemKey);
		ItemTableMetaData mainMeta = metaDatas.getMainTable();
		String oidColumnName = mainMeta.getOIDColumnName();
		String tRightColumnName = mainMeta.getTRightColumnName();
		String tLeftColumnName = mainMeta.getTLeftColumnName();
		String mainTableName = metaDatas.getMainTableName();
		String enableColumnName = mainMeta.getEnableColumnName();

		// Relation type 2 selects every item whose left value falls inside an alias2 item's range,
		// so alias2 itself and all its descendants. Example: alias2 has left 10 and right 15; rows
		// with left 10 or 12 are returned, a row with left 16 is not.
		if (metaLayer.getRelation() == 2) {
			ItemTableMetaData metaData = (ItemTableMetaData) metaDatas.get(metaLayer.getTableKey());
			String tableName = metaData.getTableName();
			String columnName = metaData.getColumnName(metaLayer.getColumnKey());
			String sourceOIDColumnName = metaData.getSOIDColumnName();

			boolean isMain = mainTableName.equalsIgnoreCase(tableName);

			// Aliases are derived from the layer position, so the subqueries nested for different
			// layers use different table aliases.
			String alias = this.getAlias(itemKey);

			sql = new StringBuilder().append("SELECT ").append(alias).append("1.").append(oidColumnName).append(" FROM ").append(mainTableName).append(" ")
					.append(alias).append("1 ,").append(mainTableName).append(" ").append(alias).append("2 WHERE ").append(alias).append("1.")
					.append(tLeftColumnName).append(" BETWEEN ").append(alias).append("2.").append(tLeftColumnName).append(" AND ").append(alias).append("2.")
					.append(tRightColumnName).toString();

			// The enable status is tested on alias2, the ancestor row, not on the descendant rows
			// being selected.
			String hierarchyEnableColumnName = alias + "2." + enableColumnName;
			PrepareSQL enableWhereClause = DictTools.getEnableWhereClause(enableStatus, hierarchyEnableColumnName);
			if (enableWhereClause != null && !enableWhereClause.getSQL().isEmpty()) {
				sql = sql + " AND " + enableWhereClause.getSQL();
				result.addAllValue(enableWhereClause.getPrepareValues());
			}

			// The link to the previous layer's OIDs is checked on alias2: directly through its
			// link column when that column is in the main table, otherwise through an EXISTS on
			// the sub-table matched by source OID.
			if (rootSQL != null && !rootSQL.isEmpty()) {
				if (!isMain) {
					sql = sql + " AND EXISTS ( SELECT 1 FROM " + tableName + " WHERE " + sourceOIDColumnName + "=" + alias + "2." + oidColumnName + " AND "
							+ tableName + "." + columnName + " IN (" + rootSQL + ") )";
				} else {

					sql = sql + " AND " + (alias + "2") + "." + columnName + " IN (" + rootSQL + ")";
				}
			}
		} else if (metaLayer.getRelation() == 1) {
			ItemTableMetaData metaData = (ItemTableMetaData) metaDatas.get(metaLayer.getTableKey());
			String tableName = metaData.getTableName();
			String columnName = metaData.getColumnName(metaLayer.getColumnKey());
			String sourceOIDColumnName = metaData.getSOIDColumnName();

			// On the root layer, link rows are kept when their source item exists in the main
			// table, passes the enable check and, if a rootSQL is given, is among its OIDs.
			if (this.relation.indexOf(itemKey) == 0) {
				sql = new StringBuilder().append("SELECT ").append(columnName).append(" FROM ").append(tableName).toString();

				String alias = this.getAlias(itemKey);
				String subSQL = new StringBuilder().append("SELECT 1 FROM ").append(mainTableName).append(" ").append(alias).append("0 WHERE ").append(alias).append("0.").append(oidColumnName).append(" = ")
						.append(tableName).append(".").append(sourceOIDColumnName).toString();
				PrepareSQL enableWhereClause = DictTools.getEnableWhereClause(enableStatus, enableColumnName);
				if (enableWhereClause != null && !enableWhereClause.getSQL().isEmpty()) {
					subSQL = subSQL + " AND " + enableWhereClause.getSQL();
					result.addAllValue(enableWhereClause.getPrepareValues());
				}
				if (rootSQL != null && !rootSQL.isEmpty()) {
					subSQL = subSQL + " AND " + oidColumnName + " IN (" + rootSQL + ")";
				}
				sql = sql + " WHERE EXISTS (" + subSQL + ")";
			} else {
				// On a deeper layer, link rows are kept when their source item is alias2 or one of
				// alias2's descendants, with alias2 being enabled and selected by rootSQL.
				String alias = this.getAlias(itemKey);

				sql = new StringBuilder().append("SELECT ").append(columnName).append(" FROM ").append(tableName).append(" WHERE EXISTS ").append("(SELECT 1")
						.append(" FROM ").append(mainTableName).append(" ").append(alias).append("1 ,").append(mainTableName).append(" ").append(alias)
						.append("2 ").append("WHERE ").append(tableName).append(".").append(sourceOIDColumnName).append(" = ").append(alias).append("1.")
						.append(oidColumnName).append(" AND ").append(alias).append("1.").append(tLeftColumnName).append(" BETWEEN ").append(alias).append("2.")
						.append(tLeftColumnName).append(" AND ").append(alias).append("2.").append(tRightColumnName).toString();

				String hierarchyEnableColumnName = alias + "2." + enableColumnName;
				PrepareSQL enableWhereClause = DictTools.getEnableWhereClause(enableStatus, hierarchyEnableColumnName);
				if (enableWhereClause != null && !enableWhereClause.getSQL().isEmpty()) {
					sql = sql + " AND " + enableWhereClause.getSQL();
					result.addAllValue(enableWhereClause.getPrepareValues());
				}
				if (rootSQL != null && !rootSQL.isEmpty()) {
					sql = sql + " AND " + alias + "2." + oidColumnName + " IN (" + rootSQL + ") )";
				}
			}
		} else if (this.relation.indexOf(itemKey) == 0) {
			sql = new StringBuilder().append("SELECT ").append(oidColumnName).append(" FROM ").append(mainTableName).append(" WHERE ").append(oidColumnName)
					.append(" > 0").toString();

			PrepareSQL enableWhereClause = DictTools.getEnableWhereClause(enableStatus, enableColumnName);
			if (enableWhereClause != null && !enableWhereClause.getSQL().isEmpty()) {
				sql = sql + " AND " + enableWhereClause.getSQL();
				result.addAllValue(enableWhereClause.getPrepareValues());
			}
			if (rootSQL != null && !rootSQL.isEmpty()) {
				sql = sql + " AND " + oidColumnName + " IN (" + rootSQL + ")";
			}
		} else {
			String alias = this.getAlias(itemKey);
			sql = new StringBuilder().append("SELECT ").append(alias).append("1.").append(oidColumnName).append(" FROM ").append(mainTableName).append(" ")
					.append(alias).append("1 ,").append(mainTableName).append(" ").append(alias).append("2 WHERE ").append(alias).append("1.")
					.append(tLeftColumnName).append(" BETWEEN ").append(alias).append("2.").append(tLeftColumnName).append(" AND ").append(alias).append("2.")
					.append(tRightColumnName).toString();

			String hierarchyEnableColumnName = alias + "2." + enableColumnName;
			PrepareSQL enableWhereClause = DictTools.getEnableWhereClause(enableStatus, hierarchyEnableColumnName);
			if (enableWhereClause != null && !enableWhereClause.getSQL().isEmpty()) {
				sql = sql + " AND " + enableWhereClause.getSQL();
				result.addAllValue(enableWhereClause.getPrepareValues());
			}
			if (rootSQL != null && !rootSQL.isEmpty()) {
				sql = sql + " AND " + alias + "2." + oidColumnName + " IN (" + rootSQL + ")";
			}
		}
		result.setSQL(sql);
		return result;
	}

	/**
	 * 获取别名
	 * 
	 * @param itemKey
	 * @return
	 */
	private String getAlias(String itemKey) {
		// Adding 65 maps the layer index to a capital letter: index 0 gives "A" and index 2 gives
		// "C", to which call sites append "0", "1" or "2".
		int index = this.relation.indexOf(itemKey);
		char c = (char) (index + 65);
		return new StringBuilder().append(c).toString();
	}

	/**
	 * Groups the given items' OIDs by item key. For each layer that has OIDs it builds the chain
	 * from that layer down to the last one, and joins the chains with UNION ALL in relation order,
	 * keeping each chain's values together.
	 */
	@Override
	public PrepareSQL getAllChildrenSQL(List<ItemData> itemDatas, int enableStatus) {
		Map<String, List<Object>> oidMap = this.getOIDs(itemDatas);
		String unionSQLstmt = "";
		List<Object> values = new ArrayList<Object>();
		for (int index = 0; index < relation.size(); index++) {
			String itemKey = relation.get(index).getItemKey();
			// Layers with no OIDs get null from the helper and are skipped; item keys that no
			// layer of the relation uses are never read from the map.
			List<Object> oids = oidMap.get(itemKey);

			PrepareSQL unionSQL = this.getAllChildrenSQL(itemKey, oids, enableStatus);
			if (unionSQL != null) {
				unionSQLstmt += " UNION ALL " + unionSQL.getSQL();
				values.addAll(unionSQL.getPrepareValues());
			}
		}
		// Removes the leading separator; with no OIDs at all, the SQL is an empty string.
		if (unionSQLstmt.length() > 0) {
			unionSQLstmt = unionSQLstmt.substring(" UNION ALL ".length());
		}

		PrepareSQL sql = new PrepareSQL();
		sql.setSQL(unionSQLstmt);
		sql.addAllValue(values);
		return sql;
	}

	/***
	 * 获取指定key下，oid的所有下级
	 * 
	 * 
	 * @param itemKey
	 * @param oids
	 * @param enableStatus
	 */
	private PrepareSQL getAllChildrenSQL(String itemKey, List<Object> oids, int enableStatus) {
		// Returns null when there are no OIDs, which tells the caller to skip this layer.
		if (oids == null || oids.isEmpty()) {
			return null;
		}
		String childSQLStr = "";
		for (Object object : oids) {
			// One placeholder per OID: three OIDs give "?,?,?", which becomes the innermost
			// rootSQL.
			childSQLStr += ",?";
		}
		if (childSQLStr.length() > 0) {
			childSQLStr = childSQLStr.substring(1);
		}
		int indexOf = this.relation.indexOf(itemKey);
		PrepareSQL getChildSQLStr5 = new PrepareSQL();

		// Runs from the item's own layer to the last one. Example: with layers A, B and C and an
		// item in B, B's SQL wraps the placeholders and C's SQL wraps B's.
		for (; indexOf < this.relation.size(); indexOf++) {
			MetaLayer metaLayer = this.relation.get(indexOf);
			PrepareSQL prepareSQL = getChildRelationSQL2(metaLayer, childSQLStr, enableStatus);
			childSQLStr = prepareSQL.getSQL();
			getChildSQLStr5.addAllValue(prepareSQL.getPrepareValues());
		}

		PrepareSQL sql = new PrepareSQL();
		sql.setSQL(childSQLStr);
		// The OIDs are added after the enable-status values gathered from the layers.
		sql.addAllValue(getChildSQLStr5.getPrepareValues());
		sql.addAllValue(oids);
		return sql;
	}

	/**
	 * 按ItemKey分组收集OID
	 * 
	 * @param itemDatas
	 * @return
	 */
	private Map<String, List<Object>> getOIDs(List<ItemData> itemDatas) {
		// A null list returns a null map instead of an empty one.
		Map<String, List<Object>> oidMap = null;
		if (itemDatas != null) {
			oidMap = new HashMap<String, List<Object>>();
			for (ItemData item : itemDatas) {
				String itemKey = item.getItemKey();
				long oid = item.getOID();
				if (!oidMap.containsKey(itemKey)) {
					oidMap.put(itemKey, new ArrayList<Object>());
				}
				List<Object> oidList = oidMap.get(itemKey);

				// Duplicate OIDs under the same key are kept once. Example: items (K,5), (K,5),
				// (L,5) give K mapped to [5] and L mapped to [5].
				if (!oidList.contains(oid)) {
					oidList.add(Long.valueOf(oid));
				}
			}
		}
		return oidMap;
	}

	@Override
	public PrepareSQL getAllChildrenSQL(ItemData item, int enableStatus) {
		// Single-item variant: a list of exactly one OID is chained from the item's own layer.
		String itemKey = item.getItemKey();
		long oid = item.getOID();
		ArrayList<Object> oids = new ArrayList<Object>();
		oids.add(Long.valueOf(oid));
		return getAllChildrenSQL(itemKey, oids, enableStatus);
	}

	/***
	 * 不支持取全部
	 */
	@Override
	public Map<String, PrepareSQL> getAllItemSQL(PrepareSQL sqls, int enableStatus) {
		// Returns null rather than SQL, so callers must handle a null map.
		return null;
	}

    @Override
    public void setEscapeCallback(IEscapeCallback callback) {
        // Only getQuerySQL reads the callback, so it must be set before that call to take effect.
        this.cb = callback;
    }
}
