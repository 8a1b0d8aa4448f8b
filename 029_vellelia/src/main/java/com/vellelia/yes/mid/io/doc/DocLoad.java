/*
 * Fills a Document with the tables of a MetaDataObject, read from the database under a FilterMap
 * and optional condition parameters, then runs load-time security checks on the result. load calls
 * loadData first, which clears the document, loads the main table and then the other tables
 * through loadTable, and links child rows to parent rows. loadTable picks a source per table: a
 * generated or configured SQL query (loadQueryTable), a formula, a custom process class, or a
 * linked table. The doRightFilterTable set is shared state: loadQueryTable fills it while building
 * rights conditions, and checkHeadTableRights reads it after the same table's rows are loaded.
 */
package com.vellelia.yes.mid.io.doc;

import com.vellelia.yes.mid.cache.DataTableCursorProvider;
import com.vellelia.yes.mid.connection.DBUtil;
import com.vellelia.yes.mid.connection.dbmanager.ListQueryArguments;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.connection.preparesql.QuerySQLParameters;
import com.vellelia.yes.mid.i18n.StringTable;
import com.vellelia.yes.mid.io.DefaultResultSetConversion;
import com.vellelia.yes.mid.io.doc.util.TableFilterUtil;
import com.vellelia.yes.mid.relation.RelationProxy;
import com.vellelia.yes.mid.rights.IRightsProvider;
import com.vellelia.yes.mid.rights.OperatorRightsUtil;
import com.vellelia.yes.mid.rights.RightsProviderFactory;
import com.vellelia.yes.mid.util.ClusterUtil;
import com.vellelia.yes.mid.util.DocumentDBUtil;
import com.vellelia.yes.struct.condition.ConditionPairTable;
import com.vellelia.yes.struct.condition.ConditionTableUtil;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yes.tools.util.ReflectHelper;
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
import java.util.TreeMap;

public class DocLoad {

	private DefaultContext context = null;

	private Document doc = null;

	private MetaDataObject dataObject = null;

	private FilterMap filterMap = null;

	private ConditionParas condParameters = null;

	/**
	 * Keys of tables whose query got a non-empty data-rights condition; checkHeadTableRights only
	 * checks these tables.
	 */
	private HashSet<String> doRightFilterTable = new HashSet<String>();

	/**
	 * Default converter that copies ResultSet rows into a DataTable; one instance is reused for
	 * every table of this load.
	 */
	private DefaultResultSetConversion dtConversion = new DefaultResultSetConversion();

	/**
	 * Only stores its arguments; nothing is read from the database until load is called.
	 */
	public DocLoad(DefaultContext context, Document doc, MetaDataObject dataObject, FilterMap filterMap,
			ConditionParas condParameters) {
		this.context = context;
		this.doc = doc;
		this.dataObject = dataObject;
		this.filterMap = filterMap;
		this.condParameters = condParameters;
	}

	/**
	 * Order matters: the data must be loaded before the "Load" security provider and the relation
	 * proxy can inspect the document.
	 */
	public void load(final VE ve, IDBManager dbManager) throws Throwable {

		// 1.加载数据
		loadData(ve, dbManager);

		// Elapsed times are taken in milliseconds around each check and printed to standard
		// output.
		long time0 = System.currentTimeMillis();
		// 2.自动安全校验
		postSecurityCheck(ve);
		long time1 = System.currentTimeMillis();
		// 自动安全过滤器
		MetaSecurityFilter metaSecurityfilter;
		// The relation proxy check runs only when the meta factory returns a security filter for a
		// null key; its implementation class is created by reflection.
		if ((metaSecurityfilter = ve.getMetaFactory().getSecurityFilter(null)) != null) {
			MetaRelationProxy relationProxy = metaSecurityfilter.getRelationproxy();
			String className = relationProxy.getImpl();

			RelationProxy baseRelationProxy = (RelationProxy) ReflectHelper.newInstance(context.getVE(), className);
			// The document is passed with the fixed value 1 and the proxy's cache flag, after all
			// tables are in place.
			baseRelationProxy.checkDoc(ve, dbManager, doc, 1, relationProxy.isCache());
		}
		long time2 = System.currentTimeMillis();
		System.out.println(new StringBuilder("postSecurityCheck:").append(time1 - time0).toString());
		System.out.println(new StringBuilder("securityFilter:").append(time2 - time1).toString());
	}

