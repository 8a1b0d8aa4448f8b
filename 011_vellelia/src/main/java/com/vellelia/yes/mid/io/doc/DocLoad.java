/*
 * Loads a Document's tables from the database according to a data-object description and a filter
 * map, then runs load-time security checks. load calls loadData, which clears the document, builds
 * a condition pair table, and, depending on the filter map type, loads the main table plus the
 * detail tables (type 1) or only tables that have a filter detail (type 2). Each table goes
 * through loadTable, which chooses between a generated or configured SQL query, a formula, a
 * process implementation, a linked table or an empty table. Query SQL is assembled from base SQL,
 * the table filter, a condition filter, rights and cluster conditions, then ordered or paged.
 * doRightFilterTable is shared state: loadQueryTable records each table that received a rights
 * condition, and checkHeadTableRights checks only those, so a table's query must run before its
 * rights check.
 */
package com.vellelia.yes.mid.io.doc;

import com.vellelia.yes.common.util.ReflectUtil;
import com.vellelia.yes.mid.cache.DataTableCursorProvider;
import com.vellelia.yes.mid.connection.DBUtil;
import com.vellelia.yes.mid.connection.dbmanager.ListQueryArguments;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.connection.preparesql.QuerySQLParameters;
import com.vellelia.yes.mid.i18n.StringTable;
import com.vellelia.yes.mid.relation.RelationProxy;
import com.vellelia.yes.mid.util.DocumentDBUtil;
import com.vellelia.yes.struct.condition.ConditionPairTable;
import com.vellelia.yes.struct.condition.ConditionTableUtil;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaParameterCollection;
import com.vellelia.yigo.meta.dataobject.MetaSecurityProvider;
import com.vellelia.yigo.meta.dataobject.MetaSecurityProviderCollection;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableFilter;
import com.vellelia.yigo.meta.dataobject.MetaTableSource;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.path.MetaRelationProxy;
import com.vellelia.yigo.meta.path.MetaSecurityFilter;
import com.vellelia.yigo.meta.setting.MetaCluster;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.cluster.Cluster;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.extend.IMidProcess;
import com.vellelia.yigo.mid.extend.ISecurityProvider;
import com.vellelia.yigo.struct.condition.ConditionParas;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.FilterMap;
import com.vellelia.yigo.struct.document.TableFilterDetail;
import com.vellelia.yigo.tools.document.DataTableUtil;
import com.vellelia.yigo.tools.ve.VE;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.TreeMap;

public class DocLoad {
	private DefaultContext context = null;
	private Document doc = null;
	private MetaDataObject dataObject = null;
	private FilterMap filterMap = null;
	private ConditionParas condParameters = null;
	/**
	 * Keys of tables whose query got a non-empty rights condition; filled by loadQueryTable and
	 * read by checkHeadTableRights, and never cleared here, so it accumulates across load calls on
	 * the same instance.
	 */
	private HashSet<String> doRightFilterTable = new HashSet<String>();

	/**
	 * Stores the inputs only and reads none of them; filterMap must be non-null because loadData
	 * switches on its type.
	 */
	public DocLoad(DefaultContext _context, Document _doc, MetaDataObject _dataObject, FilterMap _filterMap, ConditionParas _condParameters) {
		context = _context;
		doc = _doc;
		dataObject = _dataObject;
		filterMap = _filterMap;
		condParameters = _condParameters;
	}

	/**
	 * Order matters: data is loaded first, then the data object's Load security provider sees the
	 * filled document, and finally, when the meta factory has a security filter, its relation
	 * proxy class is instantiated by name and checks the document.
	 */
	public void load(VE ve, IDBManager dbManager) throws Throwable {
		loadData(ve, dbManager);
		
		postSecurityCheck(ve);

		MetaSecurityFilter secMetaFilter = ve.getMetaFactory().getSecurityFilter(null);
		if (secMetaFilter != null) {
			MetaRelationProxy metaRelationProxy = secMetaFilter.getRelationproxy();
			// The proxy class named in metadata needs an accessible no-argument constructor;
			// Class.newInstance rethrows any exception that constructor throws.
			RelationProxy proxyInstance = (RelationProxy) Class.forName(metaRelationProxy.getImpl()).newInstance();
			proxyInstance.checkDoc(ve, dbManager, doc, 1, metaRelationProxy.isCache());
		}
	}
	
