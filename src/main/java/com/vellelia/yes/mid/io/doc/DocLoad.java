/*
 * Loads one document's data tables from the database, driven by a data object's metadata, a filter
 * map and optional query conditions, and then runs the load-time security checks. load() first
 * calls loadData, which clears the document and then, for filter type 1 or type 2, hands each
 * selected table to loadTable. loadTable picks how to produce the table: an SQL query built in
 * loadQueryTable, a formula, a process class, rows copied from a linked table, or an empty table.
 * It then applies rights checks to the result. The doRightFilterTable set ties these steps
 * together: loadQueryTable records tables whose query carried a rights condition, and
 * checkHeadTableRights reads that set afterwards, so each table must be queried before it is
 * checked.
 */
package com.vellelia.yes.mid.io.doc;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.authority.AuthorityProvider;
import com.vellelia.yes.mid.authority.AuthorityProviderFactory;
import com.vellelia.yes.mid.authority.util.AuthorityCheckUtil;
import com.vellelia.yes.mid.base.SvrInfo;
import com.vellelia.yes.mid.cache.DataTableCursorProvider;
import com.vellelia.yes.mid.connection.DBUtil;
import com.vellelia.yes.mid.connection.dbmanager.ListQueryArguments;
import com.vellelia.yes.mid.connection.preparesql.QuerySQLParameters;
import com.vellelia.yes.mid.i18n.StringTable;
import com.vellelia.yes.mid.io.DefaultResultSetConversion;
import com.vellelia.yes.mid.io.doc.util.DocLoadRowCountUtil;
import com.vellelia.yes.mid.io.doc.util.TableFilterUtil;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.relation.RelationProxy;
import com.vellelia.yes.mid.util.ClusterUtil;
import com.vellelia.yes.mid.util.DocumentDBUtil;
import com.vellelia.yes.struct.condition.ConditionPairTable;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaSecurityProvider;
import com.vellelia.yigo.meta.dataobject.MetaSecurityProviderCollection;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableSource;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.path.MetaRelationProxy;
import com.vellelia.yigo.meta.path.MetaSecurityFilter;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.extend.IMidProcess;
import com.vellelia.yigo.mid.extend.ISecurityProvider;
import com.vellelia.yigo.mid.io.IResultSetConversion;
import com.vellelia.yigo.mid.io.ITableConversion;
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
import java.util.Map;

/**
 * One instance serves one load request: the context, target document, metadata, filter and
 * conditions are fixed by the constructor, and the rights-filter set keeps growing across all
 * tables of that load.
 */
public class DocLoad {
	private DefaultContext context = null;

	private Document doc = null;

	private MetaDataObject dataObject = null;

	private FilterMap filterMap = null;

	private ConditionParas condParameters = null;
	/**
	 * Keys of tables whose query received a non-empty rights condition; checkHeadTableRights skips
	 * any table not listed here.
	 */
	private java.util.HashSet<String> doRightFilterTable = new HashSet<String>();

	/**
	 * Shared converter that turns result sets into DataTables; its paging variant also takes the
	 * document, which the row-count helper reads afterwards.
	 */
	private DefaultResultSetConversion dtConversion = new DefaultResultSetConversion();

	public DocLoad(DefaultContext context, Document document, MetaDataObject dataObject2, FilterMap filterMap,
			ConditionParas condParameters) {
		this.context = context;
		this.doc = document;
		this.dataObject = dataObject2;
		this.filterMap = filterMap;
		this.condParameters = condParameters;
	}

	/**
	 * Order matters: the data is loaded first, then the data object's "Load" security provider
	 * runs, then the relation proxy checks the document when a global security filter exists, and
	 * finally the whole document is checked when check-after-load is set.
	 */
	public void load(final VE ve, IDBManager dbManager) throws Throwable {
		this.loadData(ve, dbManager);
		postSecurityCheck(ve);
		// A non-null filter is expected to carry a relation proxy, whose implementation class is
		// created by reflection and given the fixed mode value 1 and its cache flag.
		MetaSecurityFilter securityFilter = ve.getMetaFactory().getSecurityFilter(null);
		if (securityFilter != null) {
			MetaRelationProxy relationProxy = securityFilter.getRelationproxy();
			String relationProxyClz = relationProxy.getImpl();
			RelationProxy relationProxyExtend = (RelationProxy) ReflectHelper.newInstance(this.context.getVE(),
					relationProxyClz);
			relationProxyExtend.checkDoc(ve, dbManager, this.doc, 1, relationProxy.isCache());
		}
		if (this.dataObject.isCheckAfterLoad()) {
			AuthorityCheckUtil.checkAfterLoad(context, doc);
		}
	}

