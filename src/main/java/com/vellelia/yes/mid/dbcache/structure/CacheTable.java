/*
 * Holds an in-memory copy of one database table's rows so that parsed selects and where-expression
 * lookups can be answered from memory, and so that inserts, updates, deletes and saved DataTables
 * change that copy before it is written to the database. The rows live in one DataTable that is
 * created lazily from the table's full metadata. Two bookmark indexes sit beside it: one maps an
 * OID to a row bookmark and the other maps an SOID to a list of row bookmarks, and a lookup is
 * answered only when these indexes show the key was loaded. On a miss, query, queryByOID and
 * queryByWhereExpression ask PreLoad to load the data and then look once more. Changes set the
 * changed flag until submitAndRemoveDelete or clear resets it, and the main lookups and all write
 * paths share one ReentrantReadWriteLock.
 */
package com.vellelia.yes.mid.dbcache.structure;

import com.vellelia.yes.common.struct.HashMapIgnoreCaseFastGet;
import com.vellelia.yes.erp.dev.MetaTableCache;
import com.vellelia.yes.mid.connection.dbmanager.QueryArguments;
import com.vellelia.yes.mid.connection.dbmanager.mysqls.MultiDBManager;
import com.vellelia.yes.mid.dbcache.CacheDBRequest;
import com.vellelia.yes.mid.dbcache.WhereExpressionForCache;
import com.vellelia.yes.mid.dbcache.commit.SubmitDataTable;
import com.vellelia.yes.mid.dbcache.config.HeadDetailTables;
import com.vellelia.yes.mid.dbcache.config.TablePrimarySetting;
import com.vellelia.yes.mid.dbcache.datatable.DataTableExUtil;
import com.vellelia.yes.mid.dbcache.datatable.DataTableResultSetUtil;
import com.vellelia.yes.mid.dbcache.datatable.OrderByUtil;
import com.vellelia.yes.mid.dbcache.parsedsql.LongOrLongArray;
import com.vellelia.yes.mid.dbcache.parsedsql.ParsedDelete;
import com.vellelia.yes.mid.dbcache.parsedsql.ParsedInsert;
import com.vellelia.yes.mid.dbcache.parsedsql.ParsedSelect;
import com.vellelia.yes.mid.dbcache.parsedsql.ParsedSql;
import com.vellelia.yes.mid.dbcache.parsedsql.ParsedUpdate;
import com.vellelia.yes.mid.dbcache.preload.PreLoad;
import com.vellelia.yes.mid.io.doc.util.DocLockCheckUtil;
import com.vellelia.yes.mid.materializedquery.MQGenData;
import com.vellelia.yes.mid.mysqls.group.HeadDetailTable;
import com.vellelia.yes.mid.mysqls.resultset.DataTableResultSet;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yes.struct.datatable.Row;
import com.vellelia.yes.struct.datatype.DataTypeAction;
import com.vellelia.yes.util.VarUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataelement.MetaDataElement;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.domain.MetaDomain;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.util.DBManagerUtil;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock.ReadLock;
import java.util.concurrent.locks.ReentrantReadWriteLock.WriteLock;

import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.expression.operators.relational.ExpressionList;
import net.dallatro.jsqlparser.schema.Column;
import net.dallatro.jsqlparser.statement.insert.Insert;
import net.dallatro.jsqlparser.statement.update.Update;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Each instance caches the one table named at construction. Lookups treat a null dataTable as a
 * miss, not as an empty result, so "nothing loaded" and "loaded but no rows" stay distinct.
 */
public class CacheTable {

	// 表名
	public final String tableName;

	public CacheTable(String sTableName) {
		this.tableName = sTableName;
	}

	/**
	 * Cached rows in the full column layout of the table's metadata. Null until the first preload,
	 * insert or save creates it through ensureDataTable. submitAndRemoveDelete sets it back to
	 * null once every row has been removed.
	 */
	private DataTable dataTable;

	// 自上次提交之后，该表是否有变化
	private boolean changed = false;

	// 读写锁
	private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

	/**
	 * Read without taking the lock. insert, update, delete and saveDataTable set the flag; only
	 * submitAndRemoveDelete and clear reset it, and submit leaves it as it is.
	 */
	public boolean isChanged() {
		return this.changed;
	}

	/**
	 * Builds the table from the full MetaTable, so every column exists even when a preload result
	 * set brought fewer. Each caller of this method already holds the write lock.
	 */
	private void ensureDataTable() throws Throwable {
		if (this.dataTable == null) {
			MetaTable metaTable = MetaTableCache.getFullMetaTable(this.tableName);
			this.dataTable = MetaTableCache.newEmptyDataTable(metaTable);
		}
	}

	/**
	 * A null result from the cache is a miss. PreLoad.preLoad is then asked to load the data, and
	 * only if it returns true is the cache read a second time. A second miss still returns null.
	 */
	public DataTableResultSet query(IDBManager dbManager, ParsedSelect select, QueryArguments arguments)
			throws Throwable {
		DataTableResultSet result = this.queryFromCache(select, arguments);

		if (result == null) {
			// 没命中，进行预取
			if (PreLoad.preLoad(this, dbManager, this.tableName, select, arguments)) {
				result = this.queryFromCache(select, arguments);
			}
		}

		return result;
	}

	/**
	 * Drops only the row table. Unlike clear, it keeps the bookmark maps, the preload argument
	 * lists and the changed flag.
	 */
	public void clearDataStruct() throws Throwable {
		this.dataTable = null;
	}

	/**
	 * Answers only selects whose where clause is keyed by OID or by SOID; any other shape returns
	 * null as a miss. For OID keys, every requested OID must be in oidBookmarks, so a partly
	 * loaded set misses as a whole. For an SOID key, the value is first tried as an OID (a single
	 * row), then as a loaded SOID group, and last by scanning for the SOID together with the
	 * second unique field.
	 */
	@SuppressWarnings("unused")
	private DataTableResultSet queryFromCache(ParsedSelect select, QueryArguments arguments) throws Throwable {
		if (!select.isSupportCache()) {
			throw new RuntimeException("本语句不支持缓存。");
		}

		if (this.dataTable == null) {
			return null; // 未命中
		}

		DataTableResultSet result = null;

		this.lock.readLock().lock();
		try {
			if (select.hasOIDWhere()) {
				LongOrLongArray oids = LongOrLongArray.getLongs(arguments, select.getOIDIndex());
				if (this.oidBookmarks != null && LongOrLongArray.isMapContainsKey(this.oidBookmarks, oids)) {
					result = this.queryByOIDArray(select, arguments, oids);
				}
			} else if (select.hasSOIDWhere()) {
				long soid = TypeConvertor.toLong(arguments.get(select.getSOIDIndex()));
				Expression where = select.getWhereClause();
				if (this.oidBookmarks != null && this.oidBookmarks.containsKey(soid)) {
					result = this.queryByOIDValue(select, arguments, soid);
				} else if (this.soidBookmarks != null && this.soidBookmarks.containsKey(soid)) {
					result = this.queryBySOIDRows(select, where, arguments, soid);
				}
				// This scan runs whenever both bookmark lookups gave nothing, whether or not the
				// SOID was ever loaded. It still yields null when no row carries that SOID and
				// second value.
				if (result == null && select.hasSecondFieldWhere()) {
					result = this.querySecondFieldRows(select, where, arguments, soid);
				}
			}
		} finally {
			this.lock.readLock().unlock();
		}

		return result;
	}

	/**
	 * The caller has already checked that the OID is a key of oidBookmarks. A stored bookmark of
	 * -1 marks an OID that was fetched and found absent, so it yields an empty result set rather
	 * than a miss. When the where clause holds only the OID or SOID condition, the row is returned
	 * without evaluation; otherwise the full where clause is evaluated on it.
	 */
	private DataTableResultSet queryByOIDValue(ParsedSelect select, QueryArguments arguments, long oid)
			throws Throwable {
		DataTableResultSet result = null;

		int[] returnColumnIndexes = select.getColumnIndexes(this.dataTable);

		int bookmark = this.oidBookmarks.get(oid);
		if (bookmark >= 0) {
			int rowIdx = DataTableExUtil.getRowIndexByBookmark(this.dataTable, bookmark);
			if (select.isOnlyOIDOrSOID()) {
				result = DataTableResultSetUtil.newResultSet(select, returnColumnIndexes, this.dataTable,
						new int[] { rowIdx });
			} else {
				Row row = DataTableExUtil.getRowByIndex(this.dataTable, rowIdx);
				if (this.matchesWhere(row, select.getWhereClause(), select, arguments)) {
					result = DataTableResultSetUtil.newResultSet(select, returnColumnIndexes, this.dataTable,
							new int[] { rowIdx });
				} else {
					result = DataTableResultSetUtil.newResultSet(select, returnColumnIndexes, this.dataTable,
							ArrayUtils.EMPTY_INT_ARRAY);
				}
			}
		} else {
			result = DataTableResultSetUtil.newResultSet(select, returnColumnIndexes, this.dataTable,
					ArrayUtils.EMPTY_INT_ARRAY);
		}

		return result;
	}

	/**
	 * Builds the row list in the order the OIDs come in, skips OIDs stored with -1, and then
	 * applies the select's ORDER BY to the list if there is one. Example: OIDs 5 and 9 with
	 * bookmarks 12 and -1 give at most one row, the row at bookmark 12, which is kept only if it
	 * passes the where clause.
	 */
	private DataTableResultSet queryByOIDArray(ParsedSelect select, QueryArguments arguments, LongOrLongArray oids)
			throws Throwable {
		DataTableResultSet result = null;

		int[] returnColumnIndexes = select.getColumnIndexes(this.dataTable);

		List<Integer> dataRowIndexList = new ArrayList<Integer>();

		for (Long oid : oids) {
			int bookmark = this.oidBookmarks.get(oid);
			if (bookmark >= 0) {
				int rowIdx = DataTableExUtil.getRowIndexByBookmark(this.dataTable, bookmark);
				if (select.isOnlyOIDOrSOID()) {
					dataRowIndexList.add(rowIdx);
				} else {
					Row row = DataTableExUtil.getRowByIndex(this.dataTable, rowIdx);
					if (this.matchesWhere(row, select.getWhereClause(), select, arguments)) {
						dataRowIndexList.add(rowIdx);
					}
				}
			}
		}
		// Order By
		List orderByList = select.getOrderByElements(this.dataTable);
		if (orderByList != null && orderByList.size() > 0) {
			OrderByUtil.orderBy(dataRowIndexList, orderByList, this.dataTable);
		}

		Integer[] iIndexes = dataRowIndexList.toArray(new Integer[dataRowIndexList.size()]);
		int[] rowIndexes = ArrayUtils.toPrimitive(iIndexes);
		result = DataTableResultSetUtil.newResultSet(select, returnColumnIndexes, this.dataTable, rowIndexes);

		return result;
	}

