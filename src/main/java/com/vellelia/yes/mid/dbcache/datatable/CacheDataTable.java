/*
 * Presents a cached DataTable to callers as if it were their own table, sharing the cached rows
 * until something must change them. While no private copy exists, reads come from the cached table
 * (readOnly) or from a per-view snapshot of selected rows (readOnlyRows), and a local cursor
 * (readOnlyPos) and a bookmark-to-index map stand in for the table's own. columnIndexes maps this
 * view's column positions onto the cached table's columns. The first write, or any operation with
 * no read-only path, calls getWritableNotNull to build a full private DataTable (writable) with
 * the same bookmarks and cursor, and every later call delegates to it. setMetaData is only allowed
 * before that copy exists, and copyReadOnly and copyReadOnlyByMaxRows make further views over the
 * same rows.
 */
package com.vellelia.yes.mid.dbcache.datatable;

import com.vellelia.yes.common.json.SerializationException;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yes.struct.datatable.Row;
import com.vellelia.yes.struct.datatable.filter.FilterEval;
import com.vellelia.yes.struct.document.IJSONHandler;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;
import com.vellelia.yigo.struct.datatable.ICacheProvider;
import com.vellelia.yigo.struct.datatable.Index;
import com.vellelia.yigo.struct.exception.StructException;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

import org.apache.commons.lang3.ArrayUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对缓存表数据共同访问,只在操作变化时才拷贝的DataTable工具类
 */
public class CacheDataTable extends DataTable {

	/**
	 * Builds a view with its own metadata, column mapping and row subset; a null columnIndexes
	 * means view columns line up with the cached ones, and a null readOnlyRowIndexes means every
	 * cached row is read in place.
	 */
	public static CacheDataTable newInstance(DataTable cache, DataTableMetaData metaData, int[] columnIndexes, int[] readOnlyRowIndexes) throws Throwable {
		CacheDataTable result = new CacheDataTable(cache, metaData, columnIndexes, readOnlyRowIndexes);
		return result;
	}

	/**
	 * Uses the cache's own metadata and no column mapping, optionally restricted to the given row
	 * indexes.
	 */
	public static CacheDataTable newInstance(DataTable cache, int[] readOnlyRowIndexes) throws Throwable {
		CacheDataTable result = new CacheDataTable(cache, cache.getMetaData(), null, readOnlyRowIndexes);
		return result;
	}

	/**
	 * Shares every cached row with the cache's own column layout.
	 */
	public static CacheDataTable newInstance(DataTable cache) {
		return new CacheDataTable(cache, cache.getMetaData(), null, null);
	}

	/**
	 * Column layout seen by callers; key lookups in read mode resolve against it, and it may
	 * differ from readOnly's layout.
	 */
	private DataTableMetaData metaData;
	/**
	 * For each view column i, the cached column it reads from, or -1 when the cached table has no
	 * such column; null means the same position. For {2, -1}, view column 0 reads cached column 2
	 * and view column 1 reads as null.
	 */
	private int[] columnIndexes;
	// 原始缓存数据表
	private final DataTable readOnly;
	/**
	 * Per-view copies of the selected rows when a subset was given; null means rows are read by
	 * index straight from readOnly.
	 */
	private Row[] readOnlyRows;
	/**
	 * Cursor used only while writable is null: -1 is before the first row and size() is after the
	 * last.
	 */
	private int readOnlyPos = -1;
	/**
	 * Bookmark to row index within the current row source; setBookmark and isBookmarkExist rely on
	 * it in read mode.
	 */
	private HashMap<Integer, Integer> bookmarkMap;
	// 因为要对缓存数据表做动回修改, 因此不能直接用这个原始缓存表,
	// 需要克隆一个新表
	// 一旦写操作,马上构成新表也就是writable
	private DataTable writable;