	/**
	 * Runs the provider registered under the "Load" key; it does nothing if the collection, the
	 * entry or the provider name is missing or empty, or if reflection returns null.
	 */
	private void postSecurityCheck(VE ve) throws Throwable {
		MetaSecurityProviderCollection securityProviderCollection = dataObject.getSecurityProviderCollection();
		if (securityProviderCollection != null) {
			MetaSecurityProvider securityProvider = (MetaSecurityProvider) (Object) securityProviderCollection
					.get("Load");
			if (securityProvider != null) {
				String providerName = securityProvider.getProvider();
				if (providerName != null && (!providerName.isEmpty())) {
					ISecurityProvider provider = (ISecurityProvider) ReflectHelper.newInstance(ve, providerName);
					if (provider != null) {
						provider.doCheck(ve, dataObject.getKey(), doc);
					}
				}
			}

		}

	}

	/**
	 * Fills the document table by table; filter type 1 loads by document OID, filter type 2 loads
	 * only the tables named in the filter map, and any other type leaves the document empty.
	 */
	private void loadData(final VE ve, IDBManager dbManager) throws Throwable {
		// Cleared first so no tables from an earlier load remain in the reused document.
		doc.clear();
		MetaForm metaForm = null;
		// The form is resolved only from the condition's form key; if there is none, metaForm
		// stays null and type 2 never loads the document info.
		String formKey = condParameters != null ? condParameters.getConditionFormKey() : null;
		if (formKey != null && !formKey.isEmpty()) {
			metaForm = ve.getMetaFactory().getMetaForm(formKey);
		}

		ConditionPairTable conditionPairTable = AdvancedQueriesUtil.AdvancedQueryHandle(metaForm, condParameters,
				context);
		processConditionParas(conditionPairTable);

		DataTable dt;
		boolean paramsOnly = false;
		MetaTable mainTable = dataObject.getMainTable();
		// Without a main table, tables are loaded without the SOID = OID restriction that
		// otherwise ties sub tables to the document.
		if (mainTable == null) {
			paramsOnly = true;
		}
		int type = filterMap.getType();

		MetaTable table;
		TableFilterDetail detail;
		if (type == 1) {
			// Secondary type 6 loads only the main table, with paramsOnly set so no SOID condition
			// is added, and returns before any other table.
			if (dataObject.getSecondaryType().intValue() == 6) {
				detail = (TableFilterDetail) filterMap.get(mainTable.getKey());
				dt = loadTable(ve, dbManager, doc, mainTable, filterMap.getOID(), detail, conditionPairTable, true);
				doc.add(mainTable.getKey(), dt);
				return;
			}
			if (mainTable != null) {
				detail = (TableFilterDetail) filterMap.get(mainTable.getKey());
				dt = loadTable(ve, dbManager, doc, mainTable, filterMap.getOID(), detail, conditionPairTable, false);

				// For primary type 0 a positive OID must find its main row; for example, OID 1001
				// with an empty result throws DATA_MISSING naming 1001 and the data object key.
				if (filterMap.getOID() > 0 && dataObject.getPrimaryType().intValue() == 0) {
					if (dt.size() == 0) {
						throw new MidCoreException(MidCoreException.DATA_MISSING, MidCoreException
								.formatMessage(ve.getEnv(), 4, new Object[] {
										filterMap.getOID(), dataObject.getKey() }));
					}
				}

				doc.add(mainTable.getKey(), dt);
				// Runs after the main table is added and before any sub table is loaded.
				doc.reSetIDValue();
			}

			// Sub tables are loaded in collection order, skipping the main table, hidden tables
			// and tables whose filter detail asks to ignore loading; a table with no detail is
			// still loaded, just without detail filters.
			for (Object eachTable : dataObject.getTableCollection()) {
				table = (MetaTable) eachTable;
				if (table == mainTable) {
					continue;
				}
				if (table.isHidden()) {
					continue;
				}
				detail = (TableFilterDetail) filterMap.get(table.getKey());
				if (detail != null && detail.isIgnoreLoad()) {
					continue;
				}
				dt = loadTable(ve, dbManager, doc, table, filterMap.getOID(), detail, conditionPairTable, paramsOnly);
				doc.add(table.getKey(), dt);
			}
		} else if (type == 2) {
			for (Object eachTable : dataObject.getTableCollection()) {
				table = (MetaTable) eachTable;
				if (table.isHidden()) {
					continue;
				}
				detail = (TableFilterDetail) filterMap.get(table.getKey());
				if (detail == null) {
					continue;
				}

				dt = loadTable(ve, dbManager, doc, table, filterMap.getOID(), detail, conditionPairTable, paramsOnly);
				doc.add(table.getKey(), dt);
			}

			// Document info is read only when the filter asks for it and a form exists whose form
			// type is not 3.
			boolean needDocInfo = filterMap.isNeedDocInfo();
			boolean faceTypeNotBillMap = false;
			if (metaForm != null) {
				faceTypeNotBillMap = (metaForm.getFormType() == 3) ? false : true;
			}
			if (needDocInfo) {
				if (faceTypeNotBillMap) {
					loadDocumentInfo(doc, mainTable, dbManager, filterMap.getOID());
				}
			}

		}
	}
	

