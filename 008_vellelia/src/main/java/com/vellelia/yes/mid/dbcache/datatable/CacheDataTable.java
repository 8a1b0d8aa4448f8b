/*
 * Presents a read-only source DataTable, or a chosen subset of its rows with a remapped set of its
 * columns, as a DataTable that copies nothing until it has to. Until a copy is needed, reads and
 * cursor moves are served from the source table or from the snapshot rows in readOnlyRows, with
 * the cursor kept in readOnlyPos and bookmarks resolved through bookmarkMap. Any call that goes
 * through getWritableNotNull builds a full DataTable copy in writable, carrying over bookmarks,
 * parent bookmarks and the current row, and from then on most methods delegate to that copy.
 * columnIndexes maps each column of this view to a source column, and both the direct read path
 * and the copy builder apply it, so the two paths agree on it.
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
import com.vellelia.yigo.struct.exception.StructException;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 缓存的可以是一个普通的数据表,也可以缓存仅用于查询的只读数据,以及延迟写拷贝技术.
 *
 */
public class CacheDataTable extends DataTable {

	/** 本表的结构 */
	private DataTableMetaData metaData;

	/** 本表列到原始表列的索引对应, 为null时列一一对应 */
	private int[] columnIndexes;

	/** 当前行位置 */
	private int readOnlyPos = -1;

	/** 缓存的全部书签 */
	private HashMap<Integer, Integer> bookmarkMap;

	/** 只读的原始数据表 */
	private final DataTable readOnly;

	/**
	 * 从原始表中选定行拷贝出的行对象. 写表为null时, 如果不为null则以此数组为优先, <br>
	 * 为null时直接读取readOnly的全部行.
	 */
	private Row[] readOnlyRows;

	/**
	 * 可写副本, 首次需要写入等操作时由只读数据生成; 为null时该表为只读表.
	 *
	 */
	private DataTable writable;

	/**
	 * Builds the view over the chosen rows and columns. When check is set, it then scans each
	 * selected source cell and returns null instead of the view if any cell holds
	 * ValueNotLoad.instance or a ValueDiff in a row whose state is not 1, so callers must handle a
	 * null result. The column indexes are used directly as positions in the source row's value
	 * array, and both index arrays must be non-null when check is true because they are iterated.
	 */
	public static CacheDataTable newInstance(DataTable dt, DataTableMetaData newMetaData, int[] formColumnIndexs, int[] formRowIndexs, boolean check) {
		CacheDataTable ret = new CacheDataTable(dt, newMetaData, formColumnIndexs, formRowIndexs);

		if (check) {
			Row row;
			Object[] values;
			for (int rowIndex : formRowIndexs) {

				row = dt.getRowByIndex(rowIndex);
				values = row.getDataList();
				for (int colIndex : formColumnIndexs) {

					if (values[colIndex] == ValueNotLoad.instance || values[colIndex] instanceof ValueDiff) {

						if (row.getState() != 1) {

							return null;
						}
					}
				}
			}
		}

		return ret;
	}

	/**
	 * Same row-subset view, but with no column mapping, so every column lines up one to one and
	 * the check covers every value in each chosen row. A null result has the same meaning as in
	 * the overload above.
	 */
	public static CacheDataTable newInstance(DataTable dt, int[] formRowIndexs) {
		CacheDataTable ret = new CacheDataTable(dt, dt.getMetaData(), null, formRowIndexs);

		Row row;
		Object[] values;
		for (int rowIndex : formRowIndexs) {

			row = dt.getRowByIndex(rowIndex);
			values = row.getDataList();
			for (Object value : values) {

				if (value == ValueNotLoad.instance || value instanceof ValueDiff) {

					if (row.getState() != 1) {

						return null;
					}
				}
			}
		}

		return ret;
	}

	/**
	 * Whole-table view with no row snapshot and no column mapping, so reads go straight to dt's
	 * rows and the bookmark map is taken from dt.
	 */
	public static CacheDataTable newInstance(DataTable dt) {
		return new CacheDataTable(dt, dt.getMetaData(), null, null);
	}

	/**
	 * @param readOnlyDataTable 要拷贝的原始表
	 * @param newMetaData 要产生的原始表的新结构
	 * @param formColumnIndexs 从原始表中的关系对应索引: formColumnIndexs[B] = A;
	 * @param formRowIndexs 从原始表中的关系对应索引: formRowIndexs[B] = A;
	 */
	public CacheDataTable(DataTable readOnlyDataTable, DataTableMetaData newMetaData, int[] formColumnIndexs, int[] formRowIndexs) {
		// The source is stored first because the key and, in the whole-table branch, the bookmark
		// map are read from it. formColumnIndexs is kept as given as the column mapping; null
		// means this view's columns line up one to one with the source's.
		this.readOnly = readOnlyDataTable;

		super.setKey(this.readOnly.getKey());
		this.metaData = newMetaData;
		this.columnIndexes = formColumnIndexs;

		try {
			if (formRowIndexs != null) {

				// Snapshot branch: each selected source row is copied into a new Row bound to the
				// source table, so later value replacements in the source rows are not seen
				// through this view. The map obtained for this object is filled with source
				// bookmark to snapshot position; for formRowIndexs {4, 1}, the bookmark of source
				// row 4 maps to 0 and that of source row 1 maps to 1.
				this.bookmarkMap = DataTableExUtil.getBookmarkMap(this);
				int len = formRowIndexs.length;
				this.readOnlyRows = new Row[len];
				Row newRow;
				Row originRow;
				Object[] values;
				int bookmark;
				for (int i = 0; i < len; i++) {

					originRow = this.readOnly.getRowByIndex(formRowIndexs[i]);
					bookmark = originRow.getBookmark();
					newRow = new Row(this.readOnly, false);
					// The source bookmark is carried in the row_bookmark attribute, the same
					// attribute getWritableNotNull sets on its copied rows; copyReadOnly later
					// keys its map on getBookmark of these snapshot rows.
					newRow.putAttr("row_bookmark", String.valueOf(bookmark));
					newRow.setParentBookmark(originRow.getParentBookmark());
					values = originRow.getDataList();
					System.arraycopy(values, 0, newRow.getDataList(), 0, values.length);
					// Snapshot rows start with state 0 whatever the source row's state was, so
					// getState on an untouched snapshot view reports 0 for each of them.
					newRow.setState(0);
					this.readOnlyRows[i] = newRow;
					this.bookmarkMap.put(bookmark, i);
				}
			} else {

				// Whole-table branch: the bookmark map is obtained from the source table and
				// installed on this object through the field handle from getFieldBookmarkMap, so
				// read-only bookmark lookups resolve to source positions.
				this.bookmarkMap = DataTableExUtil.getBookmarkMap(readOnlyDataTable);
				this.readOnlyRows = null;
				DataTableExUtil.getFieldBookmarkMap().set(this, this.bookmarkMap);
			}
		} catch (Throwable e) {

			// Runtime exceptions pass through unchanged; checked exceptions and errors from the
			// map access or the row copying are wrapped in a RuntimeException.
			if (e instanceof RuntimeException) {

				throw (RuntimeException) e;
			}

			throw new RuntimeException(e);
		}
	}

