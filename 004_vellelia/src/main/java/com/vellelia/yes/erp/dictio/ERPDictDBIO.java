/*
 * Extends the base dictionary reader with two tree-aware behaviours. getAllItems returns the base
 * class's items re-sorted by the main table's tree-left column. getChildren answers filtered child
 * lookups with its own nested-set query. It hands back to the base class when there is no filter,
 * the filter belongs to a dictionary-view control (checked by isDictViewFilter), the policy is not
 * a DefaultDictPolicy, or tree columns are missing. Otherwise buildChildrenSQL assembles the SQL
 * and its positional values, a cluster condition is appended, and the selected OIDs become
 * ItemData of the requested dictionary.
 */
package com.vellelia.yes.erp.dictio;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.authority.util.AuthorityCheckUtil;
import com.vellelia.yes.mid.connection.DBUtil;
import com.vellelia.yes.mid.dict.DefaultDictPolicy;
import com.vellelia.yes.mid.dict.DictPolicyFactory;
import com.vellelia.yes.mid.dict.IDictPolicy;
import com.vellelia.yes.mid.dict.ItemFilterUtil;
import com.vellelia.yes.mid.dict.io.DictDBIO;
import com.vellelia.yes.mid.util.ClusterUtil;
import com.vellelia.yes.struct.dict.ItemTableMetaData;
import com.vellelia.yes.struct.dict.ItemTableMetaDatas;
import com.vellelia.yes.tools.dic.DictTools;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.tools.dict.IItemFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ERPDictDBIO extends DictDBIO
{

	@Override
	public List<Item> getAllItems(DefaultContext _defaultContext, String dictKey, IItemFilter filter, int operation, int enableState,
			boolean skipAuthority) throws Throwable {
		// The column name is looked up before the base call so the comparator below can capture it
		// as a final local.
		IDictPolicy policy = DictPolicyFactory.INSTANCE.createDictPolicy(_defaultContext, dictKey);
		ItemTableMetaData tableMetaData = policy.getItemTableMetaDatas(dictKey).getMainTable();
		final String tLeftColumnName = tableMetaData.getTLeftColumnName();

		// A null result from the base class is passed through unchanged; otherwise the same list
		// is sorted in place and returned.
		List<Item> list = super.getAllItems(_defaultContext, dictKey, filter, operation, enableState, skipAuthority);
		if (list == null) {
			return null;
		}


		// Orders items by tree-left value so parents come before their descendants; items with a
		// missing left value are placed after the others.
		Collections.sort(list, new Comparator() {
			// 按照树左节点排序
			public int compareByValue(Item o1, Item o2) {
				// Values are converted to Integer, so left values 3 and 12 compare numerically (3
				// first), not as text.
				Integer left1 = TypeConvertor.toInteger(o1.getValue(tLeftColumnName));
				Integer left2 = TypeConvertor.toInteger(o2.getValue(tLeftColumnName));
				if (left1 == null || left2 == null) {
					return left1 == left2 ? 0 : (left1 == null ? 1 : -1);
				}
				return left1.compareTo(left2);
			}

			@Override
			public int compare(Object arg0, Object arg1) {
				return compareByValue((Item) arg0, (Item) arg1);
			}
		});

		return list;
	}

	/**
	 * Convenience overload that keeps authority checks on by passing skipAuthority as false.
	 */
	public List<ItemData> getChildren(DefaultContext _defaultContext, String dictKey, int operation, ItemData itemData, int enableState, IItemFilter filter, String formKey, String operationKey) throws Throwable {
		return getChildren(_defaultContext, dictKey, operation, itemData, enableState, filter, false,formKey,operationKey);
	}

	@Override
	public List<ItemData> getChildren(DefaultContext _defaultContext, String dictKey, int operation, ItemData itemData, int enableState, IItemFilter filter, boolean skipAuthority, String formKey, String operationKey) throws Throwable {
		boolean isFilterDictView = isDictViewFilter(_defaultContext, filter);

		IDictPolicy policy = DictPolicyFactory.INSTANCE.createDictPolicy(_defaultContext, dictKey);
		// Dictionary-view filters, unfiltered calls and non-default policies are all answered by
		// the base class, because buildChildrenSQL needs a DefaultDictPolicy and a filter.
		if (filter == null || isFilterDictView || !(policy instanceof DefaultDictPolicy)) {
			return super.getChildren(_defaultContext, dictKey, operation, itemData, enableState, filter, skipAuthority, formKey, operationKey);
		}
		
		ItemTableMetaData tableMetaData = policy.getItemTableMetaDatas(dictKey).getMainTable();
		String tLeftColumnName = tableMetaData.getTLeftColumnName();
		String tRightColumnName = tableMetaData.getTRightColumnName();
		// The custom query depends on nested-set left/right columns; without either one, only the
		// base implementation can answer.
		if (StringUtil.isBlankOrNull(tLeftColumnName) || StringUtil.isBlankOrNull(tRightColumnName)) {
			return super.getChildren(_defaultContext, dictKey, operation, itemData, enableState, filter, skipAuthority, formKey, operationKey);
		}

		PrepareSQL whereSQL = filter == null ? null : ItemFilterUtil.getFilterSQL(_defaultContext, filter);
		PrepareSQL prepareSQL = buildChildrenSQL((DefaultDictPolicy)policy, _defaultContext, itemData, whereSQL, operation, enableState, skipAuthority, formKey, operationKey);

		// The cluster restriction is built for the parent's dictionary key and receives prepareSQL
		// before its values are read, so those values are taken only afterwards.
		String clusterCondition = ClusterUtil.createClusterCondition(_defaultContext, itemData.getItemKey(), prepareSQL);
		String finalSQL = DBUtil.appendSQLFilter(prepareSQL.getSQL(), clusterCondition);
		DataTable oiddt = _defaultContext.getDBManager()
				.execPrepareQuery(finalSQL, prepareSQL.getPrepareValues());

		oiddt.beforeFirst();
		List<ItemData> list = new ArrayList<ItemData>(oiddt.size());
		while (oiddt.next()) {
			// Column 0 is the OID selected by the outer query; each row becomes an ItemData of the
			// requested dictionary, in database order.
			Long oid = TypeConvertor.toLong(oiddt.getObject(0));
			list.add(new ItemData(dictKey, oid.longValue()));
		}
		return list;

	}

	/**
	 * Returns true only when the filter names both a form and a field, the form is found in the
	 * meta form list with a form attached, and the field is a control of type 244; every other
	 * case gives false.
	 */
	private boolean isDictViewFilter(DefaultContext context, IItemFilter filter) throws Throwable {
		if (filter == null) {
			return false;
		}
		String compKey = filter.getFieldKey();
		String formKey = filter.getFormKey();

		if (!StringUtils.isBlank(compKey) && !StringUtils.isBlank(formKey)) {
			MetaFormProfile formProfile = (MetaFormProfile) context.getVE().getMetaFactory().getMetaFormList().get(formKey);
			if (formProfile == null || formProfile.getForm() == null) {
				return false;
			}

			MetaComponent comp = formProfile.getForm().componentByKey(compKey);

			// 244: 字典视图控件
			return comp != null && 244 == comp.getControlType();
		} else {
			return false;
		}
	}

	/**
	 * Builds a correlated query: the outer part selects rows of the main table, aliased A, whose
	 * parent column equals the given item's OID. Such a row is kept only if its OID appears in an
	 * inner select over the same table. That inner select applies the enable, filter and authority
	 * conditions and requires the inner row's tree range to lie inside A's.
	 */
	private PrepareSQL buildChildrenSQL(DefaultDictPolicy policy, DefaultContext _defaultContext, ItemData itemData, PrepareSQL whereSQL
			, int operation, int enableState, boolean skipAuthority, String formKey, String operationKey) throws Throwable {
		String key = policy.getItemKey();
		ItemTableMetaDatas metaDatas = policy.getItemTableMetaDatas(key);
		ItemTableMetaData tableMetaData = metaDatas.getMainTable();
		String tableName = tableMetaData.getTableName();
		long oid = itemData.getOID();
		String oidColumn = tableMetaData.getOIDColumnName();
		String parentIDColumn = tableMetaData.getParentIDColumnName();
		String enableColumn = tableMetaData.getEnableColumnName();
		String tLeftColumnName = tableMetaData.getTLeftColumnName();
		String tRightColumnName = tableMetaData.getTRightColumnName();

		// Values follow placeholder order: the parent OID and 0 for the outer parent and OID
		// tests, then 0 for the inner OID test, then enable, filter and authority values in the
		// order their fragments are appended.
		List<Object> args = new ArrayList<Object>();
		args.add(oid);
		args.add(0);


		StringBuilder sb = new StringBuilder(1024);
		sb.append("SELECT ").append(oidColumn);
		sb.append(" FROM ");
		sb.append(tableName);
		sb.append(" WHERE ");
		sb.append(oidColumn).append(" > ? ");
		args.add(0);
		PrepareSQL enableSQL = DictTools.getEnableWhereClause(enableState, enableColumn);
		if (enableSQL != null && !enableSQL.getSQL().isEmpty()) {
			sb.append("AND " + enableSQL.getSQL());
			args.addAll(enableSQL.getPrepareValues());
		}
		if (whereSQL != null) {
			sb.append(" AND " + whereSQL.getSQL());
			args.addAll(whereSQL.getPrepareValues());
		}
		if (!skipAuthority) {
			// Authority is checked against the literal OID column name; the fragment is wrapped in
			// parentheses so an OR inside it cannot widen the preceding AND conditions.
			PrepareSQL authoritySql = AuthorityCheckUtil.dictAuthoritySql(_defaultContext, key, "OID", operation, formKey, operationKey);
			if (authoritySql != null && !StringUtil.isBlankOrNull(authoritySql.getSQL())) {
				sb.append(" AND (").append(authoritySql.getSQL()).append(")");
				args.addAll(authoritySql.getPrepareValues());
			}
		}
		
		StringBuffer filterSQL = new StringBuffer();
		filterSQL.append("SELECT ").append(oidColumn);
		filterSQL.append(" FROM ").append(tableName);
		filterSQL.append(" A WHERE A." +parentIDColumn + " = ?"+ " AND ");
		filterSQL.append(oidColumn).append(" > ? ");
		filterSQL.append(" AND A.").append(oidColumn).append(" in (").append(sb);
		// The unqualified table name refers to the inner select's table, so the two tests place
		// the inner row within A's subtree; e.g. A spanning 4..9 accepts an inner row spanning
		// 5..6 but not 10..11.
		filterSQL.append(" AND A.").append(tLeftColumnName).append(" <= ").append(tableName).append(".").append(tLeftColumnName);
		filterSQL.append(" AND A.").append(tRightColumnName).append(" >= ").append(tableName).append(".").append(tRightColumnName);
		filterSQL.append(" )");
		
		String sql = filterSQL.toString();
		PrepareSQL prepareSQL = new PrepareSQL();
		prepareSQL.setSQL(sql);
		prepareSQL.addAllValue(args);
		return prepareSQL;
	}
}