	/**
	 * Each link of the chain (collection, "Load" entry, non-empty provider name, created instance)
	 * must be present; if any is missing, the check is silently skipped.
	 */
	private void postSecurityCheck(VE ve) throws Throwable {
		MetaSecurityProviderCollection securityProviderCollection;
		MetaSecurityProvider provider;
		String providerName;

		ISecurityProvider securityProvider;
		if (((securityProviderCollection = dataObject.getSecurityProviderCollection()) != null)
				&& ((provider = (MetaSecurityProvider) securityProviderCollection.get("Load")) != null)
				&& ((providerName = provider.getProvider()) != null) && (!providerName.isEmpty())
				&& ((securityProvider = (ISecurityProvider) ReflectHelper.newInstance(ve, providerName)) != null)) {
			securityProvider.doCheck(ve, dataObject.getKey(), doc);
		}
	}

	private void loadData(VE ve, IDBManager dbManager) throws Throwable {
		// Clearing first keeps tables from an earlier load in the same Document from surviving
		// next to the new ones.
		doc.clear();
		MetaForm metaForm = null;
		String formKey;
		// A form is looked up only for a non-empty condition form key; metaForm stays null
		// otherwise and later gates loadDocumentInfo.
		if (((formKey = condParameters != null ? condParameters.getConditionFormKey() : null) != null)
				&& (!formKey.isEmpty())) {
			metaForm = ve.getMetaFactory().getMetaForm(formKey);
		}
		// With no condition parameters the condition table is null, and every loadTable call
		// receives null.
		ConditionPairTable conditionTab = condParameters == null ? null :
				ConditionTableUtil.createPairTable(metaForm, condParameters);

		processConditionParas(conditionTab);
		MetaTable mainTable;
		// True when the data object has no main table; loadQueryTable then skips the SOID key
		// condition, and checkHeadTableRights treats empty tables differently.
		boolean hasSpecialDoc = (mainTable = dataObject.getMainTable()) == null;
		int loadType;
		// 查询
		if ((loadType = filterMap.getType()) == 1) {
			// For secondary type 6 only the main table is loaded, with hasSpecialDoc passed as
			// true, so no SOID condition is added for it.
			if (dataObject.getSecondaryType() == 6)
			{
				TableFilterDetail mainTableFilter = filterMap.get(mainTable.getKey());
				DataTable mainDataTable = loadTable(ve, dbManager, doc, mainTable, filterMap.getOID(),
						mainTableFilter, conditionTab, true);
				doc.add(mainTable.getKey(), mainDataTable);
			} else {
				DataTable mainDataTable;

				if (mainTable != null) {
					TableFilterDetail mainTableFilter = filterMap.get(mainTable.getKey());

					mainDataTable = loadTable(ve, dbManager, doc, mainTable, filterMap.getOID(), mainTableFilter,
							conditionTab, hasSpecialDoc);
					// A positive OID that yields no main-table row is treated as a missing
					// document when the primary type is 0, and an error naming the OID and data
					// object key is raised.
					if ((filterMap.getOID() > 0)
							&& (dataObject.getPrimaryType() == 0)
							&& (mainDataTable.size() == 0)) {
						throw new MidCoreException(4, MidCoreException
										.formatMessage(ve.getEnv(), 4, new Object[] {
												filterMap.getOID(), dataObject.getKey() }));
					}
					doc.add(mainTable.getKey(), mainDataTable);
					// IDs are reset right after the main table is added and before any detail
					// table is loaded.
					doc.reSetIDValue();
				}
				// Every non-main, non-hidden table is loaded with the same document OID as skey,
				// unless its filter entry asks to ignore loading.
				for (MetaTable vceTable : dataObject.getTableCollection()) {
					MetaTable table;
					if ((table = vceTable) != mainTable)
						if (!table.isHidden())// 对于隐藏表格，不加载
						{
							TableFilterDetail tableFilter = filterMap.get(vceTable.getKey());
							if ((tableFilter != null) && (tableFilter.isIgnoreLoad())) {
								continue;
							}
							long t0 = System.currentTimeMillis();
							DataTable dataTable = loadTable(ve, dbManager, doc, table, filterMap.getOID(), tableFilter,
									conditionTab, hasSpecialDoc);
							long t1 = System.currentTimeMillis();
							System.out.println(new StringBuilder("LoadTable").append(t1 - t0).toString());
							doc.add(table.getKey(), dataTable);
						}
				}
				// Links rows of tables with level ID above 2 to their parent rows. Example: parent
				// rows with OID 10 and 11 at bookmarks 0 and 1; a child whose POID is 11 gets
				// parent bookmark 1, and a child with POID 99 keeps its old parent bookmark.
				for (MetaTable vceTable : dataObject.getTableCollection()) {
					MetaTable table;
					if ((table = vceTable).getLevelID() > 2) {
						DataTable child = doc.get(table.getKey());
						DataTable parent = doc.get(table.getParentKey());
						if ((parent != null) && (child != null)) {
							// 记录游标原有位置
							int childPos = child.getPos();
							int parentPos = parent.getPos();

							// If two parent rows share an OID, the later row's bookmark wins.
							TreeMap<Long, Integer> treeMap = new TreeMap<Long, Integer>();
							parent.beforeFirst();
							while (parent.next()) {
								treeMap.put(parent.getLong("OID"), parent.getBookmark());
							}
							child.beforeFirst();
							while (child.next()) {
								Integer bookmark = treeMap.get(child.getLong("POID"));
								if (bookmark != null) {
									child.setParentBookmark(bookmark);
								}
							}
							// 将游标指针恢复到原有位置
							child.setPos(childPos);
							parent.setPos(parentPos);
						}
					}

				}
			}
		} else if (loadType == 2) {
			for (MetaTable vceTable : dataObject.getTableCollection()) {
				MetaTable table;
				TableFilterDetail tableFilter;
				if ((!(table = vceTable).isHidden())
						&& ((tableFilter = filterMap.get(table.getKey())) != null)) {
					DataTable dataTable = loadTable(ve, dbManager, doc, table, filterMap.getOID(),
							tableFilter, conditionTab, hasSpecialDoc);
					doc.add(table.getKey(), dataTable);
				}
			}
			// Key fields of the main table are read only when the filter asks for them, a form was
			// resolved, and its form type is not 3.
			if ((filterMap.isNeedDocInfo()) && (metaForm != null)
					&& (metaForm.getFormType() != 3)) {
				loadDocumentInfo(doc, mainTable, dbManager, filterMap.getOID());
			}
		}
	}