	/**
	 * Replaces the column structure of a view that is still read-only. Once a writable copy
	 * exists, its structure was built from the old one, so the call is rejected with a
	 * RuntimeException.
	 */
	public void setMetaData(DataTableMetaData newMetaData, MetaTable metaTable) {

		// 如有writeTable存在,则错误
		if (this.writable != null) {

			throw new RuntimeException("错误的程序调用，请联系开发人员，谢谢。");
		}

		this.metaData = newMetaData;
		// A mapping is derived only when none was given. Each new column's key is looked up in
		// metaTable, the bound database column name is used as a key into the source structure,
		// and that source position is stored. For example, if new column 0 is bound to a name
		// found at source column 3, columnIndexes[0] becomes 3. A -1 from the lookup makes readers
		// return null for that column, and an existing mapping is kept unchanged.
		if (this.columnIndexes == null) {

			int nColumn = newMetaData.getColumnCount();
			DataTableMetaData oldMetaData = this.readOnly.getMetaData();

			this.columnIndexes = new int[nColumn];

			for (int i = 0; i < nColumn; i++) {

				String columnKey = newMetaData.getColumnInfo(i).getColumnKey();
				MetaColumn dbColumn = metaTable.get(columnKey);
				String dbColumnName = dbColumn.getBindingDBColumnName();

				this.columnIndexes[i] = oldMetaData.findColumnIndexByKey(dbColumnName);
			}
		}
	}

	/*封装readable表.*/

	private DataTableMetaData getNewMetaData() {
		return this.metaData;
	}

	private DataTable getReadOnly() {
		return this.readOnly;
	}

	/*封装writable表.*/

	private DataTable getWritable() {
		return this.writable;
	}

	/**
	 * Creates the writable copy on first need and returns it. Every mutating override routes
	 * through here, so after the first such call, methods that test writable no longer read
	 * readOnly, readOnlyRows or readOnlyPos.
	 */
	private DataTable getWritableNotNull() {

		if (this.writable == null) {

			try {

				// 先记录老的当前行,转移后再恢复,否则会有错位
				int currentBookmark = this.isValid() ? this.getBookmark() : -1;

				// The copy is built against this.metaData, the view's own structure, so its rows
				// get this view's column layout rather than the source's. It takes the key from
				// the inherited state.
				DataTable newNew = new DataTable(this.metaData);
				newNew.setKey(super.getKey());

				// 拷贝表中数据.
				Row newRow;
				Row originRow;
				Object[] newValues;
				Object[] originValues;
				int originBookmark;
				// maxBookmark starts at -1, so an empty table ends with a bookmark seed of 0. For
				// carried bookmarks 3, 7 and 5, the seed written below becomes 8, which is above
				// every carried bookmark.
				int maxBookmark = -1;

				// Whole-table case: walks every source row by position and appends to the copy in
				// the same order. Position i in the copy is therefore position i in the read-only
				// view, and row indexes keep naming the same rows after the switch.
				if (this.readOnlyRows == null) {

					int size = this.readOnly.size();
					for (int i = 0; i < size; i++) {

						newRow = DataTableExUtil.getRowByIndex(newNew, newNew.append());
						originRow = DataTableExUtil.getRowByIndex(this.readOnly, i);

						newValues = newRow.getDataList();
						originValues = originRow.getDataList();

						if (this.columnIndexes == null) {

							// Without a mapping, the whole source array is copied, which needs the
							// new row to be at least as wide as the source row.
							System.arraycopy(originValues, 0, newValues, 0, originValues.length);
						} else {

							// With a mapping, each target column takes the value at its mapped
							// source column, and columns mapped to -1 keep whatever the fresh row
							// holds. For mapping {2, -1, 0}, target column 0 gets source column 2,
							// target 1 is untouched and target 2 gets source column 0.
							int newValueLen = this.columnIndexes.length;
							for (int index = 0; index < newValueLen; index++) {

								int sourceColumnIndex = this.columnIndexes[index];
								if (sourceColumnIndex != -1) {

									newValues[index] = originValues[sourceColumnIndex];
								}
							}
						}

						// The source bookmark is carried over through the row_bookmark attribute,
						// so bookmarks taken while the view was read-only still resolve after the
						// copy. The largest one feeds the seed.
						originBookmark = originRow.getBookmark();
						maxBookmark = originBookmark > maxBookmark ? originBookmark : maxBookmark;
						newRow.putAttr("row_bookmark", String.valueOf(originBookmark));
						newRow.setParentBookmark(originRow.getParentBookmark());
						newRow.stateUpdate();
					}
				} else {

					// Snapshot case: the same mapping and bookmark handling is applied to the rows
					// in readOnlyRows, so the copy holds exactly the selected subset in snapshot
					// order.
					for (Row row : this.readOnlyRows) {

						newRow = DataTableExUtil.getRowByIndex(newNew, newNew.append());
						newValues = newRow.getDataList();
						originValues = row.getDataList();

						if (this.columnIndexes == null) {

							System.arraycopy(originValues, 0, newValues, 0, originValues.length);
						} else {

							int newValueLen = this.columnIndexes.length;
							for (int index = 0; index < newValueLen; index++) {

								int sourceColumnIndex = this.columnIndexes[index];
								if (sourceColumnIndex != -1) {

									newValues[index] = originValues[sourceColumnIndex];
								}
							}
						}

						originBookmark = row.getBookmark();
						maxBookmark = originBookmark > maxBookmark ? originBookmark : maxBookmark;
						newRow.putAttr("row_bookmark", String.valueOf(originBookmark));
						newRow.setParentBookmark(row.getParentBookmark());
						newRow.stateUpdate();
					}
				}

				// 重新设置内部索引
				HashMap<Integer, Integer> newBookmarkMap = DataTableExUtil.getBookmarkMap(newNew);
				// The copy's own bookmark map is cleared and refilled from each copied row's
				// bookmark. It therefore keys on the carried-over bookmarks rather than on
				// whatever append had recorded.
				newBookmarkMap.clear();

				int size = newNew.size();
				for (int i = 0; i < size; i++) {
					newBookmarkMap.put(newNew.getBookmark(i), i);
				}

				// 重新指向此前所在的行
				if (currentBookmark >= 0) {
					// Restores the cursor to the row that was current before the copy.
					// currentBookmark is -1 when no row was valid, and the copy then keeps its
					// default position.
					newNew.setBookmark(currentBookmark);
				}
				// 书签种子为最大bookmark加1
				newNew.putAttr("bookmark_seed", String.valueOf(maxBookmark + 1));
				// The new map replaces this object's map, both in the field and through the
				// getFieldBookmarkMap handle. writable is assigned last, so an exception anywhere
				// earlier leaves the view fully read-only and the next call tries the copy again.
				this.bookmarkMap = newBookmarkMap;
				DataTableExUtil.getFieldBookmarkMap().set(this, this.bookmarkMap);
				this.writable = newNew;
			} catch (Throwable e) {

				if (e instanceof RuntimeException) {

					throw (RuntimeException) e;
				}

				throw new RuntimeException(e);
			}
		}

		return this.writable;
	}

