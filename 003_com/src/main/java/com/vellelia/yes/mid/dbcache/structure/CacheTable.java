/*
 * Keeps an in-memory copy of one database table's rows in a DataTable and answers cache-capable
 * SQL and where-expression lookups from it, guarded by one read/write lock per table. Rows are
 * found through two indexes keyed by OID and SOID whose values are row bookmarks; a miss returns
 * null, the public read methods then ask PreLoad to fetch rows (which come back through
 * appendPreLoad, appendPreLoadOneOID or setSOIDLoadAll) and retry once. Writes (update, insert,
 * delete, saveDataTable) change rows in memory, set row states, keep both indexes in step, clear
 * the cached bill entity of each touched SOID through CacheDB and set isChanged. submit and
 * submitAndRemoveDelete push the changed rows to the database through SubmitDataTable, while
 * rollback and clear drop the whole cache so later reads load again.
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
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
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
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.expression.operators.relational.ExpressionList;
import net.dallatro.jsqlparser.schema.Column;
import net.dallatro.jsqlparser.statement.insert.Insert;
import net.dallatro.jsqlparser.statement.update.Update;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Public methods that touch the indexes take the lock themselves; private helpers called from
 * update, insert, delete and saveDataTable rely on the write lock their caller already holds.
 */
public class CacheTable {
	public final String tableName; // 表名
	/**
	 * Null until initDataStruct builds an empty table from the full MetaTable; clear,
	 * clearDataStruct and submitAndRemoveDelete (when no rows remain) set it back to null, and
	 * most readers return null or false in that state.
	 */
	private DataTable data;

	public CacheTable(String _tableName) {
		tableName = _tableName;
	}

	/**
	 * Set by update, insert, delete and saveDataTable even when no row was touched; only
	 * submitAndRemoveDelete and clear reset it, submit leaves it set.
	 */
	private boolean isChanged = false;
	/**
	 * Values are bookmarks, not row positions, so they stay valid when rows are sorted or deleted
	 * and are turned into positions with getRowIndexByBookmark; a value of -1 means preload looked
	 * for the OID and found no row, so the cache can answer "empty" without the database.
	 */
	private Map<Long, Integer> oidIndex = null; // oid to bookmark
	/**
	 * A key is present only when every row of that SOID is in the cache (setSOIDLoadAll,
	 * appendPreLoad with a SOID, or a newly inserted SOID), which lets SOID queries be answered
	 * entirely from the list.
	 */
	private Map<Long, List<Integer>> soidIndex = null; // soid to bookmarks
	/**
	 * -2 means the column has not been looked up yet; after the first lookup the result, which can
	 * be negative when the table lacks the column, is kept and clear() does not reset it.
	 */
	private int oidColumnIndex = -2;
	private int soidColumnIndex = -2;
	private int secondFieldIndex = -2;
	private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
	/**
	 * Static, so shared by all CacheTable instances; each MetaTable's upper-cased column map is
	 * built once by getIgnoreCaseColumnMap and reused.
	 */
	private static HashMap<MetaTable, HashMapIgnoreCaseFastGet<MetaColumn>> allUpperCaseKeyMetaTables;
	private static final int INT_NotExist_Bookmark = -1;
	/**
	 * SOIDs of head rows inserted into this cache, recognised in insertRow_updateIndex by the
	 * row's OID equalling its SOID.
	 */
	Set<Long> newInsertSOIDs = null;
	/**
	 * Expressions collected by addPreLoadingArgument while a preload runs;
	 * clearPreLoadingArguments moves them into preLoadedArguments, after which
	 * queryByWhereExpression answers those expressions by filtering the whole table.
	 */
	private List<WhereExpressionForCache> preLoadingArguments;
	private List<WhereExpressionForCache> preLoadedArguments;

	public boolean isChanged() {
		return isChanged;
	}

	/**
	 * Builds the table only on the first call, so rows already loaded survive later calls; callers
	 * hold the write lock.
	 */
	private void initDataStruct() throws Throwable {
		if (data == null) {
			MetaTable metaTable = MetaTableCache.getFullMetaTable(tableName);
			data = MetaTableCache.newEmptyDataTable(metaTable);
		}
	}

	/**
	 * A null from the first attempt means the cache cannot answer; PreLoad then loads rows and the
	 * query is retried once, so the result stays null when PreLoad returns false or the retry
	 * still misses.
	 */
	public DataTableResultSet query(IDBManager dbManager, ParsedSelect select, QueryArguments paras) throws Throwable {
		DataTableResultSet result = this.query(select, paras);
		if (result == null && PreLoad.preLoad(this, dbManager, tableName, select, paras)) {
			result = this.query(select, paras);
		}
		return result;
	}

	public void clearDataStruct() throws Throwable {
		data = null;
	}

	/**
	 * Returns null when nothing is cached or the keys in the arguments are not indexed, which
	 * makes the public query fall back to preload. An OID condition is answered only when
	 * isMapContainsKey accepts the OIDs; a SOID condition is tried as a head-row OID first, then
	 * as a loaded SOID list, then through the SOID plus second-field unique pair.
	 */
	private DataTableResultSet query(ParsedSelect select, QueryArguments paras) throws Throwable {
		if (!select.isSupportCache()) {
			throw new RuntimeException("本语句不支持缓存。");
		}
		if (data == null) { // 在能够缓存的情况下有可能data为null
			return null;
		}

		this.lock.readLock().lock();
		try {
			DataTableResultSet result = null;
			if (select.hasOIDWhere()) {
				LongOrLongArray oids = LongOrLongArray.getLongs(paras, select.getOIDIndex());
				if (this.oidIndex != null && LongOrLongArray.isMapContainsKey(this.oidIndex, oids)) {
					result = this.query_ExistOIDs(select, paras, oids);
				}
			} else if (select.hasSOIDWhere()) {
				// The SOID comes from the query arguments at the position ParsedSelect recorded
				// for the SOID placeholder.
				long soid = (long) TypeConvertor.toLong(paras.get(select.getSOIDIndex()));
				Expression whereClause = select.getWhereClause();
				// A row whose OID equals the SOID is the head row, so its single OID entry answers
				// the query without the SOID list.
				if (this.oidIndex != null && oidIndex.containsKey(soid)) {
					result = this.query_ExistOID(select, paras, soid);
				} else if (this.soidIndex != null && this.soidIndex.containsKey(soid)) {
					result = this.query_ExistSOID(select, whereClause, paras, soid);
				}
				// Reached when the SOID was never loaded or the earlier branches gave no result; a
				// null from the scan still leaves the whole query to preload.
				if (result == null && select.hasSecondFieldWhere()) {
					result = this.query_ExistSOIDAndSecondField(select, whereClause, paras, soid);
				}
			}
			return result;
		} finally {
			this.lock.readLock().unlock();
		}
	}

	/**
	 * The caller must have checked that the OID is a key of oidIndex, since the value is unboxed
	 * directly. A negative bookmark yields an empty result set; when the select has only the
	 * OID/SOID condition the row is returned without evaluating the where clause.
	 */
	private DataTableResultSet query_ExistOID(ParsedSelect select, QueryArguments paras, long oid) throws Throwable {
		DataTableResultSet result = null;
		int[] columnIndexes = select.getColumnIndexes(this.data);
		int bookmark = this.oidIndex.get(oid);
		if (bookmark >= 0) {
			int rowIndex = DataTableExUtil.getRowIndexByBookmark(this.data, bookmark);
			if (select.isOnlyOIDOrSOID()) {
				result = DataTableResultSetUtil.newResultSet(select, columnIndexes, this.data, new int[] { rowIndex });
			} else {
				Row row = DataTableExUtil.getRowByIndex(this.data, rowIndex);
				boolean match = isMatch(row, select.getWhereClause(), select, paras);
				if (match) {
					result = DataTableResultSetUtil.newResultSet(select, columnIndexes, this.data,
							new int[] { rowIndex });
				} else {
					result = DataTableResultSetUtil.newResultSet(select, columnIndexes, this.data,
							ArrayUtils.EMPTY_INT_ARRAY);
				}
			}
		} else {
			result = DataTableResultSetUtil.newResultSet(select, columnIndexes, this.data, ArrayUtils.EMPTY_INT_ARRAY);
		}
		return result;
	}

	/**
	 * Each requested OID is looked up separately; OIDs with bookmark -1 are skipped, so a request
	 * for OIDs 7 and 9 where 9 is known absent returns at most the row of 7. Row positions are
	 * then sorted by the ORDER BY elements, if any, before the result set is built.
	 */
	private DataTableResultSet query_ExistOIDs(ParsedSelect select, QueryArguments paras, LongOrLongArray oids)
			throws Throwable {
		DataTableResultSet result = null;
		int[] columnIndexes = select.getColumnIndexes(this.data);
		List<Integer> rowIndexes = new ArrayList<Integer>();
		for (Long oid : oids) {
			int bookmark = this.oidIndex.get(oid);
			if (bookmark >= 0) {
				int rowIndex = DataTableExUtil.getRowIndexByBookmark(this.data, bookmark);
				if (select.isOnlyOIDOrSOID()) {
					rowIndexes.add(rowIndex);
				} else {
					Row row = DataTableExUtil.getRowByIndex(this.data, rowIndex);
					boolean match = this.isMatch(row, select.getWhereClause(), select, paras);
					if (match) {
						rowIndexes.add(rowIndex);
					}
				}
			}
		}
		List<OrderBy> orderbyObjects = select.getOrderByElements(this.data);
		if (orderbyObjects != null && orderbyObjects.size() > 0) {
			OrderByUtil.orderBy(rowIndexes, orderbyObjects, this.data);
		}
		// The boxed list is turned into an int array because newResultSet takes row positions as
		// int[].
		int[] tmp = ArrayUtils.toPrimitive(rowIndexes.toArray(new Integer[(rowIndexes.size())]));
		result = DataTableResultSetUtil.newResultSet(select, columnIndexes, this.data, tmp);
		return result;
	}