	/**
	 * Only a provider registered under the key Load is used; a missing collection, a missing
	 * provider, a blank class name or a null instance from ReflectUtil all skip the check without
	 * error.
	 */
	private void postSecurityCheck(VE ve) throws Throwable {
		MetaSecurityProviderCollection secProviders = this.dataObject.getSecurityProviderCollection();
		if (secProviders != null) {
			MetaSecurityProvider provider = secProviders.get("Load");
			if (provider != null) {
				String className = provider.getProvider();
				if (className != null && !className.isEmpty()) {
					ISecurityProvider securityProvider = (ISecurityProvider) ReflectUtil.newInstance(className);
					if (securityProvider != null) {
						securityProvider.doCheck(ve, this.dataObject.getKey(), doc);
					}
				}
			}
		}
	}

	/**
	 * Clears the document first so no tables from a previous load remain. The condition form
	 * metadata is looked up only for a non-blank form key, so the pair table may be built with a
	 * null form; with no condition parameters the pair table stays null.
	 */
	private void loadData(VE ve, IDBManager dbManager) throws Throwable {
		doc.clear();

		MetaForm formMeta = null;
		String conditionFormKey = null;
		if (condParameters != null) {
			conditionFormKey = condParameters.getConditionFormKey();
		}
		if ((conditionFormKey != null) && (!conditionFormKey.isEmpty())) {
			formMeta = ve.getMetaFactory().getMetaForm(conditionFormKey);
		}
		ConditionPairTable condTable = null;
		if (condParameters != null) {
			condTable = ConditionTableUtil.createPairTable(formMeta, condParameters);
		}
		processConditionParas(condTable);

		MetaTable mainMetaTable = dataObject.getMainTable();

		// Passed down to loadTable; when true, a query table without its own filter OID is not
		// restricted by the SOID column (see loadQueryTable).
		boolean nomainTable = ((mainMetaTable == null));
		// Type 1 loads a whole document by OID; type 2 loads only the tables the filter map names.
		// Any other type leaves the document empty.
		switch (filterMap.getType()) {
		case 1:
			// Secondary type 6 loads only the main table and returns at once, passing true as
			// nomainTable so the query is not limited by SOID; no ID reset, detail tables or
			// parent bookmarks follow. This branch requires a main table.
			if (dataObject.getSecondaryType() == 6) {
				TableFilterDetail tableFilterDetail = (TableFilterDetail)filterMap.get(mainMetaTable.getKey());
				DataTable mainTable = this.loadTable(ve, dbManager, doc, mainMetaTable, filterMap.getOID(), tableFilterDetail, condTable, true);
				doc.add(mainMetaTable.getKey(), mainTable);
				return;
			}
			if (mainMetaTable != null) {
				TableFilterDetail tableFilterDetail = (TableFilterDetail)filterMap.get(mainMetaTable.getKey());

				DataTable mainTable = this.loadTable(ve, dbManager, doc, mainMetaTable, filterMap.getOID(), tableFilterDetail, condTable, false);
				// For primary type 0 with a positive OID, an empty main table means the record
				// does not exist, so loading fails with error code 4, naming the OID and the data
				// object key.
				if ((filterMap.getOID() > 0) && (dataObject.getPrimaryType() == 0)) {
					if (mainTable.size() == 0) {
						throw new MidCoreException(4, MidCoreException.formatMessage(ve.getEnv(), 4, filterMap.getOID(),
								dataObject.getKey()));
					}
				}
				doc.add(mainMetaTable.getKey(), mainTable);
				// Runs after the main table is added and before any detail table is loaded.
				doc.reSetIDValue();
			}

			// Detail tables: the main table and hidden tables are skipped, as are tables whose
			// filter detail asks to ignore loading; every other table is loaded with the filter
			// map's OID as its SOID.
			for (MetaTable metaTable : dataObject.getTableCollection()) {
				if ((metaTable == mainMetaTable) || metaTable.isHidden()) {
					continue;
				}
				TableFilterDetail tableFilterDetail = (TableFilterDetail)filterMap.get(metaTable.getKey());
				if ((tableFilterDetail != null) && (tableFilterDetail.isIgnoreLoad())) {
					continue;
				}
				DataTable table = this.loadTable(ve, dbManager, doc, metaTable, filterMap.getOID(), tableFilterDetail, condTable, nomainTable);
				doc.add(metaTable.getKey(), table);
			}

			// A second pass, run only after every table is loaded because a parent table may come
			// later in the collection, links rows of tables at level 3 or deeper to their parent
			// rows. Parent OIDs are mapped to bookmarks. For example, a parent row with OID 500 at
			// bookmark 2 makes each child row with POID 500 point to bookmark 2, while a child
			// whose POID matches no parent keeps its parent bookmark unchanged.
			for (MetaTable metaTable : dataObject.getTableCollection()) {
				int levelid = metaTable.getLevelID();
				if (levelid > 2) {// 按POID设置子表行的上级书签
					DataTable curTable = doc.get(metaTable.getKey());
					DataTable upTable = doc.get(metaTable.getParentKey());

					if ((upTable != null) && (curTable != null)) {

						TreeMap<Long, Integer> oidAndBookmark = new TreeMap<Long, Integer>();
						upTable.beforeFirst();
						while (upTable.next()) {
							oidAndBookmark.put(upTable.getLong("OID"), upTable.getBookmark());
						}
						curTable.beforeFirst();
						while (curTable.next()) {
							Integer bookmark = oidAndBookmark.get(curTable.getLong("POID"));
							if (bookmark != null) {
								curTable.setParentBookmark(bookmark);
							}
						}
					}
				}
			}

			break;
		// Hidden tables are skipped even when they have a filter detail. The main table's document
		// info is reread only when the filter map asks for it and the condition form is known and
		// is not form type 3.
		case 2:
			for (MetaTable metaTable : dataObject.getTableCollection()) {
				if (metaTable.isHidden()) {
					continue;
				}
				TableFilterDetail tableFilterDetail = (TableFilterDetail)filterMap.get(metaTable.getKey());
				if (tableFilterDetail == null) {
					continue;
				}
				DataTable table = this.loadTable(ve, dbManager, doc, metaTable, filterMap.getOID(), tableFilterDetail, condTable, nomainTable);
				doc.add(metaTable.getKey(), table);
			}
			if (filterMap.isNeedDocInfo()) {
				if ((formMeta != null) && (formMeta.getFormType() != 3)) {
					loadDocumentInfo(doc, mainMetaTable, dbManager, filterMap.getOID());
				}
			}
			break;
		}
	}