	/**
	 * Returns the row at a view position from whichever store is active: the copy, the snapshot
	 * array, or the source table. When a snapshot exists, row indexes are positions in the
	 * snapshot, not in the source.
	 */
	private Row getRow(int row) {
		if (this.writable == null) {

			return this.readOnlyRows == null ? this.readOnly.getRowByIndex(row) : this.readOnlyRows[row];
		} else {

			return this.writable.getRowByIndex(row);
		}
	}

	/*以下可以直接使用write表的代码区.*/

	@Override
	public int addColumn(ColumnInfo columnInfo) throws StructException {
		// Column changes go to the copy because the read-only path has no way to change its
		// structure. Afterwards getMetaData reports the copy's structure.
		return this.getWritableNotNull().addColumn(columnInfo);
	}

	@Override
	public int addColumn(int pos, ColumnInfo columnInfo) throws StructException {
		return this.getWritableNotNull().addColumn(pos, columnInfo);
	}

	@Override
	public void removeColumn(String key) throws StructException {
		this.getWritableNotNull().removeColumn(key);
	}

	private final void doColumnDataChange(int columnIndex, boolean before) {
	}

	@Override
	public DataTableMetaData getMetaData() {
		// Before the copy exists, the view's own structure is returned rather than the source's,
		// so callers see the remapped columns.
		DataTable table;
		if ((table = this.getWritable()) != null) {

			return table.getMetaData();
		}

		return this.getNewMetaData();
	}

	@Override
	public void setFilter(String where) throws Throwable {
		// Filtering and sorting are always delegated to the copy, so these calls create it on
		// first use, including the plain getters getFilter and getSortCriteria.
		this.getWritableNotNull().setFilter(where);
	}

	@Override
	public void setFilterEval(FilterEval fe) {
		this.getWritableNotNull().setFilterEval(fe);
	}

	@Override
	public String getFilter() {
		return this.getWritableNotNull().getFilter();
	}

	@Override
	public void filter() throws Throwable {
		this.getWritableNotNull().filter();
	}

	@Override
	public ArrayList<Integer> filter(String where) throws Throwable {
		return this.getWritableNotNull().filter(where);
	}

	@Override
	public ArrayList<Integer> filter(FilterEval fe) throws Throwable {
		return this.getWritableNotNull().filter(fe);
	}

	@Override
	public void setSort(String columnKey, boolean asc) throws StructException {
		this.getWritableNotNull().setSort(columnKey, asc);
	}

	@Override
	public void setSort(SortCriteria[] sortCriteria) throws StructException {
		this.getWritableNotNull().setSort(sortCriteria);
	}

	@Override
	public SortCriteria[] getSortCriteria() {
		return this.getWritableNotNull().getSortCriteria();
	}

	@Override
	public void clearCriteria() {
		this.getWritableNotNull().clearCriteria();
	}

	@Override
	public void sort() throws Throwable {
		this.getWritableNotNull().sort();
	}

	@Override
	public void setShowDeleted(boolean showDeleted) throws Throwable {
		// While read-only, the flag is only recorded on the inherited state, where isShowDeleted
		// reads it back, and no copy is made for it.
		if (this.writable != null) {
			this.writable.setShowDeleted(showDeleted);
		} else {
			super.setShowDeletedFlag(showDeleted);
		}
	}

	@Override
	public void setShowDeletedFlag(boolean showDeleted) {
		if (this.writable != null) {
			this.writable.setShowDeletedFlag(showDeleted);
		} else {
			super.setShowDeletedFlag(showDeleted);
		}
	}

	@Override
	public void clearFilter() throws Throwable {
		this.getWritableNotNull().clearFilter();
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// Both serialization directions go through the copy, creating it first if needed.
		this.getWritableNotNull().writeExternal(out);
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		this.getWritableNotNull().readExternal(in);
	}

	@Override
	public DataTable deepClone() {
		// Clones the copy, creating it first if needed, rather than producing another lazy view.
		return this.getWritableNotNull().deepClone();
	}

	@Override
	public void setPos(int pos) throws StructException {
		// In read-only mode the position is stored without a range check. The cursor methods below
		// treat -1 as before the first row and the view size as after the last.
		if (this.writable == null) {

			this.readOnlyPos = pos;
		} else {

			this.writable.setPos(pos);
		}
	}

	@Override
	public int getPos() {

		return this.writable == null ? this.readOnlyPos : this.writable.getPos();
	}

	@Override
	public void beforeFirst() {
		this.setPos(-1);
	}

	@Override
	public void afterLast() {

		if (this.writable == null) {

			// In read-only mode, after-last is the view size: the snapshot length when rows were
			// selected, otherwise the source size.
			this.readOnlyPos = this.readOnlyRows == null ? this.readOnly.size() : this.readOnlyRows.length;
		} else {

			this.writable.afterLast();
		}
	}

	@Override
	public boolean next() {
		// Read-only step forward stops at the after-last position and returns false once it is
		// reached. With 2 rows and the cursor at -1, successive calls move to 0 (true), 1 (true)
		// and 2 (false), and further calls leave it at 2 and return false.
		if (this.writable == null) {

			if (this.isAfterLast()) {

				return false;
			}

			this.readOnlyPos++;
			if (this.isAfterLast()) {

				return false;
			}

			return true;
		}

		return this.writable.next();
	}