	private void processConditionParas(ConditionPairTable conditionParas) {
	}

	/**
	 * Builds a table with the visible columns only and no rows; it is used as the target for
	 * linked-table sources and for unhandled source types.
	 */
	private DataTable createEmptyTable(MetaTable table) {
		DataTable dataTable = new DataTable();
		dataTable.setKey(table.getKey());
		for (MetaColumn metaColumn2 : table) {
			MetaColumn metaColumn;
			if (!(metaColumn = metaColumn2).isHidden())// 对于被隐藏的字段也不加载
			{
				String columnKey = metaColumn.getKey();
				ColumnInfo columnInfo = new ColumnInfo(columnKey, metaColumn.getDataType());
				columnInfo.setDefaultValue(metaColumn.getDefaultValue());
				columnInfo.setScale(metaColumn.getScale());
				columnInfo.setAccessControl(metaColumn.isAccessControl());
				columnInfo.setPrimary(metaColumn.getIsPrimary());
				dataTable.addColumn(columnInfo);
			}
		}
		return dataTable;
	}

	/**
	 * Queried columns are inserted at index i, so they come first and in the same order as the
	 * result field keys, while ignore-query columns are appended after them. Example: A (queried),
	 * B (ignored), C (queried) gives the column order A, C, B and result fields A, C.
	 */
	private DataTable prepareQuery(MetaTable table, TableFilterDetail filterDetail, QuerySQLParameters sqlStruct) {
		DataTable dataTable = new DataTable();
		dataTable.setKey(table.getKey());
		int i = 0;
		for (MetaColumn metaColumn2 : table) {
			MetaColumn metaColumn;
			if (!(metaColumn = metaColumn2).isHidden())// 对于被隐藏的字段也不加载
			{
				String columnKey = metaColumn.getKey();
				String dbColumnName = metaColumn.getBindingDBColumnName();

				ColumnInfo columnInfo = new ColumnInfo(columnKey, metaColumn.getDataType());
				columnInfo.setAccessControl(metaColumn.isAccessControl());
				columnInfo.setPrimary(metaColumn.getIsPrimary());
				columnInfo.setScale(metaColumn.getScale());
				columnInfo.setDefaultValue(metaColumn.getDefaultValue());

				if (metaColumn.isIgnoreQuery())// 对于忽略列只会放入DataTable
				{
					dataTable.addColumn(columnInfo);
				} else {
					dataTable.addColumn(i, columnInfo);
					i++;
					sqlStruct.addResultFieldKey(dbColumnName);

					// A filter value given for a queried column becomes a SQL condition on its
					// database column.
					if ((filterDetail != null) && (filterDetail.containFieldValue(columnKey))) {
						sqlStruct.putCondition(dbColumnName, filterDetail.getFieldValue(columnKey));
					}
					// The sequence column is skipped here because loadQueryTable has already added
					// it as a sort column; sort value 1 passes true, 2 passes false, and any other
					// value adds no sort.
					if (table.getSequenceColumn() != metaColumn) {
						if (metaColumn.getSort() == 1) {
							sqlStruct.putSortColumn(dbColumnName, true);
						} else if (metaColumn.getSort() == 2) {
							sqlStruct.putSortColumn(dbColumnName, false);
						}
					}
				}
			}
		}

		return dataTable;
	}