	private void processConditionParas(ConditionPairTable condTable) {
	}

	/**
	 * Builds a table with one column per non-hidden meta column, carrying data type,
	 * access-control and primary flags but no rows; used for unknown source types and as the
	 * target that receives a linked table's rows.
	 */
	private DataTable createEmptyTable(MetaTable metaTable) {
		DataTable table = new DataTable();
		table.setKey(metaTable.getKey());
		for (MetaColumn metaColumn : metaTable) {
			if (metaColumn.isHidden()) {
				continue;
			}
			String columnKey = metaColumn.getKey();
			ColumnInfo columnInfo = new ColumnInfo(columnKey, metaColumn.getDataType());
			columnInfo.setAccessControl(metaColumn.isAccessControl());
			columnInfo.setPrimary(metaColumn.getIsPrimary());
			table.addColumn(columnInfo);
		}
		return table;
	}

	/**
	 * Builds the result table and fills qsp in one pass over the non-hidden columns. Queried
	 * columns are inserted at positions 0, 1, 2… so they line up with qsp's result field list,
	 * while ignore-query columns are appended after them. For example, columns A, B (ignore
	 * query), C give the table order A, C, B and the result fields A, C. Sort 1 adds the column
	 * with flag true and sort 2 with flag false; the sequence column is skipped here because
	 * loadQueryTable has already added it.
	 */
	private DataTable prepareQuery(MetaTable metaTable, TableFilterDetail tableFilterDetail, QuerySQLParameters qsp) {
		int fieldIndex = 0;
		DataTable table = new DataTable();
		table.setKey(metaTable.getKey());

		for (MetaColumn metaColumn : metaTable) {
			if (metaColumn.isHidden()) {
				continue;
			}
			String columnKey = metaColumn.getKey();
			String columnKeyDB = metaColumn.getBindingDBColumnName();
			ColumnInfo columnInfo = new ColumnInfo(columnKey, metaColumn.getDataType());
			columnInfo.setAccessControl(metaColumn.isAccessControl());
			columnInfo.setPrimary(metaColumn.getIsPrimary());
			if (metaColumn.isIgnoreQuery()) {
				table.addColumn(columnInfo);
				continue;
			}
			table.addColumn(fieldIndex++, columnInfo);

			qsp.addResultFieldKey(columnKeyDB);
			if ((tableFilterDetail != null) && (tableFilterDetail.containFieldValue(columnKey))) {
				qsp.putCondition(columnKeyDB, tableFilterDetail.getFieldValue(columnKey));
			}
			if (metaTable.getSequenceColumn() != metaColumn) {
				if (metaColumn.getSort() == 1) {
					qsp.putSortColumn(columnKeyDB, true);
				} else if (metaColumn.getSort() == 2) {
					qsp.putSortColumn(columnKeyDB, false);
				}
			}
		}

		return table;
	}