	/**
	 * Walks the bookmark list registered for the SOID and skips any bookmark whose row index comes
	 * back as -1. The where clause is evaluated for each row unless it holds only the OID or SOID
	 * condition, and ORDER BY is applied before the result set is built.
	 */
	private DataTableResultSet queryBySOIDRows(ParsedSelect select, Expression where, QueryArguments arguments,
			long soid) throws Throwable {
		DataTableResultSet result;

		List<Integer> dataRowIndexList = new ArrayList<Integer>();
		boolean isOnlyOIDOrSOID = select.isOnlyOIDOrSOID(); // 这个会应用到各个ROW的判断，先把它记录下来

		for (Integer bookmark : this.soidBookmarks.get(soid)) {
			int rowIdx = DataTableExUtil.getRowIndexByBookmark(this.dataTable, bookmark);
			if (rowIdx == -1) {
				continue;
			}

			if (isOnlyOIDOrSOID) {
				dataRowIndexList.add(rowIdx);
			} else {
				Row row = DataTableExUtil.getRowByIndex(this.dataTable, rowIdx);
				if (this.matchesWhere(row, where, select, arguments)) {
					dataRowIndexList.add(rowIdx);
				}
			}
		}

		// Order By
		List orderByList = select.getOrderByElements(this.dataTable);
		if (orderByList != null && orderByList.size() > 0) {
			OrderByUtil.orderBy(dataRowIndexList, orderByList, this.dataTable);
		}

		// 构造返回值
		int[] returnColumnIndexes = select.getColumnIndexes(this.dataTable);
		Integer[] iIndexes = dataRowIndexList.toArray(new Integer[dataRowIndexList.size()]);
		int[] rowIndexes = ArrayUtils.toPrimitive(iIndexes);

		result = DataTableResultSetUtil.newResultSet(select, returnColumnIndexes, this.dataTable, rowIndexes);

		return result;
	}

	/**
	 * Scans all rows for the first one whose SOID column equals soid and whose second unique field
	 * equals the argument at the select's second-field index. That first row decides the outcome:
	 * if it passes the where clause it is returned alone, and if not an empty set is returned.
	 * With no such row the result is null, a miss.
	 */
	private DataTableResultSet querySecondFieldRows(ParsedSelect select, Expression where, QueryArguments arguments,
			long soid) throws Throwable {
		DataTableResultSet result = null;

		long second = TypeConvertor.toLong(arguments.get(select.getSecondFieldIndex()));

		int[] returnColumnIndexes = select.getColumnIndexes(this.dataTable);

		for (int rowIdx = 0, size = this.dataTable.size(); rowIdx < size; rowIdx++) {
			Row row = DataTableExUtil.getRowByIndex(this.dataTable, rowIdx);
			if (this.matchesOIDAndSecond(row, soid, second)) {
				if (this.matchesWhere(row, where, select, arguments)) {
					result = DataTableResultSetUtil.newResultSet(select, returnColumnIndexes, this.dataTable,
							new int[] { rowIdx });
				} else {
					result = DataTableResultSetUtil.newResultSet(select, returnColumnIndexes, this.dataTable,
							ArrayUtils.EMPTY_INT_ARRAY);
				}
				break;
			}
		}

		return result;
	}

	/**
	 * Passes -1 as the expected data type, where updateRow and insertRow pass the target column's
	 * type. The result is cast to Boolean and unboxed, so the expression must evaluate to a
	 * non-null Boolean.
	 */
	@SuppressWarnings("unused")
	private boolean matchesWhere(Row row, Expression where, ParsedSql select, QueryArguments arguments) {
		return (Boolean) Eval.eval(this.dataTable, row, where, select, arguments, -1);
	}

	/**
	 * The first argument is compared with the SOID column and the second with the column of the
	 * second unique field. Long.equals is used, so a column value held as another numeric class
	 * never matches.
	 */
	@SuppressWarnings("unused")
	private boolean matchesOIDAndSecond(Row row, Long oid, Long second) {
		return oid.equals(row.getObject(this.getSoidColumnIndex())) && second.equals(row.getObject(this.getSecondFieldColumnIndex()));
	}

	// 行号索引
	private Map<Long, Integer> oidBookmarks = null;
	/**
	 * Maps an SOID to the bookmarks of its rows. A key is added only through appendPreLoad with an
	 * SOID, setSOIDLoadAll, or an insert whose SOID cacheDB reports as new, and SOID lookups
	 * return just the listed rows. The OID map above may also hold -1 for an OID fetched with no
	 * row.
	 */
	private Map<Long, List<Integer>> soidBookmarks = null;
	/**
	 * -2 means the position has not been looked up yet. The getters below resolve it once and keep
	 * whatever findColumnIndexByKey returns, and callers treat a negative value as "no such
	 * column". clear does not reset these positions.
	 */
	private int oidColumnIndex = -2;
	private int soidColumnIndex = -2;
	private int secondFieldColumnIndex = -2;

	/**
	 * Write paths use these getters so the map is created on demand, while most read paths test
	 * the field for null directly.
	 */
	private Map<Long, Integer> getOidBookmarks() {
		if (this.oidBookmarks == null) {
			this.oidBookmarks = new HashMap<Long, Integer>();
		}

		return this.oidBookmarks;
	}

	private Map<Long, List<Integer>> getSoidBookmarks() {
		if (this.soidBookmarks == null) {
			this.soidBookmarks = new HashMap<Long, List<Integer>>();
		}

		return this.soidBookmarks;
	}

	/**
	 * Returns the 1-based JDBC position of the OID column. It checks the first column's label
	 * without regard to case before asking the result set to find the column by name, and
	 * findColumn throws SQLException if there is no such column.
	 */
	private int findOidColumn(ResultSet rs) throws SQLException {
		int idx = 0;
		if ("OID".equalsIgnoreCase(rs.getMetaData().getColumnLabel(1))) {
			idx = 1;
		} else {
			idx = rs.findColumn("OID");
		}
		return idx;
	}

	// 预取结果集的数据
	public boolean appendPreLoad(IDBManager dbManager, ResultSet rs, Long soid) throws Throwable {
		// Merges every row of rs into the table under the write lock, keyed by its OID. The OID's
		// current bookmark, or -1 when it has none, goes to appendPreLoadRow, and the bookmark
		// that comes back is stored. beforeFirst requires a scrollable result set. Returns true if
		// any row was read or an SOID group was registered, so an empty result for an SOID still
		// counts as loaded.
		boolean result = false;

		// 线程安全
		this.lock.writeLock().lock();
		try {
			this.ensureDataTable();

			rs.beforeFirst();
			int oidColumnIndex = this.findOidColumn(rs);

			Map<Long, Integer> currentOidBookmarks = this.getOidBookmarks();
			List<Integer> currentSoidBookmarkList = null;

			if (soid != null) {
				currentSoidBookmarkList = new ArrayList<Integer>();

				// The group starts from rows already cached under this SOID, so rows that entered
				// the table earlier by other paths are part of it.
				int[] oidIndexes = this.dataTable.fastFilter("SOID", soid);
				for (int rowIdx : oidIndexes) {
					int bookmark = this.dataTable.getBookmark(rowIdx);
					currentSoidBookmarkList.add(bookmark);
				}
			}

			rs.beforeFirst();
			while (rs.next()) {
				Long oid = rs.getLong(oidColumnIndex);

				int oidBookmark = currentOidBookmarks.getOrDefault(oid, -1);
				int bookmark = DataTableExUtil.appendPreLoadRow(dbManager, oidBookmark, this.dataTable, rs);
				currentOidBookmarks.put(oid, bookmark);
				// Only rows that came in with bookmark -1 are added here. An OID that already had
				// a row keeps whatever membership the seeded list gave it, which prevents a
				// bookmark from being listed twice.
				if (soid != null && oidBookmark == -1) {
					// 之前不存在该ROW，所以将它登入
					currentSoidBookmarkList.add(bookmark);
				}
				result = true;
			}

			if (soid != null) {
				this.getSoidBookmarks().put(soid, currentSoidBookmarkList);
				result = true;
			}
		} finally {
			// 线程安全
			this.lock.writeLock().unlock();
		}

		return result;
	}

	/**
	 * Stores only the first row of rs under the given OID, or the -1 marker when rs is empty;
	 * later lookups answer that marker with an empty result instead of a miss. first() requires a
	 * scrollable result set. Always returns true.
	 */
	public boolean appendPreLoadOneOID(IDBManager dbManager, ResultSet rs, Long oid) throws Throwable {
		// 线程安全
		this.lock.writeLock().lock();
		try {
			this.ensureDataTable();

			Map<Long, Integer> currentOidBookmarks = this.getOidBookmarks();

			if (rs.first()) {
				int oidBookmark = currentOidBookmarks.getOrDefault(oid, -1);
				int bookmark = DataTableExUtil.appendPreLoadRow(dbManager, oidBookmark, this.dataTable, rs);
				currentOidBookmarks.put(oid, bookmark);
			} else {
				currentOidBookmarks.put(oid, -1);
			}
		} finally {
			// 线程安全
			this.lock.writeLock().unlock();
		}

		return true;
	}

	/**
	 * Runs once per argument set under the write lock. A set for which collectMatchingRows reports
	 * a miss, including one that matches no cached row, goes to missArgumentList and changes
	 * nothing here. The count covers only rows updated in the cache, and changed is set even if
	 * every set missed.
	 */
	public int update(CacheDB cacheDB, ParsedUpdate parsedUpdate, List<? extends QueryArguments> argumentList,
			List<QueryArguments> missArgumentList) throws Throwable {
		if (!parsedUpdate.isSupportCache()) {
			throw new RuntimeException("本语句不支持缓存。");
		}
		int updateCount;
		this.lock.writeLock().lock();
		try {
			updateCount = 0;

			for (QueryArguments arguments : argumentList) {
				List<Row> matchedRows = new ArrayList<Row>();
				boolean isHit = this.collectMatchingRows(matchedRows, parsedUpdate, arguments);
				if (isHit) {
					for (Row row : matchedRows) {
						this.updateRow(cacheDB, row, parsedUpdate, arguments);
						updateCount++;
					}
				} else {
					missArgumentList.add(arguments);
				}
			}

			this.changed = true;
		} finally {
			// 线程安全
			this.lock.writeLock().unlock();
		}

		return updateCount;
	}