	private DataTable loadQueryTable(VE ve, IDBManager dbManager, Document doc, MetaTable table, Long skey,
			TableFilterDetail mainTableFilter, ConditionPairTable conditionCpt, boolean hasSpecialDoc) throws Throwable {
		// 1.创建查询用的结构体
		// 结构体中包含用于进行SQL构建的信息,包括Select的字段,是否需要排序,以及Where语句的字段
		QuerySQLParameters sqlStruct = new QuerySQLParameters();
		sqlStruct.setTableName(table.getBindingDBTableName());
		MetaColumn seqColumn = table.getSequenceColumn();
		// The sequence column is added as a sort column before prepareQuery adds the per-column
		// sorts.
		if (seqColumn != null) {
			sqlStruct.putSortColumn(seqColumn.getBindingDBColumnName(), true);
		}

		// 2.生成DataTable,将需要允许的字段添加进入返回容器
		// 同时将可以在SQL中增加Where条件的值填充到sqlStruct中
		DataTable dataTable = prepareQuery(table, mainTableFilter, sqlStruct);
		
		//设置动态游标
		boolean isUseCursor = false;
		// A dynamic cursor is used only when the filter map or the table asks for it and the table
		// mode is not 0.
		if(this.filterMap.isUseCursor() || table.isUseCursor()) {
			if (table.getTableMode() != 0) {
				isUseCursor = true;
			}
		}
		
		// 3.进行查询条件的处理,并根据不同的情况返回数据
		// 数据源为字段时,根据sqlStruct构建SQL,并加入单据OID或明细OID条件;
		// 数据源为语句时,优先使用过滤器或表上配置的语句
		String statement = null, orderBy = null, groupBy = null;

		MetaTableSource source = (mainTableFilter != null) ? mainTableFilter.getSource() : null;
		int sourceType = table.getSourceType();
		// Only source types 0 and 1 run SQL; for any other type the column-only table from
		// prepareQuery is returned.
		if ((sourceType == 0) || (sourceType == 1)) {
			String filterSQL = null;
			
			
			if (sourceType == 0) {
				// Without a filter the OID is -1, so the document key (skey) is used instead.
				long oid = (mainTableFilter == null) ? -1 : mainTableFilter.getOID();
				MetaColumn oidCol = table.getOIDColumn();
				if (oidCol == null) {
					throw new MidCoreException(41,
							MidCoreException.formatMessage(null, 41, new Object[] { table.getKey() }));// 表{0}没有标识有OID属性的字段，所以无法确定OID值
				}
				MetaColumn soidCol = table.getSOIDColumn();
				if (soidCol == null) {
					throw new MidCoreException(48,
							MidCoreException
									.formatMessage(null, 48,
											new Object[] { table.getKey() }));// 表{0}没有标识有SOID属性的字段，所以建立表间关系时SOID无法被赋值
				}
				// A filter OID takes precedence; otherwise the SOID column is matched to skey,
				// unless there is no main table, in which case no key condition is added.
				if (oid != -1) {
					sqlStruct.putCondition(0, oidCol.getBindingDBColumnName(), oid);
				} else if (!hasSpecialDoc) {
					sqlStruct.putCondition(0, soidCol.getBindingDBColumnName(), skey);
				}
				statement = sqlStruct.createSQL(dbManager);
			} else if (table.getSourceType() == 1) {
				String sqlTemplate = null;
				if (source != null) {
					sqlTemplate = source.getStringStatement();
				}
				if ((sqlTemplate == null) || (sqlTemplate.isEmpty())) {
					sqlTemplate = table.getStringStatement();
				}
				if ((sqlTemplate == null) || (sqlTemplate.isEmpty())) {
					statement = sqlStruct.createSQL(dbManager);
				} else {
					statement = sqlTemplate;
				}
			}

			// fillParamSql collects bind values in placeholder order: key and field conditions
			// first, then the table filter's values, then whatever the later builders add. Filters
			// are appended as filterSQL, conditionFilter, rightsCondition, clusterCondition, so
			// changing one order without the other misaligns the parameters.
			PrepareSQL fillParamSql = new PrepareSQL();
			for (Object value : sqlStruct.getConditionFieldValueList()) {
				fillParamSql.addValue(value);
			}
			PrepareSQL tableFilter;

			if ((tableFilter = TableFilterUtil.getTableFilter(context, table, mainTableFilter)) != null) {
				filterSQL = tableFilter.getSQL();
				fillParamSql.addAllValue(tableFilter.getPrepareValues());
			}

			TableConditionBuilder conditionBuilder = new TableConditionBuilder(statement, table, conditionCpt,
					fillParamSql);

			statement = conditionBuilder.buildCondition(context);
			String conditionFilter = conditionBuilder.buildFilter(context);

			/* 增加数据权限过滤条件 */
			String rightsCondition;
			// A non-empty rights condition marks the table for the empty-result check in
			// checkHeadTableRights.
			if (((rightsCondition = createRightsCondition(ve, dbManager, table, fillParamSql)) != null)
					&& rightsCondition.length() > 0) {
				doRightFilterTable.add(table.getKey());
			}
			
			/* 增加集群部署/系统区分过滤条件 */
			String clusterCondition = ClusterUtil.createClusterCondition(context, table, fillParamSql);

			statement = DBUtil.appendSQLFilters(statement,
					new String[] { filterSQL, conditionFilter, rightsCondition, clusterCondition });

			// GROUP BY is appended after all WHERE filters, and ORDER BY or the limit wrapper is
			// applied after it.
			if ((groupBy = table.getGroupBy()) != null && groupBy.length() > 0) {
				statement += " group by " + groupBy;
			}
			fillParamSql.setSQL(statement);

			orderBy = this.getOrderByString(dbManager, sqlStruct, table, mainTableFilter);
			PreparedStatement pstmt = null;
			ResultSet rs = null;

			// In the paged path the manager wraps the SQL with the order and the row range; its
			// own bind values are added after the filter values.
			if ((mainTableFilter != null) && (mainTableFilter.isLimit())) {
				int offset = mainTableFilter.getStartRow();// 起始行
				int maxRow = mainTableFilter.getMaxRows();
				int next = mainTableFilter.getEndRow();
				try {
					List<Object> values = fillParamSql.getPrepareValues();
					fillParamSql = dbManager.getLimitString(fillParamSql.getSQL(), orderBy, true, offset,next);
					values.addAll(fillParamSql.getPrepareValues());
					String sql = fillParamSql.getSQL();
					pstmt = dbManager.preparedQueryStatement(sql);
					ListQueryArguments args = new ListQueryArguments(null, values);
					rs = dbManager.executeQuery(pstmt, sql, args);

					//设置动态游标
					if (isUseCursor) {
						DataTableCursorProvider cursorProvider = new DataTableCursorProvider(dbManager, pstmt, rs, sqlStruct.getResultFieldKeyList());
						dataTable.setCache(cursorProvider);
					} else {
						String implClassName;
						// A convertor class configured on the table replaces the default
						// conversion; it receives either the raw ResultSet or a populated table,
						// depending on which interface it implements.
						if(((implClassName = table.getConvertor())!= null)&& (!implClassName.isEmpty())){
							Object impl = null;
							try {
								impl = ReflectHelper.newInstance(ve, implClassName);
							} catch (Throwable ignored){}
							if (impl != null) {
								if (impl instanceof IResultSetConversion) {
									((IResultSetConversion) impl).convert(dbManager, table, dataTable, rs);
								} else if (impl instanceof ITableConversion) {
									((ITableConversion) impl).convert(dbManager, table, dataTable, DocumentDBUtil.populate(dbManager, rs));
								}
							}
						} else {
							// The default conversion in the paged path also receives the document
							// and maxRow.
							dtConversion.convert(context, doc, dataTable, rs, sqlStruct.getResultFieldKeyList(),maxRow);
						}
					}
				} finally {
					if (!isUseCursor && rs != null) {
						rs.close();
					}
					if (!isUseCursor && pstmt != null) {
						pstmt.close();
					}
				}
			} else {
				// Without paging, ORDER BY is appended directly, and the final SQL is read back
				// from fillParamSql before it is executed.
				if ((orderBy != null) && orderBy.length() > 0) {
					statement += " order by " + orderBy;
				}
				fillParamSql.setSQL(statement);
				statement = fillParamSql.getSQL();
				try {
					pstmt = dbManager.preparedQueryStatement(statement);
					ListQueryArguments args = new ListQueryArguments(null, fillParamSql.getPrepareValues());
					rs = dbManager.executeQuery(pstmt, statement, args);
					
					if (isUseCursor) {
						DataTableCursorProvider cursorProvider = new DataTableCursorProvider(dbManager, pstmt, rs, sqlStruct.getResultFieldKeyList());
						dataTable.setCache(cursorProvider);
					} else {
						dtConversion.convert(context, dataTable, rs, sqlStruct.getResultFieldKeyList());
					}
				} finally {
					if (!isUseCursor && rs != null) {
						rs.close();
					}
					if (!isUseCursor && pstmt != null) {
						pstmt.close();
					}
				}
			}
		}
		return dataTable;
	}