	private void processConditionParas(ConditionPairTable conditionPairTable) {

	}

	/**
	 * 按表定义创建空数据表（不含隐藏列）
	 */
	private DataTable createEmptyTable(MetaTable table) {
		// Used as the target structure when rows come from a linked table; it copies type,
		// default, scale, length, access control, primary flag and code column from each visible
		// column.
		DataTable dt = new DataTable();
		dt.setKey(table.getKey());
		String fieldKey;
		for (Object eachField : table) {
			MetaColumn column = (MetaColumn) eachField;
			if (column.isHidden()) {
				// 隐藏的列不读取
				continue;
			}
			
			fieldKey = column.getKey();
			ColumnInfo info = new ColumnInfo(fieldKey, column.getDataType());
			info.setDefaultValue((column.getDefaultValue()));
			info.setScale(column.getScale());
			info.setLength(column.getLength());
			info.setAccessControl(column.isAccessControl());
			info.setPrimary(column.getIsPrimary());
			info.setCodeColumnKey(column.getCodeColumnKey());
			dt.addColumn(info);
		}
		return dt;
	}

	/**
	 * @param table
	 * @param detail
	 * @param condBuilder
	 * @return 准备SQL和结果集
	 * @throws Throwable
	 */
	private DataTable prepareQuery(MetaTable table, TableFilterDetail detail, QuerySQLParameters condBuilder)
			throws Throwable {
		// Fills condBuilder as a side effect: each column that is visible, queryable and not
		// multilingual becomes a result field, and it also gets an equality condition when the
		// detail holds a value for it. The returned table is still empty.
		DataTable dt = DataTableUtil.newEmptyDataTable(table);
		String fieldKey;
		String bindingCol;
		for (Object eachField : table) {
			MetaColumn column = (MetaColumn) eachField;
			if (column.isHidden()) {
				// 隐藏的列不读取
				continue;
			} else if (column.isIgnoreQuery()) {
				// 忽略查询的字段不作为查询条件
				continue;
			} else if (column.isSupportI18n()){
				// 多语字段不作为查询条件
				continue;
			}
			fieldKey = column.getKey();
			bindingCol = column.getBindingDBColumnName();
			condBuilder.addResultFieldKey(bindingCol);
			if (detail != null) {
				if (detail.containFieldValue(fieldKey)) {
					condBuilder.putCondition(bindingCol, detail.getFieldValue(fieldKey));
				}
			}
			// The sequence column still gets its condition, but it is not added as a sort column
			// here because loadQueryTable has already registered it first as the ascending sort
			// key.
			if (table.getSequenceColumn() == column) {
				continue;
			}
			if (column.getSort() == 1) {
				condBuilder.putSortColumn(bindingCol, true);
			} else if (column.getSort() == 2) {
				condBuilder.putSortColumn(bindingCol, false);
			}
		}
		return dt;
	}