	private DataTable loadQueryTable(VE ve, IDBManager dbManager, Document document, MetaTable metaTable, Long soid, TableFilterDetail tableFilterDetail, ConditionPairTable condTable, boolean nomainTable)
			throws Throwable {
		ResultSet resultSet = null;
		PreparedStatement stmt = null;

		QuerySQLParameters qsp = new QuerySQLParameters();
		qsp.setTableName(metaTable.getBindingDBTableName());
		// The sequence column is added to the sort before prepareQuery adds any other sort column.
		MetaColumn sequenceColumn = metaTable.getSequenceColumn();
		if (sequenceColumn != null) {
			qsp.putSortColumn(sequenceColumn.getBindingDBColumnName(), true);
		}
		DataTable table = this.prepareQuery(metaTable, tableFilterDetail, qsp);
		// Cursor mode keeps the statement and result set open inside the table's cache instead of
		// reading rows now; tables with table mode 0 never use it.
		boolean useCursor = ((filterMap.isUseCursor()) || (metaTable.isUseCursor())) && (metaTable.getTableMode() != 0);// 头表不使用游标
		MetaTableSource tableSource = null;
		if (tableFilterDetail != null)
			tableSource = tableFilterDetail.getSource();
		String sql = null;
		switch (metaTable.getSourceType()) {
		// Source 0 filters by the filter detail's OID when it is not -1, otherwise by SOID, unless
		// there is no main table, in which case no ID condition is added.
		case 0:
			long oid = -1;
			if (tableFilterDetail != null) {
				oid = tableFilterDetail.getOID();
			}
			if (oid != -1) {
				qsp.putCondition(0, metaTable.getOIDColumn().getBindingDBColumnName(), oid);
			} else if (!nomainTable) {
				qsp.putCondition(0, metaTable.getSOIDColumn().getBindingDBColumnName(), soid);
			}
			sql = qsp.createSQL(dbManager);
			break;
		// Source 1 prefers the statement from the filter detail's source, then the table's own
		// statement, and falls back to generated SQL only when both are null or empty.
		case 1:
			String statement = null;
			if (tableSource != null) {
				statement = tableSource.getStringStatement();
			}

			if ((statement == null) || (statement.isEmpty())) {
				// from metaTable
				statement = metaTable.getStringStatement();
			}
			if ((statement == null) || (statement.isEmpty())) {
				sql = qsp.createSQL(dbManager);
			} else {
				sql = statement;
			}
			break;
		default:
			return table;
		}

		PrepareSQL prepareSQL = new PrepareSQL();
		// Prepared values are pushed in a fixed order: qsp condition values, then table parameter
		// values, then cluster condition values; this must match the order of the placeholders in
		// the final SQL.
		for (Object v : qsp.getConditionFieldValueList()) {
			prepareSQL.addValue(v);
		}

		// The filter string and the parameter collection come from the filter detail's source when
		// it has one, otherwise from the table itself; parameter values are fetched from the
		// filter detail by position, from 0 to size-1.
		MetaTableFilter tableFilter = null;
		String filterStr = null;
		if (tableSource != null) {
			tableFilter = tableSource.getFilter();
		} else {
			tableFilter = metaTable.getFilter();
		}
		if (tableFilter != null) {
			filterStr = tableFilter.getFilter();
		}

		MetaParameterCollection paraTbl = null;// 从按表过滤传入的参数
		if (tableSource != null) {
			paraTbl = tableSource.getParameterCollection();
		} else {
			paraTbl = metaTable.getParameterCollection();
		}
		if (paraTbl != null) {
			int len = paraTbl.size();
			for (int i = 0; i < len; i++) {
				prepareSQL.addValue(tableFilterDetail.getParaValue(i));
			}
		}

		a sqlFilter = new a(sql, metaTable, condTable, prepareSQL);
		String baseSql = sqlFilter.b(context);
		String condFilter = sqlFilter.a(context);
		// A non-empty rights condition marks the table in doRightFilterTable so that
		// checkHeadTableRights later checks it. The cluster condition is built afterwards and may
		// push its own values onto prepareSQL.
		String rightsTable = createRightsCondition(ve, dbManager, metaTable);
		if ((rightsTable != null) && (rightsTable.length() > 0)) {
			doRightFilterTable.add(metaTable.getKey());
		}
		String clusterTable = createClusterCondition(ve, dbManager, metaTable, prepareSQL);

		sql = this.appendFilter(baseSql, filterStr, condFilter, rightsTable, clusterTable);

		// Group by is appended after appendFilter so that it follows the whole WHERE clause.
		String groubyStr = metaTable.getGroupBy();
		if (groubyStr != null && groubyStr.length() > 0) {
			sql = sql + " group by " + groubyStr;
		}

		prepareSQL.setSQL(sql);

		String orderby = getOrderByString(dbManager, qsp, metaTable);
		try {
			// Paged load: the database manager wraps the SQL with the order by and the row range
			// and returns extra values, which are appended after the existing ones; populate also
			// receives the document and maxRow. An unpaged load appends the order by directly
			// instead.
			if ((tableFilterDetail != null) && (tableFilterDetail.isLimit())) {
				int startRow = tableFilterDetail.getStartRow();
				int maxRow = tableFilterDetail.getMaxRows();
				int endRow = tableFilterDetail.getEndRow();
				List<Object> valueStack = prepareSQL.getPrepareValues();
				PrepareSQL prepareSQLF = dbManager.getLimitString(prepareSQL.getSQL(), orderby, true, startRow, endRow);
				valueStack.addAll(prepareSQLF.getPrepareValues());
				sql = prepareSQLF.getSQL();
				stmt = dbManager.preparedQueryStatement(sql);
				resultSet = dbManager.executeQuery(stmt, sql, new ListQueryArguments(null, valueStack));
				if (useCursor) {
					table.setCache(new DataTableCursorProvider(dbManager, stmt, resultSet, qsp.getResultFieldKeyList()));
				} else {
					DocumentDBUtil.populate(dbManager, document, table, resultSet, qsp.getResultFieldKeyList(), maxRow);
					table.batchUpdate();
				}
			} else {
				if (orderby != null && orderby.length() > 0) {
					sql = sql + " order by " + orderby;
				}
				prepareSQL.setSQL(sql);
				sql = prepareSQL.getSQL();
				stmt = dbManager.preparedQueryStatement(sql);
				resultSet = dbManager.executeQuery(stmt, sql, new ListQueryArguments(null, prepareSQL.getPrepareValues()));
				if (useCursor) {
					table.setCache(new DataTableCursorProvider(dbManager, stmt, resultSet, qsp.getResultFieldKeyList()));
				} else {
					DocumentDBUtil.populate(dbManager, table, resultSet, qsp.getResultFieldKeyList());
					table.batchUpdate();
				}
			}
		} finally {
			// In cursor mode the result set and statement are left open for the
			// DataTableCursorProvider; they are closed here only for loads that read all rows
			// immediately.
			if ((!useCursor) && (resultSet != null)) {
				resultSet.close();
			}
			if ((!useCursor) && (stmt != null)) {
				stmt.close();
			}
		}
		return table;
	}