	/**
	 * 加载数据
	 */
	private final DataTable loadTable(VE ve, IDBManager dbManager, Document doc, MetaTable table, Long skey,
			TableFilterDetail tableFilter, ConditionPairTable conditionCpt, boolean hasSpecialDoc) throws Throwable {
		// When the table asks for it, the filter is recomputed from the filter map before use.
		if (table.isRefreshFilter()) {
			tableFilter = TableFilterUtil.dealTableFilter(context, filterMap, table, tableFilter);
		}
		MetaTableSource source = (tableFilter != null) ? tableFilter.getSource() : null;
		DataTable dataTable;
		// 使用的表格数据源规则为动态表格数据源,则不使用本地表格数据源.
		if ((source != null) && (source.getSourceType() == 4)) {
			MetaTable mainTable = table;
			dataTable = createEmptyTable(table);
			String destinationTableKey = source.getLinkTable();
			tableFilter = filterMap.get(destinationTableKey);
			table = dataObject.getTable(destinationTableKey);
			DataTable destinationDataTable = loadTable(ve, dbManager, doc, table, skey, tableFilter, conditionCpt, hasSpecialDoc);
			DataTableUtil.append(destinationDataTable, dataTable, mainTable);
			dataTable.batchUpdate();
		} else {
			int sourceType = table.getSourceType();
			switch (sourceType) {
			case 0:
			case 1:
				dataTable = loadQueryTable(ve, dbManager, doc, table, skey, tableFilter, conditionCpt, hasSpecialDoc);
				break;
			case 2:
				String formula = table.getFormula();
				// The formula can read the current table key from the context parameter set just
				// before evaluation.
				context.setPara("tableKey", table.getKey());// 设置表key

				Object o = context.getMidParser().eval(0, formula); // 解释公式
				dataTable = (DataTable) o;
				break;
			case 3:
				String implClassName = table.getImpl();
				context.setPara("tableKey", table.getKey());// 设置表key
				// Without a filter, the process class sees -1 for both maxRows and startRow.
				context.setPara("maxRows", ((tableFilter == null) ? -1 : tableFilter.getMaxRows()));
				context.setPara("startRow", ((tableFilter == null) ? -1 : tableFilter.getStartRow()));
				IMidProcess impl = (IMidProcess) ReflectHelper.newInstance(ve, implClassName);
				dataTable = (DataTable) impl.process(this.context);
				break;
			default:
				dataTable = createEmptyTable(table);
			}
		}
		// With check-after-load, rows are filtered by TableRightsFilter, and createRightsCondition
		// adds no SQL condition; otherwise only the empty-result check runs.
		if (dataObject.isCheckAfterLoad()) {
			TableRightsFilter rightsFilter = new TableRightsFilter(dataObject, dataTable);
			rightsFilter.filter(context, table, hasSpecialDoc);
		} else {
			checkHeadTableRights(ve, dbManager, hasSpecialDoc, skey, table, dataTable);
		}
		return dataTable;
	}