	/**
	 * @param table
	 * @param oid
	 * @return
	 * @throws Throwable
	 * 
	 *             根据Table信息加载表
	 */
	private DataTable loadQueryTable(final VE ve, IDBManager dbManager, Document doc, MetaTable table, Long oid,
			TableFilterDetail detail, ConditionPairTable conditionPairTable, boolean paramsOnly) throws Throwable {
		// Builds and runs the query for source types 0 and 1; for any other source type the empty
		// table from prepareQuery is returned unchanged.
		QuerySQLParameters condBuilder = new QuerySQLParameters();
		condBuilder.setTableName(table.getBindingDBTableName());
		MetaColumn sequenceCol = table.getSequenceColumn();
		// Registered before prepareQuery adds the other sort columns, so the sequence column leads
		// the order; the same skip rules as prepareQuery keep a hidden or non-queryable column
		// out.
		if (sequenceCol != null && (!sequenceCol.isHidden()) && (!sequenceCol.isIgnoreQuery()) && (!sequenceCol.isSupportI18n())) {
			condBuilder.putSortColumn(sequenceCol.getBindingDBColumnName(), true);
		}

		DataTable dt = prepareQuery(table, detail, condBuilder);

		// A cursor defers reading rows, but tables in mode 0 are always read fully into memory.
		boolean cursor = filterMap.isUseCursor() || table.isUseCursor();
		if (table.getTableMode() == 0) {
			cursor = false;
		}

		MetaTableSource tabSource = detail != null ? detail.getSource() : null;
		String sqlStmt = null;
		int sourceType = table.getSourceType();
		PrepareSQL prepareSQL = new PrepareSQL();
		if ((sourceType == 0) || (sourceType == 1)) {
			if (sourceType == 0) {
				// A detail OID of -1, or no detail at all, means no row-level OID filter was
				// requested.
				final long toid = detail == null ? -1 : detail.getOID();// 详情过滤的OID
				if (table.getOIDColumn() == null) {
					throw new MidCoreException(MidCoreException.OID_MISS,
							MidCoreException.formatMessage(null, MidCoreException.OID_MISS,
									new Object[] { table.getKey() }));
				} 
				if (table.getSOIDColumn() == null) {
					throw new MidCoreException(MidCoreException.SOID_MISS,
							MidCoreException.formatMessage(null, MidCoreException.SOID_MISS,
									new Object[] { table.getKey() }));
				}

				// A detail OID takes precedence and filters the OID column; otherwise rows are
				// tied to the document through SOID, unless paramsOnly leaves the query without
				// any key condition.
				if (toid != -1) {
					condBuilder.putCondition(0, table.getOIDColumn().getBindingDBColumnName(), toid);
				} else if (!paramsOnly) {
					condBuilder.putCondition(0, table.getSOIDColumn().getBindingDBColumnName(), oid);
				}
				sqlStmt = condBuilder.createSQL(dbManager, table);
			} else {
				// The statement from the detail's source is tried before the table's own
				// statement; a statement of type 1 is evaluated as a formula, and an SqlString
				// result supplies both SQL text and positional parameters.
				if (sourceType == 1) {
					List params = null;
					String sql = null;
					if (tabSource != null) {
						sql = tabSource.getStringStatement();
						if (!StringUtil.isBlankOrNull(sql)) {
							if (tabSource.getStatement().getType().intValue() == 1) {
								Object o = this.context.getMidParser().eval(0, sql);
								if (o instanceof SqlString) {
									SqlString sqlString = (SqlString) o;
									sql = sqlString.getSql();
									params = sqlString.getParameterList();
								} else {								
									sql = o.toString();					
								}
							}
						}
					}
					if (sql == null || sql.isEmpty()) {
						sql = table.getStringStatement();
						if (!StringUtil.isBlankOrNull(sql)) {
							if (table.getStatement().getType().intValue() == 1) {
								Object o = this.context.getMidParser().eval(0, sql);
								if (o instanceof SqlString) {
									SqlString sqlString = (SqlString) o;
									sql = sqlString.getSql();
									params = sqlString.getParameterList();
								} else {
									sql = o.toString();
								}
							}
						}
					}
					// The statement is wrapped as a derived table named after the table's binding
					// name, so later filters can refer to that name; for example "select a from t"
					// with group by "a" and table name "X" becomes "select * from (select a from t
					// group by a) X".
					if (sql != null && (!sql.isEmpty())) {
						StringBuilder sb = new StringBuilder();
						sb.append("select * from ");
						String groupBy = getEvalString(table.getGroupBy());
						if (groupBy != null && groupBy.length() > 0) {
							sql = sql + " group by " + groupBy;
						}
						sb.append("(").append(sql).append(") ").append(table.getBindingDBTableName());
						sqlStmt = sb.toString();
						// Values are appended to prepareSQL in the same order as their
						// placeholders in the final SQL: statement parameters first, then builder
						// conditions, table filter, query conditions, rights and cluster
						// conditions.
						if (params != null) {
							prepareSQL.addAllValue(params);
						}
					} else {
						sqlStmt = condBuilder.createSQL(dbManager, table);
						String groupBy = getEvalString(table.getGroupBy());
						if (groupBy != null && groupBy.length() > 0) {
							sqlStmt = sqlStmt + " group by " + groupBy;
						}
					}
				}
			}

			// 1.cond Note:param
			for (Object value : condBuilder.getConditionFieldValueList()) {
				prepareSQL.addValue(value);
            }
			// 2.filter userFilter with param
			String tabFilter = null;
			PrepareSQL filter = TableFilterUtil.getTableFilter(context, table, detail);
			if (filter != null) {
				tabFilter = filter.getSQL();
				prepareSQL.addAllValue(filter.getPrepareValues());
			}
			// 3.cond_Table with param
			ConditionHandlerUtil condUtil = ConditionHandlerUtil.newInstance();
			// filterStr is the base SQL with the query conditions applied, and filterStr_table is
			// a separate fragment that is appended to it below together with the other filters.
			String filterStr_table = condUtil.createCondition(context, sqlStmt, table, conditionPairTable, prepareSQL,
					"", true);
			// 3.cond
			String filterStr = condUtil.createConditionSql(context, sqlStmt, table, conditionPairTable, prepareSQL,
					true);

			// 4. Filter rights control with param
			String rightCond = createRightsCondition(ve, dbManager, table, prepareSQL);
			// A non-empty rights condition marks the table so that an empty result can later be
			// checked for being hidden by rights rather than absent.
			if(rightCond!=null&& rightCond.length()>0) {
				this.doRightFilterTable.add(table.getKey());
			}
			// 6. multi-cluster
			String multiCond = ClusterUtil.createClusterCondition(context, table, prepareSQL, dataObject.getKey());

			String sql = filterStr;
			sql = DBUtil.appendSQLFilters(sql,
					new String[] { tabFilter, filterStr_table, rightCond, multiCond });


			// with param
			prepareSQL.setSQL(sql);

			// For source type 0 the group by is added only after all filters, so it follows the
			// filter clauses; source type 1 already placed it inside the wrapped statement.
			if (sourceType == 0) { 
				String groupBy = getEvalString(table.getGroupBy());
				if (groupBy != null && groupBy.length() > 0) {
					sql = sql + " group by " + groupBy;
					prepareSQL.setSQL(sql);
				}
			}
			String sort = this.getOrderByString(dbManager, condBuilder, table, detail);

			PreparedStatement stmt = null;
			ResultSet rs = null;
			// Paged loading: the limit SQL wraps the filtered query and sort, and its own values
			// go after the base values because its placeholders follow them.
			if (detail != null && detail.isLimit()) {
				int startRow = detail.getStartRow();
				int maxRows = detail.getMaxRows();
                int endRow = detail.getEndRow();
                try {
                	List<Object> params  = new ArrayList<>();
                	params.addAll(prepareSQL.getPrepareValues());

					PrepareSQL limit = dbManager.getLimitString(prepareSQL.getSQL(), sort, true, startRow, endRow);
                	params.addAll(limit.getPrepareValues());

					// 得出实际limit sql
					String limitSql = limit.getSQL();

					stmt = dbManager.preparedQueryStatement(limitSql);
					rs = dbManager.executeQuery(stmt, limitSql, new ListQueryArguments(null, params));

					// When the first page is read and no total is stored yet, the total is
					// computed from the unpaged SQL and its values; otherwise a stored positive
					// total is written back.
					long totalRowCount = 0;
					if (cursor) {
						// The statement and result set are handed to the cursor provider and,
						// because cursor is true, the finally block leaves them open.
						dt.setCache(new DataTableCursorProvider(dbManager, stmt, rs,
								condBuilder.getResultFieldKeyList()));
					} else {
						String tableConvert = table.getConvertor();

						if (tableConvert != null && (!tableConvert.isEmpty())) {
							Object convert = null;
							try {
								// Failures while creating the converter are ignored; a converter
								// that implements neither conversion interface also leaves dt
								// without rows.
								convert = ReflectHelper.newInstance(ve, tableConvert);
							} catch (Throwable e) {

							}

							if (convert != null) {
								if (convert instanceof IResultSetConversion) {
									IResultSetConversion convert1 = (IResultSetConversion) convert;
									convert1.convert(dbManager, table, dt, rs);
								} else if (convert instanceof ITableConversion) {
									ITableConversion convert2 = (ITableConversion) convert;
									DataTable dt1 = DocumentDBUtil.populate(dbManager, rs);
									convert2.convert(dbManager, table, dt, dt1);
								}
							}
						} else {
							dt = this.dtConversion.convert(context, doc, dt, rs, condBuilder.getResultFieldKeyList(),
									maxRows, startRow, table);
							totalRowCount = DocLoadRowCountUtil.getTotalRowCount(doc, table.getKey());
							if (startRow == 0 && totalRowCount == 0) {
								DocLoadRowCountUtil.setTotalRowCount(ve, dbManager, doc, table.getKey(), sql,
										prepareSQL.getPrepareValues());
							} else if (totalRowCount > 0) {
								DocLoadRowCountUtil.setTotalRowCount(doc, table.getKey(), totalRowCount);
							}
						}
					}
				} finally {
					if (!cursor) {
						if (rs != null) {
							rs.close();
						}
						if (stmt != null) {
							stmt.close();
						}
					}
				}
			} else {
				// The unpaged path appends the sort directly as an order by clause.
				if (sort != null && sort.length() > 0) {
					sql = sql + " order by " + sort;
				}
				prepareSQL.setSQL(sql);
				sql = prepareSQL.getSQL();

				try {
                	stmt = dbManager.preparedQueryStatement(sql);
					rs = dbManager.executeQuery(stmt, sql, new ListQueryArguments(null, prepareSQL.getPrepareValues()));

					if (cursor) {
						dt.setCache(new DataTableCursorProvider(dbManager, stmt, rs,
								condBuilder.getResultFieldKeyList()));
					} else {
						dt = this.dtConversion.convert(context, dt, rs, condBuilder.getResultFieldKeyList(), table);
					}
				} finally {
					if (!cursor) {
						if (rs != null) {
							rs.close();
						}
						if (stmt != null) {
							stmt.close();
						}
					}
				}
			}
		}
		convertToEmptyString(dt, table);
		return dt;
	}