	@Override
	public boolean next(boolean once) {
		// This variant is always delegated to the copy, creating it if needed.
		return this.getWritableNotNull().next(once);
	}

	@Override
	public boolean previous() {
		// Mirror of next: moves down and returns false when -1 is reached or was already current.
		if (this.writable == null) {

			if (this.isBeforeFirst()) {

				return false;
			}

			this.readOnlyPos--;
			if (this.isBeforeFirst()) {

				return false;
			}

			return true;
		}

		return this.writable.previous();
	}

	@Override
	public boolean first() {
		// On an empty view, first and last return false and leave the cursor where it was;
		// otherwise they set it to 0 or to size - 1.
		if (this.writable == null) {

			int readSize = this.readOnlyRows == null ? this.readOnly.size() : this.readOnlyRows.length;
			if (readSize == 0) {

				return false;
			}

			this.readOnlyPos = 0;
			return true;
		}

		return this.writable.first();
	}

	@Override
	public boolean last() {
		if (this.writable == null) {

			int readSize = this.readOnlyRows == null ? this.readOnly.size() : this.readOnlyRows.length;
			if (readSize == 0) {

				return false;
			}

			this.readOnlyPos = readSize - 1;
			return true;
		}

		return this.writable.last();
	}

	@Override
	public int size() {
		if (this.writable == null) {

			return this.readOnlyRows == null ? this.readOnly.size() : this.readOnlyRows.length;
		}

		return this.writable.size();
	}

	@Override
	public boolean isEmpty() {
		if (this.writable == null) {

			int readSize = this.readOnlyRows == null ? this.readOnly.size() : this.readOnlyRows.length;
			if (readSize == 0) {

				return true;
			}

			return false;
		}

		return this.writable.isEmpty();
	}

	@Override
	public boolean isBeforeFirst() {
		if (this.writable == null) {

			// Only exactly -1 counts as before-first, so a different negative value set through
			// setPos is neither before-first nor valid.
			if (this.readOnlyPos == -1) {

				return true;
			}

			return false;
		}

		return this.writable.isBeforeFirst();
	}

	@Override
	public boolean isAfterLast() {
		if (this.writable == null) {

			int readSize = this.readOnlyRows == null ? this.readOnly.size() : this.readOnlyRows.length;
			// Only a position exactly equal to the view size counts as after-last.
			if (this.readOnlyPos == readSize) {

				return true;
			}

			return false;
		}

		return this.writable.isAfterLast();
	}

	@Override
	public boolean isFirst() {
		if (this.writable == null) {

			int readSize = this.readOnlyRows == null ? this.readOnly.size() : this.readOnlyRows.length;
			if (readSize != 0 && this.readOnlyPos == 0) {

				return true;
			}

			return false;
		}

		return this.writable.isFirst();
	}

	@Override
	public boolean isLast() {
		if (this.writable == null) {

			int readSize = this.readOnlyRows == null ? this.readOnly.size() : this.readOnlyRows.length;
			if (readSize != 0 && this.readOnlyPos == readSize - 1) {

				return true;
			}

			return false;
		}

		return this.writable.isLast();
	}

	@Override
	public boolean isValid() {
		if (this.writable == null) {

			int readSize = this.readOnlyRows == null ? this.readOnly.size() : this.readOnlyRows.length;
			// A position is valid only inside [0, size). The current-row readers index the store
			// with readOnlyPos directly, so they need this to hold.
			if (readSize != 0 && this.readOnlyPos >= 0 && this.readOnlyPos < readSize) {

				return true;
			}

			return false;
		}

		return this.writable.isValid();
	}

	public Object getOriginalObject(int row, int column) {
		// Original-value lookups always go to the copy, creating it. The index is turned into a
		// key using the copy's structure.
		DataTable table = this.getWritableNotNull();
		return table.getOriginalObject(row, table.getMetaData().getColumnInfo(column).getColumnKey());
	}

	@Override
	public Object getOriginalObject(int row, String columnKey) throws StructException {
		return this.getWritableNotNull().getOriginalObject(row, columnKey);
	}

	@Override
	public Object getOriginalObject(int column) {
		return this.getWritableNotNull().getOriginalObject(column);
	}

	@Override
	public Object getOriginalObject(String columnKey) throws StructException {
		return this.getWritableNotNull().getOriginalObject(columnKey);
	}

	@Override
	public Object getObject(int row, int column) {
		// Read-only lookup first maps the view column to a source column, and a column beyond the
		// mapping or mapped to -1 reads as null. With mapping {2, -1, 0}, column 0 reads source
		// column 2, while columns 1 and 3 return null. The row index is a view position, so with a
		// snapshot it indexes readOnlyRows.
		if (this.writable == null) {

			if (this.columnIndexes != null) {

				if (column >= this.columnIndexes.length) {

					return null;
				}

				column = this.columnIndexes[column];
				if (column == -1) {

					return null;
				}
			}

			return this.readOnlyRows == null ? this.readOnly.getRowByIndex(row).getObject(column) : this.readOnlyRows[row].getObject(column);
		}

		// Once the copy exists, the column index is used directly, because the copy was built with
		// this view's column layout.
		return this.writable.getObject(row, column);
	}

	@Override
	public void setObject(int row, int column, Object pos) {
		// The value setters in this class all write through the copy, creating it first, so values
		// never reach the source table or snapshot rows through them.
		this.getWritableNotNull().setObject(row, column, pos);
	}

	@Override
	public void setObject(int row, int column, Object value, boolean captionChanged) {
		this.getWritableNotNull().setObject(row, column, value, captionChanged);
	}

	public Object getObject(int row, String columnKey) throws StructException {
		// The key is always resolved against this.metaData, even after the copy exists, and the
		// resulting index then takes the getObject(int, int) path.
		return this.getObject(row, this.metaData.findColumnIndexByKey(columnKey, true));
	}

	public Object impl_getObject(int row, String columnKey) throws StructException {
		// Same as the keyed getter above, but resolves the key with impl_findColumnIndexByKey.
		return this.getObject(row, this.metaData.impl_findColumnIndexByKey(columnKey, true));
	}

	@Override
	public void setObject(int row, String columnKey, Object value) throws StructException {
		this.getWritableNotNull().setObject(row, columnKey, value);
	}