	private void updateRow(CacheDB cacheDB, Row row, ParsedUpdate parsedUpdate, QueryArguments arguments) {
		@SuppressWarnings("resource")
		Update update = (Update) parsedUpdate.getStatement();
		List<Column> columns = update.getColumns();
		List<Expression> expressions = update.getExpressions();

		// 获取现有值
		Object[] values = row.getDataList();

		// 下面会用到，先把它取出
		int rowState = row.getState();

		// 检查是否需要创建新状态
		if (row.getOriginalDataList() == null) {
			// The original values are created only when none exist yet, and before any value is
			// written, so an earlier capture from a previous change is kept.
			row.createOriginData();
		}

		// 遍历所有要更新的列
		DataTableMetaData dtMetaData = this.dataTable.getMetaData();

		int columnSize = columns.size();
		for (int colIdx = 0; colIdx < columnSize; colIdx++) {
			Column column = columns.get(colIdx);

			// 确定更新的是哪个列
			ColumnInfo columnInfo = dtMetaData.getColumnInfo(column.getColumnName());
			int valueIndex = (columnInfo != null ? columnInfo.getColumnIndex() : -1);
			int type = columnInfo.getDataType();

			Expression expression = expressions.get(colIdx);
			Object value = Eval.eval(this.dataTable, row, expression, parsedUpdate, arguments, type);

			// 执行更新 (直接DataTable接口可以处理索引)
			values[valueIndex] = value;
		}

		// The new values were written straight into the row's array, so updateIndex is called
		// afterwards to bring the indexes in line. Example for the state line below: a row in
		// state 1 keeps state 1, and only state 0 becomes 2.
		row.updateIndex();
		// 未修改的行改为修改状态，其它状态保持不变
		row.setState(rowState == 0 ? 2 : rowState);

		this.clearRowBillEntity(cacheDB, row);
	}

	/**
	 * Does nothing when the table has no SOID column or the row's SOID is null. Otherwise it casts
	 * the SOID to Long and passes it to cacheDB.clearBillEntity. It calls updateIndex again, so
	 * callers may rely on it after raw writes.
	 */
	private void clearRowBillEntity(CacheDB cacheDB, Row row) {
		row.updateIndex();
		int soidIndex = this.getSoidColumnIndex();
		if (soidIndex >= 0) {
			Object object = row.getObject(soidIndex);
			if (object == null) {
				return;
			}
			long soid = (Long) object;
			cacheDB.clearBillEntity(soid);
		}
	}

	// 返回false，表示未命中
	private boolean collectMatchingRows(List<Row> matchedRows, ParsedSql select, QueryArguments arguments)
			throws Throwable {
		// Returns true only when at least one row was collected, so zero matches is reported as a
		// miss. On the OID path, an OID absent from the index is skipped, but an OID with the -1
		// marker or whose row is in state 3 makes the whole call a miss. On the SOID path, an
		// unloaded SOID is a miss and rows in state 3 are skipped. Callers discard rows collected
		// before a miss.
		if (this.dataTable == null) {
			// 未命中，返回false
			return false;
		}

		if (select.hasOIDWhere()) {
			LongOrLongArray oids = LongOrLongArray.getLongs(arguments, select.getOIDIndex());
			for (Long oid : oids) {
				if (this.oidBookmarks != null && this.oidBookmarks.containsKey(oid)) {
					Integer bookmark = this.oidBookmarks.get(oid);
					Row row = (bookmark >= 0 ? DataTableExUtil.getRowByBookmark(this.dataTable, bookmark) : null);
					if (row != null && 3 != row.getState()) {
						if (select.isOnlyOIDOrSOID()) {
							if (bookmark >= 0) {
								matchedRows.add(row);
							}
						} else if (this.matchesWhere(row, select.getWhereClause(), select, arguments)) {
							if (bookmark >= 0) {
								matchedRows.add(row);
							}
						}
					} else {
						return false;
					}
				}
			}
		} else if (select.hasSOIDWhere()) {
			long soid = TypeConvertor.toLong(arguments.get(select.getSOIDIndex()));

			if (this.soidBookmarks == null || !this.soidBookmarks.containsKey(soid)) {
				return matchedRows.size() > 0;
			}
			for (Integer bookmark : this.soidBookmarks.get(soid)) {
				Row row = DataTableExUtil.getRowByBookmark(this.dataTable, bookmark);
				if (3 == row.getState()) {
					continue;
				}
				if (select.isOnlyOIDOrSOID()) {
					matchedRows.add(row);
				} else if (this.matchesWhere(row, select.getWhereClause(), select, arguments)) {
					matchedRows.add(row);
				}
			}
		}

		return matchedRows.size() > 0;
	}

	/**
	 * The counter goes up for every argument set, including sets that insertRow reported as
	 * misses. Example: three sets with one miss return 3 and add one entry to missArgumentList.
	 */
	public int insert(CacheDB cacheDB, ParsedInsert parsedInsert, List<? extends QueryArguments> argumentList,
			List<QueryArguments> missArgumentList) throws Throwable {
		if (!parsedInsert.isSupportCache()) {
			throw new RuntimeException("本语句不支持缓存。");
		}

		this.lock.writeLock().lock();
		try {
			int execCount = 0;

			for (QueryArguments arguments : argumentList) {
				this.insertRow(cacheDB, parsedInsert, arguments, missArgumentList);
				execCount++;
			}
			this.changed = true;

			return execCount;
		} finally {
			// 线程安全.
			this.lock.writeLock().unlock();
		}
	}

	/**
	 * Appends a row in state 1, fills it with the table's default values, then overwrites the
	 * mapped columns with the evaluated VALUES expressions. If the insert maps to no column of the
	 * cached table, the arguments count as a miss and nothing is appended. Expressions are
	 * evaluated with no current row.
	 */
	@SuppressWarnings("unchecked")
	private void insertRow(CacheDB cacheDB, ParsedInsert parsedInsert, QueryArguments arguments,
			List<QueryArguments> missArgumentList) throws Throwable {
		this.ensureDataTable();

		// 没有对应的列时，作为未命中处理
		int[] columnIndexes = parsedInsert.getColumnIndexes(this.dataTable);
		if (columnIndexes.length == 0) {
			missArgumentList.add(arguments);
			return;
		}

		@SuppressWarnings("resource")
		Insert insert = (Insert) parsedInsert.getStatement();
		ExpressionList expressionList = (ExpressionList) insert.getItemsList();
		List<Expression> expressions = expressionList.getExpressions();

		Row row = DataTableExUtil.appendDataTable(this.dataTable);
		row.setState(1);

		Object[] values = row.getDataList();

		// 根据表的默认值进行初始化
		Object[] defaultValues = NewRowDefaultValuesCache.getDefaultValues(this.tableName);
		// Copies the defaults over the start of the row by their own length, so the default array
		// must not be longer than the row's value array.
		System.arraycopy(defaultValues, 0, values, 0, defaultValues.length);

		DataTableMetaData dtMetaData = this.dataTable.getMetaData();

		int size = columnIndexes.length;
		for (int colIdx = 0; colIdx < size; colIdx++) {
			// Pairing is by position: the n-th entry of columnIndexes receives the n-th VALUES
			// expression, converted with that column's data type.
			Expression expression = expressions.get(colIdx);
			// 确定更新的是哪个列
			int valueIndex = columnIndexes[colIdx];
			// 查出字段类型
			int type = dtMetaData.getColumnInfo(valueIndex).getDataType();
			Object value = Eval.eval(this.dataTable, null, expression, parsedInsert, arguments, type);

			// 执行更新 (直接DataTable接口可以处理索引)
			values[valueIndex] = value;
		}

		row.updateIndex();

		// 提取索引数据
		this.indexInsertedRow(cacheDB, row);
	}

	/**
	 * The first call reads dataTable's metadata, so it needs the table to exist. The cached result
	 * then survives clear and clearDataStruct.
	 */
	private int getOidColumnIndex() {
		if (this.oidColumnIndex == -2) {
			String oidTableKey = TablePrimarySetting.getOIDField(this.tableName);
			this.oidColumnIndex = this.dataTable.getMetaData().findColumnIndexByKey(oidTableKey);
		}
		return this.oidColumnIndex;
	}

	private int getSoidColumnIndex() {
		if (this.soidColumnIndex == -2) {
			String soidTableKey = TablePrimarySetting.getSOIDField(this.tableName);
			this.soidColumnIndex = this.dataTable.getMetaData().findColumnIndexByKey(soidTableKey);
		}

		return this.soidColumnIndex;
	}

	/**
	 * Column of the second field of the table's SOID-scoped unique index; together with the SOID
	 * it identifies one row for matchesOIDAndSecond.
	 */
	private int getSecondFieldColumnIndex() {
		if (this.secondFieldColumnIndex == -2) {
			String secondFieldKey = TablePrimarySetting.getGroupSOIDUniqueIndexSecondField(this.tableName);
			this.secondFieldColumnIndex = this.dataTable.getMetaData().findColumnIndexByKey(secondFieldKey);
		}

		return this.secondFieldColumnIndex;
	}

	/**
	 * Package-visible set of SOIDs for which an inserted row had an OID equal to its SOID.
	 * indexInsertedRow creates it lazily and clear drops it.
	 */
	Set<Long> selfSoids = null;

	/**
	 * Registers an inserted or revived row. Its OID is mapped to its bookmark, replacing any older
	 * entry, and when an SOID column exists the row joins its SOID group. A missing group is
	 * created empty only when cacheDB reports the SOID as newly inserted; otherwise the SOID stays
	 * unregistered and SOID lookups for it keep missing. The bill entity for the SOID is cleared
	 * in every case.
	 */
	private void indexInsertedRow(CacheDB cacheDB, Row row) throws Throwable {
		Long oid = (Long) row.getObject(this.getOidColumnIndex());
		int bookmark = row.getBookmark();
		this.getOidBookmarks().put(oid, bookmark);

		int soidColumnIndex = this.getSoidColumnIndex();
		if (soidColumnIndex >= 0) {
			Long soid = (Long) row.getObject(soidColumnIndex);
			if (oid.equals(soid)) {
				if (this.selfSoids == null) {
					this.selfSoids = new HashSet<Long>();
				}
				this.selfSoids.add(soid);
			}

			if (!(this.soidBookmarks != null && this.soidBookmarks.containsKey(soid))) {
				if (cacheDB.isNewInsertSOID(this.tableName, soid)) {
					this.getSoidBookmarks().put(soid, new ArrayList<Integer>());
				}
			}

			if (this.soidBookmarks != null && this.soidBookmarks.containsKey(soid)) {
				this.soidBookmarks.get(soid).add(bookmark);
			}

			cacheDB.clearBillEntity(soid);
		}
	}