	/**
	 * Evaluates the text as an expression and returns the result as a string; a null result
	 * returns the input unchanged.
	 */
	private String getEvalString(String groupBy) throws Throwable {
		Object ruleValue = this.context.getMidParser().eval(0, groupBy);
		if (ruleValue != null) {
			groupBy = ruleValue.toString();
		}
		return groupBy;
	}

	/**
	 * 讀取業務表，並按權限設置進行校驗
	 */
	private final DataTable loadTable(final VE ve, IDBManager dbManager, Document doc, MetaTable table, Long oid,
			TableFilterDetail detail, ConditionPairTable conditionPairTable, boolean paramsOnly) throws Throwable {
		// Tables marked for filter refresh get a detail rebuilt from the filter map before
		// anything reads it.
		if (table.isRefreshFilter()) {
			detail = TableFilterUtil.dealTableFilter(this.context, filterMap, table, detail);
		}
		MetaTableSource tabSource = detail != null ? detail.getSource() : null;
		DataTable dt = null;
		// Source type 4 loads the linked table recursively with that table's own detail and copies
		// its rows into a table shaped like the current one; from here on table refers to the
		// linked table, so the checks below use its metadata.
		if (tabSource != null && tabSource.getSourceType() == 4) {
			// 从关联表加载数据，再按当前表结构追加
			MetaTable targetTable = table;
			dt = createEmptyTable(table);
			String linkTable = tabSource.getLinkTable();
			TableFilterDetail realDetail = (TableFilterDetail) filterMap.get(linkTable);
			table = dataObject.getTable(linkTable);
			DataTable linkDt = loadTable(ve, dbManager, doc, table, oid, realDetail, conditionPairTable, paramsOnly);
			DataTableUtil.append(linkDt, dt, targetTable);
			dt.batchUpdate();
		} else {
			switch (table.getSourceType()) {
			case 1:
			case 0:
				dt = loadQueryTable(ve, dbManager, doc, table, oid, detail, conditionPairTable, paramsOnly);
				break;
			// The formula receives the table key, detail and condition pairs through context
			// parameters and must return a DataTable.
			case 2:
				String formula = table.getFormula();
				context.setPara("tableKey", table.getKey());
				context.setPara("filterDetail", detail);
				context.setPara("conditionPair", conditionPairTable);
				dt = (DataTable) context.getMidParser().eval(0, formula);
				break;
			case 3:
				String impl = table.getImpl();
				context.setPara("tableKey", table.getKey());
				// Without a detail the process class sees -1 for both maxRows and startRow.
				context.setPara("maxRows", detail != null ? detail.getMaxRows() : -1);
				context.setPara("startRow", detail != null ? detail.getStartRow() : -1);
				context.setPara("filterDetail", detail);
				context.setPara("conditionPair", conditionPairTable);
				IMidProcess proc = (IMidProcess) ReflectHelper.newInstance(ve, impl);
				dt = (DataTable) proc.process(this.context);
				break;
			default:
				dt = DataTableUtil.newEmptyDataTable(table);
				break;
			}
		}
		// With this provider type, check-after-load filters the loaded rows in place; otherwise an
		// empty head table is examined for a rights denial. Any other provider delegates both
		// cases to AuthorityCheckUtil.
		if (AuthorityProviderFactory
				.getAuthorityProvider() instanceof AuthorityProvider) {
			if (dataObject.isCheckAfterLoad()) {
				TableRightsFilter filter = new TableRightsFilter(dataObject, dt);
				filter.filter(this.context, table, paramsOnly, true);
			} else {
				this.checkHeadTableRights(ve, dbManager, paramsOnly, oid, table, dt);
			}
		} else {
			AuthorityCheckUtil.checkHeadTableRights(this.context, dataObject, paramsOnly, oid, table, dt);
		}

		convertToEmptyString(dt, table);
		return dt;
	}