	/**
	 * 获取排序字符串
	 */
	private String getOrderByString(IDBManager dbManager, QuerySQLParameters sqlStruct, MetaTable table,
			TableFilterDetail tableFilter) throws Throwable {
		// Returns an empty string when no ordering applies; callers check the length before using
		// it.
		String ret = "";
		if ((tableFilter != null) && (tableFilter.existSort())) {
			SortColumnResolver resolver = new SortColumnResolver(this, dbManager, table);
			ret = tableFilter.getSortStr(resolver);
		} else {
			int sourceType = table.getSourceType();
			// Column-level sorts apply when the table's source is fields or a statement that is
			// not set; a configured statement uses the table's own ORDER BY text.
			if ((sourceType == 0)
					|| ((sourceType == 1) && (table.getStatement() == null))) {
				// 数据源为字段,或为语句但未配置语句时,使用列上配置的排序生成OrderBy语句
				if (sqlStruct.existSort()) {
					ret = sqlStruct.getSortStr(dbManager);
				}
			} else if (sourceType == 1) {
				String orderByStatement = table.getOrderBy();
				if ((orderByStatement != null) && (orderByStatement.length() > 0)) {
					ret = orderByStatement;
				}
			}
		}
		return ret;
	}

	/**
	 * Raises an access error when the rights-filtered query returned nothing although the record
	 * with OID skey exists in the table.
	 */
	private void checkHeadTableRights(VE ve, IDBManager dbManager, boolean hasSpecialDoc, long skey, MetaTable table,
			DataTable dataTable) throws Throwable {
		// Returns at once for user ID 21, for a non-zero primary type, or for a table that got no
		// rights condition.
		if (ve.getEnv().getUserID().longValue() == 21L) {
			return;
		}
		if (dataObject.getPrimaryType() != 0) {
			return;
		}
		// 只有参与了权限过滤，并且属于单据级的才需要判断
		if (!doRightFilterTable.contains(table.getKey())) {
			return;
		}
		if (table.getTableMode() == 0 && dataTable.size() == 0) {
			// 对于主表为无权访问则抛出异常，其它表若为空则不作判断
			if (!(dataObject.getMainTable() == table || !hasSpecialDoc)) {
				return;
			}
			String oidCol = table.getOIDColumn().getBindingDBColumnName();
			ArrayList<String> numbers = new ArrayList<String>();
			numbers.add(oidCol);
			String sql = DBUtil.getQuerySQL(dbManager, numbers, table.getBindingDBTableName(), oidCol);
			PreparedStatement stmt = null;
			ResultSet rs = null;
			boolean isEmpty = false;
			try {
				stmt = dbManager.preparedQueryStatement(sql);
				PSArgs args = new PSArgs();
				args.addLongArg(skey);
				rs = dbManager.executeQuery(stmt, sql, args);
				// isEmpty holds true when a row with that OID exists, and that case triggers the
				// exception.
				isEmpty = rs.next();
			} finally {
				if (rs != null) {
					rs.close();
				}
				if (stmt != null) {
					stmt.close();
				}
			}
			if (isEmpty) {
				throw new MidCoreException(18,
						StringTable.getString(ve.getEnv(), "", "NoDataObjectAccessPermission"));
			}
		}
	}