	/**
	 * Chooses how to obtain the table, then runs checkHeadTableRights on the result. A table
	 * marked for refresh first rebuilds its filter detail. A source of type 4 loads the linked
	 * table recursively with the linked table's own filter detail and copies its rows into an
	 * empty table shaped by this table's columns; metaTable is then replaced by the linked table,
	 * so the rights check runs against the linked table. Source types 2 and 3 evaluate a formula
	 * or run a process implementation through the context.
	 */
	private final DataTable loadTable(VE ve, IDBManager dbManager, Document document, MetaTable metaTable, Long soid, TableFilterDetail tableFilterDetail, ConditionPairTable condTable, boolean nomainTable)
			throws Throwable {
		DataTable table = null;
		MetaTableSource tableSource = null;
		if (metaTable.isRefreshFilter()) {
			tableFilterDetail = TableFilterUtil.dealTableFilter(context, filterMap, metaTable, tableFilterDetail);
		}

		if (tableFilterDetail != null)
			tableSource = tableFilterDetail.getSource();
		if (tableSource != null && (tableSource.getSourceType() == 4)) {
			table = createEmptyTable(metaTable);
			String linkTable = tableSource.getLinkTable();
			TableFilterDetail linkTblFd = (TableFilterDetail) filterMap.get(linkTable);
			metaTable = dataObject.getTable(linkTable);
			DataTableUtil.append(loadTable(ve, dbManager, document, metaTable, soid, linkTblFd, condTable, nomainTable), table);
			table.batchUpdate();
		} else {
			switch (metaTable.getSourceType()) {
			case 0:
			case 1:
				table = loadQueryTable(ve, dbManager, document, metaTable, soid, tableFilterDetail, condTable, nomainTable);
				break;
			case 2: {
				String formula = metaTable.getFormula();
				table = (DataTable) context.getMidParser().eval(0, formula);
				break;
			}
			case 3: {
				IMidProcess object = (IMidProcess) ReflectUtil.newInstance(metaTable.getImpl());
				table = (DataTable) object.process(context);
				break;
			}
			default:
				table = createEmptyTable(metaTable);
			}
		}

		checkHeadTableRights(ve, dbManager, nomainTable, soid, metaTable, table);

		return table;
	}