	private String getOrderByString(IDBManager dbManager, QuerySQLParameters condBuilder, MetaTable table,
			TableFilterDetail detail) throws Throwable {
		// A sort from the detail wins; source type 0, or type 1 without a statement, uses the
		// builder's sort columns, and source type 1 with a statement uses the table's evaluated
		// order-by. Any other case yields an empty string.
		if (detail != null && detail.existSort()) {
			return detail.getSortStr(new DocLoadSortResolver(this, dbManager, table));
		}
		String orderBy = "";
		int type = table.getSourceType();
		if ((type == 0)
				|| ((table.getSourceType() == 1) && (table.getStatement() == null))) {
			if (condBuilder.existSort()) {
				orderBy = condBuilder.getSortStr(dbManager);
			}
		} else {
			if (type == 1) {
				String tableOrderBy = table.getOrderBy();
				if (tableOrderBy != null && tableOrderBy.length() > 0) {
					orderBy = getEvalString(tableOrderBy);
				}
			}
		}
		return orderBy;
	}

	/**
	 * Tells a missing record apart from one hidden by rights, and proceeds only for a non-admin
	 * user, primary type 0, a table queried with a rights condition, and a mode 0 table that came
	 * back empty.
	 */
	private void checkHeadTableRights(VE ve, IDBManager dbManager, boolean paramsOnly, long oid, MetaTable table,
			DataTable datatable) throws Throwable {

		Long userID = ve.getEnv().getUserID();
		if (this.checkIsAdmin(dbManager, userID)) {// 管理员不需要做权限判断
			return;
		}
		if (this.dataObject.getPrimaryType().intValue() != 0) {
			return ;
		}
		if (!doRightFilterTable.contains(table.getKey())) {
			return;
		}
		if (table.getTableMode() != 0 || datatable.size() != 0) {
			return;
		}
		// A sub table loaded with paramsOnly has no OID-based query to repeat, so it is not
		// checked.
		if (this.dataObject.getMainTable() != table && paramsOnly) {// 子表
			return;
		}

		String oidColumnName = table.getOIDColumn().getBindingDBColumnName();
		// Only persisted, non-system columns are selected for the unrestricted lookup by OID.
		List<String> persistColumnNames = new ArrayList();
		for (Object columnOB : table) {
			MetaColumn column = (MetaColumn) columnOB;
			if (SystemField.isSystemField(column.getKey())) {
				continue;
			}
			if (column.isPersist()) {
				persistColumnNames.add(column.getBindingDBColumnName());
			}
		}

		String sql = DBUtil.getQuerySQL(dbManager, persistColumnNames, table, oidColumnName);
		DataTable tempDataTable = dbManager.execPrepareQuery(sql, new Object[] { oid });
		boolean isExistRecord = tempDataTable.size() > 0 ? true : false;
		// 管理员不需要做权限判断，非管理员且有数据表暇数据,才需要做权限校验
		if (isExistRecord
				&& SvrInfo.getNoRightInfoType().equalsIgnoreCase(SvrInfo.NoRightInfoType_Complex)) {
			TableRightsInfo tableRightInfo = new TableRightsInfo(this.context);
			tempDataTable.first();
			tableRightInfo.checkRights(userID, this.dataObject, this.context.getFormKey(), table, tempDataTable);
		}
		// A row that exists without rights filtering but was absent from the filtered load means
		// access was denied.
		if (isExistRecord) {
			String errMsg = StringTable.getString(ve.getEnv(), "",
					"NoDataObjectAccessPermission");
			throw new MidCoreException(MidCoreException.NO_DATAOBJECT_ACCESS_PERMISSION, errMsg);
		}
	}