	private final String createRightsCondition(VE ve, IDBManager dbManager, MetaTable table, PrepareSQL preparedValue)
			throws Throwable {
		// Returns an empty condition under check-after-load or for user ID 21, so such tables are
		// never added to doRightFilterTable.
		if (dataObject.isCheckAfterLoad()) {
			return "";
		}
		StringBuilder sb = new StringBuilder();

		if (ve.getEnv().getUserID().longValue() == 21L) {
			return sb.toString();
		}
		IRightsProvider rp = null;

		for (MetaColumn column2 : table) {
			MetaColumn column;
			String bindingDBColumnName;
			if ((column = column2).isNeedRights()
					&& ((bindingDBColumnName = column.getBindingDBColumnName()) != null) && (!bindingDBColumnName.isEmpty())) {
				String dictKey = column.getItemKey();
				// The rights provider is created on first need and then reused for every later
				// column.
				if (rp == null) {
					rp = RightsProviderFactory.getInstance().newRightsProvider(this.context);
				}
				// Columns whose dictionary is fully granted add no condition; the others get
				// "column in (dictionary rights SQL) and ", and that SQL's bind values are added
				// to preparedValue.
				if (!rp.getDictRights(dictKey).hasAllRights()) {
					sb.append(bindingDBColumnName);
					sb.append(" in (");

					PrepareSQL dictRightSQL = OperatorRightsUtil.getDictRightSQL(ve, dictKey);
					sb.append(dictRightSQL.getSQL());
					sb.append(") and ");
					preparedValue.addAllValue(dictRightSQL.getPrepareValues());
				}
			}
		}

		if (!sb.toString().isEmpty()) {
			// Deletes the trailing "and ": "A in (s1) and B in (s2) and " becomes "A in (s1) and B
			// in (s2) ", leaving the space.
			sb.delete(sb.length() - 4, sb.length());
		}
		return sb.toString();
	}