	/**
	 * Generated SQL (source 0, or source 1 with no statement) uses qsp's sort string when any sort
	 * exists; a source-1 statement uses the table's own order-by text. Returns an empty string,
	 * not null, when nothing applies.
	 */
	private String getOrderByString(IDBManager dbManager, QuerySQLParameters sql, MetaTable metaTable) throws Throwable {
		String orderby = "";
		int sourceType = metaTable.getSourceType();
		if ((sourceType == 0)
				|| ((sourceType == 1) && (metaTable.getStatement() == null))) {
			if (sql.existSort()) {
				orderby = sql.getSortStr(dbManager);
			}
		} else if (sourceType == 1) {
			String statementOrderby = metaTable.getOrderBy();
			if (statementOrderby != null && statementOrderby.length() > 0) {
				orderby = statementOrderby;
			}
		}
		return orderby;
	}

	/**
	 * Distinguishes no rows because of rights from no rows at all. It acts only for a user ID
	 * other than 21, primary type 0, tables that got a rights condition, table mode 0 and an empty
	 * result. It then queries the table by OID without the rights condition and throws error 18
	 * with the no-permission message if the row exists. For example, loading OID 500 with no
	 * visible row while row 500 is stored throws.
	 */
	private void checkHeadTableRights(VE ve, IDBManager dbManager, boolean nomainTable, long soid, MetaTable metaTable, DataTable table) throws Throwable {
		if (ve.getEnv().getUserID() == 21L) {
			return;
		}
		if (dataObject.getPrimaryType() != 0) {
			return;//只有主数据检查数据权限
		}
		if (!doRightFilterTable.contains(metaTable.getKey())) {
			return;//没有设置不需要检查
		}
		if (metaTable.getTableMode() == 0) {
			if (table.size() == 0) {
				//如果没有读到数据
				if ((dataObject.getMainTable() != metaTable) && nomainTable) {
					//如果非主表,主表没有数据说明不是主数据不处理
					return;
				}
				// The OID column is compared with soid, the document OID passed down from
				// loadData.
				String oidColumn = metaTable.getOIDColumn().getBindingDBColumnName();
				//检查数据是否存在,存在报权限问题
				ArrayList<String> where = new ArrayList<String>();
				where.add(oidColumn);
				String sql = DBUtil.getQuerySQL(dbManager, where, metaTable.getBindingDBTableName(), oidColumn);
				ResultSet resultSet = null;
				PreparedStatement stmt = null;
				try {
					stmt = dbManager.preparedQueryStatement(sql);
					PSArgs args = new PSArgs();
					args.addLongArg(soid);
					resultSet = dbManager.executeQuery(stmt, sql, args);
					if (resultSet.next()) {
						throw new MidCoreException(18, StringTable.getString(ve.getEnv(), "", "NoDataObjectAccessPermission"));
					}
				} finally {
					if (resultSet != null) {
						resultSet.close();
					}
					if (stmt != null) {
						stmt.close();
					}
				}
			}
		}
	}