	/**
	 * Returns the number of cached rows removed, under the write lock. In the general path, an
	 * argument set is a miss when collectMatchingRows collects nothing, and a missed set changes
	 * nothing in the cache.
	 */
	public int delete(CacheDB cacheDB, ParsedDelete parsedDelete, List<? extends QueryArguments> argumentList,
			List<QueryArguments> missArgumentList) throws Throwable {
		if (!parsedDelete.isSupportCache()) {
			throw new RuntimeException("本语句不支持缓存。");
		}

		int deleteCount;
		this.lock.writeLock().lock();
		try {
			deleteCount = 0;

			// For an "OID IN" delete, every argument set is read as a list of OIDs. If any OID of a
			// set was not found, that whole argument set is also reported as a miss, so the
			// database applies the delete too.
			if (parsedDelete.isOnlyOidIn()) {
				for (QueryArguments arguments : argumentList) {
					int size = arguments.size();
					int setDeleteCount = 0;
					for (int i = 0; i < size; i++) {
						Long oid = TypeConvertor.toLong(arguments.get(i));
						if (this.oidBookmarks != null && this.oidBookmarks.containsKey(oid)) {
							Integer bookmark = this.oidBookmarks.get(oid);
							Row row = (bookmark >= 0 ? DataTableExUtil.getRowByBookmark(this.dataTable, bookmark) : null);
							if (row != null && 3 != row.getState()) {
								this.deleteRow(cacheDB, row);
								setDeleteCount++;
							}
						}
					}
					deleteCount += setDeleteCount;
					// Example: a set with OIDs 7 and 8 where only 7 has a live cached row deletes
					// one row, adds 1 to the count, and since 1 differs from 2 the set is also
					// reported as a miss.
					if (setDeleteCount != arguments.size()) {
						missArgumentList.add(arguments);
					}
				}
			} else {
				for (QueryArguments arguments : argumentList) {
					List<Row> matchedRows = new ArrayList<Row>();
					boolean isHit = this.collectMatchingRows(matchedRows, parsedDelete, arguments);
					if (isHit) {
						for (Row row : matchedRows) {
							this.deleteRow(cacheDB, row);
							deleteCount++;
						}
					} else {
						missArgumentList.add(arguments);
					}
				}
			}

			this.changed = true;
		} finally {
			// 线程安全.
			this.lock.writeLock().unlock();
		}

		return deleteCount;
	}

	/**
	 * Unhooks the row from both indexes before deleting it. Its bookmark leaves its SOID group,
	 * and its OID key is removed entirely, so a later OID lookup misses rather than seeing a -1
	 * marker. The row then goes to dataTable.delete; findDeletedBookmark and submitAndRemoveDelete
	 * later look for such rows among the deleted ones.
	 */
	private void deleteRow(CacheDB cacheDB, Row row) throws Throwable {
		int soidIndex = this.getSoidColumnIndex();
		if (soidIndex >= 0) {
			Object object = row.getObject(soidIndex);
			if (object != null) {
				cacheDB.clearBillEntity((Long) object);

				if (this.soidBookmarks != null && this.soidBookmarks.containsKey(object)) {
					List<Integer> list = this.soidBookmarks.get(object);
					// This is List.remove by position, so the bookmark must be in the group:
					// indexOf returns -1 otherwise, and remove(-1) throws.
					list.remove(list.indexOf(row.getBookmark()));
				}
			}
		}

		int oidIndex = this.getOidColumnIndex();
		if (oidIndex >= 0) {
			Object object = row.getObject(oidIndex);
			if (object != null && this.oidBookmarks != null) {
				this.oidBookmarks.remove(object);
			}
		}
		int rowIdx = this.dataTable.getRowIndexByBookmark(row.getBookmark());
		this.dataTable.delete(rowIdx);
	}

	// 由于模型对象的特性，对Key是有唯一性要求的。这里对同名的列，需要找出MetaColumn
	// 这里缓存所有的MetaColumn，方便使用。
	private static HashMap<MetaTable, HashMapIgnoreCaseFastGet<MetaColumn>> allUpperCaseKeyMetaTables = null;

	/**
	 * Builds, once per MetaTable and shared by all instances, a map keyed by the upper-cased
	 * column key to its MetaColumn. saveDataTable uses it for databases where column-name case
	 * does not matter. The static map is filled without any locking.
	 */
	private HashMapIgnoreCaseFastGet<MetaColumn> getUpperCaseKeyMetaColumns(MetaTable metaTable) {
		if (allUpperCaseKeyMetaTables == null) {
			allUpperCaseKeyMetaTables = new HashMap<MetaTable, HashMapIgnoreCaseFastGet<MetaColumn>>();
		}

		HashMapIgnoreCaseFastGet<MetaColumn> result = allUpperCaseKeyMetaTables.get(metaTable);
		if (result == null) {
			result = new HashMapIgnoreCaseFastGet<MetaColumn>();
			Iterator<MetaColumn> iterator = metaTable.iterator();
			while (iterator.hasNext()) {
				MetaColumn metaColumn = iterator.next();
				result.put(metaColumn.getKey().toUpperCase(), metaColumn);
			}
			allUpperCaseKeyMetaTables.put(metaTable, result);
		}

		return result;
	}

	private static final int INT_NotExist_Bookmark = -1;