	/**
	 * 創建數據對象權限條件
	 */
	private final String createRightsCondition(VE ve, IDBManager dbManager, MetaTable table, PrepareSQL prepareSQL)
			throws Throwable {
		// With check-after-load, rights are applied to loaded rows in loadTable instead of in SQL.
		if (dataObject.isCheckAfterLoad()) {
			return "";
		}

		Map headInfos = this.context.getHeadInfos();
		if (headInfos != null) {
			// "Activity" defaults to "03" only when the head info lacks it, so a caller's value is
			// kept.
			if (!headInfos.containsKey("Activity")) {
				headInfos.put("Activity", "03");
			}
		}
		String authSql = AuthorityCheckUtil.getTableAuthoritySql(this.context, table, prepareSQL);
		return authSql;
	}

	/**
	 * 读取主表的OID、POID、VERID、DVERID并设置到单据
	 */
	private final static void loadDocumentInfo(Document doc, MetaTable mainTable, IDBManager DBManager, long oid)
			throws Throwable {
		if (mainTable == null) {
			return;
		}
		MetaColumn oidColumn = mainTable.getOIDColumn();
		MetaColumn poidColumn = mainTable.getPOIDColumn();
		MetaColumn veridColumn = mainTable.getVERIDColumn();
		MetaColumn dveridColumn = mainTable.getDVERIDColumn();
		if (oidColumn == null) {
			return;
		}

		DataTable dt = null;
		if (poidColumn != null || veridColumn != null || dveridColumn != null) {
			String selectSQL = "select ";
			if (oidColumn != null) {
				selectSQL = selectSQL + oidColumn.getBindingDBColumnName() + ",";
			}
			if (poidColumn != null) {
				selectSQL = selectSQL + poidColumn.getBindingDBColumnName() + ",";
			}
			if (veridColumn != null) {
				selectSQL = selectSQL + veridColumn.getBindingDBColumnName() + ",";
			}
			if (dveridColumn != null) {
				selectSQL = selectSQL + dveridColumn.getBindingDBColumnName();
			} else {
				// Without DVERID the trailing comma is removed; for example with only OID column A
				// and VERID column B, "select A,B," becomes "select A,B".
				selectSQL = selectSQL.substring(0, selectSQL.length() - 1);
			}
			String sql = selectSQL + " from " + mainTable.getBindingDBTableName() + " where "
					+ oidColumn.getBindingDBColumnName() + " = ? ";
			dt = DBManager.execPrepareQuery(sql, new Object[] { oid });
			doc.reSetIDValue(dt);
		}
	}