	/**
	 * Builds a condition that limits each column needing rights to the dictionary IDs granted to
	 * the user or the user's roles. Returns an empty string for user ID 21, when any role of the
	 * user is 11, or when no column needs rights. For column C bound to item table T, user 7 and
	 * roles 3 and 4, the result is "C in (select DictID from T_OR where OperatorID = 7 union
	 * select DictID from T_RR where RoleID in (3,4)) ".
	 */
	private static final String createRightsCondition(VE ve, IDBManager dbManager, MetaTable metaTable) throws Throwable {
		StringBuilder sb = new StringBuilder();

		Long userID = ve.getEnv().getUserID();
		if (21L == userID)
			return sb.toString();

		ResultSet resultSet = null;
		PreparedStatement stmt = null;
		// Roles are read before any column is examined, so role 11 ends the method before any
		// condition is built.
		ArrayList<Long> roleIDList = new ArrayList<Long>();
		long roleid;
		try {
			{
				String sqlRole = "select Role from SYS_OperatorRole where SOID = ?";
				stmt = dbManager.preparedQueryStatement(sqlRole);
				PSArgs args = new PSArgs();
				args.addLongArg(userID);
				resultSet = dbManager.executeQuery(stmt, sqlRole, args);
				while (resultSet.next()) {
					roleid = resultSet.getLong("Role");
					if (11L == roleid)
						return sb.toString();
					roleIDList.add(roleid);
				}
			}
		} finally {
			if (resultSet != null) {
				resultSet.close();
			}
			if (stmt != null) {
				stmt.close();
			}
		}

		for (MetaColumn metaColumn : metaTable) {
			if (!metaColumn.isNeedRights()) {
				continue;
			}
			String columnKey = metaColumn.getBindingDBColumnName();
			if (columnKey != null && !columnKey.isEmpty()) {
				sb.append(columnKey).append(" in (");

				String itemKey = metaColumn.getItemKey();
				MetaForm itemMetaForm = ve.getMetaFactory().getMetaForm(itemKey);
				// The item form's main table name is the base for the _OR and _RR grant tables, so
				// each rights column needs an item key whose form exists.
				String tableKey = itemMetaForm.getDataSource().getDataObject().getMainTable().getBindingDBTableName();

				String tableKeyOr = tableKey + "_OR";
				String tableKeyRr = tableKey + "_RR";

				sb.append("select DictID from ").append(tableKeyOr).append(" where OperatorID = ").append(userID);

				StringBuilder sbRoles = new StringBuilder();
				sbRoles.append(" union select DictID from ").append(tableKeyRr).append(" where RoleID in (");
				for (int i = 0; i < roleIDList.size(); i++) {
					sbRoles.append(roleIDList.get(i)).append(",");
				}
				// With no roles the union part is dropped and only the operator's own grants
				// apply.
				if (roleIDList.size() > 0) {
					sbRoles.deleteCharAt(sbRoles.lastIndexOf(","));// 去最后一个，
					sbRoles.append(")");

					sb.append(sbRoles);
				}
				sb.append(") and ");
			}
		}
		// Each column part ends in ") and "; deleting the last four characters removes "and " and
		// leaves ") ".
		if (!sb.toString().isEmpty()) {
			sb.delete(sb.length() - 4, sb.length());// 去除最后一个 and
		}

		return sb.toString();
	}

	/**
	 * Returns null when there is no setting or no cluster setting, when the table has no CLUSTERID
	 * column, or when cluster type 0 has a negative cluster ID in the environment. A configured
	 * implementation class supplies the condition and its values. Otherwise type 0 compares the
	 * column with the environment's cluster ID, and type 1 restricts it to the OwnerClusterID
	 * values stored in SYS_DataCluster for the current user; each placeholder value is added to
	 * sql.
	 */
	private static final String createClusterCondition(VE ve, IDBManager dbManager, MetaTable metaTable, PrepareSQL sql) throws Throwable {
		MetaSetting setting = ve.getMetaFactory().getSetting();
		if (setting != null) {
			if (setting.getCluster() == null) {
				return null;
			}
		} else {
			return null;
		}
		MetaColumn column = metaTable.getCLUSTERIDColumn();
		if (column == null) {
			return null;
		}
		MetaCluster metaCluster = setting.getCluster();
		if (metaCluster.getType() == 0) {
			if (ve.getEnv().getClusterid() < 0) {
				return null;// 没传不控制
			}
		}
		if ((metaCluster.getImpl() != null) && (metaCluster.getImpl().length() > 0)) {
			Cluster impl = (Cluster) ReflectUtil.newInstance(metaCluster.getImpl());
			String condition = impl.getCondition(ve, dbManager, metaCluster, metaTable);
			List<Object> parasValues = impl.getParsValues();
			// Values are added only when the condition is non-null, so a null condition leaves
			// prepareSQL untouched.
			if (condition == null) {
				return null;
			}
			if ((parasValues != null) && (parasValues.size() > 0)) {
				for (Object v : parasValues) {
					sql.addValue(v);
				}
			}
			return condition;
		}

		StringBuilder sb = new StringBuilder();

		// Any other cluster type yields an empty string, which appendFilter then skips.
		switch (metaCluster.getType()) {
		case 0:
			sb.append(column.getBindingDBColumnName());
			sb.append("=? ");
			sql.addValue(ve.getEnv().getClusterid());
			break;
		case 1:
			sb.append(column.getBindingDBColumnName());
			MetaTable tbDataCluster = ve.getMetaFactory().getDataObject("Operator").getMetaTable("SYS_DataCluster");
			if (tbDataCluster == null) {
				// 表不存在，跳过控制
				return null;
			}
			column = tbDataCluster.get("OwnerClusterID");
			// A missing OwnerClusterID column is a metadata error (code 36) rather than a skip.
			if (column == null) {
				throw new MetaException(36, com.vellelia.yes.meta.i18n.StringTable.getString(ve.getEnv(), "", "OwnerClusterIDNotDefined"));
			}

			sb.append(" in(select  ");
			sb.append(column.getBindingDBColumnName());
			sb.append(" from ");
			sb.append(tbDataCluster.getBindingDBTableName());
			sb.append(" where ");
			sb.append(tbDataCluster.getSOIDColumn().getBindingDBColumnName());
			sb.append("=?)");
			sql.addValue(ve.getEnv().getUserID());
			break;
		}
		return sb.toString();
	}