	/**
	 * Applies the row states of a client DataTable to the cache under the write lock: state 3 rows
	 * delete the cached row, state 2 rows copy changed columns into it, and state 1 rows append a
	 * row or revive a deleted one. Returns true without touching the cache for an empty input,
	 * false when the input has no OID column, and true after a full save; only the last sets
	 * changed. The input is switched to show deleted rows first so its state 3 rows are counted
	 * and visited.
	 */
	public boolean saveDataTable(CacheDB cacheDB, DataTable table, MetaTable metaTable, int DBType) throws Throwable {
		table.setShowDeleted(true);
		int tableSize = table.size();

		if (tableSize == 0) {
			return true;
		}

		// 线程安全
		this.lock.writeLock().lock();
		try {
			this.ensureDataTable();

			DataTableMetaData dtMetaData = this.dataTable.getMetaData();
			DataTableMetaData tableDTMetaData = table.getMetaData();

			int columnCount = tableDTMetaData.getColumnCount();
			int[] tableColumnValue2PreLoad = new int[columnCount];
			ColumnInfo[] columnInfos = new ColumnInfo[columnCount];

			boolean isColumnNameCaseSensitive = DBManagerUtil.isColumnNameCaseSensitive(DBType);

			// The upper-cased map is built only for a case-insensitive database with a MetaTable;
			// otherwise it stays null and is never consulted.
			HashMapIgnoreCaseFastGet<MetaColumn> upperCaseKeyMetaColumns = (isColumnNameCaseSensitive || metaTable == null ? null
					: this.getUpperCaseKeyMetaColumns(metaTable));

			for (int columnIdx = 0; columnIdx < columnCount; columnIdx++) {
				ColumnInfo columnInfo = tableDTMetaData.getColumnInfo(columnIdx);
				columnInfos[columnIdx] = columnInfo;
				
				String columnKey;
				if (metaTable == null) {
					columnKey = columnInfo.getColumnKey();
				} else {
					String ignoreKey = columnInfo.getColumnKey();
					
					MetaColumn metaColumn = null;
					if(isColumnNameCaseSensitive) {
						metaColumn = metaTable.get(ignoreKey);//对于大小写敏感的数据库对字段名进行大小写敏感的metaColumn获取，这样是为了解决当有字段名大小写不同的字段时
					} else {
						// 大小写不敏感时，从忽略大小写的列集合中查找
						metaColumn = upperCaseKeyMetaColumns.get(ignoreKey);
					}
					
					// A column maps only if its MetaColumn exists and is persisted, and then only
					// through its binding database column name. Example: an incoming key whose
					// MetaColumn is not persisted ends with position -1, and its values are never
					// copied.
					columnKey = ((metaColumn) != null && metaColumn.isPersist() ? metaColumn.getBindingDBColumnName()
							: null);
					// 这里获取dataElement，domain，把domain.getCase()的值设置到columnInfo上，在进行数据处理的时候，就不用再每行都去找了
					MetaDataElement metaDataElment = metaColumn == null ? null : metaColumn.getDataElement();
					if (metaDataElment != null) {
						MetaDomain metaDomain = metaDataElment.getDomain();
						if (metaDomain != null) {
							columnInfo.setCaseType(metaDomain.getCase());
						}
					}
				}
				int index = (columnKey == null ? -1 : dtMetaData.findColumnIndexByKey(columnKey));
				tableColumnValue2PreLoad[columnIdx] = index;
			}

			// 用OID作为操作的依据
			int tableOIDIdx = tableDTMetaData.findColumnIndexByKey("OID");
			if (tableOIDIdx < 0) {// 无OID字段时不处理
				return false;
			}

			// This must run before the row loop, because the state 2 branch throws when an updated
			// OID has no real bookmark.
			this.loadMissingModifiedRows(table, cacheDB.dbManager, tableOIDIdx, tableColumnValue2PreLoad);

			int tableVerIdx = tableDTMetaData.findColumnIndexByKey("VERID");

			// Setting -1 turns off both version checks below and also lets the VERID column be
			// compared and copied like any other column in the update branch.
			if (isBPMTable(this.tableName)) {
				if (tableVerIdx > 0) {
					// 如果是BPM的表，则不校验版本号。
					tableVerIdx = -1;
				}
			}

			// 按行提交
			for (int tableRowIdx = 0; tableRowIdx < tableSize; tableRowIdx++) {
				Row tableRow = DataTableExUtil.getRowByIndex(table, tableRowIdx);
				int tableRowState = tableRow.getState();
				Long oid = TypeConvertor.toLong(tableRow.getObject(tableOIDIdx));
				// A deletion whose OID has no cached row gets a state 0 placeholder built from the
				// incoming values, which is then deleted like a cached row so the cache table
				// holds a deleted row for that OID. An OID stored with the -1 marker, meaning it
				// was fetched and found absent, raises an error instead.
				if (tableRowState == 3) {
					Row preLoadRow;
					if (this.oidBookmarks == null || this.oidBookmarks.getOrDefault(oid, -1) == -1) {
						if (this.oidBookmarks != null && this.oidBookmarks.containsKey(oid)) {
							if (this.oidBookmarks.get(oid) == -1) {
								throw new RuntimeException("删除的数据不存在，请联系开发人员，谢谢。");
							}
						}
						// 在PreLoad中找不到数据
						preLoadRow = DataTableExUtil.appendDataTable(this.dataTable);
						preLoadRow.setState(0);
						Object[] preLoadValues = preLoadRow.getDataList();
						Object[] tableValues = tableRow.getDataList();
						for (int columnIdx = 0; columnIdx < columnCount; columnIdx++) {
							int valueIdx = tableColumnValue2PreLoad[columnIdx];
							if (valueIdx >= 0) {
								preLoadValues[valueIdx] = tableValues[columnIdx];
							}
						}
					} else {
						int rowIdx = DataTableExUtil.getRowIndexByBookmark(this.dataTable,
								this.oidBookmarks.get(oid));
						preLoadRow = DataTableExUtil.getRowByIndex(this.dataTable, rowIdx);
					}
					// The VERID comparison for deletions runs only when individual lock checking
					// is on and the input has a VERID column; both rows are read by the column
					// name VERID.
					if (DocLockCheckUtil.getCheckIndividually()) {
						if (tableVerIdx >= 0) {
							if (!preLoadRow.getObject("VERID").equals(tableRow.getObject("VERID"))) {
								throw new RuntimeException("数据已被修改,请重新载入数据");
							}
						}
					}
					this.deleteRow(cacheDB, preLoadRow);
				} else if (tableRowState == 2) {
					if (this.oidBookmarks == null || this.oidBookmarks.getOrDefault(oid, -1) == -1) {
						throw new RuntimeException("更新的数据没有找到记录，请联系开发人员，谢谢。");
					}
					final int rowIdx = DataTableExUtil.getRowIndexByBookmark(this.dataTable,
							this.oidBookmarks.get(oid));

					Row preLoadRow = DataTableExUtil.getRowByIndex(this.dataTable, rowIdx);
					if (preLoadRow.isDeleted()) {
						throw new RuntimeException("更新的数据已被删除，请联系开发人员，谢谢。");
					}

					Object[] tableOriginValues = tableRow.getOriginalDataList();
					Object[] preLoadValues = preLoadRow.getDataList();
					Object[] tableValues = tableRow.getDataList();

					int preLoadRowState = preLoadRow.getState();

					// Original data is created here only for rows still in state 0, so a row
					// already changed in the cache keeps its earlier original values.
					if (preLoadRowState == 0 && preLoadRow.getOriginalDataList() == null) {
						preLoadRow.createOriginData();
					}

					boolean changeValues = false;
					// Each mapped column other than OID and VERID is case-converted and then
					// compared with the incoming row's original value, not with the cached value.
					// Only columns the client changed are copied, so cached values of other
					// columns are kept. Example: original 'a' and new 'a' under an upper-case
					// domain become 'A', which differs from 'a' and is copied.
					for (int columnIdx = 0; columnIdx < columnCount; columnIdx++) {
						// 不修改OID/VERID
						if (columnIdx != tableOIDIdx && columnIdx != tableVerIdx) {
							int preLoadValueIdx = tableColumnValue2PreLoad[columnIdx];
							if (preLoadValueIdx >= 0) {
								Object columnValue = convertCase(tableValues[columnIdx], columnInfos[columnIdx]);
								if (VarUtil.compare(columnValue, tableOriginValues[columnIdx]) != 0) {
									preLoadValues[preLoadValueIdx] = columnValue;
									changeValues = true;
								}
							}
						}
					}
					if (!changeValues) {
						// 设置验证原状态
						preLoadRow.setState(preLoadRowState);
					} else {
						if (preLoadRowState == 0) {
							preLoadRow.setState(2);
						}
						// 校验版本号
						if (DocLockCheckUtil.getCheckIndividually()) {
							// Skipped for rows the cache marks as new and when
							// cacheDB.hasCheckVerID reports true. With v as the cache's original
							// VERID, the incoming VERID passes if it equals v, the negated value
							// -(v+1), or the cache's current VERID. Example: v = 4 accepts 4 or
							// -5, or the current cached value, and both rows then get VERID -5.
							if (tableVerIdx >= 0 && !preLoadRow.isNew() && !cacheDB.hasCheckVerID(oid, this.tableName)) {
								int verIdFromTable = TypeConvertor.toInteger(tableValues[tableVerIdx]);
								int verIdOriginValueFromPreLoad = TypeConvertor
										.toInteger(preLoadRow.getOriginalDataList()[tableColumnValue2PreLoad[tableVerIdx]]);
								int verIdFromPreLoad = TypeConvertor.toInteger(preLoadValues[tableColumnValue2PreLoad[tableVerIdx]]);

								int negativeVerIdFromTableMayRollback = (verIdOriginValueFromPreLoad + 1) * -1;
								if (verIdOriginValueFromPreLoad != verIdFromTable
										&& negativeVerIdFromTableMayRollback != verIdFromTable
										&& verIdFromTable != verIdFromPreLoad) {
									throw new RuntimeException("处理中的部分数据已过期，请重新操作，谢谢。\n表" + this.tableName + "数据已过期，数据库中版本值为"
											+ verIdOriginValueFromPreLoad + "，数据对象中版本值为"
											+ TypeConvertor.toInteger(tableValues[tableVerIdx]) + "。");
								}

								// 更新VERID
								tableValues[tableVerIdx] = negativeVerIdFromTableMayRollback;
								preLoadValues[tableColumnValue2PreLoad[tableVerIdx]] = negativeVerIdFromTableMayRollback;
							}
						}

						this.clearRowBillEntity(cacheDB, preLoadRow);
					}
				} else if (tableRowState == 1) {
					// 注意：这里一定是允许查询已经删除了的Row，否则可能会导致OID相同的新增记录
					int index = this.findDeletedBookmark(oid);
					Row preLoadRow = (index < 0 ? DataTableExUtil.appendDataTable(this.dataTable)
							: DataTableExUtil.getRowByBookmark(this.dataTable, index));
					if (index >= 0) {
						if (!preLoadRow.isDeleted()) {
							throw new RuntimeException("新增数据已经存在，请联系开发人员，谢谢。");
						}

						if (preLoadRow.getOriginalDataList() == null) {
							preLoadRow.createOriginData();
						}
					}

					Object[] preLoadValues = preLoadRow.getDataList();

					// Defaults are copied first, so columns the input does not map get the table's
					// default values, also when a deleted row is reused.
					Object[] defaultValues = NewRowDefaultValuesCache.getDefaultValues(this.tableName);
					System.arraycopy(defaultValues, 0, preLoadValues, 0, defaultValues.length);

					Object[] tableValues = tableRow.getDataList();

					for (int columnIdx = 0; columnIdx < columnCount; columnIdx++) {
						int preLoadValueIdx = tableColumnValue2PreLoad[columnIdx];
						if (preLoadValueIdx >= 0) {
							Object columnValue = convertCase(tableValues[columnIdx], columnInfos[columnIdx]);
							preLoadValues[preLoadValueIdx] = columnValue;
						}
					}

					if (preLoadRow.isDeleted()) { // 如果行已经被删除，设为UNDELETED.
						// 先恢复状态为正常
						this.dataTable.recoverRow(preLoadRow);
						// 然后清理Bill
						this.clearRowBillEntity(cacheDB, preLoadRow);
					} else {
						preLoadRow.setState(1);
						preLoadRow.updateIndex();
					}

					// Both branches end here, so the OID points at this row again and the row
					// rejoins its SOID group when that group is loaded or new.
					this.indexInsertedRow(cacheDB, preLoadRow);
				}
			}

			this.changed = true;
		} finally {
			// 线程安全
			this.lock.writeLock().unlock();
		}

		return true;
	}

	/**
	 * Applies the case rule that saveDataTable copied from the domain onto the ColumnInfo, only
	 * for data types 1002, 1012 and 1011: case type 1 lowers the value, 2 uppers it, and any other
	 * or null leaves it. Example: 'AbC' with case type 2 becomes 'ABC'.
	 */
	protected Object convertCase(Object columnValue, ColumnInfo columnInfo) {
		int type = columnInfo.getDataType();

		if (type == 1002 || type == 1012 || type == 1011) {
			// 对字符串类型的字段进行大小写转换
			Integer caseType = columnInfo.getCaseType();
			if (caseType != null && columnValue != null) {
				if (1 == caseType) {
					columnValue = ((String) columnValue).toLowerCase();
				} else if (2 == caseType) {
					columnValue = ((String) columnValue).toUpperCase();
				}
			}
		}

		return columnValue;
	}

	// 确保已经缓存所有更新的数据
	private void loadMissingModifiedRows(DataTable table, IDBManager dbManager, int oidIndex,
			int[] tableColumnValue2PreLoad) throws Throwable {
		// When the input has the cache's layout (equal column counts, or the cache having exactly
		// one more column while the input lacks Slock), a state 0 row is built from each missing
		// row's original values. Otherwise the OIDs are gathered and loaded in one
		// PreLoad.preLoadByOIDs call. Example: cache 20 columns, input 19 without Slock, built
		// locally; with Slock, preloaded.
		int dataTableColumnCount = this.dataTable.getMetaData().getColumnCount();
		int tableColumnCount = table.getMetaData().getColumnCount();

		// 需要重新预取的OID列表，注意：由于BPM返回的数据可能会有状态列slock，因此也需要判断去掉一个的情况。
		boolean getOriginalData = (dataTableColumnCount == tableColumnCount)
				|| (dataTableColumnCount == (tableColumnCount + 1) && !table.getMetaData().constains("Slock"));
		List<Long> oidList = (getOriginalData ? null : new ArrayList<Long>());

		int dsRowCount = table.size();

		for (int rowIdx = 0; rowIdx < dsRowCount; rowIdx++) {
			Row row = DataTableExUtil.getRowByIndex(table, rowIdx);
			if (row.isModified()) {
				Long oid = TypeConvertor.toLong(row.getObject(oidIndex));
				// OIDs that already point at a real row are left alone; the -1 marker counts as
				// missing here.
				if (this.oidBookmarks == null || this.oidBookmarks.getOrDefault(oid, -1) == -1) {
					if (getOriginalData) {
						Row preLoadRow = DataTableExUtil.appendDataTable(this.dataTable);
						preLoadRow.setState(0);

						Object[] preLoadValues = preLoadRow.getDataList();
						Object[] tableOrignalValues = row.getOriginalDataList();

						int columnCount = tableColumnValue2PreLoad.length;
						for (int columnIdx = 0; columnIdx < columnCount; columnIdx++) {
							int valueIdx = tableColumnValue2PreLoad[columnIdx];
							if (valueIdx >= 0) {
								// Original values are used rather than current ones, so the cached
								// copy holds what the row had before the client's changes.
								preLoadValues[valueIdx] = tableOrignalValues[columnIdx];
							}
						}

						preLoadRow.updateIndex();
						this.getOidBookmarks().put(oid, preLoadRow.getBookmark());
					} else {
						oidList.add(oid);
					}
				}
			}
		}

		if (oidList != null) {
			int size = oidList.size();
			if (size > 0) {
				Long[] oids = oidList.toArray(new Long[size]);
				PreLoad.preLoadByOIDs(this, dbManager, oids);
			}
		}
	}