	@Override
	public Object getObject(int column) {
		// Current-row read with the same column mapping as getObject(int, int), applied to the row
		// at readOnlyPos, which must be valid.
		if (this.writable == null) {

			if (this.columnIndexes != null) {

				if (column >= this.columnIndexes.length) {

					return null;
				}

				column = this.columnIndexes[column];
				if (column == -1) {

					return null;
				}
			}

			return this.readOnlyRows == null ? this.readOnly.getRowByIndex(this.readOnlyPos).getObject(column) : this.readOnlyRows[this.readOnlyPos].getObject(column);
		}

		return this.writable.getObject(column);
	}

	@Override
	public void setObject(int column, Object value) {
		this.getWritableNotNull().setObject(column, value);
	}

	@Override
	public Object getObject(String columnKey) throws StructException {
		if (this.writable == null) {

			// Resolves the key in this view's structure, then applies the same mapping. Unlike the
			// row-indexed keyed overload, this lookup is called without the extra flag.
			int column = this.metaData.findColumnIndexByKey(columnKey);
			if (this.columnIndexes != null) {

				if (column >= this.columnIndexes.length) {

					return null;
				}

				column = this.columnIndexes[column];
				if (column == -1) {

					return null;
				}
			}

			return this.readOnlyRows == null ? this.readOnly.getRowByIndex(this.readOnlyPos).getObject(column) : this.readOnlyRows[this.readOnlyPos].getObject(column);
		}

		return this.writable.getObject(columnKey);
	}

	@Override
	public Object impl_getObject(String columnKey) throws StructException {
		if (this.writable == null) {

			// Same path as getObject(String), but with impl_findColumnIndexByKey for the key
			// lookup.
			int column = this.metaData.impl_findColumnIndexByKey(columnKey);
			if (this.columnIndexes != null) {

				if (column >= this.columnIndexes.length) {

					return null;
				}

				column = this.columnIndexes[column];
				if (column == -1) {

					return null;
				}
			}

			return this.readOnlyRows == null ? this.readOnly.getRowByIndex(this.readOnlyPos).getObject(column) : this.readOnlyRows[this.readOnlyPos].getObject(column);
		}

		return this.writable.impl_getObject(columnKey);
	}

	@Override
	public void setObject(String columnKey, Object value) throws StructException {
		this.getWritableNotNull().setObject(columnKey, value);
	}

	@Override
	public void setObject(String columnKey, Object value, boolean captionChanged) throws StructException {
		this.getWritableNotNull().setObject(columnKey, value, captionChanged);
	}

	public Integer getInt(int row, int column) {
		// Integer and Long getters convert through TypeConvertor. The String, Date, BigDecimal,
		// byte[] and Boolean getters cast the stored value directly, so a value of another type
		// fails with ClassCastException.
		return TypeConvertor.toInteger(this.getObject(row, column));
	}

	public void setInt(int row, int column, Integer pos) {
		// The index-based Int, String and Boolean setters route through setObject, which creates
		// the copy.
		this.setObject(row, column, pos);
	}

	public Integer getInt(int row, String columnKey) throws StructException {
		// Keyed getters resolve the key in this.metaData and then use the index-based getter, so
		// they follow the same read-only or copy path.
		return this.getInt(row, this.getNewMetaData().findColumnIndexByKey(columnKey, true));
	}

	public void setInt(int row, String columnKey, Integer value) throws StructException {
		this.setInt(row, this.getNewMetaData().findColumnIndexByKey(columnKey, true), value);
	}

	@Override
	public Integer getInt(int row) {
		// The argument goes to getObject(int), which reads that column of the current row. The
		// same holds for the other single-int getters below.
		return TypeConvertor.toInteger(this.getObject(row));
	}

	@Override
	public void setInt(int row, Integer value) {
		this.getWritableNotNull().setInt(row, value);
	}

	@Override
	public Integer getInt(String columnKey) throws StructException {
		return TypeConvertor.toInteger(this.getObject(columnKey));
	}

	@Override
	public void setInt(String columnKey, Integer value) throws StructException {
		this.getWritableNotNull().setInt(columnKey, value);
	}

	public String getString(int row, int column) {
		return (String) this.getObject(row, column);
	}

	public void setString(int row, int column, String pos) {
		this.setObject(row, column, pos);
	}

	public String getString(int row, String columnKey) throws StructException {
		return this.getString(row, this.getNewMetaData().findColumnIndexByKey(columnKey, true));
	}

	@Override
	public void setString(int row, String columnKey, String value) throws StructException {
		this.getWritableNotNull().setString(row, columnKey, value);
	}

	@Override
	public String getString(int row) {
		return (String) this.getObject(row);
	}

	@Override
	public void setString(int row, String pos) {
		this.getWritableNotNull().setString(row, pos);
	}

	@Override
	public String getString(String columnKey) throws StructException {
		return (String) this.getObject(columnKey);
	}

	@Override
	public void setString(String columnKey, String value) throws StructException {
		this.getWritableNotNull().setString(columnKey, value);
	}

	public Date getDateTime(int row, int column) {
		return (Date) this.getObject(row, column);
	}

	@Override
	public void setDateTime(int row, int column, Date dateTime) {
		this.getWritableNotNull().setDateTime(row, column, dateTime);
	}

	public Date getDateTime(int row, String columnKey) throws StructException {
		return this.getDateTime(row, this.getNewMetaData().findColumnIndexByKey(columnKey, true));
	}

	@Override
	public void setDateTime(int row, String columnKey, Date value) throws StructException {
		this.getWritableNotNull().setDateTime(row, columnKey, value);
	}

	@Override
	public Date getDateTime(int row) {
		return (Date) this.getObject(row);
	}

	@Override
	public void setDateTime(int row, Date dateTime) {
		this.getWritableNotNull().setDateTime(row, dateTime);
	}

	@Override
	public Date getDateTime(String columnKey) throws StructException {
		return (Date) this.getObject(columnKey);
	}

	@Override
	public void setDateTime(String columnKey, Date value) throws StructException {
		this.getWritableNotNull().setDateTime(columnKey, value);
	}

	public BigDecimal getNumeric(int row, int column) {
		return (BigDecimal) this.getObject(row, column);
	}

	@Override
	public void setNumeric(int row, int column, BigDecimal decimal) {
		this.getWritableNotNull().setNumeric(row, column, decimal);
	}

	public BigDecimal getNumeric(int row, String columnKey) throws StructException {
		return this.getNumeric(row, this.getNewMetaData().findColumnIndexByKey(columnKey, true));
	}