	/**
	 * Rereads the OID plus whichever of POID, VERID and DVERID the main table has, for the row
	 * with the given OID, and passes the result to the document. Nothing is queried without a main
	 * table, without an OID column, or when none of the other three columns exist. The trailing
	 * comma is removed only when DVERID is absent, because DVERID is appended last without one;
	 * for example, OID and VERID give "select OID,VERID from T where OID = ? ".
	 */
	private static final void loadDocumentInfo(Document document, MetaTable table, IDBManager dbManager, long oid) throws Throwable {
		if (table == null) {
			return;
		}
		MetaColumn oidColumn = table.getOIDColumn();
		MetaColumn poidColumn = table.getPOIDColumn();
		MetaColumn veridColumn = table.getVERIDColumn();
		MetaColumn dveridColumn = table.getDVERIDColumn();
		if (oidColumn == null) {
			return;
		}
		if ((poidColumn == null) && (veridColumn == null) && (dveridColumn == null)) {
			return;
		}
		String sql = "select ";
		if (oidColumn != null) {
			sql = sql + oidColumn.getBindingDBColumnName() + ",";
		}
		if (poidColumn != null) {
			sql = sql + poidColumn.getBindingDBColumnName() + ",";
		}
		if (veridColumn != null) {
			sql = sql + veridColumn.getBindingDBColumnName() + ",";
		}
		if (dveridColumn != null) {
			sql = sql + dveridColumn.getBindingDBColumnName();
		} else {
			sql = sql.substring(0, sql.length() - 1);
		}
		String tableName = table.getBindingDBTableName();
		sql = sql + " from " + tableName + " where " + oidColumn.getBindingDBColumnName() + " = ? ";
		document.reSetIDValue(dbManager.execPrepareQuery(sql, oid));
	}

	/**
	 * Joins the non-empty conditions with " and ", each wrapped in parentheses, after " and " when
	 * the base SQL already has a where outside parentheses, or after " where " otherwise. Null and
	 * empty parameters are skipped, and with none left the SQL is returned unchanged. For example,
	 * "select * from T" with "a=1", null and "b=2" gives "select * from T where (a=1) and (b=2)".
	 */
	public String appendFilter(String sql, String... params) {
		StringBuilder sb = new StringBuilder(sql);
		String str = containWhere(sql) ? " and " : " where ";

		ArrayList<String> tmpList = new ArrayList<String>();
		String param;
		for (String tmp : params) {
			param = tmp;
			if ((param == null) || (param.length() == 0)) {
				continue;
			}
			tmpList.add(param);
		}

		if (tmpList.size() > 0) {
			sb.append(str);
		}

		for (int i = 0; i < tmpList.size(); i++) {
			sb.append("(");
			sb.append((String) tmpList.get(i));
			sb.append(")");
			if (i < tmpList.size() - 1) {
				sb.append(" and ");
			}
		}
		return sb.toString();
	}

	/**
	 * Detects a where outside parentheses, so a where inside a subquery does not count. It records
	 * the start and end of each outermost parenthesised group, deletes these spans from the
	 * lowercased SQL from last to first so that earlier positions stay valid, then searches what
	 * remains. For example, "select * from (select x from y where z)" reduces to "select * from "
	 * and gives false.
	 */
	private static final boolean containWhere(String sql) {
		if ((sql == null) || (sql.length() == 0)) {
			return false;
		}
		ArrayList<Integer> leftStack = new ArrayList<Integer>();
		ArrayList<Integer> rightStack = new ArrayList<Integer>();

		int sum = 0;
		for (int index = 0; index < sql.length(); index++) {
			char c = sql.charAt(index);
			if (c == '(') {
				if (sum == 0) {
					leftStack.add(Integer.valueOf(index));
				}
				sum++;
			} else if (c == ')') {
				sum--;
				if (sum == 0) {
					rightStack.add(index + 1);
				}
			}
		}

		StringBuffer newsql = new StringBuffer(sql.toLowerCase());
		for (int index = rightStack.size() - 1; index >= 0; index--) {
			newsql.delete(leftStack.get(index), rightStack.get(index));
		}

		if (newsql.indexOf("where") > 0) {
			return true;
		}
		return false;
	}
}