	/**
	 * Returns the OID's bookmark when it is not -1. Otherwise, and only when getAllDataList and
	 * size() disagree, it scans for a deleted row with this OID and returns that row's bookmark.
	 * -1 means there is neither a live nor a deleted row.
	 */
	private int findDeletedBookmark(Long oid) throws Throwable {
		int bookmark = -1;

		if (this.oidBookmarks != null) {
			bookmark = this.oidBookmarks.getOrDefault(oid, -1);
		}

		if (bookmark == -1) {
			ArrayList<Row> allDataList = DataTableExUtil.getAllDataList(this.dataTable);

			int size = allDataList.size();
			if (size != this.dataTable.size()) {
				int oidIndex = this.getOidColumnIndex();

				for (int i = 0; i < size; i++) {
					Row row = allDataList.get(i);
					if (row.isDeleted()) {
						if (oid.equals(row.getObject(oidIndex))) {
							return row.getBookmark();
						}
					}
				}
			}
		}

		return bookmark;
	}

	/**
	 * When changed is set and the table has rows, writes it out through SubmitDataTable and
	 * generates MQ data with deleted rows shown. Unlike submitAndRemoveDelete, it leaves the rows,
	 * the indexes and the changed flag as they are, and the table stays set to show deleted rows.
	 * The null check runs before the lock is taken.
	 */
	public void submit(CacheDBRequest request, IDBManager dbManager, boolean fromPool) throws Throwable {
		if (this.dataTable == null) {
			return;
		}

		this.lock.writeLock().lock();
		try {
			if (this.changed) {
				this.dataTable.setShowDeleted(true);
				if (this.dataTable.size() > 0) {
					SubmitDataTable.saveDataTableData(request, dbManager, this.dataTable,
							this.tableName, fromPool);
					MQGenData.genMQData(dbManager, request.cacheDB.mqData, this.dataTable, this.tableName);
					
					// 提交完成之后，将主表数据移动到历史库
					if (dbManager instanceof MultiDBManager) {
						((MultiDBManager) dbManager).moveHeadData(tableName);
					}
				}
			}
		} finally {
			this.lock.writeLock().unlock();
		}
	}

	/**
	 * Saves the table once, when the first row with a non-zero state is met, then normalises rows.
	 * Rows in state 1 or 2 go through stateUpdate, and every other non-zero row is force-removed
	 * and taken out of both indexes. Walking from the last index down keeps the indexes of rows
	 * not yet visited valid while forceRemove shifts the rows after it.
	 */
	public void submitAndRemoveDelete(CacheDBRequest request, IDBManager dbManager) throws Throwable {
		if (this.dataTable == null || !this.changed) {
			return;
		}

		this.lock.writeLock().lock();
		try {
			this.dataTable.setShowDeleted(true);
			// An empty table returns here with changed still set.
			if (!this.dataTable.first()) {
				return;
			}

			boolean needSaving = true;

			CacheDB cacheDB = request.cacheDB;

			int oidColumnIndex = this.getOidColumnIndex();
			int soidColumnIndex = this.getSoidColumnIndex();

			int verIdIndex = this.dataTable.getMetaData().findColumnIndexByKey("VERID");
			if (isBPMTable(this.tableName)) {
				verIdIndex = -1;
			}

			for (int rowIdx = this.dataTable.size() - 1; rowIdx >= 0; rowIdx--) {
				final Row row = DataTableExUtil.getRowByIndex(this.dataTable, rowIdx);
				if (row == null) {
					continue;
				}
				int state = row.getState();
				if (state != 0) {
					if (needSaving) {
						SubmitDataTable.saveDataTableData(request, dbManager, this.dataTable, this.tableName, false);
						MQGenData.genMQData(dbManager, request.cacheDB.mqData, this.dataTable, this.tableName);
						needSaving = false;
					}

					if (state == 1 || state == 2) {
						int version = -1;
						Object[] orgValues = row.getOriginalDataList();

						if (verIdIndex >= 0) {
							if (orgValues != null) {
								version = TypeConvertor.toInteger(orgValues[verIdIndex]);
							}
						}
						// When the table has a VERID column and is not a BPM_ table, and the old
						// original VERID is not negative, new original data is created after
						// stateUpdate and its VERID is reset to the pre-submit original. Example:
						// original 3, current 4 gives original data holding 3 afterwards.
						row.stateUpdate();
						if (verIdIndex >= 0) {
							if (version >= 0) {
								row.createOriginData();
								row.getOriginalDataList()[verIdIndex] = version;// 把row新建原数据的版本号变更为提交前的版本号
							}
						}
					} else {
						Long oid = (oidColumnIndex >= 0 ? ((Long) row.getObject(oidColumnIndex)).longValue() : -1L);
						Object soid = (soidColumnIndex >= 0 ? row.getObject(soidColumnIndex) : -1);

						if (this.oidBookmarks != null) {
							this.oidBookmarks.remove(oid);
						}
						if (this.soidBookmarks != null) {
							List<Integer> list = this.soidBookmarks.get(soid);
							if (list != null) {
								// The cast makes List.remove match by value; a plain int would
								// remove by position. With no SOID column, -1 is used as the key
								// here and passed on to clearBillEntity.
								list.remove((Integer) row.getBookmark());
							}
						}

						cacheDB.clearBillEntity(VarUtil.toLong(soid));
						this.dataTable.forceRemove(rowIdx);
					}
				}
			}

			// 所有删除的记录均已删除
			if (this.dataTable.size() == 0) {
				// A null table makes later lookups report a miss through their null-table checks.
				// Otherwise deleted rows are hidden again.
				this.dataTable = null;
			} else {
				this.dataTable.setShowDeleted(false);
			}

			this.changed = false;
		} finally {
			this.lock.writeLock().unlock();
		}
	}

	/**
	 * Discards every cached row and index through clear under the write lock, so later lookups
	 * miss and preload again.
	 */
	public void rollback(CacheDBRequest request, IDBManager dbManager) {
		if (this.dataTable == null) {
			return;
		}

		this.lock.writeLock().lock();
		try {
			this.clear();
		} finally {
			this.lock.writeLock().unlock();
		}
	}

	/**
	 * Resets the per-table cache state except the cached column positions and the pending
	 * preLoadingArguments. It takes no lock itself.
	 */
	public void clear() {
		if (this.oidBookmarks != null) {
			this.oidBookmarks.clear();
			this.oidBookmarks = null;
		}
		if (this.soidBookmarks != null) {
			this.soidBookmarks.clear();
			this.soidBookmarks = null;
		}
		if (this.selfSoids != null) {
			this.selfSoids.clear();
			this.selfSoids = null;
		}

		if (this.dataTable != null) {
			this.dataTable.clear();
		}
		this.dataTable = null;
		this.loadedPreLoadingArguments = null;

		this.changed = false;
	}

	/**
	 * Clears the bill entity for the SOID of every visible row, so rows that share an SOID cause
	 * repeated calls for it.
	 */
	public void clearBillEntity(CacheDB cacheDB) {
		int soidColumnIndex = this.getSoidColumnIndex();
		if (soidColumnIndex >= 0) {
			int size = (this.dataTable == null ? 0 : this.dataTable.size());
			for (int rowIdx = 0; rowIdx < size; rowIdx++) {
				Long soid = this.dataTable.getLong(rowIdx, soidColumnIndex);
				cacheDB.clearBillEntity(soid);
			}
		}
	}

	// 缓存中没有时进行预取
	public DataTable queryByOID(IDBManager dbManager, Long oid) throws Throwable {
		// Same hit, preload and retry-once pattern as query, keyed by a single OID through
		// PreLoad.preLoadByOID.
		DataTable result = this.queryTableByOID(oid);
		if (result == null) {
			// 没命中，进行预取
			if (PreLoad.preLoadByOID(this, dbManager, oid)) {
				result = this.queryTableByOID(oid);
			}
		}

		return result;
	}

	/**
	 * Returns null only when the OID was never loaded; the -1 marker gives an empty result. No
	 * check on dataTable is made here.
	 */
	private DataTable queryTableByOID(Long oid) throws Throwable {
		ReadLock readLock = this.lock.readLock();
		readLock.lock();
		try {
			if (this.oidBookmarks == null) {
				return null;
			}

			DataTable result = null;
			Integer bookmark = this.oidBookmarks.get(oid);
			if (bookmark != null) {
				int bookmarkValue = bookmark;
				if (bookmarkValue >= 0) {
					int rowIdx = DataTableExUtil.getRowIndexByBookmark(this.dataTable, bookmarkValue);
					result = DataTableResultSetUtil.newResultSet(this.dataTable, new int[] { rowIdx });
				} else {
					result = DataTableResultSetUtil.newResultSet(this.dataTable, ArrayUtils.EMPTY_INT_ARRAY);
				}

				// first() leaves a non-empty result on its first row; an empty one is set back
				// before the first row.
				if (result != null && !result.first()) {
					result.beforeFirst();
				}
			}
			return result;
		} finally {
			readLock.unlock();
		}
	}

	/**
	 * Same hit, preload and retry-once pattern, keyed by a where expression through
	 * PreLoad.preLoadByExpression.
	 */
	public DataTable queryByWhereExpression(CacheDB cacheDB, IDBManager dbManager, WhereExpressionForCache cache,
			SortCriteria[] sortClauses) throws Throwable {
		DataTable result = this.queryByExpression(cacheDB, cache, sortClauses);
		if (result == null) {
			// 没命中，进行预取
			if (PreLoad.preLoadByExpression(this, dbManager, cache)) {
				result = this.queryByExpression(cacheDB, cache, sortClauses);
			}
		}

		return result;
	}