	/**
	 * Walks the bookmark list of a fully loaded SOID, so rows of that SOID not in the list are
	 * never returned; matching rows are ordered the same way as in query_ExistOIDs.
	 */
	private DataTableResultSet query_ExistSOID(ParsedSelect select, Expression whereClause, QueryArguments paras,
			long soid) throws Throwable {
		DataTableResultSet result = null;
		List<Integer> validRowIndexes = new ArrayList<>();

		boolean onlyOIDOrSOID = select.isOnlyOIDOrSOID();
		for (Integer bookmark : this.soidIndex.get(soid)) {
			int rowIndex = DataTableExUtil.getRowIndexByBookmark(this.data, bookmark);
			// A bookmark that no longer maps to a row position is skipped rather than failing the
			// query.
			if (rowIndex == -1) {
				continue;
			}
			if (onlyOIDOrSOID) {
				validRowIndexes.add(rowIndex);
			} else {
				Row row = DataTableExUtil.getRowByIndex(this.data, rowIndex);
				boolean match = this.isMatch(row, whereClause, select, paras);
				if (match) {
					validRowIndexes.add(rowIndex);
				}
			}
		}
		List<OrderBy> orderbyObjects = select.getOrderByElements(this.data);
		if (orderbyObjects != null && orderbyObjects.size() > 0) {
			OrderByUtil.orderBy(validRowIndexes, orderbyObjects, this.data);
		}
		int[] columnIndexes = select.getColumnIndexes(this.data);
		int[] validRowIndexesInt = ArrayUtils.toPrimitive(validRowIndexes.toArray(new Integer[validRowIndexes.size()]));
		result = DataTableResultSetUtil.newResultSet(select, columnIndexes, this.data, validRowIndexesInt);
		return result;
	}

	/**
	 * Scans every row for the one with this SOID and second-field value, treating that pair as
	 * unique: the first hit decides the result (the row if the where clause matches, else an empty
	 * set) and the loop stops. With no hit the method returns null so the caller falls back to
	 * preload.
	 */
	private DataTableResultSet query_ExistSOIDAndSecondField(ParsedSelect select, Expression whereClause,
			QueryArguments paras, long soid) throws Throwable {
		DataTableResultSet result = null;

		long secondFieldValue = TypeConvertor.toLong(paras.get(select.getSecondFieldIndex()));
		int[] columnIndexes = select.getColumnIndexes(this.data);
		int rowIndex = 0;
		int size = this.data.size();
		while (rowIndex < size) {
			Row row = DataTableExUtil.getRowByIndex(this.data, rowIndex);
			if (this.isMatchGroupUnique(row, soid, secondFieldValue)) {
				boolean match = this.isMatch(row, whereClause, select, paras);
				if (match) {
					result = DataTableResultSetUtil.newResultSet(select, columnIndexes, this.data,
							new int[] { rowIndex });
				} else {
					result = DataTableResultSetUtil.newResultSet(select, columnIndexes, this.data,
							ArrayUtils.EMPTY_INT_ARRAY);
				}
				break;
			} else {
				rowIndex++;
			}
		}
		return result;
	}

	private boolean isMatch(Row row, Expression expression, ParsedSql sql, QueryArguments paras) {
		// The -1 passed as data type asks Eval for an untyped result, which is then unboxed as a
		// Boolean.
		Object result = Eval.eval(this.data, row, expression, sql, paras, -1);
		return (boolean) result;
	}

	/* 判断是否为分组值的Unique */
	private boolean isMatchGroupUnique(Row row, Long soid, Long secodeFieldValue) {
		// Long.equals is true only when the cell holds a Long of the same value, so a cell holding
		// an Integer 100 does not match a SOID of 100L.
		if (soid.equals(row.getObject(this.getSOIDColumnIndex()))
				&& secodeFieldValue.equals(row.getObject(this.getSecondFieldColumnIndex()))) {
			return true;
		}
		return false;
	}

	/**
	 * Creates the OID index on first use so writers and preload can store entries without a null
	 * check.
	 */
	private Map<Long, Integer> getHasLoadedOIDsNotNull() {
		if (this.oidIndex == null) {
			this.oidIndex = new HashMap<>();
		}
		return oidIndex;
	}

	/**
	 * Creates the SOID index on first use; the map is only created by callers that are about to
	 * record a fully loaded SOID.
	 */
	private Map<Long, List<Integer>> getHasLoadedSOIDsNotNull() {
		if (this.soidIndex == null) {
			this.soidIndex = new HashMap<>();
		}
		return soidIndex;
	}

	/**
	 * JDBC column numbers start at 1; the fast path checks whether the first column is labelled
	 * OID before asking findColumn, which throws SQLException when no such column exists.
	 */
	private int getOIDColumnIndexInResultSet(ResultSet resultSet) throws SQLException {
		if ("OID".equalsIgnoreCase(resultSet.getMetaData().getColumnLabel(1))) {
			return 1;
		}
		int columnIndex = resultSet.findColumn("OID");
		return columnIndex;
	}

	/**
	 * Appends every row of a preload result set under the write lock and records each OID's
	 * bookmark. When soid is given, the SOID's list starts with the rows of that SOID already in
	 * the cache and gains only rows whose OID was new, then the SOID is marked fully loaded.
	 * Returns true when any row was read or a SOID was recorded.
	 */
	public boolean appendPreLoad(IDBManager dbManager, ResultSet resultSet, Long soid) throws Throwable {
		boolean result = false;

		this.lock.writeLock().lock();
		try {
			this.initDataStruct();

			// Rewinds the result set so every row is read even if the cursor had already been
			// moved, which needs a scrollable result set.
			resultSet.beforeFirst();
			int oidColumnIndex = this.getOIDColumnIndexInResultSet(resultSet);
			Map<Long, Integer> hasLoadedOIDs = this.getHasLoadedOIDsNotNull();

			List<Integer> soidBookmarks = soid == null ? null : new ArrayList<>();
			if (soid != null) {
				// Collects rows already cached under this SOID, for instance rows inserted in
				// memory before the preload, so they are kept in the SOID's full list.
				int[] rowIndexes = data.fastFilter("SOID", soid);
				for (int rowIndex : rowIndexes) {
					int bookmark = this.data.getBookmark(rowIndex);
					soidBookmarks.add(bookmark);
				}
			}

			resultSet.beforeFirst();
			while (resultSet.next()) {
				Long oid = resultSet.getLong(oidColumnIndex);

				// An OID seen before passes its old bookmark so appendPreLoadRow can reuse that
				// row; -1 asks it to append a new one.
				int oldBookmark = hasLoadedOIDs.getOrDefault(oid, -1);
				int bookmark = DataTableExUtil.appendPreLoadRow(dbManager, oldBookmark, this.data, resultSet);
				hasLoadedOIDs.put(oid, bookmark);

				// Example: the cache holds OID 5 and 6 of SOID 5 and the result set returns 5, 6
				// and 7; the list starts with the bookmarks of 5 and 6 and only the bookmark of 7
				// is added, so no bookmark appears twice.
				if (soid != null && oldBookmark == -1) {
					soidBookmarks.add(bookmark);
				}

				result = true;
			}

			if (soid != null) {
				this.getHasLoadedSOIDsNotNull().put(soid, soidBookmarks);
				result = true;
			}
			return result;
		} finally {
			this.lock.writeLock().unlock();
		}
	}

	/**
	 * Reads only the first row of the result set. When the set is empty the OID is recorded with
	 * bookmark -1, so later lookups return an empty result without another database read; the
	 * method returns true in both cases.
	 */
	public boolean appendPreLoadOneOID(IDBManager dbManager, ResultSet resultSet, Long oid) throws Throwable {
		this.lock.writeLock().lock();
		try {
			this.initDataStruct();

			Map<Long, Integer> hasLoadedOIDs = this.getHasLoadedOIDsNotNull();
			if (resultSet.first()) {
				int oldBookmark = hasLoadedOIDs.getOrDefault(oid, -1);
				int bookmark = DataTableExUtil.appendPreLoadRow(dbManager, oldBookmark, this.data, resultSet);
				hasLoadedOIDs.put(oid, bookmark);
			} else {
				hasLoadedOIDs.put(oid, -1);
			}
		} finally {
			this.lock.writeLock().unlock();
		}
		return true;
	}

	/**
	 * For each argument set the target rows are found in the cache and updated; an argument set
	 * with no cached target is added to notProcessParases for the caller to run against the
	 * database. The count is the number of rows changed, and isChanged is set even when that count
	 * is zero.
	 */
	public int update(CacheDB cacheDB, ParsedUpdate update, List<? extends QueryArguments> parases,
			List<QueryArguments> notProcessParases) throws Throwable {
		if (!update.isSupportCache()) {
			throw new RuntimeException("本语句不支持缓存。");
		}
		this.lock.writeLock().lock();
		try {
			int result = 0;
			for (QueryArguments paras : parases) {
				List<Row> rows = new ArrayList<Row>();
				boolean isFound = this.query(rows, update, paras);
				if (isFound) {
					for (Row row : rows) {
						this.updateRow(cacheDB, row, update, paras);
						result++;
					}
				} else {
					notProcessParases.add(paras);
				}
			}
			this.isChanged = true;
			return result;
		} finally {
			this.lock.writeLock().unlock();
		}
	}