	public CacheDataTable(DataTable cache, DataTableMetaData metaData, int[] columnIndexes, int[] readOnlyRowIndexes) {
		super(metaData);
		this.readOnly = cache;
		// The key is taken from the cache so getKey answers the same before any copy is made.
		super.setKey(cache.getKey());

		this.metaData = metaData;
		this.columnIndexes = columnIndexes;
		try {
			// Each selected row becomes a new Row carrying the old bookmark, parent bookmark and
			// data, with state set to 0, so later in-place parent-bookmark edits touch the
			// snapshot rather than the cache. For indexes {5, 9} whose rows have bookmarks 12 and
			// 20 the map becomes {12→0, 20→1}.
			if (readOnlyRowIndexes != null) {
				// The map is taken from this new table's own inherited state and filled with
				// positions inside the subset, not positions in the cache.
				bookmarkMap = DataTableExUtil.getBookmarkMap(this);
				int len = readOnlyRowIndexes.length;
				this.readOnlyRows = new Row[len];
				for (int i = 0; i < len; i++) {
					int rowIndex = readOnlyRowIndexes[i];
					Row oldR = readOnly.getRowByIndex(rowIndex);
					int oldBookmark = oldR.getBookmark();
					Row r = new Row(readOnly, false);
					r.impl_SetBookmarkSeed(oldBookmark);
					r.setParentBookmark(oldR.getParentBookmark());
					Object[] oldDataList = oldR.getDataList();
					// Copies the value references of the cached row; the array slots are new, the
					// values themselves are the same objects.
					System.arraycopy(oldDataList, 0, r.getDataList(), 0, oldDataList.length);
					r.setState(0);
					this.readOnlyRows[i] = r;
					bookmarkMap.put(oldBookmark, i);
				}
			} else {
				// With no subset the cursor indexes the cache directly, so the cache's bookmark
				// map is taken and installed on this object through the handle from
				// getFieldBookmarkMap.
				bookmarkMap = DataTableExUtil.getBookmarkMap(cache);
				this.readOnlyRows = null;
				DataTableExUtil.getFieldBookmarkMap().set(this, bookmarkMap);
			}
		} catch (Throwable e) {
			if (e instanceof RuntimeException) {
				throw (RuntimeException) e;
			} else {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Replaces the view layout; it throws once the private copy exists, because columnIndexes has
	 * already been used to build it. When no mapping was given, one is derived: each view column
	 * key is looked up in metaTable, its bound DB column name is searched among readOnly's column
	 * keys, and a miss stores -1. An existing mapping is kept unchanged and only metaData is
	 * replaced.
	 */
	public void setMetaData(DataTableMetaData metaData, MetaTable metaTable) {
		if (writable != null) {
			// 防止写好了再write
			throw new RuntimeException("错误的程序调用，请联系开发人员，谢谢。");
		}
		this.metaData = metaData;
		if (columnIndexes == null) {
			int size = metaData.getColumnCount();
			DataTableMetaData readOnlyMetaData = readOnly.getMetaData();
			columnIndexes = new int[size];
			for (int i = 0; i < size; i++) {
				String metaColumnKey = metaData.getColumnInfo(i).getColumnKey();
				String dbColumnName = metaTable.get(metaColumnKey).getBindingDBColumnName();
				columnIndexes[i] = readOnlyMetaData.findColumnIndexByKey(dbColumnName);
			}
		}
	}

	private DataTableMetaData getNewMetaData() {
		return metaData;
	}

	private DataTable getReadOnly() {
		return this.readOnly;
	}

	private DataTable getWritable() {
		return this.writable;
	}

	/**
	 * Builds the private copy on first use and returns it on every later call. Rows are copied
	 * from the subset if there is one, otherwise from the whole cache, each remapped through
	 * columnIndexes. Each row keeps its bookmark and parent bookmark so values already handed out
	 * stay valid. The bookmark map and cursor are rebuilt on the copy, and writable is assigned
	 * only at the end so a failure midway leaves the view reading its old source.
	 */
	private DataTable getWritableNotNull() {
		if (this.writable == null) {
			try {
				// Remembers the current row by bookmark rather than position, so the cursor can be
				// put back on the same row after the copy.
				int bookmark = isValid() ? getBookmark() : -1;
				// 用元数据构造出一个内容空的表格
				DataTable dt = new DataTable(metaData);
				dt.setKey(super.getKey());
				// Carries over the inherited show-deleted flag, the only place it is read before a
				// copy exists.
				dt.setShowDeleted(isShowDeleted());
				int maxBookmark = -1;
				if (this.readOnlyRows == null) {
					int size = this.readOnly.size();
					for (int rowIndex = 0; rowIndex < size; rowIndex++) {
						int newRowIndex = dt.append();
						Row newRow = DataTableExUtil.getRowByIndex(dt, newRowIndex);
						Row oldRow = DataTableExUtil.getRowByIndex(this.readOnly, rowIndex);
						Object[] newDataList = newRow.getDataList();
						Object[] oldDataList = oldRow.getDataList();
						// Mapped columns are gathered one by one; a -1 entry leaves that slot of
						// the new row as append created it.
						if (this.columnIndexes != null) {
							int columnSize = columnIndexes.length;
							for (int i = 0; i < columnSize; i++) {
								int columnIndex = columnIndexes[i];
								if (columnIndex != -1) {
									newDataList[i] = oldDataList[columnIndex];
								}
							}
						} else {
							// Without a mapping the cached row's values are copied position for
							// position, which needs the view layout to have at least as many
							// columns as the cached rows.
							System.arraycopy(oldDataList, 0, newDataList, 0, oldDataList.length);
						}
						int oldBookmark = oldRow.getBookmark();
						// The largest copied bookmark decides the bookmark seed set after the
						// loop.
						maxBookmark = oldBookmark > maxBookmark ? oldBookmark : maxBookmark;
						newRow.impl_SetBookmarkSeed(oldBookmark);
						newRow.setParentBookmark(oldRow.getParentBookmark());
						newRow.stateUpdate();
					}
				} else {
					// Same copying as above, but from the snapshot rows, so only the selected
					// subset becomes the private table.
					for (Row oldRow : this.readOnlyRows) {
						int newRowIndex = dt.append();
						Row newRow = DataTableExUtil.getRowByIndex(dt, newRowIndex);
						Object[] newDataList = newRow.getDataList();
						Object[] oldDataList = oldRow.getDataList();
						if (this.columnIndexes != null) {
							int columnSize = columnIndexes.length;
							for (int j = 0; j < columnSize; j++) {
								int columnIndex = columnIndexes[j];
								if (columnIndex != -1) {
									newDataList[j] = oldDataList[columnIndex];
								}
							}
						} else {
							System.arraycopy(oldDataList, 0, newDataList, 0, oldDataList.length);
						}
						int oldBookmark = oldRow.getBookmark();
						maxBookmark = oldBookmark > maxBookmark ? oldBookmark : maxBookmark;
						newRow.impl_SetBookmarkSeed(oldBookmark);
						newRow.setParentBookmark(oldRow.getParentBookmark());
						newRow.stateUpdate();
					}
				}
				// The copy's bookmark map is cleared and rebuilt from the bookmarks the rows now
				// carry; for bookmarks 12 and 20 it becomes {12→0, 20→1}.
				HashMap<Integer, Integer> bookmarkMap = DataTableExUtil.getBookmarkMap(dt);
				bookmarkMap.clear();
				int size = dt.size();
				for (int rowIndex = 0; rowIndex < size; rowIndex++) {
					bookmarkMap.put(dt.getBookmark(rowIndex), rowIndex);
				}
				// Puts the cursor back on the row it was on; if no row was current (-1), the copy
				// keeps its own cursor.
				if (bookmark >= 0) {
					dt.setBookmark(bookmark);
				}
				// Sets the copy's bookmark seed one past the largest copied bookmark: 20 gives 21,
				// and with no rows -1 gives 0.
				dt.impl_SetBookmarkSeed(maxBookmark + 1);
				this.bookmarkMap = bookmarkMap;
				// The view's own bookmark map now points at the copy's map, so inherited lookups
				// agree with writable.
				DataTableExUtil.getFieldBookmarkMap().set(this, bookmarkMap);
				this.writable = dt;
			} catch (Throwable e) {
				if (e instanceof RuntimeException) {
					throw (RuntimeException) e;
				} else {
					throw new RuntimeException(e);
				}
			}
		}
		return this.writable;
	}

	/**
	 * Picks the row at rowIndex from whichever source is current: the copy, the snapshot or the
	 * cache. The index is not checked here.
	 */
	private Row getRow(int rowIndex) {
		Row row;
		if (this.writable == null) {
			row = (this.readOnlyRows == null) ? this.readOnly.getRowByIndex(rowIndex) : this.readOnlyRows[rowIndex];
		} else {
			row = this.writable.getRowByIndex(rowIndex);
		}
		return row;
	}

	/**
	 * Any column change needs the private copy.
	 */
	public int addColumn(ColumnInfo column) throws StructException {
		return getWritableNotNull().addColumn(column);
	}

	public int addColumn(int columnIndex, ColumnInfo column) throws StructException {
		return getWritableNotNull().addColumn(columnIndex, column);
	}

	public void removeColumn(String columnKey) throws StructException {
		getWritableNotNull().removeColumn(columnKey);
	}

	private final void doColumnDataChange(int index, boolean add) {
	}

	/**
	 * Once copied, returns the copy's metadata, which reflects added or removed columns; before
	 * that, the view layout.
	 */
	public DataTableMetaData getMetaData() {
		DataTable writable = getWritable();
		if (writable != null) {
			return writable.getMetaData();
		} else {
			return getNewMetaData();
		}
	}

	/**
	 * Filtering and sorting always build the private copy, even getFilter and getSortCriteria,
	 * which only read.
	 */
	public void setFilter(String sFilter) throws Throwable {
		getWritableNotNull().setFilter(sFilter);
	}

	public void setFilterEval(FilterEval filterEval) {
		getWritableNotNull().setFilterEval(filterEval);
	}

	public String getFilter() {
		return getWritableNotNull().getFilter();
	}

	public void filter() throws Throwable {
		getWritableNotNull().filter();
	}

	public ArrayList<Integer> filter(String sFilter) throws Throwable {
		return getWritableNotNull().filter(sFilter);
	}

	public ArrayList<Integer> filter(FilterEval filterEval) throws Throwable {
		return getWritableNotNull().filter(filterEval);
	}

	public void setSort(String columnKey, boolean ascending) throws StructException {
		getWritableNotNull().setSort(columnKey, ascending);
	}

	public void setSort(SortCriteria[] vCriteria) throws StructException {
		getWritableNotNull().setSort(vCriteria);
	}

	public SortCriteria[] getSortCriteria() {
		return getWritableNotNull().getSortCriteria();
	}

	public void clearCriteria() {
		getWritableNotNull().clearCriteria();
	}

	public void sort() throws Throwable {
		getWritableNotNull().sort();
	}

	public void setShowDeleted(boolean showDeleted) throws Throwable {
		getWritableNotNull().setShowDeleted(showDeleted);
	}

	@Deprecated
	public void setShowDeletedFlag(boolean showDeleted) {
		getWritableNotNull().setShowDeletedFlag(showDeleted);
	}

	/**
	 * 清除过滤条件，同时所有的行可见
	 */
	public void clearFilter() throws Throwable {
		getWritableNotNull().clearFilter();
	}

	/**
	 * Serializing a view builds and writes its private copy; reading externally fills that copy
	 * too.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		getWritableNotNull().writeExternal(out);
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		getWritableNotNull().readExternal(in);
	}

	/**
	 * The clone is taken from the private copy, so cloning also creates it.
	 */
	public DataTable deepClone() {
		return getWritableNotNull().deepClone();
	}

	/**
	 * In read mode the position is stored as given, without any bounds check.
	 */
	public void setPos(int pos) throws StructException {
		if (this.writable == null) {
			this.readOnlyPos = pos;
		} else {
			this.writable.setPos(pos);
		}
	}

	public int getPos() {
		if (this.writable == null) {
			return this.readOnlyPos;
		} else {
			return this.writable.getPos();
		}
	}

	/**
	 * In read mode this sets the cursor to -1.
	 */
	public void beforeFirst() {
		setPos(-1);
	}

	/**
	 * Puts the read-mode cursor at size(), the value isAfterLast tests for.
	 */
	public void afterLast() {
		if (this.writable == null) {
			int length = this.readOnlyRows == null ? this.readOnly.size() : this.readOnlyRows.length;
			this.readOnlyPos = length;
		} else {
			this.writable.afterLast();
		}
	}

	/**
	 * Moves one row forward and reports whether a row is now current. With two rows, starting at
	 * -1: 0 gives true, 1 gives true, 2 gives false, and later calls return false without moving.
	 */
	public boolean next() {
		if (this.writable == null) {
			if (isAfterLast())
				return false;
			this.readOnlyPos++;
			return !isAfterLast();
		} else {
			return this.writable.next();
		}
	}

	/**
	 * This overload has no read-only path and builds the copy.
	 */
	public boolean next(boolean fetch) {
		return getWritableNotNull().next(fetch);
	}

	/**
	 * Moves one row back; reaching -1 returns false, and at -1 it returns false without moving.
	 */
	public boolean previous() {
		if (this.writable == null) {
			if (isBeforeFirst())
				return false;
			this.readOnlyPos--;
			return !isBeforeFirst();
		} else {
			return this.writable.previous();
		}
	}

	/**
	 * On an empty table returns false and leaves the cursor unchanged; otherwise moves to row 0.
	 */
	public boolean first() {
		if (this.writable == null) {
			int length = this.readOnlyRows == null ? this.readOnly.size() : this.readOnlyRows.length;
			if (length == 0) {
				return false;
			} else {
				this.readOnlyPos = 0;
				return true;
			}
		} else {
			return this.writable.first();
		}
	}

	/**
	 * On an empty table returns false; otherwise moves to size() - 1.
	 */
	public boolean last() {
		if (this.writable == null) {
			int length = this.readOnlyRows == null ? this.readOnly.size() : this.readOnlyRows.length;
			if (length == 0) {
				return false;
			} else {
				this.readOnlyPos = length - 1;
				return true;
			}
		} else {
			return this.writable.last();
		}
	}

	public int size() {
		if (this.writable == null) {
			int length = this.readOnlyRows == null ? this.readOnly.size() : this.readOnlyRows.length;
			return length;
		} else {
			return this.writable.size();
		}
	}

	/**
	 * Size comes from the snapshot length if a subset exists, otherwise from the cache.
	 */
	public boolean isEmpty() {
		if (this.writable == null) {
			int length = this.readOnlyRows == null ? this.readOnly.size() : this.readOnlyRows.length;
			return length == 0 ? true : false;
		} else {
			return this.writable.isEmpty();
		}
	}

	/**
	 * Only -1 counts as before the first row in read mode.
	 */
	public boolean isBeforeFirst() {
		if (this.writable == null) {
			if (this.readOnlyPos == -1) {
				return true;
			} else {
				return false;
			}
		} else {
			return this.writable.isBeforeFirst();
		}
	}

	/**
	 * True only when the cursor equals size(); a cursor moved further with setPos does not count.
	 */
	public boolean isAfterLast() {
		if (this.writable == null) {
			int length = this.readOnlyRows == null ? this.readOnly.size() : this.readOnlyRows.length;
			if (this.readOnlyPos == length) {
				return true;
			} else {
				return false;
			}
		} else {
			return this.writable.isAfterLast();
		}
	}

	/**
	 * False on an empty table even though the cursor is 0 there only after setPos.
	 */
	public boolean isFirst() {
		if (this.writable == null) {
			int length = this.readOnlyRows == null ? this.readOnly.size() : this.readOnlyRows.length;
			if (length != 0 && this.readOnlyPos == 0) {
				return true;
			} else {
				return false;
			}
		} else {
			return this.writable.isFirst();
		}
	}

	public boolean isLast() {
		if (this.writable == null) {
			int length = this.readOnlyRows == null ? this.readOnly.size() : this.readOnlyRows.length;
			if (length != 0 && this.readOnlyPos == length - 1) {
				return true;
			} else {
				return false;
			}
		} else {
			return this.writable.isLast();
		}
	}

	/**
	 * A row is current only when the table is non-empty and the cursor is within 0 to size() - 1.
	 */
	public boolean isValid() {
		if (this.writable == null) {
			int length = this.readOnlyRows == null ? this.readOnly.size() : this.readOnlyRows.length;
			if (length == 0 || this.readOnlyPos < 0 || this.readOnlyPos >= length)
				return false;
			return true;
		} else {
			return this.writable.isValid();
		}
	}

	/**
	 * Original values are only kept on the private copy, so these calls build it.
	 */
	public Object getOriginalObject(int rowIndex, int columnIndex) {
		return getWritableNotNull().getOriginalObject(rowIndex, columnIndex);
	}

	public Object getOriginalObject(int rowIndex, String columnKey) throws StructException {
		return getWritableNotNull().getOriginalObject(rowIndex, columnKey);
	}

	public Object getOriginalObject(int columnIndex) {
		return getWritableNotNull().getOriginalObject(columnIndex);
	}

	public Object getOriginalObject(String columnKey) throws StructException {
		return getWritableNotNull().getOriginalObject(columnKey);
	}

	/**
	 * In read mode the view column is mapped through columnIndexes. A position past the mapping or
	 * a -1 entry yields null instead of an error; with {2, -1}, column 0 reads cached column 2 and
	 * column 1 reads null. After the copy, positions are already view positions and go straight to
	 * writable.
	 */
	public Object getObject(int rowIndex, int columnIndex) {
		if (writable == null) {
			if (this.columnIndexes != null) {
				if (columnIndex >= columnIndexes.length) {
					return null;
				}
				columnIndex = this.columnIndexes[columnIndex];
				if (columnIndex == -1) {
					return null;
				}
			}
			Row row = (this.readOnlyRows == null) ? this.readOnly.getRowByIndex(rowIndex) : this.readOnlyRows[rowIndex];
			return row.getObject(columnIndex);
		} else {
			return this.writable.getObject(rowIndex, columnIndex);
		}
	}

	/**
	 * Every setter builds the private copy first, so the cache's rows are never written.
	 */
	public void setObject(int rowIndex, int columnIndex, Object value) {
		getWritableNotNull().setObject(rowIndex, columnIndex, value);
	}

	public void setObject(int rowIndex, int columnIndex, Object value, boolean changeState) {
		getWritableNotNull().setObject(rowIndex, columnIndex, value, changeState);
	}

	/**
	 * Resolves the key against the view layout and throws UNFINDED_COLUMN if absent, then maps the
	 * position like getObject(int, int).
	 */
	public Object getObject(int rowIndex, String columnKey) throws StructException {
		int col = this.metaData.findColumnIndexByKey(columnKey);
		if (col == -1)
			throw new StructException(StructException.UNFINDED_COLUMN,
					StructException.formatMessage(null, StructException.UNFINDED_COLUMN, new Object[] { columnKey }));
		return getObject(rowIndex, col);
	}

	/**
	 * Uses impl_findColumnIndexByKey and passes its result on unchecked.
	 */
	public Object impl_getObject(int rowIndex, String columnKey) throws StructException {
		int col = this.metaData.impl_findColumnIndexByKey(columnKey);
		return getObject(rowIndex, col);
	}

	public void setObject(int rowIndex, String columnKey, Object value) throws StructException {
		getWritableNotNull().setObject(rowIndex, columnKey, value);
	}

	/**
	 * Reads the current row, so the cursor must point at a valid row in read mode.
	 */
	public Object getObject(int columnIndex) {
		if (this.writable == null) {
			if (this.columnIndexes != null) {
				if (columnIndex >= columnIndexes.length) {
					return null;
				}
				columnIndex = this.columnIndexes[columnIndex];
				if (columnIndex == -1) {
					return null;
				}
			}
			Row row = (this.readOnlyRows == null) ? this.readOnly.getRowByIndex(this.readOnlyPos) : this.readOnlyRows[this.readOnlyPos];
			return row.getObject(columnIndex);
		} else {
			return this.writable.getObject(columnIndex);
		}
	}

	public void setObject(int columnIndex, Object value) {
		getWritableNotNull().setObject(columnIndex, value);
	}

	/**
	 * Resolves the key against the view layout, maps it through columnIndexes and reads the
	 * current row; after the copy, the key goes to writable unchanged.
	 */
	public Object getObject(String columnKey) throws StructException {
		if (this.writable == null) {
			int columnIndex = this.metaData.findColumnIndexByKey(columnKey);
			if (this.columnIndexes != null) {
				if (columnIndex >= columnIndexes.length) {
					return null;
				}
				columnIndex = this.columnIndexes[columnIndex];
				if (columnIndex == -1) {
					return null;
				}
			}
			Row row = (this.readOnlyRows == null) ? this.readOnly.getRowByIndex(this.readOnlyPos) : this.readOnlyRows[this.readOnlyPos];
			return row.getObject(columnIndex);
		} else {
			return this.writable.getObject(columnKey);
		}
	}

	/**
	 * Same as getObject(String) but with impl_findColumnIndexByKey for the lookup.
	 */
	public Object impl_getObject(String columnKey) throws StructException {
		if (this.writable == null) {
			int columnIndex = this.metaData.impl_findColumnIndexByKey(columnKey);
			if (this.columnIndexes != null) {
				if (columnIndex >= columnIndexes.length) {
					return null;
				}
				columnIndex = this.columnIndexes[columnIndex];
				if (columnIndex == -1) {
					return null;
				}
			}
			Row row = (this.readOnlyRows == null) ? this.readOnly.getRowByIndex(this.readOnlyPos) : this.readOnlyRows[this.readOnlyPos];
			return row.getObject(columnIndex);
		} else {
			return this.writable.impl_getObject(columnKey);
		}
	}

	public void setObject(String columnKey, Object value) throws StructException {
		getWritableNotNull().setObject(columnKey, value);
	}

	public void setObject(String columnKey, Object value, boolean changeState) throws StructException {
		getWritableNotNull().setObject(columnKey, value, changeState);
	}

	/**
	 * Typed getters read through getObject and convert with TypeConvertor, so they work in read
	 * mode without a copy.
	 */
	public Integer getInt(int rowIndex, int columnIndex) {
		Object o = getObject(rowIndex, columnIndex);
		return TypeConvertor.toInteger(o);
	}

	/**
	 * Routed through setObject, which builds the private copy.
	 */
	public void setInt(int rowIndex, int columnIndex, Integer value) {
		setObject(rowIndex, columnIndex, value);
	}

	/**
	 * The key is resolved against the view layout, then read through getObject(int, int) with the
	 * column mapping.
	 */
	public Integer getInt(int rowIndex, String columnKey) throws StructException {
		int col = getNewMetaData().findColumnIndexByKey(columnKey);
		return getInt(rowIndex, col);
	}

	public void setInt(int rowIndex, String columnKey, Integer value) throws StructException {
		int col = getNewMetaData().findColumnIndexByKey(columnKey);
		setInt(rowIndex, col, value);
	}

	public Integer getInt(int columnIndex) {
		Object o = getObject(columnIndex);
		return TypeConvertor.toInteger(o);
	}

	public void setInt(int columnIndex, Integer value) {
		getWritableNotNull().setInt(columnIndex, value);
	}

	public Integer getInt(String columnKey) throws StructException {
		Object o = getObject(columnKey);
		return TypeConvertor.toInteger(o);
	}

	public void setInt(String columnKey, Integer value) throws StructException {
		getWritableNotNull().setInt(columnKey, value);
	}

	public String getString(int rowIndex, int columnIndex) {
		return TypeConvertor.toString(getObject(rowIndex, columnIndex));
	}

	public void setString(int rowIndex, int columnIndex, String value) {
		setObject(rowIndex, columnIndex, value);
	}

	public String getString(int rowIndex, String columnKey) throws StructException {
		int col = getNewMetaData().findColumnIndexByKey(columnKey);
		return getString(rowIndex, col);
	}

	public void setString(int rowIndex, String columnKey, String value) throws StructException {
		getWritableNotNull().setString(rowIndex, columnKey, value);
	}

	/**
	 * Returns the raw value cast to String, with no TypeConvertor conversion, unlike
	 * getString(int, int).
	 */
	public String getString(int columnIndex) {
		Object o = getObject(columnIndex);
		return (String) o;
	}

	public void setString(int columnIndex, String value) {
		getWritableNotNull().setString(columnIndex, value);
	}

	public String getString(String columnKey) throws StructException {
		Object o = getObject(columnKey);
		return (String) o;
	}

	public void setString(String columnKey, String value) throws StructException {
		getWritableNotNull().setString(columnKey, value);
	}

	/**
	 * The date getters cast the raw value to Date directly.
	 */
	public Date getDateTime(int rowIndex, int columnIndex) {
		return (Date) getObject(rowIndex, columnIndex);
	}

	public void setDateTime(int rowIndex, int columnIndex, Date value) {
		getWritableNotNull().setDateTime(rowIndex, columnIndex, value);
	}

	public Date getDateTime(int rowIndex, String columnKey) throws StructException {
		int col = getNewMetaData().findColumnIndexByKey(columnKey);
		return getDateTime(rowIndex, col);
	}

	public void setDateTime(int rowIndex, String columnKey, Date value) throws StructException {
		getWritableNotNull().setDateTime(rowIndex, columnKey, value);
	}

	public Date getDateTime(int columnIndex) {
		Object o = getObject(columnIndex);
		return (Date) o;
	}

	public void setDateTime(int columnIndex, Date value) {
		getWritableNotNull().setDateTime(columnIndex, value);
	}

	public Date getDateTime(String columnKey) throws StructException {
		Object o = getObject(columnKey);
		return (Date) o;
	}

	public void setDateTime(String columnKey, Date value) throws StructException {
		getWritableNotNull().setDateTime(columnKey, value);
	}

	public BigDecimal getNumeric(int rowIndex, int columnIndex) {
		return TypeConvertor.toBigDecimal(getObject(rowIndex, columnIndex));
	}

	public void setNumeric(int rowIndex, int columnIndex, BigDecimal value) {
		getWritableNotNull().setNumeric(rowIndex, columnIndex, value);
	}

	public BigDecimal getNumeric(int rowIndex, String columnKey) throws StructException {
		int col = getNewMetaData().findColumnIndexByKey(columnKey);
		return getNumeric(rowIndex, col);
	}

	public void setNumeric(int rowIndex, String columnKey, BigDecimal value) throws StructException {
		getWritableNotNull().setNumeric(rowIndex, columnKey, value);
	}

	public BigDecimal getNumeric(int columnIndex) {
		Object o = getObject(columnIndex);
		return TypeConvertor.toBigDecimal(o);
	}

	public void setNumeric(int columnIndex, BigDecimal value) {
		getWritableNotNull().setNumeric(columnIndex, value);
	}

	public BigDecimal getNumeric(String columnKey) throws StructException {
		Object o = getObject(columnKey);
		return TypeConvertor.toBigDecimal(o);
	}

	public void setNumeric(String columnKey, BigDecimal value) throws StructException {
		getWritableNotNull().setNumeric(columnKey, value);
	}

	/**
	 * The binary getters cast the raw value to byte[] directly.
	 */
	public byte[] getBinary(int rowIndex, int columnIndex) {
		return (byte[]) getObject(rowIndex, columnIndex);
	}

	public void setBinary(int rowIndex, int columnIndex, byte[] value) {
		getWritableNotNull().setBinary(rowIndex, columnIndex, value);
	}

	public byte[] getBinary(int rowIndex, String columnKey) throws StructException {
		int col = getNewMetaData().findColumnIndexByKey(columnKey);
		return getBinary(rowIndex, col);
	}

	public void setBinary(int rowIndex, String columnKey, byte[] value) throws StructException {
		getWritableNotNull().setBinary(rowIndex, columnKey, value);
	}

	public byte[] getBinary(int columnIndex) {
		Object o = getObject(columnIndex);
		return (byte[]) o;
	}

	public void setBinary(int columnIndex, byte[] value) {
		getWritableNotNull().setBinary(columnIndex, value);
	}

	public byte[] getBinary(String columnKey) throws StructException {
		Object o = getObject(columnKey);
		return (byte[]) o;
	}

	public void setBinary(String columnKey, byte[] value) throws StructException {
		getWritableNotNull().setBinary(columnKey, value);
	}

	public Long getLong(int rowIndex, int columnIndex) {
		Object o = getObject(rowIndex, columnIndex);
		return TypeConvertor.toLong(o);
	}

	public void setLong(int rowIndex, int columnIndex, Long value) {
		getWritableNotNull().setLong(rowIndex, columnIndex, value);
	}

	public Long getLong(int rowIndex, String columnKey) throws StructException {
		int col = getNewMetaData().findColumnIndexByKey(columnKey);
		return getLong(rowIndex, col);
	}

	public void setLong(int rowIndex, String columnKey, Long value) throws StructException {
		getWritableNotNull().setLong(rowIndex, columnKey, value);
	}

	public Long getLong(int columnIndex) {
		Object o = getObject(columnIndex);
		return TypeConvertor.toLong(o);
	}

	public void setLong(int columnIndex, Long value) {
		getWritableNotNull().setLong(columnIndex, value);
	}

	public Long getLong(String columnKey) throws StructException {
		Object o = getObject(columnKey);
		return TypeConvertor.toLong(o);
	}

	public void setLong(String columnKey, Long value) throws StructException {
		getWritableNotNull().setLong(columnKey, value);
	}

	public Boolean getBoolean(int rowIndex, int columnIndex) {
		return TypeConvertor.toBoolean(getObject(rowIndex, columnIndex));
	}

	public void setBoolean(int rowIndex, int columnIndex, Boolean value) {
		setObject(rowIndex, columnIndex, value);
	}

	public Boolean getBoolean(int rowIndex, String columnKey) throws StructException {
		int col = getNewMetaData().findColumnIndexByKey(columnKey);
		return getBoolean(rowIndex, col);
	}

	public void setBoolean(int rowIndex, String columnKey, Boolean value) throws StructException {
		getWritableNotNull().setBoolean(rowIndex, columnKey, value);
	}

	public Boolean getBoolean(int columnIndex) {
		Object o = getObject(columnIndex);
		return TypeConvertor.toBoolean(o);
	}

	public void setBoolean(int columnIndex, Boolean value) {
		getWritableNotNull().setBoolean(columnIndex, value);
	}

	public Boolean getBoolean(String columnKey) throws StructException {
		Object o = getObject(columnKey);
		return TypeConvertor.toBoolean(o);
	}

	public void setBoolean(String columnKey, Boolean value) throws StructException {
		getWritableNotNull().setBoolean(columnKey, value);
	}

	/**
	 * Row insertion and deletion need the private copy.
	 */
	public int insert(int rowIndex) {
		return getWritableNotNull().insert(rowIndex);
	}

	public int insert() {
		return getWritableNotNull().insert();
	}

	public int append() {
		return getWritableNotNull().append();
	}

	public void delete(int rowIndex) {
		getWritableNotNull().delete(rowIndex);
	}

	public void deleteAll() {
		getWritableNotNull().deleteAll();
	}

	/**
	 * With no copy nothing has been changed, so there is nothing to commit and no copy is made.
	 */
	public void batchUpdate() {
		if (this.writable != null) {
			this.writable.batchUpdate();
		}
	}

	@Deprecated
	public void clearOriginalData() {
		if (this.writable != null) {
			this.writable.clearOriginalData();
		}
	}

	@Deprecated
	public void batchUpdate(boolean reserveOrgData) {
		if (this.writable != null) {
			this.writable.batchUpdate(reserveOrgData);
		}
	}

	public void delete() {
		getWritableNotNull().delete();
	}

	/**
	 * In read mode returns the current row's state; snapshot rows start at 0.
	 */
	public int getState() {
		if (this.writable == null) {
			return getState(this.readOnlyPos);
		} else {
			return this.writable.getState();
		}
	}

	public void setState(int state) {
		getWritableNotNull().setState(state);
	}

	/**
	 * Reads from the current source without making a copy.
	 */
	public int getState(int rowIndex) {
		return getRow(rowIndex).getState();
	}

	public int compare(Row o1, Row o2) {
		return getWritableNotNull().compare(o1, o2);
	}

	public int applyNewBookMark() {
		return getWritableNotNull().applyNewBookMark();
	}

	/**
	 * Reads the current row's bookmark; the cursor must be valid in read mode.
	 */
	public int getBookmark() {
		if (this.writable == null) {
			Row row = (this.readOnlyRows == null) ? this.readOnly.getRowByIndex(this.readOnlyPos) : this.readOnlyRows[this.readOnlyPos];
			return row.getBookmark();
		} else {
			return this.writable.getBookmark();
		}
	}

	public int getParentBookmark() {
		if (this.writable == null) {
			Row row = (this.readOnlyRows == null) ? this.readOnly.getRowByIndex(this.readOnlyPos) : this.readOnlyRows[this.readOnlyPos];
			return row.getParentBookmark();
		} else {
			return this.writable.getParentBookmark();
		}
	}

	/**
	 * A parent bookmark is written onto the snapshot row only when the row had none (-1). A view
	 * that shares the cached rows, or changing an existing parent, forces the private copy first.
	 */
	public void setParentBookmark(int bookmark) {
		if (this.writable == null) {
			int oldParentBookmark = getParentBookmark();
			if (oldParentBookmark != bookmark) {
				if (oldParentBookmark == -1 && this.readOnlyRows != null) {
					Row row = this.readOnlyRows[this.readOnlyPos];
					row.setParentBookmark(bookmark);
				} else {
					getWritableNotNull().setParentBookmark(bookmark);
				}
			}
		} else {
			this.writable.setParentBookmark(bookmark);
		}
	}

	/**
	 * Reads from the current source without making a copy.
	 */
	public int getParentBookmark(int rowIndex) {
		return getRow(rowIndex).getParentBookmark();
	}

	/**
	 * Same rule as setParentBookmark(int) for a given row: a snapshot row whose parent is -1 and
	 * gets 7 is changed in place, while changing a parent from 7 to 9, or any change on a view
	 * sharing cached rows, builds the copy first.
	 */
	public void setParentBookmark(int rowIndex, int bookmark) {
		if (this.writable == null) {
			int oldParentBookmark = getParentBookmark(rowIndex);
			if (oldParentBookmark != bookmark) {
				if (oldParentBookmark == -1 && this.readOnlyRows != null) {
					Row row = this.readOnlyRows[rowIndex];
					row.setParentBookmark(bookmark);
				} else {
					getWritableNotNull().setParentBookmark(rowIndex, bookmark);
				}
			}
		} else {
			this.writable.setParentBookmark(rowIndex, bookmark);
		}
	}

	public int getBookmark(int rowIndex) {
		return getRow(rowIndex).getBookmark();
	}

	/**
	 * In read mode the bookmark is looked up in bookmarkMap. An unknown bookmark throws
	 * OUT_OF_BOUNDS, with the current size in the message.
	 */
	public void setBookmark(int bookmark) throws StructException {
		if (this.writable == null) {
			Integer index = this.bookmarkMap.get(bookmark);
			if (index != null) {
				this.readOnlyPos = index.intValue();
			} else {
				int length = this.readOnlyRows == null ? this.readOnly.size() : this.readOnlyRows.length;
				throw new StructException(StructException.OUT_OF_BOUNDS, "bookmark: " + bookmark + ", Size: " + length);
			}
		} else {
			this.writable.setBookmark(bookmark);
		}
	}

	public boolean isBookmarkExist(int bookmark) {
		if (this.writable == null) {
			return this.bookmarkMap.containsKey(bookmark);
		} else {
			return this.writable.isBookmarkExist(bookmark);
		}
	}

	/**
	 * Before a copy exists the inherited key answers, which the constructor set from the cache.
	 */
	public String getKey() {
		DataTable writable = getWritable();
		if (writable != null) {
			return writable.getKey();
		} else {
			return super.getKey();
		}
	}

	/**
	 * Sets the key on both this object and the private copy, so changing the key builds the copy.
	 */
	public void setKey(String key) {
		super.setKey(key);
		getWritableNotNull().setKey(key);
	}

	public JSONObject toJSONWithNoData() throws SerializationException, JSONException {
		return getWritableNotNull().toJSONWithNoData();
	}

	public JSONObject toJSON() throws Throwable {
		return getWritableNotNull().toJSON();
	}

	public void fromJSON(JSONObject tableObj) throws SerializationException, JSONException {
		getWritableNotNull().fromJSON(tableObj);
	}

	/**
	 * Before the copy, the inherited flag answers; getWritableNotNull copies that flag into the
	 * new table.
	 */
	public boolean isShowDeleted() {
		if (this.writable != null) {
			return this.writable.isShowDeleted();
		} else {
			return super.isShowDeleted();
		}
	}

	/**
	 * Row searches use the copy's search, so they build it.
	 */
	public int findRow(String columnKey, Object value) {
		return getWritableNotNull().findRow(columnKey, value);
	}

	public int findRow(int columnIndex, Object value) {
		return getWritableNotNull().findRow(columnIndex, value);
	}

	/**
	 * Clears inherited state and the private copy if present; readOnly and the snapshot rows are
	 * left alone.
	 */
	public void clear() {
		super.clear();
		if (this.writable != null) {
			this.writable.clear();
		}
	}

	/**
	 * Rows are handed out only from the private copy, so callers cannot reach the cache's Row
	 * objects this way.
	 */
	@Deprecated
	public Row getRowByIndex(int rowIndex) {
		return getWritableNotNull().getRowByIndex(rowIndex);
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		appendString(sb, false);
		return sb.toString();
	}

	/**
	 * In read mode writes a Table element with the cache's key and the cursor, then one
	 * tab-indented line per row from the snapshot or the cache. With enter set, each line gets one
	 * more tab.
	 */
	public void appendString(StringBuilder sb, boolean enter) {
		if (this.writable == null) {
			Row r;
			if (enter)
				sb.append("\t");
			sb.append("<Table key=\"");
			sb.append(this.readOnly.getKey());
			sb.append("\" curRowIndex=\"");
			sb.append(this.readOnlyPos);
			sb.append("\">\n");
			if (this.readOnlyRows != null) {
				for (Row readOnlyRow : this.readOnlyRows) {
					r = readOnlyRow;
					sb.append(enter ? "\t\t" : "\t");
					r.appendString(sb);
				}
			} else {
				int size = this.readOnly.size();
				for (int rowIndex = 0; rowIndex < size; rowIndex++) {
					r = this.readOnly.getRowByIndex(rowIndex);
					sb.append(enter ? "\t\t" : "\t");
					r.appendString(sb);
				}
			}
			if (enter)
				sb.append("\t");
			sb.append("</Table>\n");
		} else {
			getWritableNotNull().appendString(sb, enter);
		}
	}

	/**
	 * Building an empty clone goes through the private copy.
	 */
	public DataTable cloneEmpty() throws StructException {
		return getWritableNotNull().cloneEmpty();
	}

	public void setNew() {
		getWritableNotNull().setNew();
	}

	/**
	 * Returns the current row's values in view column order. Without a mapping this is the row's
	 * data list as getDataList returns it; with a mapping a new array is filled, and -1 entries
	 * give null.
	 */
	public Object[] impl_getRow() {
		if (this.writable == null) {
			if (this.columnIndexes == null) {
				// When a subset is set, the cursor indexes readOnlyRows, not the cached table.
				return getRow(this.readOnlyPos).getDataList();
			} else {
				int size = this.columnIndexes.length;
				Object[] result = new Object[size];
				Object[] tmp = getRow(this.readOnlyPos).getDataList();
				for (int i = 0; i < size; i++) {
					// 原始表中不存在的列取空值
					result[i] = columnIndexes[i] == -1 ? null : tmp[columnIndexes[i]];
				}
				return result;
			}
		} else {
			return this.writable.impl_getRow();
		}
	}

	/**
	 * Delegates to the existing private copy without creating one, so a copy must already exist.
	 */
	public IJSONHandler newHandler(String token) {
		return getWritable().newHandler(token);
	}

	public void putAttr(String name, String value) {
		getWritable().putAttr(name, value);
	}

	/**
	 * JSON handler end events need no action here.
	 */
	public void endHandler() {
	}

	public void endChildHandler(IJSONHandler handler) {
	}

	/**
	 * The cache provider is kept on the private copy, so both setCache and getCache build it.
	 */
	public void setCache(ICacheProvider cache) {
		getWritableNotNull().setCache(cache);
	}

	public ICacheProvider getCache() {
		return getWritableNotNull().getCache();
	}

	/**
	 * Only the private copy is closed; readOnly is left open.
	 */
	public void close() {
		DataTable writable = getWritable();
		if (writable != null) {
			writable.close();
		}
	}

	/**
	 * Makes a new view over the same cache, layout and mapping, without the private copy. For a
	 * subset, the row array is new but the Row objects are the same, so an in-place
	 * parent-bookmark change made through one view is seen by the other. The new view gets a fresh
	 * bookmark map and a cursor at 0; with no subset the constructor's default -1 stays.
	 */
	public CacheDataTable copyReadOnly() throws Throwable {
		CacheDataTable result = new CacheDataTable(this.readOnly, this.metaData, this.columnIndexes, null);
		if (this.readOnlyRows != null) {
			int rowSize = this.readOnlyRows.length;
			Row[] rows = new Row[rowSize];
			System.arraycopy(this.readOnlyRows, 0, rows, 0, rowSize);
			result.readOnlyRows = rows;
			HashMap<Integer, Integer> bookMarks = new HashMap<>();
			for (int i = 0; i < rowSize; i++) {
				Row r = rows[i];
				bookMarks.put(r.getBookmark(), i);
			}
			result.bookmarkMap = bookMarks;
			DataTableExUtil.getFieldBookmarkMap().set(result, bookMarks);
			result.readOnlyPos = 0;
			return result;
		} else {
			return result;
		}
	}

	public CacheDataTable copyReadOnlyByMaxRows(int maxRows) throws Throwable {
		CacheDataTable result = this.writable == null ? new CacheDataTable(this.readOnly, this.metaData, this.columnIndexes, null)
				: new CacheDataTable(this.writable, this.writable.getMetaData(), null, null);
		// The limit uses the current size(), and the rows are taken from the private copy if one
		// exists, otherwise from readOnly or readOnlyRows.
		int resMaxRows = size() < maxRows ? size() : maxRows;
		Row[] rows = new Row[resMaxRows];
		HashMap<Integer, Integer> bookMarks = new HashMap<>();
		// The taken Row objects are the source rows themselves, not copies, whether they come from
		// the copy, the cache or the snapshot.
		if (this.readOnlyRows == null || this.writable != null) {
			for (int i = 0; i < resMaxRows; i++) {
				Row r = getRow(i);
				rows[i] = r;
			}
		} else {
			System.arraycopy(this.readOnlyRows, 0, rows, 0, resMaxRows);
		}
		int maxBookmark = -1;
		// The new view's bookmark map records each taken row's bookmark at its new position,
		// starting from 0.
		for (int i = 0; i < resMaxRows; i++) {
			int bookmark = rows[i].getBookmark();
			maxBookmark = Integer.max(maxBookmark, bookmark);
			bookMarks.put(bookmark, i);
		}

		result.readOnlyRows = rows;
		result.bookmarkMap = bookMarks;
		DataTableExUtil.getFieldBookmarkMap().set(result, bookMarks);
		result.readOnlyPos = 0;
		return result;
	}

	/**
	 * Searches the cache directly only when this view reads every cached row without a copy; a
	 * snapshot subset builds the copy so the search sees just those rows.
	 */
	@Override
	public int fastFindFirst(String[] filterColumns, Object[] filterValues) throws Throwable {
		if (this.writable != null) {
			return this.writable.fastFindFirst(filterColumns, filterValues);
		} else if (this.readOnlyRows == null) {
			return this.readOnly.fastFindFirst(filterColumns, filterValues);
		} else {
			return getWritableNotNull().fastFindFirst(filterColumns, filterValues);
		}
	}

	/**
	 * With no copy and no subset, filters on the cache. A condition on a view column missing from
	 * the cache is settled here: that column reads as null converted to its data type by
	 * Index.convertType. If the filter value differs, no row can match and an empty array is
	 * returned. If it is equal, the condition holds for every row and is dropped.
	 */
	@Override
	public int[] fastFilter(String[] filterColumns, Object[] filterValues) throws Throwable {
		if (this.writable != null) {
			return this.writable.fastFilter(filterColumns, filterValues);
		} else if (this.readOnlyRows == null) {
			int length = filterColumns.length;
			for (int i = 0; i < length; i++) {
				// The key is resolved against the view layout, and its position is then checked
				// against the mapping.
				ColumnInfo columnInfo = this.metaData.getColumnInfo(filterColumns[i]);
				int columnIndex = columnInfo.getColumnIndex();
				boolean isColumnNotExist = this.columnIndexes != null && (columnIndex >= this.columnIndexes.length || this.columnIndexes[columnIndex] == -1);
				if (isColumnNotExist) {
					int dataType = columnInfo.getDataType();
					Object val = Index.convertType(null, dataType);
					Object filterValue = filterValues[i];
					if (!isSameObj(val, filterValue)) {
						return ArrayUtils.EMPTY_INT_ARRAY;
					}
					// Drops condition i by moving the last condition into its place and trimming
					// the arrays; the move writes into the caller's arrays before the copies are
					// made. For {A, B, C} with B dropped, the result is {A, C}.
					filterColumns[i] = filterColumns[length - 1];
					filterColumns = Arrays.copyOf(filterColumns, length - 1);
					filterValues[i] = filterValues[length - 1];
					filterValues = Arrays.copyOf(filterValues, length - 1);
					// 末尾的条件已移到当前位置，需要重新检查
					length--;
					// The condition moved into position i has not been checked yet, so the loop
					// looks at i again.
					i--;
				}
			}
			// When every condition was dropped, each cached row matches, so all indexes 0 to
			// size() - 1 are returned.
			if (filterColumns.length == 0) {
				int[] result = new int[readOnly.size()];
				for (int rowIndex = 0; rowIndex < readOnly.size(); rowIndex ++) {
					result[rowIndex] =  rowIndex;
				}
				return result;
			}
			return this.readOnly.fastFilter(filterColumns, filterValues);
		} else {
			return getWritableNotNull().fastFilter(filterColumns, filterValues);
		}
	}

	/**
	 * Uses the cache's filter when no copy or subset exists; a subset builds the copy.
	 */
	@Override
	public int[] fastFilter(String filterColumn, Object filterValue) throws Throwable {
		if (this.writable != null) {
			return this.writable.fastFilter(filterColumn, filterValue);
		} else if (this.readOnlyRows == null) {
			return this.readOnly.fastFilter(filterColumn, filterValue);
		} else {
			return getWritableNotNull().fastFilter(filterColumn, filterValue);
		}
	}

	/**
	 * Sorts on the cache only while no copy or subset exists; otherwise on the copy, which a
	 * subset creates.
	 */
	@Override
	public int[] fastSort(int[] rowIndexes, SortCriteria[] vCriteria) throws Throwable {
		if (this.writable != null) {
			return this.writable.fastSort(rowIndexes, vCriteria);
		} else if (this.readOnlyRows == null) {
			return this.readOnly.fastSort(rowIndexes, vCriteria);
		} else {
			return getWritableNotNull().fastSort(rowIndexes, vCriteria);
		}

	}

	//比较两组值是否相同
	public static boolean isSame(Object[] values1, Object[] values2) {
		// The same array, or both null, counts as equal. Otherwise elements are compared from the
		// last one down, and values2 must be at least as long as values1.
		if (values1 == values2) {
			return true;
		}
		for (int i = values1.length - 1; i >= 0; i--) {
			if (!isSameObj(values1[i], values2[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Equality with exact types: null equals only null, and Integer 1 does not equal Long 1.
	 * BigDecimal uses equals, so 1.0 and 1.00 differ. Types other than Integer, Long, String and
	 * BigDecimal throw a RuntimeException unless both sides are the same reference.
	 */
	private static boolean isSameObj(Object obj1, Object obj2) {
		if (obj1 == obj2) {
			return true;
		} else if (obj1 == null || obj2 == null) {
			return false;
		} else if (obj1 instanceof Integer) {
			if (obj2 instanceof Integer && obj1.equals(obj2)) {
				return true;
			} else {
				return false;
			}
		} else if (obj1 instanceof Long) {
			if (obj2 instanceof Long && obj1.equals(obj2)) {
				return true;
			} else {
				return false;
			}
		} else if (obj1 instanceof String) {
			if (obj2 instanceof String && obj1.equals(obj2)) {
				return true;
			} else {
				return false;
			}
		} else if (obj1 instanceof BigDecimal) {
			if (obj2 instanceof BigDecimal && obj1.equals(obj2)) {
				return true;
			} else {
				return false;
			}
		} else {
			throw new RuntimeException("不支持的类型比较，" + obj1.getClass().getName());
		}
	}

	/**
	 * Deleting rows needs the private copy.
	 */
	public void deleteRows(int[] rowIndexes) {
		getWritableNotNull().deleteRows(rowIndexes);
	}
}