	/**
	 * Tries these in order: a direct OID bookmark; a full filter when this exact expression has
	 * been loaded by preload; the SOID looked up first as an OID and then as a loaded group; the
	 * second-unique-field scan; and a full filter for a detail table whose head was newly
	 * inserted. When none applies, the result stays null, a miss. sortClauses apply only to the
	 * filter paths.
	 */
	private DataTable queryByExpression(CacheDB cacheDB, WhereExpressionForCache cache, SortCriteria[] sortClauses)
			throws Throwable {
		if (this.dataTable == null) {
			return null;
		}

		DataTable result = null;

		ReadLock readLock = this.lock.readLock();
		readLock.lock();
		try {
			Integer bookmark;
			if (this.oidBookmarks != null && (!cache.oid.equals(WhereExpressionForCache.Long_NotExist))
					&& (bookmark = this.oidBookmarks.get(cache.oid)) != null) {
				result = this.queryByBookmark(cache, bookmark);
			} else if (this.loadedPreLoadingArguments != null && this.loadedPreLoadingArguments.contains(cache)) {
				int[] indexes = cache.fastFilter(this.dataTable);
				// 如果索引的长度小于2，则缺省为已经排序
				if (sortClauses != null && indexes.length > 1) {
					indexes = this.dataTable.fastSort(indexes, sortClauses);
				}
				result = DataTableResultSetUtil.newResultSet(this.dataTable, indexes);
			} else if (!cache.soid.equals(WhereExpressionForCache.Long_NotExist)) {
				Long soid = cache.soid;

				Integer singleRowBookmark;
				if (this.oidBookmarks != null && ((singleRowBookmark = this.oidBookmarks.get(soid)) != null)) {
					// oid == VALUE，或者被当作SOID
					result = this.queryByBookmark(cache, singleRowBookmark);
				} else {
					List<Integer> bookmarks;
					if (this.soidBookmarks != null && ((bookmarks = this.soidBookmarks.get(soid)) != null)) {
						// ignoreSOID is true because every bookmark in the group was registered
						// under this SOID.
						int[] indexes = (int[]) this.filterBookmarks(bookmarks, cache, false, true);
						// 如果索引的长度小于2，则缺省为已经排序
						if (sortClauses != null && indexes.length > 1) {
							indexes = this.dataTable.fastSort(indexes, sortClauses);
						}
						result = DataTableResultSetUtil.newResultSet(this.dataTable, indexes);
					}
				}

				if (result == null) {
					// 这里是处理那些有唯一索引但是带了排序位置字段的表，用这个唯一索引来查询，而不是按SOID来查询。
					String secondField;
					if (TablePrimarySetting.hasGroupSOIDUniqueIndex(this.tableName)
							&& !cache.soid.equals(WhereExpressionForCache.Long_NotExist)
							&& (secondField = TablePrimarySetting.getGroupSOIDUniqueIndexSecondField(this.tableName)) != null
							&& cache.hasField(secondField)) {
						long second = TypeConvertor.toLong(cache.hasValue(secondField));
						for (int rowIdx = 0, size = this.dataTable.size(); rowIdx < size; rowIdx++) {
							Row row = DataTableExUtil.getRowByIndex(this.dataTable, rowIdx);
							if (this.matchesOIDAndSecond(row, soid, second)) {
								if ((boolean) this.matchesExpression(row, cache, false, false)) {
									result = DataTableResultSetUtil.newResultSet(this.dataTable, new int[] { rowIdx });
								} else {
									result = DataTableResultSetUtil.newResultSet(this.dataTable,
											ArrayUtils.EMPTY_INT_ARRAY);
								}
								break;
							}
						}
					}
				}

				if (result != null && !result.first()) {
					result.beforeFirst();
				}
			} else if (this.isNewHeadInserted(cacheDB, cache)) {
				int[] indexes = cache.fastFilter(this.dataTable);
				// 如果索引的长度小于2，则缺省为已经排序
				if (sortClauses != null && indexes.length > 1) {
					indexes = this.dataTable.fastSort(indexes, sortClauses);
				}
				result = DataTableResultSetUtil.newResultSet(this.dataTable, indexes);
			}
		} finally {
			// 线程安全
			readLock.unlock();
		}

		return result;
	}