	/**
	 * Evaluates each SET expression against the current row with the target column's data type and
	 * writes it in place. The original values are copied before the first change so a later save
	 * can compare against them; an unchanged row (state 0) becomes updated (state 2), while a new
	 * row (state 1) keeps state 1.
	 */
	private void updateRow(CacheDB cacheDB, Row row, ParsedUpdate update, QueryArguments paras) {
		Update sql = (Update) update.getStatement();
		List<?> columns = sql.getColumns();
		List<?> expressions = sql.getExpressions();
		Object[] dataList = row.getDataList();
		int state = row.getState();
		if (row.getOriginalDataList() == null) {
			row.createOriginData();
		}

		DataTableMetaData metaData = this.data.getMetaData();
		int size = columns.size();
		for (int i = 0; i < size; i++) {
			Column column = (Column) columns.get(i);
			String columnName = column.getColumnName();
			ColumnInfo columnInfo = metaData.getColumnInfo(columnName);
			int columnIndex = columnInfo == null ? -1 : columnInfo.getColumnIndex();
			int dataType = columnInfo.getDataType();
			Expression expression = (Expression) expressions.get(i);
			Object value = Eval.eval(this.data, row, expression, update, paras, dataType);
			dataList[columnIndex] = value;
		}
		row.updateIndex();
		row.setState(state == 0 ? 2 : state);
		this.updateRow_updateIndex(cacheDB, row);
	}

	/**
	 * Refreshes the row's index entries and clears the cached bill entity of the row's SOID; rows
	 * of a table with no SOID column, or with a null SOID, only get the index refresh.
	 */
	private void updateRow_updateIndex(CacheDB cacheDB, Row row) {
		row.updateIndex();

		int soidColumnIndex = this.getSOIDColumnIndex();
		if (soidColumnIndex >= 0) {
			Object object = row.getObject(soidColumnIndex);
			if (object == null) {
				return;
			}
			Long soid = (Long) object;
			cacheDB.clearBillEntity(soid);
		}
	}