	@Override
	public void setNumeric(int row, String columnKey, BigDecimal decimal) throws StructException {
		this.getWritableNotNull().setNumeric(row, columnKey, decimal);
	}

	@Override
	public BigDecimal getNumeric(int row) {
		return (BigDecimal) this.getObject(row);
	}

	@Override
	public void setNumeric(int row, BigDecimal decimal) {
		this.getWritableNotNull().setNumeric(row, decimal);
	}

	@Override
	public BigDecimal getNumeric(String columnKey) throws StructException {
		return (BigDecimal) this.getObject(columnKey);
	}

	@Override
	public void setNumeric(String columnKey, BigDecimal decimal) throws StructException {
		this.getWritableNotNull().setNumeric(columnKey, decimal);
	}

	public byte[] getBinary(int row, int column) {
		return (byte[]) this.getObject(row, column);
	}

	@Override
	public void setBinary(int row, int column, byte[] binary) {
		this.getWritableNotNull().setBinary(row, column, binary);
	}

	public byte[] getBinary(int row, String columnKey) throws StructException {
		return this.getBinary(row, this.getNewMetaData().findColumnIndexByKey(columnKey, true));
	}

	@Override
	public void setBinary(int row, String columnKey, byte[] binary) throws StructException {
		this.getWritableNotNull().setBinary(row, columnKey, binary);
	}

	@Override
	public byte[] getBinary(int row) {
		return (byte[]) this.getObject(row);
	}

	@Override
	public void setBinary(int row, byte[] binary) {
		this.getWritableNotNull().setBinary(row, binary);
	}

	@Override
	public byte[] getBinary(String columnKey) throws StructException {
		return (byte[]) this.getObject(columnKey);
	}

	@Override
	public void setBinary(String columnKey, byte[] binary) throws StructException {
		this.getWritableNotNull().setBinary(columnKey, binary);
	}

	public Long getLong(int row, int column) {
		return TypeConvertor.toLong(this.getObject(row, column));
	}

	@Override
	public void setLong(int row, int column, Long value) {
		this.getWritableNotNull().setLong(row, column, value);
	}

	public Long getLong(int row, String columnKey) throws StructException {
		return this.getLong(row, this.getNewMetaData().findColumnIndexByKey(columnKey, true));
	}

	@Override
	public void setLong(int row, String columnKey, Long value) throws StructException {
		this.getWritableNotNull().setLong(row, columnKey, value);
	}

	@Override
	public Long getLong(int row) {
		return TypeConvertor.toLong(this.getObject(row));
	}

	@Override
	public void setLong(int row, Long value) {
		this.getWritableNotNull().setLong(row, value);
	}

	@Override
	public Long getLong(String columnKey) throws StructException {
		return TypeConvertor.toLong(this.getObject(columnKey));
	}

	@Override
	public void setLong(String columnKey, Long value) throws StructException {
		this.getWritableNotNull().setLong(columnKey, value);
	}

	public Boolean getBoolean(int row, int column) {
		return (Boolean) this.getObject(row, column);
	}

	public void setBoolean(int row, int column, Boolean pos) {
		this.setObject(row, column, pos);
	}

	public Boolean getBoolean(int row, String columnKey) throws StructException {
		return this.getBoolean(row, this.getNewMetaData().findColumnIndexByKey(columnKey, true));
	}

	@Override
	public void setBoolean(int row, String columnKey, Boolean value) throws StructException {
		this.getWritableNotNull().setBoolean(row, columnKey, value);
	}

	@Override
	public Boolean getBoolean(int row) {
		return (Boolean) this.getObject(row);
	}

	@Override
	public void setBoolean(int row, Boolean pos) {
		this.getWritableNotNull().setBoolean(row, pos);
	}

	@Override
	public Boolean getBoolean(String columnKey) throws StructException {
		return (Boolean) this.getObject(columnKey);
	}

	@Override
	public void setBoolean(String columnKey, Boolean value) throws StructException {
		this.getWritableNotNull().setBoolean(columnKey, value);
	}

	@Override
	public int insert(int pos) {
		return this.getWritableNotNull().insert(pos);
	}

	@Override
	public int insert() {
		return this.getWritableNotNull().insert();
	}

	@Override
	public int append() {
		return this.getWritableNotNull().append();
	}

	@Override
	public void delete(int row) {
		this.getWritableNotNull().delete(row);
	}

	@Override
	public void deleteAll() {
		this.getWritableNotNull().deleteAll();
	}

	@Override
	public void batchUpdate() {
		// Without a copy these commit hooks do nothing, and they never create one.
		if (this.writable != null) {
			this.writable.batchUpdate();
		}
	}

	@Override
	public void clearOriginalData() {
		if (this.writable != null) {
			this.writable.clearOriginalData();
		}
	}

	@Override
	public void batchUpdate(boolean strict) {
		if (this.writable != null) {
			this.writable.batchUpdate(strict);
		}
	}

	@Override
	public void delete() {
		this.getWritableNotNull().delete();
	}

	@Override
	public int getState() {
		if (this.writable == null) {

			// Read-only state comes from the row at readOnlyPos. Snapshot rows report 0 as set in
			// the constructor, while whole-table views report the source row's state.
			return this.getState(this.readOnlyPos);
		}

		return this.writable.getState();
	}

	@Override
	public void setState(int state) {
		this.getWritableNotNull().setState(state);
	}

	public int getState(int row) {
		return this.getRow(row).getState();
	}

	@Override
	public int compare(Row r1, Row r2) {
		return this.getWritableNotNull().compare(r1, r2);
	}

	@Override
	public int applyNewBookMark() {
		// New bookmarks are always taken from the copy, whose seed getWritableNotNull set above
		// every carried bookmark.
		return this.getWritableNotNull().applyNewBookMark();
	}

	@Override
	public int getBookmark() {
		if (this.writable == null) {

			// Reads the bookmark of the row at readOnlyPos from the snapshot or the source, so
			// readOnlyPos must be valid here.
			return this.readOnlyRows == null ? this.readOnly.getRowByIndex(this.readOnlyPos).getBookmark() : this.readOnlyRows[this.readOnlyPos].getBookmark();
		} else {

			return this.writable.getBookmark();
		}
	}

	@Override
	public int getParentBookmark() {
		if (this.writable == null) {

			return this.readOnlyRows == null ? this.readOnly.getRowByIndex(this.readOnlyPos).getParentBookmark() : this.readOnlyRows[this.readOnlyPos].getParentBookmark();
		} else {

			return this.writable.getParentBookmark();
		}
	}