	/**
	 * Every persisted string column of the table gets blank or null cells replaced by "" on each
	 * row, then the changes are committed with batchUpdate; an empty table returns at once.
	 */
	private void convertToEmptyString(DataTable dt, MetaTable table) throws Exception {
		if (dt.isEmpty()) {
			return;
		}
		for (Object columnOB : table) {
			MetaColumn column = (MetaColumn) columnOB;
			if (column.isString() && column.isPersist()) {
				final String columnKey = column.getKey();
				for (int i = 0; i < dt.size(); i++) {
					if (StringUtil.isBlankOrNull(dt.getObject(i, columnKey))) {
						dt.setObject(i, columnKey, "");
					}
				}
			}
		}
		dt.batchUpdate();
	}

	/**
	 * Returns true as soon as any role joined to the operator's rows has IsAdmin equal to 1; the
	 * caller passes the current user ID as soid.
	 */
	public static Boolean checkIsAdmin(IDBManager dbManager, Long soid) throws Throwable {
		String sql = "select b.oid, b.isAdmin from SYS_OperatorRole a left join sys_role b on b.oid=a.Role where a.soid = ?";
		DataTable temDT = dbManager.execPrepareQuery(sql, new Object[] { soid });
		if (temDT != null && (!temDT.isEmpty())) {
			for (int i = 0; i < temDT.size(); i++) {
				if (temDT.getInt(i, "IsAdmin").intValue() == 1) {
					return true;
				}
			}
		}
		return false;
	}

}