	/**
	 * Collects the live rows an UPDATE or DELETE would touch and returns true when at least one
	 * was found. OIDs absent from oidIndex are skipped; an OID marked -1 or pointing at a deleted
	 * row makes the whole argument set return false. The SOID branch is taken only for a fully
	 * loaded SOID, and deleted rows there are skipped.
	 */
	private boolean query(List<Row> rows, ParsedSql sql, QueryArguments paras) throws Throwable {
		if (data == null) {
			return false;
		}

		if (sql.hasOIDWhere()) {
			LongOrLongArray oids = LongOrLongArray.getLongs(paras, sql.getOIDIndex());
			for (Long oid : oids) {
				if (this.oidIndex == null || (!this.oidIndex.containsKey(oid))) {
					continue;
				}
				int bookmark = this.oidIndex.get(oid);

				Row row = bookmark >= 0 ? DataTableExUtil.getRowByBookmark(this.data, bookmark) : null;
				// Returning false here drops rows already collected for earlier OIDs, so the whole
				// argument set goes to notProcessParases.
				if (row == null || 3 == row.getState()/* 已被删除不在处理范围内 */) {
					return false;
				}
				if (sql.isOnlyOIDOrSOID() && bookmark >= 0) {
					rows.add(row);
				} else {
					boolean match = this.isMatch(row, sql.getWhereClause(), sql, paras);
					if (match && bookmark >= 0) {
						rows.add(row);
					}
				}
			}
		} else if (sql.hasSOIDWhere()) {
			long soid = (long) TypeConvertor.toLong(paras.get(sql.getSOIDIndex()));
			if (this.soidIndex != null && this.soidIndex.containsKey(soid)) {
				for (Integer bookmark : this.soidIndex.get(soid)) {
					Row row = DataTableExUtil.getRowByBookmark(this.data, bookmark);
					if (3 == row.getState()) {
						continue;
					}
					if (sql.isOnlyOIDOrSOID()) {
						rows.add(row);
					} else {
						boolean match = this.isMatch(row, sql.getWhereClause(), sql, paras);
						if (match) {
							rows.add(row);
						}
					}
				}
			}
		}
		if (rows.size() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Each argument set yields one insertRow call; the returned count includes argument sets that
	 * insertRow hands to notProcessParases because none of their columns exist in the cache.
	 */
	public int insert(CacheDB cacheDB, ParsedInsert insert, List<? extends QueryArguments> parases,
			List<QueryArguments> notProcessParases) throws Throwable {
		if (!insert.isSupportCache()) {
			throw new RuntimeException("本语句不支持缓存。");
		}

		this.lock.writeLock().lock();
		try {
			int result = 0;
			for (QueryArguments paras : parases) {
				this.insertRow(cacheDB, insert, paras, notProcessParases);
				result++;
			}
			this.isChanged = true;
			return result;
		} finally {
			this.lock.writeLock().unlock();
		}
	}

	/**
	 * Builds the new row in state 1 from the table's default values and then the evaluated VALUES
	 * expressions; the i-th expression goes to columnIndexes[i], so getColumnIndexes must return
	 * columns in VALUES order. The row is evaluated with a null current row since it has no prior
	 * values.
	 */
	private void insertRow(CacheDB cacheDB, ParsedInsert insert, QueryArguments paras,
			List<QueryArguments> notProcessParases) throws Throwable {
		this.initDataStruct();
		int[] columnIndexes = insert.getColumnIndexes(this.data);
		if (columnIndexes.length == 0) { // 没有在DataTable中的列
			notProcessParases.add(paras);
			return;
		}

		Insert sql = (Insert) insert.getStatement();
		ExpressionList itemsList = (ExpressionList) sql.getItemsList();

		List<?> expressions = itemsList.getExpressions();
		Row row = DataTableExUtil.appendDataTable(this.data);
		row.setState(1);
		Object[] dataList = row.getDataList();

		// Defaults fill the first defaultValues.length cells; any cell beyond that keeps whatever
		// appendDataTable gave it unless a VALUES column sets it.
		Object[] defaultValues = NewRowDefaultValuesCache.getDefaultValues(tableName);
		System.arraycopy(defaultValues, 0, dataList, 0, defaultValues.length);

		DataTableMetaData metaData = this.data.getMetaData();
		int size = columnIndexes.length;
		for (int i = 0; i < size; i++) {
			Expression expression = (Expression) expressions.get(i);
			int columnIndex = columnIndexes[i];
			int dataType = metaData.getColumnInfo(columnIndex).getDataType();
			Object value = Eval.eval(this.data, null, expression, insert, paras, dataType);
			dataList[columnIndex] = value;
		}

		row.updateIndex();
		this.insertRow_updateIndex(cacheDB, row);
	}

	/**
	 * Resolves the OID column named by TablePrimarySetting once and keeps the result, which stays
	 * negative if the table has no such column.
	 */
	private int getOIDColumnIndex() {
		if (this.oidColumnIndex == -2) {
			this.oidColumnIndex = this.data.getMetaData()
					.findColumnIndexByKey(TablePrimarySetting.getOIDField(this.tableName));
		}
		return this.oidColumnIndex;
	}

	/**
	 * Same lazy lookup for the SOID column; callers check for a negative result before reading the
	 * cell.
	 */
	private int getSOIDColumnIndex() {
		if (this.soidColumnIndex == -2) {
			this.soidColumnIndex = this.data.getMetaData()
					.findColumnIndexByKey(TablePrimarySetting.getSOIDField(this.tableName));
		}
		return this.soidColumnIndex;
	}

	/**
	 * Lazy lookup of the second field that forms the per-SOID unique pair used by the second-field
	 * scans.
	 */
	private int getSecondFieldColumnIndex() {
		if (this.secondFieldIndex == -2) {
			this.secondFieldIndex = this.data.getMetaData()
					.findColumnIndexByKey(TablePrimarySetting.getGroupSOIDUniqueIndexSecondField(this.tableName));
		}
		return this.secondFieldIndex;
	}

	/**
	 * Registers a new row: OID to bookmark, and, when the table has a SOID column, head-row
	 * tracking, SOID list membership and bill-entity clearing. A bookmark is appended to a SOID
	 * list only when that SOID is already indexed, so a partly loaded SOID never gets a list that
	 * looks complete.
	 */
	private void insertRow_updateIndex(CacheDB cacheDB, Row row) throws Throwable {
		Long oid = (Long) row.getObject(this.getOIDColumnIndex());
		int bookmark = row.getBookmark();
		this.getHasLoadedOIDsNotNull().put(oid, bookmark);

		int soidColumnIndex = this.getSOIDColumnIndex();
		if (soidColumnIndex >= 0) {
			Object object = row.getObject(soidColumnIndex);
			Long soid = (Long) object;

			// Example: a row with OID 10 and SOID 10 is a head row, so 10 is added to
			// newInsertSOIDs.
			if (oid.equals(soid)) { // 代表是头数据，记录下此soid
				if (this.newInsertSOIDs == null) {
					this.newInsertSOIDs = new HashSet<Long>();
				}
				this.newInsertSOIDs.add(soid);
			}

			// A SOID that CacheDB reports as newly inserted has no rows in the database, so an
			// empty list is started and this in-memory row completes it.
			if ((this.soidIndex == null || (!this.soidIndex.containsKey(soid)))
					&& cacheDB.isNewInsertSOID(this.tableName, soid)) {
				this.getHasLoadedSOIDsNotNull().put(soid, new ArrayList<Integer>());
			}

			if (this.soidIndex != null && this.soidIndex.containsKey(soid)) {
				this.soidIndex.get(soid).add(bookmark);
			}

			cacheDB.clearBillEntity(soid);
		}
	}

	/**
	 * Deletes cached rows per argument set and counts them. When the statement is only "OID IN
	 * (...)", every parameter is an OID and no where clause is evaluated; other deletes find rows
	 * through query like update does.
	 */
	public int delete(CacheDB cacheDB, ParsedDelete delete, List<? extends QueryArguments> parases,
			List<QueryArguments> notProcessParases) throws Throwable {
		if (!delete.isSupportCache()) {
			throw new RuntimeException("本语句不支持缓存。");
		}
		this.lock.writeLock().lock();
		try {
			int result = 0;
			if (delete.isOnlyOidIn()) { // 只有 OID IN (xxx,xxx) 进行优化，优化掉条件的解析
				for (QueryArguments paras : parases) {
					int size = paras.size();
					int deleted = 0;
					for (int i = 0; i < size; i++) {
						Long oid = (long) TypeConvertor.toLong(paras.get(i));
						// OIDs not cached, known absent (-1) or already deleted are skipped here
						// instead of failing the argument set.
						if (this.oidIndex != null && this.oidIndex.containsKey(oid)) {
							int bookmark = this.oidIndex.get(oid);
							Row row = bookmark >= 0 ? DataTableExUtil.getRowByBookmark(this.data, bookmark) : null;
							if (row == null || 3 == row.getState()/* 已被删除不在处理范围内 */) {
								continue;
							}
							this.deleteRow(cacheDB, row);
							deleted++;
						}
					}
					result += deleted;
					// Example: three OIDs where two are cached deletes those two, adds 2 to the
					// result and still adds the argument set to notProcessParases so the third OID
					// is handled outside the cache.
					if (deleted != paras.size()) {
						notProcessParases.add(paras);
					}
				}
			} else {
				for (QueryArguments paras : parases) {
					List<Row> rows = new ArrayList<Row>();
					boolean isFound = this.query(rows, delete, paras);
					if (isFound) {
						for (Row row : rows) {
							this.deleteRow(cacheDB, row);
							result++;
						}
					} else {
						notProcessParases.add(paras);
					}
				}
			}
			this.isChanged = true;
			return result;
		} finally {
			this.lock.writeLock().unlock();
		}
	}

	/**
	 * Removes the row from the SOID list and oidIndex and clears the bill entity before calling
	 * data.delete, so no index keeps pointing at the deleted row; deleted rows can still be
	 * reached when deleted rows are shown, which getBookmarkIncludeDeleteByOID and
	 * submitAndRemoveDelete use.
	 */
	private void deleteRow(CacheDB cacheDB, Row row) throws Throwable {
		int columnIndex = this.getSOIDColumnIndex();
		if (columnIndex >= 0) {
			Object object = row.getObject(columnIndex);
			if (object != null) {
				cacheDB.clearBillEntity((Long) object);
				if (this.soidIndex != null && this.soidIndex.containsKey(object)) {
					List<Integer> bookmarks = this.soidIndex.get(object);
					// remove(int) removes by position, which is why indexOf is used to find the
					// bookmark's position first.
					bookmarks.remove(bookmarks.indexOf(row.getBookmark()));
				}
			}
		}
		columnIndex = this.getOIDColumnIndex();
		if (columnIndex >= 0) {
			Object object = row.getObject(columnIndex);
			if (object != null) {
				if (this.oidIndex != null) {
					this.oidIndex.remove(object);
				}
			}
		}
		// The row position is looked up only now because the bookmark, not the position, is what
		// the indexes store.
		int rowIndex = this.data.getRowIndexByBookmark(row.getBookmark());
		this.data.delete(rowIndex);
	}

	/**
	 * Builds, once per MetaTable, a map from upper-cased column keys to MetaColumns so incoming
	 * column keys can be matched without regard to case; later calls return the stored map.
	 */
	private HashMapIgnoreCaseFastGet<MetaColumn> getIgnoreCaseColumnMap(MetaTable metaTable) {
		if (this.allUpperCaseKeyMetaTables == null) {
			this.allUpperCaseKeyMetaTables = new HashMap<>();
		}
		HashMapIgnoreCaseFastGet<MetaColumn> upperColumnKeys = this.allUpperCaseKeyMetaTables.get(metaTable);
		if (upperColumnKeys == null) {
			upperColumnKeys = new HashMapIgnoreCaseFastGet<>();
			for (MetaColumn metaColumn : metaTable) {
				String columnKey = metaColumn.getKey().toUpperCase();
				upperColumnKeys.put(columnKey, metaColumn);
			}
			this.allUpperCaseKeyMetaTables.put(metaTable, upperColumnKeys);
			return upperColumnKeys;
		} else {
			return upperColumnKeys;
		}
	}

	/**
	 * Merges a document's DataTable into the cache according to each row's state: deleted (3),
	 * updated (2) or new (1), with unchanged rows ignored. Incoming columns are first mapped to
	 * cache columns, rows needed by updates or deletes but not cached are loaded, and then each
	 * row is applied, with optimistic VERID checks when DocLockCheckUtil asks for them. Returns
	 * false only when the incoming table has no OID column, true otherwise.
	 */
	public boolean saveDataTable(CacheDB cacheDB, DataTable dataTable, MetaTable metaTable, int dbType)
			throws Throwable {
		// Showing deleted rows makes rows in state 3 count in size() and appear in the loop below.
		dataTable.setShowDeleted(true);

		int rowSize = dataTable.size();
		if (rowSize == 0) {
			return true;
		}

		this.lock.writeLock().lock();
		try {
			this.initDataStruct();

			DataTableMetaData cacheMetaData = this.data.getMetaData();

			// 列索引映射
			DataTableMetaData metaData = dataTable.getMetaData();
			int columnSize = metaData.getColumnCount();
			int[] columnIndexes = new int[columnSize];
			// For databases whose column names are not case sensitive the incoming keys are
			// matched through the upper-cased map; with no MetaTable the incoming key is used as
			// the database column name.
			boolean isColumnNameCaseSensitive = DBManagerUtil.isColumnNameCaseSensitive(dbType);
			HashMapIgnoreCaseFastGet<MetaColumn> ignoreCaseColumnMap = isColumnNameCaseSensitive || metaTable == null ? null
					: this.getIgnoreCaseColumnMap(metaTable);
			for (int i = 0; i < columnSize; i++) {
				String dbColumnName;
				if (metaTable == null) {
					dbColumnName = metaData.getColumnInfo(i).getColumnKey();
				} else {
					String metaColumnKey = metaData.getColumnInfo(i).getColumnKey();
					MetaColumn metaColumn = isColumnNameCaseSensitive ? metaTable.get(metaColumnKey)
							: ignoreCaseColumnMap.get(metaColumnKey);
					// Columns that are unknown or not persisted get no database column and map to
					// -1, so their values are never copied into the cache.
					dbColumnName = metaColumn == null || (!metaColumn.isPersist()) ? null
							: metaColumn.getBindingDBColumnName();
				}
				// Example: incoming columns OID, NAME and a non-persisted TEMP could map to cache
				// columns 0, 3 and -1.
				columnIndexes[i] = dbColumnName == null ? -1 : cacheMetaData.findColumnIndexByKey(dbColumnName);
			}
			// Every row is located by OID, so without that column nothing can be merged; returning
			// inside try still releases the lock in finally.
			int oidColumnIndex = metaData.findColumnIndexByKey("OID");
			if (oidColumnIndex < 0) {
				return false;
			}
			// 未加载的更新的行数据，加载到 DBCache 中
			this.loadNotLoadUpdateRow(dataTable, cacheDB.dbManager, oidColumnIndex, columnIndexes);
			// -1 when the incoming table has no VERID column, which turns off both version checks
			// below.
			int veridColumnIndex = metaData.findColumnIndexByKey("VERID");

			rowLoop: for (int rowIndex = 0; rowIndex < rowSize; rowIndex++) {
				Row row = DataTableExUtil.getRowByIndex(dataTable, rowIndex);
				int rowState = row.getState();
				// The OID is converted to a Long so it can be used as an oidIndex key.
				Long oid = (long) TypeConvertor.toLong(row.getObject(oidColumnIndex));
				if (rowState == 3) { // 1.标记为删除
					Row deleteRow;
					// A deleted row the cache does not hold is copied in as an unchanged row so
					// deleteRow can mark it; an OID recorded as -1 means preload found no such
					// row, which throws instead.
					if (this.oidIndex == null || this.oidIndex.getOrDefault(oid, -1) == -1) { // 1.1内存中没有
						if (this.oidIndex != null && this.oidIndex.containsKey(oid)
								&& this.oidIndex.get(oid) == -1) {
							throw new RuntimeException("删除的数据不存在，请联系开发人员，谢谢。");
						}
						deleteRow = DataTableExUtil.appendDataTable(this.data);
						deleteRow.setState(0);
						Object[] deleteRowDataList = deleteRow.getDataList();
						Object[] rowDataList = row.getDataList();
						for (int i = 0; i < columnSize; i++) {
							int tmpColumnIndex;
							if ((tmpColumnIndex = columnIndexes[i]) >= 0) {
								deleteRowDataList[tmpColumnIndex] = rowDataList[i];
							}
						}
					} else { // 1.2 内存中存在，取此行
						int deleteRowIndex = DataTableExUtil.getRowIndexByBookmark(this.data,
								this.oidIndex.get(oid));
						deleteRow = DataTableExUtil.getRowByIndex(this.data, deleteRowIndex);
					}
					// 乐观锁检查
					boolean checkIndividually = DocLockCheckUtil.getCheckIndividually();
					// Compares VERID by object equality between the cached row and the incoming
					// row and throws on a mismatch, so a row changed since it was read cannot be
					// deleted.
					if (checkIndividually && veridColumnIndex >= 0
							&& !deleteRow.getObject("VERID").equals(row.getObject("VERID"))) {
						throw new RuntimeException("数据已被修改,请重新载入数据");
					}
					this.deleteRow(cacheDB, deleteRow);
				} else if (rowState == 2) { // 2.用户标记为更新
					// Missing rows were loaded by loadNotLoadUpdateRow above, so an updated row
					// still absent or recorded as -1 throws.
					if (this.oidIndex == null || this.oidIndex.getOrDefault(oid, -1) == -1) {
						throw new RuntimeException("更新的数据没有找到记录，请联系开发人员，谢谢。");
					} else { // 2.1内存中存在，更新此行
						int updateRowIndex = DataTableExUtil.getRowIndexByBookmark(this.data,
								this.oidIndex.get(oid));
						Row updateRow = DataTableExUtil.getRowByIndex(this.data, updateRowIndex);
						if (updateRow.isDeleted()) {
							throw new RuntimeException("更新的数据已被删除，请联系开发人员，谢谢。");
						}
						Object[] rowOrginalDataList = row.getOriginalDataList();
						Object[] updateRowDataList = updateRow.getDataList();
						Object[] rowDataList = row.getDataList();
						int updataRowState = updateRow.getState();

						// The pre-update values are kept on the first change only, so later merges
						// still compare against the database image.
						if (updataRowState == 0 && updateRow.getOriginalDataList() == null) {
							updateRow.createOriginData();
						}
						boolean hasUpdateColumn = false;
						// Only columns whose incoming value differs from the incoming row's
						// original value are copied; OID and VERID are never copied here. Example:
						// NAME changed from "A" to "B" while QTY is unchanged copies NAME only.
						for (int i = 0; i < columnSize; i++) {
							int tmpColumnIndex;

							if (i == oidColumnIndex || i == veridColumnIndex) {
								continue;
							}
							if ((tmpColumnIndex = columnIndexes[i]) >= 0) {
								Object value = rowDataList[i];
								boolean valueChanged = (VarUtil.compare(value, rowOrginalDataList[i]) != 0);
								if (valueChanged) {
									updateRowDataList[tmpColumnIndex] = value;
									hasUpdateColumn = true;
								}
							}
						}
						// 数据没有发生变化不处理
						if (!hasUpdateColumn) {
							// Writes back the state read earlier, leaving the cached row as it was
							// when no column changed.
							updateRow.setState(updataRowState);
							continue;
						}
						// A previously unchanged row becomes updated; a row that is new or already
						// updated keeps its state.
						if (updataRowState == 0) {
							updateRow.setState(2);
						}
						// 乐观锁检查
						boolean checkIndividually = DocLockCheckUtil.getCheckIndividually();
						// Checked only for rows that are not new and only when
						// cacheDB.hasCheckVerID reports this OID not yet checked for this table.
						// The incoming VERID is accepted when it equals the cached original, the
						// already bumped value -(original+1), or the cached current value; e.g.
						// original 4 gives -5, so 4 or -5 pass, while 7 against a current value of
						// 4 throws. The bumped value is then written to both rows.
						if (checkIndividually && veridColumnIndex >= 0 && !updateRow.isNew()) {
							if (!cacheDB.hasCheckVerID(oid, this.tableName)) { // 只检查第一次
								int verIDValue = TypeConvertor.toInteger(rowDataList[veridColumnIndex]);
								Object[] updateRowOrginalDataList = updateRow.getOriginalDataList();
								int updateRowOrginalOldVerIDValue = TypeConvertor.toInteger(
										updateRowOrginalDataList[columnIndexes[veridColumnIndex]]);// 根据缓存中的列编号取值
								int updateRowVerIDValue = TypeConvertor
										.toInteger(updateRowDataList[columnIndexes[veridColumnIndex]]);
								int newVerIDValue = ((updateRowOrginalOldVerIDValue + 1) * -1);
								if ((updateRowOrginalOldVerIDValue != verIDValue) && (newVerIDValue != verIDValue)
										&& (verIDValue != updateRowVerIDValue)) {
									throw new RuntimeException("处理中的部分数据已过期，请重新操作，谢谢。\n" + "表" + this.tableName
											+ "数据已过期，数据库中版本值为" + updateRowOrginalOldVerIDValue + "，数据对象中版本值为"
											+ TypeConvertor.toInteger(rowDataList[veridColumnIndex]) + "。");
								}
								rowDataList[veridColumnIndex] = newVerIDValue;
								updateRowDataList[columnIndexes[veridColumnIndex]] = newVerIDValue;
							}
						}
						// Refreshes the cached row's index and clears its SOID's bill entity after
						// the values changed.
						this.updateRow_updateIndex(cacheDB, updateRow);
					}
				} else if (rowState == 1) { // 3.标记为新增行
					// Finds either a live cached row or a hidden deleted row with this OID, so a
					// deleted row can be reused for a reinsert.
					int oldBookmark = this.getBookmarkIncludeDeleteByOID(oid);
					Row insertRow;
					if (oldBookmark < 0) {
						insertRow = DataTableExUtil.appendDataTable(this.data);
					} else {
						insertRow = DataTableExUtil.getRowByBookmark(this.data, oldBookmark);
						// A live row with the same OID throws; a deleted one keeps a copy of its
						// values as originals before being overwritten.
						if (!insertRow.isDeleted()) { // 新增的数据已存在
							throw new RuntimeException("新增数据已经存在，请联系开发人员，谢谢。");
						} else {
							if (insertRow.getOriginalDataList() == null) {
								insertRow.createOriginData();
							}
						}
					}
					// Defaults are laid down first and then every mapped incoming column, so
					// unmapped columns keep their defaults.
					Object[] insertRowDataList = insertRow.getDataList();

					Object[] defaultValues = NewRowDefaultValuesCache.getDefaultValues(this.tableName);
					System.arraycopy(defaultValues, 0, insertRowDataList, 0, defaultValues.length);

					Object[] rowDataList = row.getDataList();
					for (int i = 0; i < columnSize; i++) {
						int tmpColumnIndex;
						if ((tmpColumnIndex = columnIndexes[i]) >= 0) {
							insertRowDataList[tmpColumnIndex] = rowDataList[i];
						}
					}
					// A reused deleted row is restored with recoverRow and reindexed; a fresh row
					// becomes state 1 and is indexed.
					if (insertRow.isDeleted()) {
						this.data.recoverRow(insertRow);
						this.updateRow_updateIndex(cacheDB, insertRow);
					} else {
						insertRow.setState(1);
						insertRow.updateIndex();
					}
					this.insertRow_updateIndex(cacheDB, insertRow);
				}
			}
			this.isChanged = true;
		} finally {
			this.lock.writeLock().unlock();
		}
		return true;
	}

	// 未加载的更新的行数据，根据条件加载到 DBCache 中
	private void loadNotLoadUpdateRow(DataTable dataTable, IDBManager dbManager, int oidColumnIndex, int[] columnIndexes)
			throws Throwable {
		// UPDATE 状态的行数据会有出现在 DBCache 中未加载的情况，需要加载进来
		int cacheColumnSize = this.data.getMetaData().getColumnCount();
		// Makes sure every modified incoming row whose OID is not cached has a cached row to apply
		// changes to. If the incoming table has all the cache's columns, a row is built from its
		// original values in state 0; otherwise the OIDs are collected and loaded from the
		// database through PreLoad.preLoadByOIDs.
		int dataColumnSize = dataTable.getMetaData().getColumnCount();
		// 只有Data的列数和Cache列数一致，或者Cache列数比Data列数多1并且Data不存在Slock字段，才当做是全列
		boolean hasAllColumn = cacheColumnSize == dataColumnSize
				|| (cacheColumnSize == dataColumnSize + 1 && (!dataTable.getMetaData().constains("Slock")));
		// OIDs that must be read from the database because the incoming table lacks some cached
		// columns.
		List<Long> notLoadUpdateOIDList = new ArrayList<>();
		int rowSize = dataTable.size();
		for (int rowIndex = 0; rowIndex < rowSize; rowIndex++) {
			Row row = DataTableExUtil.getRowByIndex(dataTable, rowIndex);
			// Only modified rows matter; unchanged incoming rows never need a cached copy.
			if (row.isModified()) {
				Long oid = (long) TypeConvertor.toLong(row.getObject(oidColumnIndex));
				if (this.oidIndex == null || this.oidIndex.getOrDefault(oid, -1) == -1) {
					// Example: a cache of 20 columns and an incoming table of 19 without Slock
					// counts as all columns. The original values are copied so the cached row
					// holds the database image and the update branch then applies the differences.
					if (hasAllColumn) { // UPDATE状态必须要全列
						Row newRow = DataTableExUtil.appendDataTable(this.data);
						newRow.setState(0);
						Object[] newDataList = newRow.getDataList();
						Object[] orgDataList = row.getOriginalDataList();

						int size = columnIndexes.length;
						for (int i = 0; i < size; i++) {
							int tmpColumnIndex;
							if ((tmpColumnIndex = columnIndexes[i]) >= 0) {
								newDataList[tmpColumnIndex] = orgDataList[i];
							}
						}
						newRow.updateIndex();
						this.getHasLoadedOIDsNotNull().put(oid, newRow.getBookmark());
					} else {
						notLoadUpdateOIDList.add(oid);
					}
				}
			}
		}

		// 如果未加载的行数据不为空，加载部分行数据进来，再进行更新
		int notLoadUpdateOIDSize = notLoadUpdateOIDList.size();
		// One preload call for all missing OIDs, run after the in-memory copies so it reads only
		// the remaining ones.
		if (notLoadUpdateOIDSize > 0) {
			Long[] notLoadUpdateOIDs = notLoadUpdateOIDList.toArray(new Long[notLoadUpdateOIDSize]);
			PreLoad.preLoadByOIDs(this, dbManager, notLoadUpdateOIDs);
		}
	}

	/**
	 * Returns the bookmark of a live row from oidIndex or, failing that, of a hidden deleted row
	 * with this OID; -1 when neither exists. An OID recorded as -1 is treated like a missing one.
	 */
	private int getBookmarkIncludeDeleteByOID(Long oid) throws Throwable {
		int result = -1;
		if (this.oidIndex != null) {
			result = this.oidIndex.getOrDefault(oid, -1);
		}
		if (result == -1) {
			// 删除的行默认是不可见的，通过遍历的方式找
			ArrayList<Row> rows = DataTableExUtil.getAllDataList(this.data);
			int size = rows.size();
			// getAllDataList includes hidden deleted rows, so a larger count than size() is what
			// shows that such rows exist and the scan is worth doing.
			if (size != this.data.size()) { // 存在不可见的删除行时才遍历
				int oidIndex = this.getOIDColumnIndex();
				for (int i = 0; i < size; i++) {
					Row row = rows.get(i);
					if (row.isDeleted() && oid.equals(row.getObject(oidIndex))) { // 找到
						result = row.getBookmark();
						break;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Saves the whole changed table through SubmitDataTable, generates materialized-query data
	 * and, for a MultiDBManager, moves head data. Row states, isChanged and the indexes are left
	 * as they are, and deleted rows stay visible.
	 */
	public void submit(CacheDBRequest cacheDBRequest, IDBManager dbManager, boolean isLastUpdateBeforeCommit)
			throws Throwable {
		if (this.data == null) {
			return;
		}
		this.lock.writeLock().lock();
		try {
			if (this.isChanged) {
				this.data.setShowDeleted(true);
				if (this.data.size() > 0) {
					SubmitDataTable.saveDataTableData(cacheDBRequest, dbManager, this.data, tableName,
							isLastUpdateBeforeCommit);

					/* MQ增量更新能力 */
					MQGenData.genMQData(dbManager, cacheDBRequest.cacheDB.mqData, this.data, tableName);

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
	 * Saves the changed table once, then accepts the changes in memory. Walking from the last row
	 * to the first keeps forceRemove from shifting rows not yet visited; new and updated rows are
	 * accepted while keeping their old VERID as original, and deleted rows leave the indexes and
	 * the table.
	 */
	public void submitAndRemoveDelete(CacheDBRequest cacheDBRequest, IDBManager dbManager) throws Throwable {
		if (this.data == null || (!this.isChanged)) {
			return;
		}
		this.lock.writeLock().lock();
		try {
			this.data.setShowDeleted(true);
			// first() is false for an empty table, in which case nothing is saved and isChanged
			// stays set.
			if (this.data.first()) {
				boolean flag = true;
				CacheDB cacheDB = cacheDBRequest.cacheDB;
				int oidColumnIndex = this.getOIDColumnIndex();
				int soidColumnIndex = this.getSOIDColumnIndex();
				int verIDColumnIndex = this.data.getMetaData().findColumnIndexByKey("VERID");
				for (int index = this.data.size() - 1; index >= 0; index--) {
					Row row = DataTableExUtil.getRowByIndex(this.data, index);
					if (row == null) {
						continue;
					}
					int state = row.getState();

					if (state == 0) { // 未变化，不处理
						continue;
					}
					// The save covers the whole table, so it runs once, at the first changed row
					// found.
					if (flag) {
						SubmitDataTable.saveDataTableData(cacheDBRequest, dbManager, this.data, this.tableName, false);
						/* MQ增量更新能力 */
						MQGenData.genMQData(dbManager, cacheDBRequest.cacheDB.mqData, this.data, this.tableName);
						flag = false;
					}
					if (state == 1 || state == 2) { // 更新
						// Example: original VERID 4 and current -5; after stateUpdate the
						// originals are rebuilt and the original VERID is set back to 4. A missing
						// VERID column or original data leaves oldVerID at -1 and skips this.
						int oldVerID = -1;
						Object[] originalDataList = row.getOriginalDataList();
						if (verIDColumnIndex >= 0 && originalDataList != null) {
							oldVerID = TypeConvertor.toInteger(originalDataList[verIDColumnIndex]);
						}
						row.stateUpdate();
						if (verIDColumnIndex >= 0 && oldVerID >= 0) {
							row.createOriginData();
							Object[] newOriginalDataList = row.getOriginalDataList();
							newOriginalDataList[verIDColumnIndex] = oldVerID;
						}
					} else { // 删除
						// Deleted rows are dropped from both indexes by value before forceRemove,
						// since their bookmark stops being valid.
						Long OID = oidColumnIndex >= 0
								? ((Long) row.getObject(oidColumnIndex)).longValue()
								: -1L;
						Object SOID = soidColumnIndex >= 0 ? row.getObject(soidColumnIndex) : -1;
						if (oidIndex != null) {
							oidIndex.remove(OID);
						}
						if (soidIndex != null) {
							List<Integer> bkmks = soidIndex.get(SOID);
							if (bkmks != null) {
								bkmks.remove((Integer) row.getBookmark());
							}
						}
						// Without a SOID column the value is -1, which is still passed to
						// clearBillEntity.
						cacheDB.clearBillEntity(VarUtil.toLong(SOID));
						this.data.forceRemove(index);
					}
				}
				// An empty table is dropped so the next write rebuilds it through initDataStruct;
				// otherwise deleted rows are hidden again.
				if ((this.data.size()) == 0) {
					this.data = null;
				} else {
					this.data.setShowDeleted(false);
				}
				this.isChanged = false;
			}
		} finally {
			this.lock.writeLock().unlock();
		}
	}

	/**
	 * Discards all cached rows instead of undoing them, so the next read loads again from the
	 * database; nothing happens when no data is cached.
	 */
	public void rollback(CacheDBRequest cacheDBRequest, IDBManager dbManager) {
		if (this.data == null) {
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
	 * Drops both indexes, the new-SOID set, the rows and the record of preloaded expressions, and
	 * resets isChanged. It takes no lock itself, which rollback supplies; pending
	 * preLoadingArguments and the cached column positions are kept.
	 */
	public void clear() {
		if (oidIndex != null) {
			oidIndex.clear();
			oidIndex = null;
		}
		if (soidIndex != null) {
			soidIndex.clear();
			soidIndex = null;
		}
		if (this.newInsertSOIDs != null) {
			newInsertSOIDs.clear();
			newInsertSOIDs = null;
		}
		if (this.data != null) {
			this.data.clear();
		}

		this.data = null;
		this.preLoadedArguments = null;
		this.isChanged = false;
	}

	/**
	 * Clears the bill entity of the SOID of every visible row, one call per row, so a SOID with
	 * several rows is cleared several times.
	 */
	public void clearBillEntity(CacheDB cacheDB) {
		int soidColumnIndex = this.getSOIDColumnIndex();
		if (soidColumnIndex >= 0) {
			int size = (data == null) ? 0 : data.size();
			for (int i = 0; i < size; i++) {
				Long soid = data.getLong(i, soidColumnIndex);
				cacheDB.clearBillEntity(soid);
			}
		}
	}

	/**
	 * Same miss-then-preload-then-retry pattern as query, keyed by a single OID.
	 */
	public DataTable queryByOID(IDBManager dbManager, Long oid) throws Throwable {
		DataTable result = this.queryByOID(oid);
		if (result == null && PreLoad.preLoadByOID(this, dbManager, oid)) {
			result = this.queryByOID(oid);
		}
		return result;
	}

	/**
	 * Returns null when the OID was never looked up, an empty result when it is recorded as -1,
	 * and a one-row result otherwise.
	 */
	private DataTable queryByOID(Long oid) throws Throwable {
		ReentrantReadWriteLock.ReadLock readLock = this.lock.readLock();
		readLock.lock();
		try {
			if (this.oidIndex == null) {
				return null;
			}

			DataTable result = null;
			Integer tmp = this.oidIndex.get(oid);
			if (tmp != null) {
				int bookmark = tmp;
				if (bookmark >= 0) { // 成功，存在
					int rowIndex = DataTableExUtil.getRowIndexByBookmark(this.data, bookmark);
					result = DataTableResultSetUtil.newResultSet(this.data, new int[] { rowIndex });
				} else {
					// 预载后确定OID不存在
					result = DataTableResultSetUtil.newResultSet(this.data, ArrayUtils.EMPTY_INT_ARRAY);
				}
				// 缓存结果迭代器重设到最开始处
				if (result != null && (!result.first())) {
					// first() leaves a non-empty result on its first row; only an empty result is
					// put back before the first row.
					result.beforeFirst();
				}
			}
			return result;
		} finally {
			readLock.unlock();
		}
	}

	/**
	 * Same miss-then-preload-then-retry pattern, for a where expression with optional sort
	 * criteria.
	 */
	public DataTable queryByWhereExpression(CacheDB cacheDB, IDBManager dbManager,
			WhereExpressionForCache whereExpression, SortCriteria[] sorts) throws Throwable {
		DataTable result = queryByWhereExpression(cacheDB, whereExpression, sorts);
		if (result == null && PreLoad.preLoadByExpression(this, dbManager, whereExpression)) {
			result = queryByWhereExpression(cacheDB, whereExpression, sorts);
		}

		return result;
	}

	/**
	 * Tries, in order: an OID entry; an expression already preloaded, answered by filtering the
	 * whole table; a SOID, as head-row OID, fully loaded SOID list, or SOID plus second-field
	 * unique pair; and, with no SOID, detail rows referring to a newly inserted head. Returns null
	 * when none of these can answer.
	 */
	private DataTable queryByWhereExpression(CacheDB cacheDB, WhereExpressionForCache whereExpression,
			SortCriteria[] sorts) throws Throwable {
		if (data == null) {
			return null;
		}

		ReentrantReadWriteLock.ReadLock readLock = this.lock.readLock();
		readLock.lock();
		try {
			DataTable result = null;
			Integer temp;
			if (this.oidIndex != null
					&& (whereExpression.oid != WhereExpressionForCache.Long_NotExist
							&& (temp = this.oidIndex.get(whereExpression.oid)) != null)) { // 按OID查询
				result = this.query_ExistOID(whereExpression, temp);
			} else if (this.preLoadedArguments != null && this.preLoadedArguments.contains(whereExpression)) { // 已经进行过预载入，不是按OID和SOID预加载的
				int[] validRowIndexes = whereExpression.fastFilter(data); // HashMap优化版
				// Sorting is skipped for zero or one row, where order cannot change.
				if (sorts != null && validRowIndexes.length > 1) {
					validRowIndexes = data.fastSort(validRowIndexes, sorts);
				}
				result = DataTableResultSetUtil.newResultSet(data, validRowIndexes);
			} else { // 其他情况，按SOID查询
				if (whereExpression.soid != WhereExpressionForCache.Long_NotExist) {
					Long soid = whereExpression.soid;
					Integer temp1;
					// A cached row whose OID equals the SOID is the head row and answers the query
					// alone.
					if (this.oidIndex != null && (temp1 = this.oidIndex.get(soid)) != null) { // 存在OID为soid的头数据，且按照SOID查询
						result = this.query_ExistOID(whereExpression, temp1);
					} else {
						List<Integer> tmps;
						if (this.soidIndex != null && ((tmps = this.soidIndex.get(soid)) != null)) { // 按SOID查询(存在)
							// The SOID check is passed as already satisfied because every bookmark
							// in the list belongs to this SOID.
							Object tempValidRowIndexes = this.isMatch(tmps, whereExpression, false, true);
							int[] validRowIndexes = (int[]) tempValidRowIndexes;
							if (sorts != null && validRowIndexes.length > 1) {
								validRowIndexes = data.fastSort(validRowIndexes, sorts);
							}
							result = DataTableResultSetUtil.newResultSet(data, validRowIndexes);
						}
					}
					// Runs only when the SOID gave no result and the table defines a second field
					// that the expression also constrains; the first row with the SOID and
					// second-field pair decides the result.
					if (result == null) { // 不存在此soid数据，检查分组唯一值是否满足条件
						String secondField = TablePrimarySetting.hasGroupSOIDUniqueIndex(tableName)
								? TablePrimarySetting.getGroupSOIDUniqueIndexSecondField(tableName)
								: null;
						if (whereExpression.soid != WhereExpressionForCache.Long_NotExist && secondField != null
								&& whereExpression.hasField(secondField)) {
							long secondFieldValue = TypeConvertor.toLong(whereExpression.hasValue(secondField));
							int size = data.size();
							for (int rowIndex = 0; rowIndex < size; rowIndex++) {
								Row row = DataTableExUtil.getRowByIndex(data, rowIndex);
								if (this.isMatchGroupUnique(row, soid, secondFieldValue)) {
									Object match = this.isMatch(row, whereExpression, false, false);
									if ((boolean) match) {
										result = DataTableResultSetUtil.newResultSet(data, new int[] { rowIndex });
									} else {
										result = DataTableResultSetUtil.newResultSet(data,
												ArrayUtils.EMPTY_INT_ARRAY);
									}
									break;
								}
							}
						}
					}

					// 缓存结果迭代器重设到最开始处
					if (result != null && (!result.first())) {
						result.beforeFirst();
					}
				} else { // 其他情况，如参照新增头对应的明细数据
					// With no OID or SOID, only the rows of a newly inserted head can be answered,
					// since those rows exist only in the cache.
					boolean isRefNewInsertOID = this.isRefNewInsertOIDs(cacheDB, whereExpression);
					if (isRefNewInsertOID) {
						int[] validRowIndexes = whereExpression.fastFilter(data); // HashMap优化版
						if (sorts != null && validRowIndexes.length > 1) {
							validRowIndexes = data.fastSort(validRowIndexes, sorts);
						}
						result = DataTableResultSetUtil.newResultSet(data, validRowIndexes);
					}
				}
			}
			return result;
		} finally {
			readLock.unlock();
		}
	}

	// 参照新增数据的明细数据
	private boolean isRefNewInsertOIDs(CacheDB cacheDB, WhereExpressionForCache whereExpression) throws Throwable {
		// True when this table is a detail table whose head-reference column appears in the
		// expression with operation ID 2 and the referenced head SOID was newly inserted in
		// CacheDB.
		HeadDetailTable headDetailTable = HeadDetailTables.instance
				.getHeadDetailTableByDetailTableName(this.tableName);
		if (headDetailTable != null) {
			int whereIndex = whereExpression.getFieldIndex(headDetailTable.columnNameRefHeadOID);
			if (whereIndex >= 0 && whereExpression.operationIDs[whereIndex] == 2) {
				Long refSOID = (Long) whereExpression.columnValues[whereIndex]; // 是否是参照（新增的数据）
				if (cacheDB.isNewInsertSOID(headDetailTable.headTableName, refSOID)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * A negative bookmark gives an empty result; a plain OID lookup returns the row directly, and
	 * any SOID or column condition is checked with the OID check skipped.
	 */
	private DataTable query_ExistOID(WhereExpressionForCache whereExpression, Integer tmpBookmark) throws Throwable {
		DataTable result = null;
		int bookmark = tmpBookmark;
		if (bookmark >= 0) {
			int rowIndex = DataTableExUtil.getRowIndexByBookmark(this.data, bookmark);
			if (whereExpression.soid == WhereExpressionForCache.Long_NotExist
					&& whereExpression.columnNames == null) {
				result = DataTableResultSetUtil.newResultSet(this.data, new int[] { rowIndex });
			} else {
				Row row = DataTableExUtil.getRowByIndex(this.data, rowIndex);
				Object match = this.isMatch(row, whereExpression, true, false);
				if (VarUtil.toBoolean(match)) {
					result = DataTableResultSetUtil.newResultSet(this.data, new int[] { rowIndex });
				} else {
					result = DataTableResultSetUtil.newResultSet(this.data, ArrayUtils.EMPTY_INT_ARRAY);
				}

			}
		} else {
			result = DataTableResultSetUtil.newResultSet(this.data, ArrayUtils.EMPTY_INT_ARRAY);
		}
		return result;
	}

	/**
	 * Checks the OID, the SOID and each column condition in turn and returns a boxed Boolean. On
	 * first use the column positions and DataTypeActions are resolved and stored on the expression
	 * itself, so later calls skip the lookup.
	 */
	private Object isMatch(Row row, WhereExpressionForCache whereExpression, boolean oidMatch, boolean soidMatch) {
		Object[] dataList = row.getDataList();
		if ((!oidMatch) && (whereExpression.oid != WhereExpressionForCache.Long_NotExist)) {
			Object value = dataList[this.getOIDColumnIndex()];
			if (whereExpression.oid.compareTo(VarUtil.toLong(value)) != 0) {
				return false;
			}
		}
		if ((!soidMatch) && (whereExpression.soid != WhereExpressionForCache.Long_NotExist)) {
			Object value = dataList[this.getSOIDColumnIndex()];
			if (whereExpression.soid.compareTo(VarUtil.toLong(value)) != 0) {
				return false;
			}
		}
		if (whereExpression.columnNames != null) {
			int length = whereExpression.columnNames.length;
			if (whereExpression.columnIndexes == null) {
				whereExpression.columnIndexes = new int[length];
				whereExpression.dataTypeActions = new DataTypeAction[length];

				DataTableMetaData metaData = this.data.getMetaData();
				for (int i = 0; i < length; i++) {
					int tmp = metaData.findColumnIndexByKey(whereExpression.columnNames[i]);
					whereExpression.columnIndexes[i] = tmp;
					whereExpression.dataTypeActions[i] = metaData.getColumnInfo(tmp).getDataTypeAction();
				}
			}

			for (int i = 0; i < length; i++) {
				Object value = dataList[whereExpression.columnIndexes[i]];
				if (!WhereExpressionForCache.isOperationMatch(whereExpression.operationIDs[i],
						whereExpression.dataTypeActions[i].compare(value, whereExpression.columnValues[i]))) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Returns the matching row positions as int[]. When the bookmark list is null or holds more
	 * than 8 entries the whole table is filtered with fastFilter instead; otherwise each bookmark
	 * is mapped to its row and checked against the OID, SOID and column conditions not already
	 * known to hold.
	 */
	private Object isMatch(List<Integer> bookmarks, WhereExpressionForCache whereExpression, boolean oidMatch,
			boolean soidMatch) throws Throwable {
		if (bookmarks == null || bookmarks.size() > 8) { // 同soid下元素太多，使用原始方法
			return whereExpression.fastFilter(this.data);
		}

		int bookmarkSize = bookmarks.size();
		if (bookmarkSize > 8) {
			return whereExpression.fastFilter(this.data);
		}
		List<Integer> validRowIndexes = new ArrayList<Integer>(bookmarkSize);

		Long oid = whereExpression.oid;
		Long soid = whereExpression.soid;
		String[] columnNames = whereExpression.columnNames;

		int length = columnNames == null ? 0 : columnNames.length;
		Object[] columnValues = whereExpression.columnValues;

		int[] columnIndexes = whereExpression.columnIndexes;
		DataTypeAction[] dataTypeActions = whereExpression.dataTypeActions;
		if (columnIndexes == null) {
			columnIndexes = new int[length];
			dataTypeActions = new DataTypeAction[length];

			DataTableMetaData metaData = this.data.getMetaData();
			for (int i = 0; i < length; i++) {
				int tmp = metaData.findColumnIndexByKey(columnNames[i]);
				columnIndexes[i] = tmp;
				dataTypeActions[i] = metaData.getColumnInfo(tmp).getDataTypeAction();
			}
			whereExpression.columnIndexes = columnIndexes;
			whereExpression.dataTypeActions = dataTypeActions;
		}
		// With only a SOID condition every bookmarked row matches, so no row values are read.
		boolean onlySOID = oid == WhereExpressionForCache.Long_NotExist && columnNames == null;
		boolean checkOID = (!oidMatch) && (oid != WhereExpressionForCache.Long_NotExist);
		boolean checkSOID = (!soidMatch) && (soid != WhereExpressionForCache.Long_NotExist);
		Row row;
		int rowIndex;
		// One bookmark-to-position map is built for the whole loop instead of a lookup per
		// bookmark.
		HashMap<Integer, Integer> bookmarkMap = DataTableExUtil.getBookmarkMap(this.data);
		for (Integer bookmark : bookmarks) {
			rowIndex = bookmarkMap.get(bookmark);
			if (rowIndex == -1) {
				continue;
			}
			if (onlySOID) {
				validRowIndexes.add(rowIndex);
				continue;
			}
			row = DataTableExUtil.getRowByIndex(this.data, rowIndex);

			Object[] dataList = row.getDataList();
			// These OID and SOID checks compare values, not object identity.
			boolean match = (!checkOID || oid.compareTo(VarUtil.toLong(dataList[this.getOIDColumnIndex()])) == 0)
					&& (!checkSOID || soid.compareTo(VarUtil.toLong(dataList[this.getSOIDColumnIndex()])) == 0);
			if (match && columnNames != null) {
				Object value;
				for (int i = 0; i < length; i++) {
					value = dataList[columnIndexes[i]];
					if (!WhereExpressionForCache.isOperationMatch(whereExpression.operationIDs[i],
							dataTypeActions[i].compare(value, columnValues[i]))) {
						match = false;
						break;
					}
				}
			}
			if (match) {
				validRowIndexes.add(rowIndex);
			}
		}

		return ArrayUtils.toPrimitive(validRowIndexes.toArray(new Integer[validRowIndexes.size()]));
	}

	/**
	 * Answers whether cached rows may bear on the statement: false with no data or no rows, true
	 * whenever hidden deleted rows exist. A SELECT with only an OID or SOID condition is true only
	 * when a cached row has one of those keys; any other statement gives true.
	 */
	public boolean isIntersect(ParsedSql parsedSql, QueryArguments arguments, List<QueryArguments> argumentsList)
			throws Throwable {
		if (this.data == null) {
			return false;
		}
		if (DataTableExUtil.hasDeletedRow(data)) {
			return true;
		}
		if (this.data.size() == 0) {
			return false;
		} else {
			if (arguments != null && (parsedSql instanceof ParsedSelect) && parsedSql.isOnlyOIDOrSOID()) {
				ParsedSelect parsedSelect = (ParsedSelect) parsedSql;
				if (parsedSelect.hasOIDWhere()) {
					LongOrLongArray oids = LongOrLongArray.getLongs(arguments, parsedSelect.getOIDIndex());
					int[] foundRowIndexes = LongOrLongArray.dataTableFastFilter(this.data,
							TablePrimarySetting.getOIDField(this.tableName), oids);
					if (foundRowIndexes != null && foundRowIndexes.length > 0) {
						return true;
					} else {
						return false;
					}
				} else if (parsedSelect.hasSOIDWhere()) {
					Long soid = (long) TypeConvertor.toLong(arguments.get(parsedSelect.getSOIDIndex()));
					int[] foundRowIndexes = this.data
							.fastFilter(TablePrimarySetting.getSOIDField(this.tableName), soid);
					if (foundRowIndexes != null && foundRowIndexes.length > 0) {
						return true;
					} else {
						return false;
					}
				}
			}
		}
		return true;
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List<WhereExpressionForCache> getPreLoadingArguments() {
		return preLoadingArguments;
	}

	/**
	 * Moves the expressions collected during a preload into preLoadedArguments, starting that list
	 * from the pending one when none exists yet.
	 */
	public void clearPreLoadingArguments() {
		if (this.preLoadedArguments == null) {
			this.preLoadedArguments = this.preLoadingArguments;
			this.preLoadingArguments = null;
		} else {
			this.preLoadedArguments.addAll(this.preLoadingArguments);
			this.preLoadingArguments.clear();
			this.preLoadingArguments = null;
		}
	}

	public void addPreLoadingArgument(WhereExpressionForCache whereExpressionForCache) {
		if (this.preLoadingArguments == null) {
			this.preLoadingArguments = new ArrayList<WhereExpressionForCache>();
		}
		// Duplicates by equals are skipped so an expression is recorded once.
		if (!this.preLoadingArguments.contains(whereExpressionForCache)) {
			this.preLoadingArguments.add(whereExpressionForCache);
		}
	}

	/**
	 * True only when every row of the SOID is cached.
	 */
	public boolean existSOID(Long soid) {
		if ((this.soidIndex != null) && this.soidIndex.containsKey(soid)) {
			return true;
		}
		return false;
	}

	/**
	 * True also for OIDs recorded as -1, that is, looked up and known to be absent.
	 */
	public boolean existOID(Long oid) {
		if ((this.oidIndex != null) && this.oidIndex.containsKey(oid)) {
			return true;
		}
		return false;
	}

	/**
	 * Uses LongOrLongArray.isMapContainsKey on oidIndex, the same test query uses before answering
	 * an OID condition.
	 */
	public boolean existOIDs(LongOrLongArray oids) {
		if ((this.oidIndex != null) && LongOrLongArray.isMapContainsKey(this.oidIndex, oids)) {
			return true;
		}
		return false;
	}

	public boolean dataIsNull() {
		if (this.data == null) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the current cell value of the cached row, or null when the OID is not indexed or is
	 * recorded as -1.
	 */
	public Object getValueByOID(Long oid, String columnName) {
		int bookmark = this.oidIndex == null ? -1 : this.oidIndex.getOrDefault(oid, -1);
		if (bookmark == -1) {
			return null;
		} else {
			int rowIndex = this.data.getRowIndexByBookmark(bookmark);
			return this.data.getObject(rowIndex, columnName);
		}
	}

	/**
	 * Returns the original value of an indexed row. For an OID without a bookmark, and only while
	 * deleted rows are shown, it scans the rows for that OID and returns the current value of the
	 * first match; otherwise null.
	 */
	public Object getOrgValueByOID(Long oid, String columnName) {
		int bookmark = this.oidIndex == null ? -1 : this.oidIndex.getOrDefault(oid, -1);
		if (bookmark == -1) {
			if (this.data == null || (!this.data.isShowDeleted())) {
				return null;
			} else {
				int oidColumnIndex = this.getOIDColumnIndex();
				int size = data.size();
				for (int rowIndex = 0; rowIndex < size; rowIndex++) {
					if (oid.equals(data.getLong(rowIndex, oidColumnIndex))) {
						return data.getObject(rowIndex, columnName);
					}
				}
				return null;
			}
		} else {
			int rowIndex = this.data.getRowIndexByBookmark(bookmark);
			return this.data.getOriginalObject(rowIndex, columnName);
		}
	}

	/**
	 * Filters on the literal SOID column and reads each row's OID from the configured OID column;
	 * returns null when no data is cached.
	 */
	public Long[] getOIDsBySOID(Long soid) throws Throwable {
		if (this.data != null) {
			int[] rowIndexes = this.data.fastFilter("SOID", soid);
			int size = rowIndexes.length;
			Long[] result = new Long[size];
			int rowIndex;
			for (int i = 0; i < size; i++) {
				rowIndex = rowIndexes[i];
				result[i] = (Long) this.data.getObject(rowIndex, this.getOIDColumnIndex());
			}
			return result;
		} else {
			return null;
		}
	}

	/**
	 * The table name is appended so log output shows which table's cache is meant.
	 */
	@Override
	public String toString() {
		return super.toString() + "@" + this.tableName;
	}

	/**
	 * Marks the SOID as fully loaded with the bookmarks of the rows now cached under it. It
	 * returns early when oidIndex already holds the SOID as an OID, that is when the head row is
	 * cached, and creates oidIndex if needed.
	 */
	public void setSOIDLoadAll(Long soid) throws Throwable {
		ReentrantReadWriteLock.WriteLock w = this.lock.writeLock();
		w.lock();
		try {
			if (this.getHasLoadedOIDsNotNull().containsKey(soid)) {
				return;
			}
			this.initDataStruct();
			int[] rowIndexes = this.data.fastFilter("SOID", soid);

			int size = rowIndexes.length;
			List<Integer> bkmks = new ArrayList<>(size);
			int rowIndex;
			for (int i = 0; i < size; i++) {
				rowIndex = rowIndexes[i];
				bkmks.add(this.data.getBookmark(rowIndex));
			}
			this.getHasLoadedSOIDsNotNull().put(soid, bkmks);
		} finally {
			w.unlock();
		}
	}
}
