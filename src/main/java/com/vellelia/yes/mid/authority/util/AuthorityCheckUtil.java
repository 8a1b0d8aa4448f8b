/*
 * Static facade that sends most authority checks to the provider from AuthorityProviderFactory.
 * Methods that look a provider up fall back to a permissive default when there is none: checks
 * return silently, rights are granted, enablement reads false, and SQL helpers return empty text
 * or null. The transaction code and activity come from AuthorityParaUtil, which reads them from
 * the context's head infos. Dictionary checks may switch the context's form key for the duration
 * of the call, and they resolve a data element key from a form field's binding before asking the
 * provider.
 */
package com.vellelia.yes.mid.authority.util;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.authority.AuthorityProviderFactory;
import com.vellelia.yes.mid.authority.IAuthorityProvider;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.meta.common.MetaCondition;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceEvent;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.base.RightsContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.rights.RightsObject;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class AuthorityCheckUtil {
	public static JSONObject getEntry(DefaultContext context, JSONObject entry) throws Throwable {
		IAuthorityProvider authorityProvider = getProvider();
		if (authorityProvider == null) {
			return entry;
		}
		return authorityProvider.getEntry(context, entry);
	}

	public static RightsObject getFormRights(RightsContext context, IServiceEvent event) throws Throwable {
		IAuthorityProvider authorityProvider = getProvider();
		if (authorityProvider == null) {
			// Without a provider, a rights object for the context's form is built with every
			// operation right granted.
			RightsObject rightsObject = new RightsObject(context.getFormKey());
			rightsObject.setAllOptRights(true);
			return rightsObject;
		}
		return authorityProvider.getFormRights(context, event);
	}

	public static void checkBeforeSave(DefaultContext context) throws Throwable {
		IAuthorityProvider authorityProvider = getProvider();
		if (authorityProvider == null) {
			return;
		}
		// throwException is true and the returned message is discarded, so a denial can only reach
		// the caller as an exception from the provider.
		authorityProvider.authorityCheck(context, AuthorityParaUtil.getTCode(context),
				AuthorityParaUtil.getActivity(context), true);
	}

	/**
	 * Runs exactly the same check as checkBeforeSave, so any difference between saving and
	 * deleting must come from the activity in the head infos.
	 */
	public static void checkBeforeDelete(DefaultContext context) throws Throwable {
		IAuthorityProvider authorityProvider = getProvider();
		if (authorityProvider == null) {
			return;
		}
		authorityProvider.authorityCheck(context, AuthorityParaUtil.getTCode(context),
				AuthorityParaUtil.getActivity(context), true);
	}

	public static void checkAfterLoad(DefaultContext context, Document document) throws Throwable {
		IAuthorityProvider authorityProvider = getProvider();
		if (authorityProvider == null) {
			return;
		}
		String tCode = AuthorityParaUtil.getTCode(context);
		String activity = AuthorityParaUtil.getActivity(context);
		// Runs in non-throwing mode so that a failed check can still be resolved by filtering rows
		// instead of rejecting the load; a null or empty message leaves the document untouched.
		String message = authorityProvider.authorityCheck(context, tCode, activity, false);
		if (message != null && !message.isEmpty()) {
			boolean formTypeFlag = false;
			// Uses the global meta factory, and the context's form key must name an existing form.
			MetaForm metaForm = MetaFactory.getGlobalInstance().getMetaForm(context.getFormKey());
			if (metaForm.getFormType() == 1) {
				formTypeFlag = true;
			}
			MetaDataObject metaDataObject = document.getMetaDataObject();
			boolean loadRightsFlag = false;
			if (metaDataObject.getLoadRightsType().intValue() == 1) {
				loadRightsFlag = true;
			}
			// Form type 1 together with load-rights type 1 rejects the load outright, before any
			// table is filtered.
			if ((formTypeFlag) && (loadRightsFlag)) {
				throw new RuntimeException(message);
			}
			MetaTableCollection tableCollection = metaDataObject.getTableCollection();
			boolean filtered = false;
			// Every table of the data object goes through the provider's filter; a changed row
			// count is the only sign that rows were removed, and the table is then stored back
			// under its key.
			Iterator iterator = tableCollection.iterator();
			while (iterator.hasNext()) {
				MetaTable metaTable = (MetaTable) iterator.next();
				DataTable dataTable = document.get(metaTable.getKey());
				int size = dataTable.size();
				// The return value is ignored, so only rows removed from dataTable itself count as
				// filtering.
				authorityProvider.dataTableFilterCheck(context, tCode, activity, dataTable, null, null);
				if (size != dataTable.size()) {
					document.add(metaTable.getKey(), dataTable);
					filtered = true;
				}
			}
			// If no table lost rows, filtering could not satisfy the failed check, so the load
			// fails with the provider's message.
			if (!filtered) {
				throw new RuntimeException(message);
			}
			// Load-rights type 1 rejects even a filtered load. Only another load-rights type lets
			// the filtered document through. Example: form type 2, load-rights type 1, one table
			// shrinks from 5 rows to 3, and the exception is thrown here.
			if ((filtered) && (loadRightsFlag)) {
				throw new RuntimeException(message);
			}
		}
	}

	public static void checkOperation(DefaultContext context) throws Throwable {
		IAuthorityProvider authorityProvider = getProvider();
		if (authorityProvider == null) {
			return;
		}
		authorityProvider.authorityCheck(context, AuthorityParaUtil.getTCode(context),
				AuthorityParaUtil.getActivity(context), true);
	}

	/**
	 * Splits the provider's SqlString: the bound values are appended to the caller's prepareSQL
	 * and only the text is returned, so the caller must splice the text where its placeholders
	 * line up with those values.
	 */
	public static String getTableAuthoritySql(DefaultContext context, MetaTable metaTable,
			PrepareSQL prepareSQL) throws Throwable {
		IAuthorityProvider authorityProvider = getProvider();
		if (authorityProvider == null) {
			// Empty text rather than null lets callers append the result without a check.
			return "";
		}
		SqlString sqlString = authorityProvider.tableAuthoritySql(context,
				AuthorityParaUtil.getTCode(context), AuthorityParaUtil.getActivity(context),
				context.getFormKey(), metaTable);
		prepareSQL.addAllValue(sqlString.getParameterList());
		return sqlString.getSql();
	}

	/**
	 * Wraps the provider's dictionary filter in a new PrepareSQL. With no provider it returns null
	 * rather than an empty statement, so callers must check for null.
	 */
	public static PrepareSQL dictAuthoritySql(DefaultContext context, String itemKey,
			String alias, int type, String dataElementKey) throws Throwable {
		IAuthorityProvider authorityProvider = getProvider();
		if (authorityProvider == null) {
			return null;
		}
		SqlString sqlString = authorityProvider.dictAuthoritySql(context,
				AuthorityParaUtil.getTCode(context), AuthorityParaUtil.getActivity(context),
				itemKey, alias, type, dataElementKey);
		PrepareSQL prepareSQL = new PrepareSQL();
		prepareSQL.setSQL(sqlString.getSql());
		prepareSQL.addAllValue(sqlString.getParameterList());
		return prepareSQL;
	}

	/**
	 * Like the overload above, but derives the data element key from a form field and evaluates
	 * the check under formKey when one is given.
	 */
	public static PrepareSQL dictAuthoritySql(DefaultContext context, String itemKey,
			String alias, int type, String formKey, String fieldKey) throws Throwable {
		IAuthorityProvider authorityProvider = getProvider();
		if (authorityProvider == null) {
			return null;
		}
		// switch to the given form for the check and restore the original form key afterwards
		String oldFormKey = context.getFormKey();
		// A null or empty formKey leaves the current form in place, and the restore below is
		// skipped under the same condition.
		if ((formKey != null) && (formKey.length() > 0)) {
			context.setFormKey(formKey);
		}
		// A blank formKey or fieldKey yields an empty data element key, so the provider checks the
		// item without one.
		String dataElementKey = getDataElementKey(context, formKey, fieldKey);
		SqlString sqlString = authorityProvider.dictAuthoritySql(context,
				AuthorityParaUtil.getTCode(context), AuthorityParaUtil.getActivity(context),
				itemKey, alias, type, dataElementKey);
		PrepareSQL prepareSQL = new PrepareSQL();
		prepareSQL.setSQL(sqlString.getSql());
		prepareSQL.addAllValue(sqlString.getParameterList());
		if ((formKey != null) && (formKey.length() > 0)) {
			context.setFormKey(oldFormKey);
		}
		return prepareSQL;
	}

	/**
	 * Finds the data element of the column a form field is bound to. For a component, it uses the
	 * grid cell named by the component's binding cell key, or else the component's own data
	 * binding, and then the component's condition if no key came out. When no component has the
	 * key, a data-bound grid cell with that key is tried. Returns empty when nothing resolves.
	 */
	private static String getDataElementKey(DefaultContext context, String formKey, String fieldKey)
			throws Throwable {
		String dataElementKey = "";
		if ((StringUtil.isBlankOrNull(formKey)) || (StringUtil.isBlankOrNull(fieldKey))) {
			return dataElementKey;
		}
		// Metadata comes from the context's own meta factory, not the global one that
		// checkAfterLoad uses.
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		MetaForm metaForm = metaFactory.getMetaForm(formKey);
		MetaComponent component = metaForm.componentByKey(fieldKey);
		MetaGridCell gridCell;
		if (component != null) {
			// A component with a binding cell key takes its binding from that grid cell and never
			// looks at its own data binding.
			String bindingCellKey = component.getBindingCellKey();
			if (!StringUtil.isBlankOrNull(bindingCellKey)) {
				gridCell = metaForm.metaGridCellByKey(bindingCellKey);
				if (gridCell.getDataBinding() != null) {
					String columnKey = gridCell.getColumnKey();
					String tableKey;
					if ((!StringUtil.isBlankOrNull(tableKey = gridCell.getTableKey()))
							&& (!StringUtil.isBlankOrNull(columnKey))) {
						// The bound table and its column must both exist in metadata, because
						// their lookups are dereferenced without a null check.
						dataElementKey = MetaUtil.getBindingMetaTable(metaFactory, metaForm, tableKey)
								.get(columnKey).getDataElementKey();
					}
				}
			} else {
				MetaDataBinding dataBinding;
				if ((dataBinding = component.getDataBinding()) != null) {
					String columnKey = dataBinding.getColumnKey();
					String tableKey;
					if ((!StringUtil.isBlankOrNull(tableKey = dataBinding.getTableKey()))
							&& (!StringUtil.isBlankOrNull(columnKey))) {
						dataElementKey = MetaUtil.getBindingMetaTable(metaFactory, metaForm, tableKey)
								.get(columnKey).getDataElementKey();
					}
				}
			}
			MetaCondition condition;
			// The condition is consulted only when the bindings left the key empty; an empty
			// non-null string counts as unresolved.
			if (((dataElementKey == null) || (dataElementKey.length() == 0))
					&& ((condition = component.getCondition()) != null)) {
				String tableKey = condition.getTableKey();
				String columnKey = condition.getColumnKey();
				String subTableKey = condition.getSubTableKey();
				// A non-empty sub-table key wins over the condition's table key. For example,
				// table key H with sub-table key D searches table D.
				String conditionTableKey = subTableKey.length() > 0 ? subTableKey : tableKey;
				// These length checks need the condition's keys to be non-null strings.
				if (conditionTableKey.length() > 0) {
					if (columnKey.length() > 0) {
						MetaTable metaTable = MetaUtil.getBindingMetaTable(metaFactory, metaForm,
								conditionTableKey);
						DefaultContext parentContext;
						if ((metaTable == null) && ((parentContext = context.getParentContext()) != null)
								&& (!StringUtil.isBlankOrNull(parentContext.getFormKey()))) {
							// the table may be bound in the parent form
							metaTable = MetaUtil.getBindingMetaTable(metaFactory,
									metaFactory.getMetaForm(parentContext.getFormKey()), conditionTableKey);
						}
						if (metaTable == null) {
							// optional table cache, only present when its module is deployed
							try {
								Class<?> cacheClass = Class.forName("com.vellelia.yes.erp.dev.MetaTableCache");
								Method method = cacheClass.getMethod("getFullMetaTableWithNotPersist",
										new Class[] { String.class });
								// Called as a static method, with the condition's table key as its
								// only argument.
								metaTable = (MetaTable) method.invoke(null, new Object[] { conditionTableKey });
							} catch (Throwable e) {
								LogSvr.getInstance().info("未注册com.vellelia.yes.erp.dev.MetaTableCache");
							}
						}
						// A table that lacks the column leaves the key empty instead of failing.
						if (metaTable != null) {
							MetaColumn column = metaTable.get(columnKey);
							if (column != null) {
								dataElementKey = column.getDataElementKey();
							}
						}
					}
				}
			}
		} else if (((gridCell = metaForm.metaGridCellByKey(fieldKey)) != null)
				&& (gridCell.getDataBinding() != null)) {
			// Reached only when no component matches fieldKey but a grid cell with a data binding
			// does.
			String columnKey = gridCell.getColumnKey();
			String tableKey;
			if ((!StringUtil.isBlankOrNull(tableKey = gridCell.getTableKey()))
					&& (!StringUtil.isBlankOrNull(columnKey))) {
				dataElementKey = MetaUtil.getBindingMetaTable(metaFactory, metaForm, tableKey)
						.get(columnKey).getDataElementKey();
			}
		}
		return dataElementKey;
	}

	/**
	 * Checks the item under the context's own form, with no field to name a data element.
	 */
	public static Boolean hasDictRights(DefaultContext context, String itemKey, long oid) throws Throwable {
		return hasDictRights(context, itemKey, oid, null, null);
	}

	/**
	 * Checks without throwing and returns the provider's Boolean answer.
	 */
	public static Boolean hasDictRights(DefaultContext context, String itemKey, long oid,
			String formKey, String fieldKey) throws Throwable {
		return hasDictRights(context, itemKey, oid, formKey, fieldKey, false);
	}

	/**
	 * Answers true with no provider. Otherwise it switches to formKey if one is given, resolves
	 * the data element from fieldKey as dictAuthoritySql does, and restores the original form key
	 * after the provider answers.
	 */
	public static Boolean hasDictRights(DefaultContext context, String itemKey, long oid,
			String formKey, String fieldKey, boolean throwException) throws Throwable {
		IAuthorityProvider authorityProvider = getProvider();
		if (authorityProvider == null) {
			return Boolean.valueOf(true);
		}
		String oldFormKey = context.getFormKey();
		if ((formKey != null) && (formKey.length() > 0)) {
			context.setFormKey(formKey);
		}
		String dataElementKey = getDataElementKey(context, formKey, fieldKey);
		Boolean result = authorityProvider.dictIdCheck(context,
				AuthorityParaUtil.getTCode(context), AuthorityParaUtil.getActivity(context),
				itemKey, Long.valueOf(oid), dataElementKey, throwException);
		if ((formKey != null) && (formKey.length() > 0)) {
			context.setFormKey(oldFormKey);
		}
		return result;
	}

	public static String dataTableCheck(DefaultContext context, String tCode, String activity,
			DataTable dataTable, String tableKey, String columnKey, boolean throwException)
			throws Throwable {
		IAuthorityProvider authorityProvider = getProvider();
		if (authorityProvider == null) {
			return "";
		}
		return authorityProvider.dataTableCheck(context, tCode, activity, dataTable,
				tableKey, columnKey, throwException);
	}

	public static DataTable dataTableFilterCheck(DefaultContext context, String tCode,
			String activity, DataTable dataTable, String tableKey, String columnKey)
			throws Throwable {
		IAuthorityProvider authorityProvider = getProvider();
		if (authorityProvider == null) {
			return dataTable;
		}
		return authorityProvider.dataTableFilterCheck(context, tCode, activity, dataTable,
				tableKey, columnKey);
	}

	/**
	 * False without a provider, so callers see authority as disabled.
	 */
	public static boolean isAuthorityEnabled() {
		IAuthorityProvider authorityProvider = getProvider();
		if (authorityProvider == null) {
			return false;
		}
		return authorityProvider.isAuthorityEnabled();
	}

	/**
	 * Grants every entry regardless of context or key; no provider is consulted.
	 */
	public static boolean hasEntryRights(DefaultContext context, String entryKey) {
		return true;
	}

	public static List<Long> getHasRightsDictIDs(DefaultContext context, String itemKey) {
		throw new RuntimeException("根据ItemKey,获取当前界面有权限的字典ID值范围 未实现");
	}

	/**
	 * The factory is asked on every call; nothing is cached in this class.
	 */
	private static IAuthorityProvider getProvider() {
		return AuthorityProviderFactory.getAuthorityProvider();
	}

	/**
	 * When a head table's in-memory data is empty, this reads its persisted row by oid straight
	 * from the database. It then runs a throwing dictionary check on each persisted column whose
	 * domain has an item key.
	 */
	public static void checkHeadTableRights(DefaultContext context, MetaDataObject dataObject,
			boolean mainTableOnly, long oid, MetaTable metaTable, DataTable dataTable)
			throws Throwable {
		IAuthorityProvider authorityProvider = getProvider();
		if (authorityProvider == null) {
			return;
		}
		// Only data objects of primary type 0 are checked; any other type returns at once.
		if (dataObject.getPrimaryType().intValue() != 0) {
			return;
		}
		MetaTable mainTable = dataObject.getMainTable();
		String tCode = AuthorityParaUtil.getTCode(context);
		String activity = AuthorityParaUtil.getActivity(context);
		// Non-persistent tables have no row to read, so they are skipped.
		if (!metaTable.isPersist()) {
			return;
		}
		// Applies only to a head table given an empty, non-null data table; a null table or a
		// table with rows is skipped.
		if ((metaTable.isHead()) && (dataTable != null) && (dataTable.size() == 0)) {
			// With mainTableOnly set, head tables other than the data object's main table are
			// skipped; the tables are compared by reference.
			if ((mainTable != metaTable) && (mainTableOnly)) {
				return;
			}
			String oidColumn = metaTable.getOIDColumn().getBindingDBColumnName();
			ArrayList<String> columns = new ArrayList<>();
			// Only persisted columns are selected, since only they have a database column to read.
			for (Iterator iterator = metaTable.iterator(); iterator.hasNext();) {
				MetaColumn column = (MetaColumn) iterator.next();
				if (column.isPersist()) {
					columns.add(column.getBindingDBColumnName());
				}
			}
			String querySQL = getQuerySQL(context.getDBManager(), columns, metaTable, oidColumn);
			// oid is the single bound value, matching the one placeholder in getQuerySQL's where
			// clause.
			DataTable resultTable = context.getDBManager().execPrepareQuery(querySQL,
					new Object[] { Long.valueOf(oid) });
			// If no row exists for the oid, nothing is checked.
			boolean found = resultTable.size() > 0;
			if (found) {
				for (Iterator iterator = metaTable.iterator(); iterator.hasNext();) {
					MetaColumn column = (MetaColumn) iterator.next();
					if (column.isPersist() && column.getDataElement().getDomain().getItemKey() != null) {
						// Each value is read from the first result row. The provider gets an empty
						// item key and the column's data element key; throwException is true and
						// the Boolean result is ignored.
						authorityProvider.dictIdCheck(context, tCode, activity, "",
								resultTable.getLong(0, column.getBindingDBColumnName()),
								column.getDataElementKey(), true);
					}
				}
			}
		}
	}

	/**
	 * Builds a select of the given columns for one row. Columns that support i18n are read from
	 * the table's _T companion through a left join, and the filter is on the OID column. Example:
	 * table T with columns A and B, where B supports i18n, gives select T.A,T_T.B from T LEFT JOIN
	 * T_T on T_T.SrcLangOID=T.OID and T_T.Lang='locale' where OID =? with names escaped by
	 * keyWordEscape.
	 */
	private static String getQuerySQL(IDBManager dbManager, ArrayList<String> columns,
			MetaTable metaTable, String oidColumn) throws MidCoreException {
		StringBuilder builder = new StringBuilder();
		builder.append("select ");
		String tableName = metaTable.getBindingDBTableName();
		if ((columns == null) || (columns.size() == 0)) {
			// An empty column list is rejected before any column text is added.
			throw new MidCoreException(MidCoreException.MISS_DB_COLUMN_ERROR, "查询语句未指明查询列");
		}
		boolean hasI18n = false;
		String i18nTableName = tableName + "_T";
		for (String column : columns) {
			String escapedColumn = dbManager.keyWordEscape(column);
			if (metaTable.get(column).isSupportI18n()) {
				hasI18n = true;
				builder.append(i18nTableName);
			} else {
				builder.append(tableName);
			}
			builder.append(".");
			builder.append(escapedColumn);
			builder.append(",");
		}
		// Drops the trailing comma left by the loop; the list is known to be non-empty here.
		builder.deleteCharAt(builder.length() - 1);
		builder.append(" from ");
		builder.append(dbManager.keyWordEscape(tableName));
		if (hasI18n) {
			builder.append(" LEFT JOIN ").append(dbManager.keyWordEscape(i18nTableName));
			// The left join keeps base rows that have no translation. The environment locale is
			// written into the SQL as a literal, not bound as a parameter.
			builder.append(" on ").append(i18nTableName).append(".").append(dbManager.keyWordEscape("SrcLangOID"))
					.append("=").append(tableName).append(".").append(dbManager.keyWordEscape("OID")).append(" and ")
					.append(i18nTableName).append(".").append(dbManager.keyWordEscape("Lang")).append("='")
					.append(dbManager.getVE().getEnv().getLocale()).append("'");
		}
		// The where clause and its single placeholder appear only when an OID column name is
		// given.
		if ((oidColumn != null) && (oidColumn.length() > 0)) {
			builder.append(" where ");
			oidColumn = dbManager.keyWordEscape(oidColumn);
			builder.append(oidColumn);
			builder.append(" =? ");
		}
		return builder.toString();
	}
}