	/**
	 * 设置当前行的父标签
	 *
	 * 只读状态下, 原父标签为-1时直接修改只读行, 否则转为写表后设置.
	 */
	@Override
	public void setParentBookmark(int parentBookmark) {
		if (this.writable == null) {

			// Compares with the current parent first, so an unchanged value does nothing. Only a
			// row whose parent is -1 is updated in place without a copy, and when readOnlyRows is
			// null that row object belongs to the source table. Any other change builds the copy,
			// which keeps the same current row through the bookmark restore in getWritableNotNull.
			int oldParent = this.getParentBookmark();
			if (oldParent != parentBookmark) {

				if (oldParent == -1) {

					(this.readOnlyRows == null ? this.readOnly.getRowByIndex(this.readOnlyPos) : this.readOnlyRows[this.readOnlyPos]).setParentBookmark(parentBookmark);
				} else {

					this.getWritableNotNull().setParentBookmark(parentBookmark);
				}
			}

		} else {

			this.writable.setParentBookmark(parentBookmark);
		}
	}

	public int getParentBookmark(int row) {
		return this.getRow(row).getParentBookmark();
	}

	public void setParentBookmark(int row, int parentBookmark) {
		if (this.writable == null) {

			// Row-indexed form of the same rule. The copy keeps rows at the same positions, so the
			// index still names the same row after the copy is built.
			int oldParent = this.getParentBookmark(row);
			if (oldParent != parentBookmark) {

				if (oldParent == -1) {

					(this.readOnlyRows == null ? this.readOnly.getRowByIndex(row) : this.readOnlyRows[row]).setParentBookmark(parentBookmark);
				} else {

					this.getWritableNotNull().getRowByIndex(row).setParentBookmark(parentBookmark);
				}
			}

		} else {

			this.writable.getRowByIndex(row).setParentBookmark(parentBookmark);
		}
	}

	@Override
	public int getBookmark(int row) {
		return this.getRow(row).getBookmark();
	}

	@Override
	public void setBookmark(int bookmark) throws StructException {
		if (this.writable == null) {

			// Read-only lookup goes through bookmarkMap, which maps a bookmark to a view position.
			// An unknown bookmark raises StructException with code 1 and a message giving the
			// bookmark and the view size, for example "bookmark: 42, Size: 10".
			Integer value = this.bookmarkMap.get(bookmark);
			if (value != null) {

				this.readOnlyPos = value;
				return;
			}

			int size = this.readOnlyRows == null ? this.readOnly.size() : this.readOnlyRows.length;
			throw new StructException(1, new StringBuilder().append("bookmark: ").append(bookmark).append(", Size: ").append(size).toString());
		} else {

			this.writable.setBookmark(bookmark);
		}
	}

	@Override
	public boolean isBookmarkExist(int bookmark) {
		if (this.writable == null) {

			// bookmarkMap answers existence in read-only mode; each constructor branch and both
			// copy methods fill or install it before it is used.
			return this.bookmarkMap.containsKey(bookmark);
		} else {

			return this.writable.isBookmarkExist(bookmark);
		}
	}

	@Override
	public String getKey() {
		// Before the copy exists, the key is the one on the inherited state, initially the source
		// table's key set in the constructor.
		DataTable table;
		if ((table = this.getWritable()) != null) {

			return table.getKey();
		}

		return super.getKey();
	}

	@Override
	public void setKey(String key) {
		// When the current key is the empty string, the new key is set without a copy. Otherwise a
		// different key creates the copy and is set there, and an equal key changes nothing.
		String oldKey = this.getKey();
		if ("".equals(oldKey)) {

			super.setKey(key);
		} else {

			if (!key.equals(oldKey)) {

				this.getWritableNotNull().setKey(key);
			}
		}
	}

	@Override
	public JSONObject toJSONWithNoData() throws SerializationException, JSONException {
		// JSON conversion in either direction always goes through the copy, creating it first.
		return this.getWritableNotNull().toJSONWithNoData();
	}

	@Override
	public JSONObject toJSON() throws Throwable {
		return this.getWritableNotNull().toJSON();
	}

	@Override
	public void fromJSON(JSONObject obj) throws SerializationException, JSONException {
		this.getWritableNotNull().fromJSON(obj);
	}

	@Override
	public boolean isShowDeleted() {
		if (this.writable != null) {
			return this.writable.isShowDeleted();
		} else {
			return super.isShowDeleted();
		}
	}

	@Override
	public int findRow(String columnKey, Object value) {
		return this.getWritableNotNull().findRow(columnKey, value);
	}

	@Override
	public int findRow(int columnIndex, Object value) {
		return this.getWritableNotNull().findRow(columnIndex, value);
	}

	@Override
	public void clear() {
		// Clears the inherited state and, if present, the copy; the source table is not passed to
		// any clear call.
		super.clear();

		if (this.writable != null) {
			this.writable.clear();
		}
	}

	@Override
	public Row getRowByIndex(int index) {
		// Rows are always handed out from the copy, so a returned Row is one of the copy's rows,
		// not a source or snapshot row.
		return this.getWritableNotNull().getRowByIndex(index);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		this.appendString(sb, false);
		return sb.toString();
	}

	@Override
	public void appendString(StringBuilder sb, boolean withLayout) {
		// Read-only rendering writes a Table element with the source table's key and the raw
		// readOnlyPos, then each row in view order indented by one tab, or two with withLayout.
		// Rows are printed as stored, without the column mapping.
		if (this.writable == null) {
			if (withLayout) {
				sb.append("\t");
			}
			sb.append("<Table key=\"");
			sb.append(this.readOnly.getKey());
			sb.append("\" curRowIndex=\"");
			sb.append(this.readOnlyPos);
			sb.append("\">\n");

			if (this.readOnlyRows != null) {

				for (Row row : this.readOnlyRows) {
					if (withLayout) {
						sb.append("\t\t");
					} else {
						sb.append("\t");
					}
					row.appendString(sb);
				}
			} else {

				Row row;
				int rowCount = this.readOnly.size();
				for (int i = 0; i < rowCount; i++) {

					row = this.readOnly.getRowByIndex(i);
					if (withLayout) {
						sb.append("\t\t");
					} else {
						sb.append("\t");
					}
					row.appendString(sb);
				}
			}

			if (withLayout) {
				sb.append("\t");
			}
			sb.append("</Table>\n");
		} else {
			this.getWritableNotNull().appendString(sb, withLayout);
		}
	}