	/**
	 * 根据OID加载主表的OID,POID等关键字段.
	 */
	private final static void loadDocumentInfo(Document doc, MetaTable mainTable, IDBManager dbManager, long oid) throws Throwable {
		if (mainTable == null) {
			return;
		}
		MetaColumn oidCol, poidCol, voidCol, dverIdCol;
		oidCol = mainTable.getOIDColumn();
		poidCol = mainTable.getPOIDColumn();
		voidCol = mainTable.getVERIDColumn();
		dverIdCol = mainTable.getDVERIDColumn();
		if (oidCol == null) {
			return;
		}
		if ((poidCol == null) && (voidCol == null) && (dverIdCol == null)) {
			return;
		}
		// 查询语句
		String sql = "select ";
		if (oidCol != null) {
			sql += (oidCol.getBindingDBColumnName() + ",");
		}
		if (poidCol != null) {
			sql += (poidCol.getBindingDBColumnName() + ",");
		}
		if (voidCol != null) {
			sql += (voidCol.getBindingDBColumnName() + ",");
		}
		// DVERID, when present, closes the list without a comma; otherwise the last comma is cut.
		// Example: only OID and POID give "select O,P," and then "select O,P".
		String temp;
		if (dverIdCol != null) {
			temp = sql + dverIdCol.getBindingDBColumnName();
		} else {
			temp = sql.substring(0, sql.length() - 1);
		}

		sql = temp + " from " + mainTable.getBindingDBTableName() + " where " + oidCol.getBindingDBColumnName()
				+ " = ? ";

		// The single bind value is the OID, and the returned table is handed to reSetIDValue.
		DataTable dt = dbManager.execPrepareQuery(sql, new Object[] { Long.valueOf(oid) });
		doc.reSetIDValue(dt);
	}
}