	/**
	 * True only for a detail table whose expression compares the head OID reference column using
	 * operation ID 2, with a value that cacheDB reports as a newly inserted head SOID. The value
	 * is cast to Long. In that case queryByExpression filters the cached rows instead of reporting
	 * a miss.
	 */
	private boolean isNewHeadInserted(CacheDB cacheDB, WhereExpressionForCache cache) throws Throwable {
		boolean result = false;
		HeadDetailTable headDetailTable = HeadDetailTables.instance
				.getHeadDetailTableByDetailTableName(this.tableName);
		if (headDetailTable != null) {
			String headOIDColumnName = headDetailTable.columnNameRefHeadOID;
			int headOIDValueIdx = cache.getFieldIndex(headOIDColumnName);
			if (headOIDValueIdx >= 0 && cache.operationIDs[headOIDValueIdx] == 2) {
				Long value = (Long) cache.columnValues[headOIDValueIdx];
				if (cacheDB.isNewInsertSOID(headDetailTable.headTableName, value)) {
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * A -1 bookmark gives an empty result. An expression with neither an SOID nor filter columns
	 * matches by bookmark alone; otherwise matchesExpression runs with ignoreOID true, because the
	 * bookmark was already found by key.
	 */
	private DataTable queryByBookmark(WhereExpressionForCache cache, Integer bookmark) throws Throwable {
		DataTable result = null;

		@SuppressWarnings("rawtypes")
		Comparable objectValue = null;

		int bookmarkValue = bookmark;
		if (bookmarkValue >= 0) {
			int rowIdx = DataTableExUtil.getRowIndexByBookmark(this.dataTable, bookmarkValue);
			if (cache.soid.equals(WhereExpressionForCache.Long_NotExist) && cache.columnNames == null) {
				// 没有SOID，也没有字段，表达意思则是OID是存在Index的
				result = DataTableResultSetUtil.newResultSet(this.dataTable, new int[] { rowIdx });
			} else if (VarUtil.toBoolean(
					this.matchesExpression(DataTableExUtil.getRowByIndex(this.dataTable, rowIdx), cache, true, false))) {
				result = DataTableResultSetUtil.newResultSet(this.dataTable, new int[] { rowIdx });
			} else {
				result = DataTableResultSetUtil.newResultSet(this.dataTable, ArrayUtils.EMPTY_INT_ARRAY);
			}
		} else {
			result = DataTableResultSetUtil.newResultSet(this.dataTable, ArrayUtils.EMPTY_INT_ARRAY);
		}

		return result;
	}

	/**
	 * Checks the OID, then the SOID, then each filter column, and stops at the first mismatch.
	 * Each column value is compared through its DataTypeAction, and the sign of the comparison is
	 * checked against that column's operation ID.
	 */
	@SuppressWarnings("unused")
	private Object matchesExpression(Row row, WhereExpressionForCache cache, boolean ignoreOID, boolean ignoreSOID) {
		Object[] values = row.getDataList();

		if (!ignoreOID && (!cache.oid.equals(WhereExpressionForCache.Long_NotExist))) {
			// 首先，看OID
			@SuppressWarnings("rawtypes")
			Comparable objectValue = cache.oid;
			Object columnValue = values[this.getOidColumnIndex()];
			if (objectValue.compareTo(VarUtil.toLong(columnValue)) != 0) {
				return false;
			}
		}
		if (!ignoreSOID && (!cache.soid.equals(WhereExpressionForCache.Long_NotExist))) {
			// 其次，再看SOID
			@SuppressWarnings("rawtypes")
			Comparable objectValue = cache.soid;
			Object columnValue = values[this.getSoidColumnIndex()];
			if (objectValue.compareTo(VarUtil.toLong(columnValue)) != 0) {
				return false;
			}
		}
		// 第三，看过滤字段值
		if (cache.columnNames != null) {
			int columnCount = cache.columnNames.length;

			// 预取所有的比较信息
			if (cache.columnIndexes == null) {
				// The positions and DataTypeActions resolved here are stored on the expression
				// object and reused by filterBookmarks, which ties that object to this table's
				// column layout.
				cache.columnIndexes = new int[columnCount];
				cache.dataTypeActions = new DataTypeAction[columnCount];

				DataTableMetaData metaData = this.dataTable.getMetaData();
				for (int i = 0; i < columnCount; i++) {
					int columnIndex = metaData.findColumnIndexByKey(cache.columnNames[i]);
					cache.columnIndexes[i] = columnIndex;
					cache.dataTypeActions[i] = metaData.getColumnInfo(columnIndex).getDataTypeAction();
				}
			}

			// 判断是否符合条件
			for (int i = 0; i < columnCount; i++) {
				Object columnValue = values[cache.columnIndexes[i]];
				int compareValue = cache.dataTypeActions[i].compare(columnValue, cache.columnValues[i]);

				if (!WhereExpressionForCache.isOperationMatch(cache.operationIDs[i], compareValue)) {
					return false;
				}
			}
		}

		return true;
	}

	// 返回符合条件的行号数组 int[]；行数较多时直接使用fastFilter
	private Object filterBookmarks(List<Integer> bookmarks, WhereExpressionForCache cache, boolean ignoreOID,
			boolean ignoreSOID) throws Throwable {
		// With no list, or with more than eight bookmarks, the whole table goes through
		// cache.fastFilter instead of a check row by row. Example: a group of 9 bookmarks uses
		// fastFilter, while a group of 8 is checked one row at a time.
		if (bookmarks == null || bookmarks.size() > 8) {
			return cache.fastFilter(this.dataTable);
		}

		int size = bookmarks.size();

		if (size > 8) {
			return cache.fastFilter(this.dataTable);
		}

		List<Integer> rows = new ArrayList<Integer>(size);

		// 预备玩意
		Long oid = cache.oid;
		Long soid = cache.soid;
		String[] columnNames = cache.columnNames;
		int columnCount = (columnNames == null ? 0 : columnNames.length);
		Object[] columnValues = cache.columnValues;

		int[] columnIndexes = cache.columnIndexes;

		DataTypeAction[] dataTypeActions = cache.dataTypeActions;

		// 预取所有的比较信息
		if (columnIndexes == null) {
			columnIndexes = new int[columnCount];
			dataTypeActions = new DataTypeAction[columnCount];

			DataTableMetaData metaData = this.dataTable.getMetaData();
			for (int i = 0; i < columnCount; i++) {
				int columnIndex = metaData.findColumnIndexByKey(columnNames[i]);
				columnIndexes[i] = columnIndex;
				dataTypeActions[i] = metaData.getColumnInfo(columnIndex).getDataTypeAction();
			}

			cache.columnIndexes = columnIndexes;
			cache.dataTypeActions = dataTypeActions;
		}

		// With no OID and no filter columns, every bookmarked row is taken as it is, and the SOID
		// is not checked again.
		boolean onlyByBookmark = oid.equals(WhereExpressionForCache.Long_NotExist) && columnNames == null;
		boolean checkOID = !ignoreOID && !oid.equals(WhereExpressionForCache.Long_NotExist);
		boolean checkSOID = !ignoreSOID && !soid.equals(WhereExpressionForCache.Long_NotExist);

		HashMap<Integer, Integer> dataTableBookmarkToRowIndex = DataTableExUtil.getBookmarkMap(this.dataTable);

		// 执行筛选
		for (Integer bookmark : bookmarks) {
			int rowIdx = dataTableBookmarkToRowIndex.get(bookmark);
			if (rowIdx == -1) {
				continue;
			}
			if (onlyByBookmark) {
				rows.add(rowIdx);
			} else {
				Row row = DataTableExUtil.getRowByIndex(this.dataTable, rowIdx);
				// 根据结果集，判断是否添加
				Object[] values = row.getDataList();

				boolean isMatched = ((!checkOID || oid.equals(VarUtil.toLong(values[this.getOidColumnIndex()])))
						&& (!checkSOID || soid.equals(VarUtil.toLong(values[this.getSoidColumnIndex()]))));

				if (isMatched && columnNames != null) {
					// 逐个看看比较结果
					for (int i = 0; i < columnCount; i++) {
						Object columnValue = values[columnIndexes[i]];
						int compareValue = dataTypeActions[i].compare(columnValue, columnValues[i]);
						if (!WhereExpressionForCache.isOperationMatch(cache.operationIDs[i], compareValue)) {
							isMatched = false;
							break;
						}
					}
				}
				if (isMatched) {
					// 符合条件将row加入列表
					rows.add(rowIdx);
				}
			}
		}

		final Integer[] values = rows.toArray(new Integer[rows.size()]);

		int[] rowIndexes = ArrayUtils.toPrimitive(values);

		return rowIndexes;
	}

	/**
	 * Returns false only when the cache shows no overlap: there is no table, the table is empty,
	 * or a select with arguments and only an OID or SOID condition finds no cached row with those
	 * values. Any deleted row makes the answer true, and every other case also returns true.
	 */
	public boolean isIntersect(ParsedSql parsedSql, QueryArguments arguments, List<QueryArguments> argumentList)
			throws Throwable {
		if (this.dataTable == null) {
			return false;
		} else if (DataTableExUtil.hasDeletedRow(this.dataTable)) {
			// 该表级别存在已经被删除的行，可能存在加锁情况
			return true;
		} else if (this.dataTable.size() == 0) {
			// 该表格中没有任何数据，不可能存在加锁情况
			return false;
		} else {
			if (arguments != null && parsedSql instanceof ParsedSelect) {
				ParsedSelect parsedSelect = (ParsedSelect) parsedSql;
				if (parsedSelect.isOnlyOIDOrSOID()) {
					if (parsedSelect.hasOIDWhere()) {
						LongOrLongArray oids = LongOrLongArray.getLongs(arguments, parsedSelect.getOIDIndex());
						int[] indexes = LongOrLongArray.dataTableFastFilter(this.dataTable,
								TablePrimarySetting.getOIDField(this.tableName), oids);
						if (indexes != null && indexes.length > 0) {
							return true;
						} else {
							return false;
						}
					} else if (parsedSelect.hasSOIDWhere()) {
						Long soid = TypeConvertor.toLong(arguments.get(parsedSelect.getSOIDIndex()));
						int[] indexes = this.dataTable.fastFilter(TablePrimarySetting.getSOIDField(this.tableName),
								soid);
						if (indexes != null && indexes.length > 0) {
							return true;
						} else {
							return false;
						}
					}
				}
			}
		}

		return true;
	}

	/**
	 * Expressions queued by addPreLoadingArgument, without duplicates by equals.
	 * clearPreLoadingArguments moves them into the loaded list, which queryByExpression treats as
	 * fully loaded and clear drops.
	 */
	private List<WhereExpressionForCache> preLoadingArguments;

	private List<WhereExpressionForCache> loadedPreLoadingArguments;

	public List<WhereExpressionForCache> getPreLoadingArguments() {
		return this.preLoadingArguments;
	}

	/**
	 * On the first call, the pending list itself becomes the loaded list. Later calls append the
	 * pending list and then empty it, so they need a non-null pending list, because addAll(null)
	 * throws.
	 */
	public void clearPreLoadingArguments() {
		if (this.loadedPreLoadingArguments == null) {
			this.loadedPreLoadingArguments = this.preLoadingArguments;
			this.preLoadingArguments = null;
		} else {
			this.loadedPreLoadingArguments.addAll(this.preLoadingArguments);
			this.preLoadingArguments.clear();
			this.preLoadingArguments = null;
		}
	}

	public void addPreLoadingArgument(WhereExpressionForCache wec) {
		if (this.preLoadingArguments == null) {
			this.preLoadingArguments = new ArrayList<WhereExpressionForCache>();
		}
		if (!this.preLoadingArguments.contains(wec)) {
			this.preLoadingArguments.add(wec);
		}
	}

	public boolean existSOID(Long soid) {
		return this.soidBookmarks != null && this.soidBookmarks.containsKey(soid);
	}

	/**
	 * These read the indexes without locking; existOID is also true for an OID stored with the -1
	 * marker.
	 */
	public boolean existOID(Long oid) {
		return this.oidBookmarks != null && this.oidBookmarks.containsKey(oid);
	}

	public boolean existOIDs(LongOrLongArray oids) {
		return this.oidBookmarks != null && LongOrLongArray.isMapContainsKey(this.oidBookmarks, oids);
	}

	public boolean dataIsNull() {
		return this.dataTable == null;
	}

	/**
	 * Returns the current value of a cached live row. It gives null for an unknown OID or the -1
	 * marker and takes no lock.
	 */
	public Object getValueByOID(Long oidValue, String columnName) {
		Object result = null;

		int bookmark = (this.oidBookmarks == null ? -1 : this.oidBookmarks.getOrDefault(oidValue, -1));
		if (bookmark != -1) {
			int rowIdx = this.dataTable.getRowIndexByBookmark(bookmark);
			result = this.dataTable.getObject(rowIdx, columnName);
		}

		return result;
	}

	/**
	 * Returns the original value of a cached live row. For an OID with no real bookmark, and only
	 * while the table shows deleted rows (as submit leaves it), it scans all rows and returns the
	 * first match's current value through getObject.
	 */
	public Object getOrgValueByOID(Long oidValue, String columnName) {
		Object result = null;

		int bookmark = (this.oidBookmarks == null ? -1 : this.oidBookmarks.getOrDefault(oidValue, -1));
		if (bookmark == -1) {
			if (this.dataTable != null) {
				if (this.dataTable.isShowDeleted()) {
					int size = this.dataTable.size();
					int oidColumn = this.getOidColumnIndex();
					for (int rowIndex = 0; rowIndex < size; rowIndex++) {
						Long loopOid = this.dataTable.getLong(rowIndex, oidColumn);
						if (oidValue.equals(loopOid)) {
							return this.dataTable.getObject(rowIndex, columnName);
						}
					}
				}
			}
		} else {
			// 不考虑被删除情况
			int rowIdx = this.dataTable.getRowIndexByBookmark(bookmark);
			result = this.dataTable.getOriginalObject(rowIdx, columnName);
		}

		return result;
	}

	/**
	 * Turns each bookmark of a loaded SOID group into its row's OID, in group order. A bookmark
	 * with no row raises an error rather than giving a partial array, and an unloaded SOID or an
	 * absent table gives null.
	 */
	public Long[] getOIDsBySOID(Long soid) throws Throwable {
		if (this.dataTable != null && this.soidBookmarks != null && this.soidBookmarks.containsKey(soid)) {
			List<Integer> bookmarks = this.soidBookmarks.get(soid);
			int bookmarkCount = bookmarks.size();
			Long[] result = new Long[bookmarkCount];

			for (int i = 0; i < bookmarkCount; i++) {
				int bookmark = bookmarks.get(i);
				int rowIdx = DataTableExUtil.getRowIndexByBookmark(this.dataTable, bookmark);
				if (rowIdx == -1) {
					// 如果存在，则有可能SOID的缓存是错误数据，此处有可能出现数据库中信息和缓存中信息不统一。
					throw new RuntimeException("SQL缓存错误，SOID索引中有不存在的行");
				}
				result[i] = (Long) this.dataTable.getObject(rowIdx, this.getOidColumnIndex());
			}

			return result;
		}
		return null;
	}

	@Override
	public String toString() {
		return (super.toString() + "@" + this.tableName);
	}

	// 将数据表中该SOID下的全部行登记到SOID索引中
	public void setSOIDLoadAll(Long soid) throws Throwable {
		WriteLock writeLock = this.lock.writeLock();
		writeLock.lock();
		try {
			// Returns early when the SOID is itself a known OID, so such an SOID gets no group
			// here. Otherwise the group is built from the rows currently held with that SOID and
			// replaces any earlier group.
			if (this.getOidBookmarks().containsKey(soid)) {
				return;
			}

			// 在执行查询之前确认
			this.ensureDataTable();

			int[] indexes = this.dataTable.fastFilter("SOID", soid);

			int rowCount = indexes.length;

			List<Integer> newBookmarkList = new ArrayList<Integer>(rowCount);
			for (int i = 0; i < rowCount; i++) {
				int rowIdx = indexes[i];
				newBookmarkList.add(this.dataTable.getBookmark(rowIdx));
			}

			this.getSoidBookmarks().put(soid, newBookmarkList);
		} finally {
			// 线程安全.
			writeLock.unlock();
		}
	}

	/**
	 * Checks without regard to case whether the name starts with BPM_; saveDataTable and
	 * submitAndRemoveDelete use it to turn off their VERID handling.
	 */
	public static boolean isBPMTable(String tableName) {
		return StringUtils.startsWithIgnoreCase(tableName, "BPM_");
	}
}