	@Override
	public DataTable cloneEmpty() throws StructException {
		return this.getWritableNotNull().cloneEmpty();
	}

	@Override
	public void setNew() {
		this.getWritableNotNull().setNew();
	}

	@Override
	public Object[] impl_getRow() {
		return this.getWritableNotNull().impl_getRow();
	}

	@Override
	public IJSONHandler newHandler(String tag) {
		// These two use the existing copy and do not create one.
		return this.getWritable().newHandler(tag);
	}

	@Override
	public void putAttr(String key, String val) {
		this.getWritable().putAttr(key, val);
	}

	public void endHandler() {
		// 忽略
	}

	public void endChildHandler(IJSONHandler handler) {
		// 忽略
	}

	@Override
	public void setCache(ICacheProvider cacheProvider) {
		// The cache provider is set on and read from the copy, so even getCache creates it.
		this.getWritableNotNull().setCache(cacheProvider);
	}

	@Override
	public ICacheProvider getCache() {
		return this.getWritableNotNull().getCache();
	}

	@Override
	public void close() {
		// Only the copy is closed; the source table given at construction is not closed here.
		DataTable table = this.getWritable();
		if (table != null) {

			table.close();
		}
	}

	// ======================================================================================
	public CacheDataTable copyReadOnly() throws Throwable {
		// Makes a new read-only view over the same source, structure and column mapping array. Any
		// copy built by this table is not carried over, so the new view shows source or snapshot
		// data, not edits made here.
		CacheDataTable newTable = new CacheDataTable(this.readOnly, this.metaData, this.columnIndexes, null);

		// 复制readOnly行
		Row[] rows;
		// Snapshot views get their own array holding the same Row objects and a map rebuilt from
		// each row's bookmark, and they start with the cursor on row 0. Whole-table views keep the
		// constructor's map from the source and start before the first row.
		if (this.readOnlyRows != null) {

			int len = this.readOnlyRows.length;
			rows = new Row[len];
			System.arraycopy(this.readOnlyRows, 0, rows, 0, len);
			newTable.readOnlyRows = rows;

			HashMap<Integer, Integer> bookmarkMap = new HashMap<>();
			for (int i = 0; i < len; i++) {

				bookmarkMap.put(rows[i].getBookmark(), i);
			}

			newTable.bookmarkMap = bookmarkMap;
			DataTableExUtil.getFieldBookmarkMap().set(newTable, bookmarkMap);
			newTable.readOnlyPos = 0;
		}

		return newTable;
	}

	/**
	 * Makes a new read-only view of at most rowCount leading rows. For 10 rows and rowCount 3 it
	 * holds rows 0 to 2, and for a rowCount above the size it holds all rows. A negative rowCount
	 * makes the array allocation throw NegativeArraySizeException.
	 */
	public CacheDataTable copyReadOnlyByMaxRows(int rowCount) throws Throwable {
		CacheDataTable newTable = new CacheDataTable(this.readOnly, this.metaData, this.columnIndexes, null);

		final int readSize = this.readOnlyRows == null ? this.readOnly.size() : this.readOnlyRows.length;
		final int resultCount = readSize < rowCount ? readSize : rowCount; // 最大个数
		Row[] rows = new Row[resultCount];

		HashMap<Integer, Integer> bookmarkMap = new HashMap<>();
		int maxBookmark = -1;
		if (this.readOnlyRows != null) {
			System.arraycopy(this.readOnlyRows, 0, rows, 0, resultCount);
		} else {
			for (int i = 0; i < resultCount; ++i) {
				// Without a snapshot, the source Row objects themselves go into the new array, so
				// their state is the source's rather than the 0 that constructor snapshots get.
				rows[i] = this.readOnly.getRowByIndex(i);
			}
		}
		int bookmark;
		// The bookmark map is rebuilt for the kept rows and installed both in the field and
		// through the getFieldBookmarkMap handle. The cursor starts on row 0 even when resultCount
		// is 0.
		for (int i = 0; i < resultCount; ++i) {
			bookmark = rows[i].getBookmark();
			maxBookmark = Integer.max(maxBookmark, bookmark);
			bookmarkMap.put(bookmark, i);
		}

		newTable.readOnlyRows = rows;
		newTable.bookmarkMap = bookmarkMap;
		DataTableExUtil.getFieldBookmarkMap().set(newTable, bookmarkMap);
		newTable.readOnlyPos = 0;

		return newTable;
	}

	/**
	 * @return 只读行查找行索引;写表内部行查找
	 */
	@Override
	public int fastFindFirst(String[] columnKeys, Object[] columnValues) throws Throwable {
		// Three cases. An existing copy answers itself. A whole-table view asks the source, whose
		// row positions match the view's one to one, although the column keys are then read by the
		// source's own structure. A snapshot view builds the copy.
		if (this.writable != null) {
			return this.writable.fastFindFirst(columnKeys, columnValues);
		}

		if (this.readOnlyRows == null) {
			return this.readOnly.fastFindFirst(columnKeys, columnValues);
		}

		return this.getWritableNotNull().fastFindFirst(columnKeys, columnValues);
	}

	@Override
	public int[] fastFilter(String[] columnKeys, Object[] columnValues) throws Throwable {
		// Same three-way choice as fastFindFirst.
		if (this.writable != null) {
			return this.writable.fastFilter(columnKeys, columnValues);
		}

		if (this.readOnlyRows == null) {
			return this.readOnly.fastFilter(columnKeys, columnValues);// 只读行查找行索引
		}

		return this.getWritableNotNull().fastFilter(columnKeys, columnValues);// 写表内部行查找
	}

	@Override
	public int[] fastFilter(String columnKey, Object value) throws Throwable {
		if (this.writable != null) {

			return this.writable.fastFilter(columnKey, value);
		}

		if (this.readOnlyRows == null) {

			return this.readOnly.fastFilter(columnKey, value);
		}

		return this.getWritableNotNull().fastFilter(columnKey, value);
	}

	@Override
	public int[] fastSort(int[] rowIndex, SortCriteria[] criterias) throws Throwable {
		// Same three-way choice; the rowIndex positions are passed unchanged to whichever table
		// answers.
		if (this.writable != null) {

			return this.writable.fastSort(rowIndex, criterias);
		}

		if (this.readOnlyRows == null) {

			return this.readOnly.fastSort(rowIndex, criterias);
		}

		return this.getWritableNotNull().fastSort(rowIndex, criterias);
	}
}
