/*
 * Presents a lazy, mostly read-only view of a source DataTable that copies data only when a caller
 * needs a real table. Reads are answered from the source rows, or from a row snapshot taken at
 * construction, and view columns are translated through an optional column map. There are three
 * states, chosen by the fields: rows null shows every source row in source order; rows non-null
 * holds copies of selected source rows; materializedTable non-null means materialize() has built a
 * full in-memory DataTable and most calls go to it. Before materialization the cursor and bookmark
 * lookups use curRowIndex and bookmarkMap, and materialize() carries the current bookmark across.
 * Value writes, filters, sorts, serialization and structural changes all call materialize() first.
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
 * Keeps its own row storage and cursor instead of the inherited ones; the superclass is used only
 * for the key, the showDeleted flag, clear() and the bookmark-map field.
 */
public class CacheDataTable extends DataTable {

	private DataTableMetaData	metaData;	//自己视图的MetaData
	private int[] 				columnIndexes;	//关联到sourceTable的columnIndex
	
	private final DataTable		sourceTable;		//原始Table
	private Row[]				rows;				//自己的视图的行数据
	
	//未实体化时使用的行指针以及书签映射
	private int 	curRowIndex = -1;
	/**
	 * Maps a row bookmark to its index in this view. Without a snapshot it is the source table's
	 * own map, because source indexes and view indexes are the same. It is also written into the
	 * inherited bookmark-map field through DataTableExUtil, so inherited code sees the same map.
	 */
	private HashMap<Integer, Integer>	bookmarkMap; 
	
	private DataTable	materializedTable;	//实体化后的DataTable
	
	/**
	 * columnIndexes[i] is the source column for view column i, or -1 when the view column has no
	 * source column; null keeps source column order. rowIndexes lists source row positions to
	 * snapshot; null means no snapshot.
	 */
	public CacheDataTable(DataTable sourceTable, DataTableMetaData ownMetaData, int[] columnIndexes, int[] rowIndexes) {
		super(ownMetaData);
		this.sourceTable = sourceTable;
		// Calls super.setKey directly, because the overridden setKey materializes.
		super.setKey(sourceTable.getKey());
		this.metaData = ownMetaData;
		this.columnIndexes = columnIndexes;
		try {
			if (rowIndexes != null) {
				// Uses the inherited bookmark map of this instance, fetched through
				// DataTableExUtil, and fills it with bookmark -> snapshot position.
				bookmarkMap = DataTableExUtil.getBookmarkMap(this);
				int rowCount = rowIndexes.length;
				rows = new Row[rowCount];
				for (int i = 0; i < rowCount; i++) {
					int rowIndex = rowIndexes[i];
					Row sourceRow = this.sourceTable.getRowByIndex(rowIndex);
					int bookmark = sourceRow.getBookmark();
					// Each snapshot row is a new Row for the source table that carries the source
					// bookmark and a copy of the source value array, so its data list must be at
					// least as long as the source's. For example rowIndexes {4, 1} gives rows[0]
					// from source row 4 and rows[1] from source row 1, and their bookmarks map to
					// 0 and 1.
					Row row = new Row(sourceTable, false);
					row.impl_SetBookmarkSeed(bookmark);
					Object[] sourceData = sourceRow.getDataList();
					System.arraycopy(sourceData, 0, row.getDataList(), 0, sourceData.length);
					// The snapshot row's state is reset to 0, whatever the state of the source
					// row.
					row.setState(0);
					rows[i] = row;
					bookmarkMap.put(bookmark, i);
				}
			}
			else {
				// With no snapshot the view shares the source's map, so a bookmark resolves
				// straight to a source index, which is also a view index.
				bookmarkMap = DataTableExUtil.getBookmarkMap(this.sourceTable);
				rows = null;
				DataTableExUtil.getFieldBookmarkMap().set(this, bookmarkMap);
			}
		} catch (Throwable e) {
			if (e instanceof RuntimeException) {
				throw (RuntimeException) e;
			}
			throw new RuntimeException(e);
		}
	}
	
	public static CacheDataTable newInstance(DataTable sourceDataTable, DataTableMetaData targetMetaData, int[] columnIndexesMap, int[] rowIndexesMap) throws Throwable {
		return new CacheDataTable(sourceDataTable, targetMetaData, columnIndexesMap, rowIndexesMap);
	}
	
	/**
	 * Snapshot of the given source positions, using the source metadata and no column map.
	 */
	public static CacheDataTable newInstance(DataTable sourceDataTable, int[] rowIndexesMap) throws Throwable {
		return new CacheDataTable(sourceDataTable, sourceDataTable.getMetaData(), null, rowIndexesMap);
	}
	
	/**
	 * Full view of the source with no column map and no snapshot; no rows are copied until
	 * materialization.
	 */
	public static CacheDataTable newInstance(DataTable sourceDataTable) {
		return new CacheDataTable(sourceDataTable, sourceDataTable.getMetaData(), null, null);
	}

	/**
	 * Replaces the view metadata and throws once a copy exists. A column map is built only if none
	 * exists yet. For each view column, the MetaColumn in table with the same key gives a bound
	 * database column name, which is looked up as a key in the source metadata. For example, a
	 * view column bound to a name found at source index 3 gets 3. A name the source lacks gets -1,
	 * which getObject reads as null.
	 */
	public void setMetaData(DataTableMetaData metaData2, MetaTable table) {
		if (materializedTable != null) {
			throw new RuntimeException("错误的程序调用，请联系开发人员，谢谢。");
		}
		this.metaData = metaData2;
		if (this.columnIndexes == null) {
			int colCount = metaData2.getColumnCount();
			DataTableMetaData sourceMetaData = this.sourceTable.getMetaData(); //得到原始DT
			this.columnIndexes = new int[colCount];
			for (int i = 0; i < colCount; i++) {
				//按绑定的库字段名在原始Table中查找列索引
				String bindingDBColumnName = ((MetaColumn) table.get(metaData2.getColumnInfo(i).getColumnKey())).getBindingDBColumnName();
				this.columnIndexes[i] = sourceMetaData.findColumnIndexByKey(bindingDBColumnName);
			}
		}
	}
	
	private DataTableMetaData getOwnMetaData() {
		return this.metaData;
	}
	
	private DataTable getSourceTable() {
		return this.sourceTable;
	}
	
	private DataTable getMaterializedTable() {
		return this.materializedTable;
	}
	
	/**
	 * Builds the copy once and caches it, so later calls return the same table. Rows are appended
	 * in view order: every source row when there is no snapshot, otherwise the snapshot rows. Each
	 * row's values are remapped through columnIndexes, and the row keeps its original bookmark and
	 * parent bookmark before stateUpdate() is applied.
	 */
	private DataTable materialize() {
		if (materializedTable == null) {
			try {
				// The cursor is saved as a bookmark before anything changes, because it is
				// restored on the copy by bookmark at the end; -1 means there was no valid current
				// row.
				int curBookmark = this.isValid() ? this.getBookmark() : -1;
				//初始化实体化对象
				DataTable memTable = new DataTable(metaData);
				memTable.setKey(super.getKey());
				// isShowDeleted() still returns the superclass flag here, because
				// materializedTable is not set yet.
				memTable.setShowDeleted(this.isShowDeleted());
				// Tracks the largest bookmark copied, so the copy's bookmark seed can start above
				// it.
				int maxBookamrk = -1;
				if (rows == null) {
					int rowCount = sourceTable.size();
					for (int i = 0; i < rowCount; i++) {
						Row targetRow = DataTableExUtil.getRowByIndex(memTable, memTable.append());
						Row sourceRow = DataTableExUtil.getRowByIndex(sourceTable, i);
						Object[] sourceData = sourceRow.getDataList();
						Object[] targetData = targetRow.getDataList();
						if (columnIndexes == null) {
							System.arraycopy(sourceData, 0, targetData, 0, sourceData.length);
						}
						else {
							int colCount = columnIndexes.length;
							for (int colIdx = 0; colIdx < colCount; colIdx++) {
								int srcIdx = columnIndexes[colIdx];
								// An unmapped view column (-1) keeps whatever the freshly appended
								// row already holds.
								if (srcIdx != -1) {
									targetData[colIdx] = sourceData[srcIdx];
								}
							}
						}
						int bookmark = sourceRow.getBookmark();
						maxBookamrk = (bookmark > maxBookamrk) ? bookmark : maxBookamrk;
						// The source bookmark is reused rather than a new one, so bookmarks and
						// parent bookmarks that callers already hold still resolve after the
						// switch.
						targetRow.impl_SetBookmarkSeed(bookmark);
						targetRow.setParentBookmark(sourceRow.getParentBookmark());
						targetRow.stateUpdate();
					}
				}
				else {
					for (Row sourceRow : rows) {
						Row targetRow = DataTableExUtil.getRowByIndex(memTable, memTable.append());
						Object[] targetData = targetRow.getDataList();
						Object[] sourceData = sourceRow.getDataList();
						if (columnIndexes == null) {
							System.arraycopy(sourceData, 0, targetData, 0, sourceData.length);
						}
						else {
							int colCount = columnIndexes.length;
							for (int colIdx = 0; colIdx < colCount; colIdx++) {
								int srcIdx = columnIndexes[colIdx];
								if (srcIdx != -1) {
									targetData[colIdx] = sourceData[srcIdx];
								}
							}
						}
						int bookmark = sourceRow.getBookmark();
						maxBookamrk = (bookmark > maxBookamrk) ? bookmark : maxBookamrk;
						targetRow.impl_SetBookmarkSeed(bookmark);
						targetRow.setParentBookmark(sourceRow.getParentBookmark());
						targetRow.stateUpdate();
					}
				}
				// The bookmarks were overwritten after append(), so the copy's map is cleared and
				// rebuilt from the rows. For example, rows with bookmarks 7 and 2, copied in that
				// order, give {7 -> 0, 2 -> 1}.
				HashMap<Integer, Integer> bookMap = DataTableExUtil.getBookmarkMap(memTable);
				bookMap.clear();
				int rowCount = memTable.size();
				for (int i = 0; i < rowCount; i++) {
					bookMap.put(memTable.getBookmark(i), i);
				}
				// Puts the cursor back on the row that was current, now found by its bookmark in
				// the copy.
				if (curBookmark >= 0) memTable.setBookmark(curBookmark);
				// New rows in the copy get bookmarks above every copied one: a maximum of 41 gives
				// seed 42, and an empty view gives 0.
				memTable.impl_SetBookmarkSeed(maxBookamrk + 1);
				// This view's field and the inherited field are both pointed at the copy's map.
				this.bookmarkMap = bookMap;
				DataTableExUtil.getFieldBookmarkMap().set(this, bookmarkMap);
				// Assigned last, so an exception above leaves the view unmaterialized and every
				// method keeps using the old storage.
				materializedTable = memTable;
			} catch (Throwable e) {
				if (e instanceof RuntimeException) {
					throw (RuntimeException) e;
				}
				throw new RuntimeException(e);
			}
		}
		return materializedTable;
	}

	/**
	 * Resolves a view index to a Row in the storage that is active. No column mapping is applied,
	 * so before materialization the row has the source column layout.
	 */
	private Row getRowAt(int idx) {
		if (materializedTable == null) {
			return rows == null ? sourceTable.getRowByIndex(idx) : rows[idx];
		}
		else {
			return materializedTable.getRowByIndex(idx);
		}
	}
	
	/**
	 * Column changes go to the copy. The metaData field stays as it was, while getMetaData() now
	 * reports the copy's metadata.
	 */
	@Override
	public int addColumn(ColumnInfo columnInfo) throws StructException {
		return this.materialize().addColumn(columnInfo);
	}
	
	@Override
	public int addColumn(int index, ColumnInfo columnInfo) throws StructException {
		return this.materialize().addColumn(index, columnInfo);
	}
	
	@Override
	public void removeColumn(String columnKey) throws StructException {
		this.materialize().removeColumn(columnKey);
	}
	
	private final void touchRow(int curRowIndex, boolean alwaysMaterialize) {
	}
	
	@Override
	public DataTableMetaData getMetaData() {
		// After materialization this reflects columns added or removed on the copy.
		DataTable table = getMaterializedTable();
		if (table != null) {
			return table.getMetaData();
		}
		return getOwnMetaData();
	}

	/**
	 * Filtering and sorting always act on the materialized copy, so the first such call detaches
	 * the view from its source and snapshot storage.
	 */
	@Override
	public void setFilter(String filterString) throws Throwable {
		this.materialize().setFilter(filterString);
	}

	@Override
	public void setFilterEval(FilterEval filterEval) {
		this.materialize().setFilterEval(filterEval);
	}

	/**
	 * Even reading the filter materializes.
	 */
	@Override
	public String getFilter() {
		return this.materialize().getFilter();
	}

	@Override
	public void filter() throws Throwable {
		this.materialize().filter();
	}

	@Override
	public ArrayList<Integer> filter(String filterString) throws Throwable {
		return this.materialize().filter(filterString);
	}

	@Override
	public ArrayList<Integer> filter(FilterEval filterEval) throws Throwable {
		return this.materialize().filter(filterEval);
	}

	@Override
	public void setSort(String sortString, boolean isDescend) throws StructException {
		this.materialize().setSort(sortString, isDescend);
	}

	@Override
	public void setSort(SortCriteria[] criterias) throws StructException {
		this.materialize().setSort(criterias);
	}

	@Override
	public SortCriteria[] getSortCriteria() {
		return this.materialize().getSortCriteria();
	}

	@Override
	public void clearCriteria() {
		this.materialize().clearCriteria();
	}

	@Override
	public void sort() throws Throwable {
		this.materialize().sort();
	}

	/**
	 * The flag is set on the copy only; the superclass flag that isShowDeleted() reads before
	 * materialization is not changed.
	 */
	@Override
	public void setShowDeleted(boolean showDeleted) throws Throwable {
		this.materialize().setShowDeleted(showDeleted);
	}

	@Override
	@Deprecated
	public void setShowDeletedFlag(boolean showDeleted) {
		this.materialize().setShowDeletedFlag(showDeleted);
	}

	@Override
	public void clearFilter() throws Throwable {
		this.materialize().clearFilter();
	}

	/**
	 * Serialization writes and reads through the copy; readExternal fills the copy, not the source
	 * table.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		this.materialize().writeExternal(out);
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		this.materialize().readExternal(in);
	}

	@Override
	public DataTable deepClone() {
		return this.materialize().deepClone();
	}

	/**
	 * Before materialization the position is stored with no range check.
	 */
	@Override
	public void setPos(int curPos) throws StructException {
		if (materializedTable == null) {
			this.curRowIndex = curPos;
		}
		else {
			materializedTable.setPos(curPos);
		}
	}

	/**
	 * 当前rowIndex的位置 无判断
	 */
	@Override
	public int getPos() {
		if (materializedTable == null) {
			return curRowIndex;
		}
		return materializedTable.getPos();
	}
	
	@Override
	public void beforeFirst() {
		this.setPos(-1);
	}
	
	@Override
	public void afterLast() {
		if (materializedTable == null) {
			// After-last is one past the final index, for example 5 for a view of five rows.
			curRowIndex = rows == null ? sourceTable.size() : rows.length;
		}
		else materializedTable.afterLast();
	}

	@Override
	public boolean next() {
		if (materializedTable == null) {
			if (this.isAfterLast()) return false;
			else this.curRowIndex++;
			return !this.isAfterLast();
		}
		else return materializedTable.next();
	}

	/**
	 * The showDeleted variant is served only by the copy, so it materializes.
	 */
	@Override
	public boolean next(boolean showDeleted) {
		return this.materialize().next(showDeleted);
	}

	@Override
	public boolean previous() {
		// Mirrors next(): stepping from 0 reaches -1 and returns false, and from -1 it stays put
		// and returns false.
		if (materializedTable == null) {
			if (this.isBeforeFirst()) return false;
			else this.curRowIndex--;
			return !this.isBeforeFirst();
		}
		else return materializedTable.previous();
	}

	@Override
	public boolean first() {
		if (materializedTable == null) {
			// On an empty view this returns false and leaves the cursor where it was.
			if ((rows == null ? sourceTable.size() : rows.length) == 0) return false;
			else this.curRowIndex = 0;
			return true;
		}
		else return materializedTable.first();
	}

	@Override
	public boolean last() {
		if (materializedTable == null) {
			int recCount = rows == null ? sourceTable.size() : rows.length;
			// For an empty view this returns false and leaves the cursor unchanged; otherwise the
			// cursor goes to size() - 1.
			if (recCount == 0) return false;
			else this.curRowIndex = recCount - 1;
			return true;
		}
		else return materializedTable.last();
	}

	@Override
	public int size() {
		if (materializedTable == null) {
			return rows == null ? sourceTable.size() : rows.length;
		}
		else return materializedTable.size();
	}

	@Override
	public boolean isEmpty() {
		if (materializedTable == null) {
			int rowCount = rows == null ? sourceTable.size() : rows.length;
			return rowCount == 0;
		}
		else return materializedTable.isEmpty();
	}

	@Override
	public boolean isBeforeFirst() {
		if (materializedTable == null) {
			// Only -1 counts as before-first; any other negative value stored by setPos is neither
			// before-first nor valid.
			return curRowIndex == -1;
		}
		else return materializedTable.isBeforeFirst();
	}

	@Override
	public boolean isAfterLast() {
		if (materializedTable == null) {
			int rowSize = rows == null ? sourceTable.size() : rows.length;
			return curRowIndex == rowSize;
		}
		else return materializedTable.isAfterLast();
	}

	@Override
	public boolean isFirst() {
		if (materializedTable == null) {
			int rowSize = rows == null ? sourceTable.size() : rows.length;
			return rowSize != 0 && curRowIndex == 0;
		}
		else return materializedTable.isFirst();
	}

	@Override
	public boolean isLast() {
		if (materializedTable == null) {
			int rowSize = rows == null ? sourceTable.size() : rows.length;
			return rowSize != 0 && curRowIndex == rowSize - 1;
		}
		else return materializedTable.isLast();
	}

	@Override
	public boolean isValid() {
		if (materializedTable == null) {
			int rowSize = rows == null ? sourceTable.size() : rows.length;
			// A row is current only when curRowIndex lies in [0, size()).
			return rowSize != 0 && curRowIndex >= 0 && curRowIndex < rowSize;
		}
		else return materializedTable.isValid();
	}

	/**
	 * Original values are tracked only by the copy, so reading them materializes.
	 */
	@Override
	public Object getOriginalObject(int i, int columnIndex) {
		return this.materialize().getOriginalObject(i, columnIndex);
	}

	@Override
	public Object getOriginalObject(int i, String columnKey) throws StructException {
		return this.materialize().getOriginalObject(i, columnKey);
	}

	@Override
	public Object getOriginalObject(int columnIndex) {
		return this.materialize().getOriginalObject(columnIndex);
	}

	@Override
	public Object getOriginalObject(String columnKey) throws StructException {
		return this.materialize().getOriginalObject(columnKey);
	}


	@Override
	public Object getObject(int i, int columnIndex) {
		// Before materialization the view column is translated through columnIndexes. An index
		// beyond the map, or one mapped to -1, reads as null instead of failing. For example, with
		// columnIndexes {3, -1}, column 0 reads source column 3, while columns 1 and 2 read null.
		// Without a map the index is used on the source row as it is.
		if (materializedTable == null) {
			if (columnIndexes != null) {
				if (columnIndex >= columnIndexes.length) return null;
				columnIndex = columnIndexes[columnIndex];
				if (columnIndex == -1) return null;
			}
			return (rows == null ? sourceTable.getRowByIndex(i) : rows[i]).getObject(columnIndex);
		}
		return materializedTable.getObject(i, columnIndex);
	}

	@Override
	public void setObject(int i, int columnIndex, Object value) {
		// Value writes always go to the copy, so the source rows and snapshot rows are not changed
		// by them.
		this.materialize().setObject(i, columnIndex, value);
	}

	@Override
	public void setObject(int i, int columnIndex, Object value, boolean copy) {
		this.materialize().setObject(i, columnIndex, value, copy);
	}

	@Override
	public Object getObject(int i, String columnKey) throws StructException {
		// The key is resolved in the view metadata, and an unknown key throws StructException; the
		// index overload then applies the column map.
		int columnIndex = this.metaData.findColumnIndexByKey(columnKey);
		if (columnIndex == -1) {
			throw new StructException(6, StructException.formatMessage(null, 6, new Object[] {columnKey}));
		}
		return getObject(i, columnIndex);
	}

	public Object impl_getObject(int i, String columnKey) throws StructException {
		// Resolves the key with impl_findColumnIndexByKey and skips the unknown-key check of
		// getObject(int, String).
		return getObject(i, this.metaData.impl_findColumnIndexByKey(columnKey));
	}
	
	@Override
	public void setObject(int i, String columnKey, Object value) throws StructException {
		this.materialize().setObject(i, columnKey, value);
	}

	/**
	 * get和set操作是基于当前指向的 i rowIndex
	 */
	@Override
	public Object getObject(int columnIndex) {
		// Reads the row at curRowIndex, with the same column translation as getObject(int, int).
		if (materializedTable == null) {
			if (columnIndexes != null) {
				if (columnIndex >= columnIndexes.length) return null;
				columnIndex = columnIndexes[columnIndex];
				if (columnIndex == -1) return null;
			}
			return (rows == null ? sourceTable.getRowByIndex(curRowIndex) : rows[curRowIndex]).getObject(columnIndex);
		} else return materializedTable.getObject(columnIndex);
	}

	@Override
	public void setObject(int columnIndex, Object value) {
		this.materialize().setObject(columnIndex, value);
	}

	@Override
	public Object getObject(String columnKey) throws StructException {
		// Before materialization the key is resolved in the view metadata and then mapped like the
		// index overloads; after materialization the copy resolves the key in its own metadata.
		if (materializedTable == null) {
			int columnIndex = this.metaData.findColumnIndexByKey(columnKey);
			if (columnIndexes != null) {
				if (columnIndex >= columnIndexes.length) return null;
				columnIndex = columnIndexes[columnIndex];
				if (columnIndex == -1) return null;
			}
			return (rows == null ? sourceTable.getRowByIndex(curRowIndex) : rows[curRowIndex]).getObject(columnIndex);
		}
		else return materializedTable.getObject(columnKey);
	}

	@Override
	public Object impl_getObject(String columnKey) throws StructException {
		if (materializedTable == null) {
			int columnIndex = this.metaData.impl_findColumnIndexByKey(columnKey);
			if (columnIndexes != null) {
				if (columnIndex >= columnIndexes.length) return null;
				columnIndex = columnIndexes[columnIndex];
				if (columnIndex == -1) return null;
			}
			return (rows == null ? sourceTable.getRowByIndex(curRowIndex) : rows[curRowIndex]).getObject(columnIndex);
		}
		else return materializedTable.impl_getObject(columnKey);
	}
	
	@Override
	public void setObject(String columnKey, Object value) throws StructException {
		this.materialize().setObject(columnKey, value);
	}

	@Override
	public void setObject(String columnKey, Object value, boolean copy) throws StructException {
		this.materialize().setObject(columnKey, value, copy);
	}

	@Override
	public Integer getInt(int i, int columnIndex) {
		// Typed getters convert or cast the result of getObject, so they share its path and never
		// materialize.
		return TypeConvertor.toInteger(getObject(i, columnIndex));
	}

	public void setInt(int i, int columnIndex, Integer value) {
		// Goes through setObject, which materializes.
		setObject(i, columnIndex, value);
	}

	@Override
	public Integer getInt(int i, String columnKey) throws StructException {
		// The key is resolved in the metaData field rather than getMetaData(), so it follows the
		// view's column order.
		return getInt(i, this.getOwnMetaData().findColumnIndexByKey(columnKey));
	}

	@Override
	public void setInt(int i, String columnKey, Integer value) throws StructException {
		setInt(i, this.getOwnMetaData().findColumnIndexByKey(columnKey), value);
	}

	@Override
	public Integer getInt(int columnIndex) {
		return TypeConvertor.toInteger(getObject(columnIndex));
	}
	
	@Override
	public void setInt(int columnIndex, Integer value) {
		this.materialize().setInt(columnIndex, value);
	}

	@Override
	public Integer getInt(String columnKey) throws StructException {
		return TypeConvertor.toInteger(getObject(columnKey));
	}
	
	@Override
	public void setInt(String columnKey, Integer value) throws StructException {
		this.materialize().setInt(columnKey, value);
	}

	@Override
	public String getString(int i, int columnIndex) {
		return TypeConvertor.toString(getObject(i, columnIndex));
	}

	public void setString(int i, int columnIndex, String value) {
		setObject(i, columnIndex, value);
	}

	@Override
	public String getString(int i, String columnKey) throws StructException {
		return this.getString(i, this.getOwnMetaData().findColumnIndexByKey(columnKey));
	}

	@Override
	public void setString(int i, String columnKey, String value) throws StructException {
		this.materialize().setString(i, columnKey, value);
	}

	@Override
	public String getString(int columnIndex) {
		// This casts instead of converting, unlike getString(int, int), so a non-String value
		// throws ClassCastException.
		return (String) getObject(columnIndex);
	}

	@Override
	public void setString(int columnIndex, String value) {
		this.materialize().setString(columnIndex, value);
	}

	@Override
	public String getString(String columnKey) throws StructException {
		return (String) getObject(columnKey);
	}

	@Override
	public void setString(String columnKey, String value) throws StructException {
		this.materialize().setString(columnKey, value);
	}

	public Date getDateTime(int i, int columnIndex) {
		// Cast, not converted: a stored value that is not a Date throws ClassCastException.
		return (Date) getObject(i, columnIndex);
	}

	@Override
	public void setDateTime(int i, int columnIndex, Date value) {
		this.materialize().setDateTime(i, columnIndex, value);
	}

	public Date getDateTime(int i, String columnKey) throws StructException {
		return this.getDateTime(i, this.getOwnMetaData().findColumnIndexByKey(columnKey));
	}

	@Override
	public void setDateTime(int i, String columnKey, Date value) throws StructException {
		this.materialize().setDateTime(i, columnKey, value);
	}

	@Override
	public Date getDateTime(int columnIndex) {
		return (Date)getObject(columnIndex);
	}

	@Override
	public void setDateTime(int columnIndex, Date value) {
		this.materialize().setDateTime(columnIndex, value);
	}

	@Override
	public Date getDateTime(String columnKey) throws StructException {
		return (Date)getObject(columnKey);
	}

	@Override
	public void setDateTime(String columnKey, Date value) throws StructException {
		this.materialize().setDateTime(columnKey, value);
	}

	public BigDecimal getNumeric(int i, int columnIndex) {
		// Converted through TypeConvertor, so numeric values of other types are accepted.
		return TypeConvertor.toBigDecimal(getObject(i, columnIndex));
	}

	@Override
	public void setNumeric(int i, int columnIndex, BigDecimal value) {
		this.materialize().setNumeric(i, columnIndex, value);
	}

	public BigDecimal getNumeric(int i, String columnKey) throws StructException {
		return this.getNumeric(i, this.getOwnMetaData().findColumnIndexByKey(columnKey));
	}

	@Override
	public void setNumeric(int i, String columnKey, BigDecimal value) throws StructException {
		this.materialize().setNumeric(i, columnKey, value);
	}

	@Override
	public BigDecimal getNumeric(int columnIndex) {
		return TypeConvertor.toBigDecimal(getObject(columnIndex));
	}

	@Override
	public void setNumeric(int columnIndex, BigDecimal value) {
		this.materialize().setNumeric(columnIndex, value);
	}

	@Override
	public BigDecimal getNumeric(String columnKey) throws StructException {
		return TypeConvertor.toBigDecimal(getObject(columnKey));
	}

	@Override
	public void setNumeric(String columnKey, BigDecimal value) throws StructException {
		this.materialize().setNumeric(columnKey, value);
	}

	public byte[] getBinary(int i, int columnIndex) {
		// Cast directly to byte[], so any other stored type throws ClassCastException.
		return (byte[])getObject(i, columnIndex);
	}

	@Override
	public void setBinary(int i, int columnIndex, byte[] value) {
		this.materialize().setBinary(i, columnIndex, value);
	}

	public byte[] getBinary(int i, String columnKey) throws StructException {
		return this.getBinary(i, this.getOwnMetaData().findColumnIndexByKey(columnKey));
	}

	@Override
	public void setBinary(int i, String columnKey, byte[] value) throws StructException {
		this.materialize().setBinary(i, columnKey, value);
	}

	@Override
	public byte[] getBinary(int columnIndex) {
		return (byte[])getObject(columnIndex);
	}

	@Override
	public void setBinary(int columnIndex, byte[] value) {
		this.materialize().setBinary(columnIndex, value);
	}

	@Override
	public byte[] getBinary(String columnKey) throws StructException {
		return (byte[])getObject(columnKey);
	}

	@Override
	public void setBinary(String columnKey, byte[] value) throws StructException {
		this.materialize().setBinary(columnKey, value);
	}

	@Override
	public Long getLong(int i, int columnIndex) {
		return TypeConvertor.toLong(getObject(i, columnIndex));
	}

	@Override
	public void setLong(int i, int columnIndex, Long value) {
		this.materialize().setLong(i, columnIndex, value);
	}

	@Override
	public Long getLong(int i, String columnKey) throws StructException {
		return this.getLong(i, this.getOwnMetaData().findColumnIndexByKey(columnKey));
	}

	@Override
	public void setLong(int i, String columnKey, Long value) throws StructException {
		this.materialize().setLong(i, columnKey, value);
	}

	@Override
	public Long getLong(int columnIndex) {
		return TypeConvertor.toLong(this.getObject(columnIndex));
	}
	
	@Override
	public void setLong(int columnIndex, Long value) {
		this.materialize().setLong(columnIndex, value);
	}

	@Override
	public Long getLong(String columnKey) throws StructException {
		return TypeConvertor.toLong(getObject(columnKey));
	}
	
	@Override
	public void setLong(String columnKey, Long value) throws StructException {
		this.materialize().setLong(columnKey, value);
	}

	public Boolean getBoolean(int i, int columnIndex) {
		return TypeConvertor.toBoolean(getObject(i, columnIndex));
	}
	
	public void setBoolean(int i, int columnIndex, Boolean value) {
		setObject(i, columnIndex, value);
	}

	public Boolean getBoolean(int i, String columnKey) throws StructException {
		return getBoolean(i, this.getOwnMetaData().findColumnIndexByKey(columnKey));
	}

	@Override
	public void setBoolean(int i, String columnKey, Boolean value) throws StructException {
		this.materialize().setBoolean(i, columnKey, value);
	}

	@Override
	public Boolean getBoolean(int columnIndex) {
		return TypeConvertor.toBoolean(this.getObject(columnIndex));
	}

	@Override
	public void setBoolean(int columnIndex, Boolean value) {
		this.materialize().setBoolean(columnIndex, value);
	}

	@Override
	public Boolean getBoolean(String columnKey) throws StructException {
		return TypeConvertor.toBoolean(getObject(columnKey));
	}

	@Override
	public void setBoolean(String columnKey, Boolean value) throws StructException {
		this.materialize().setBoolean(columnKey, value);
	}

	@Override
	public int insert(int curRowIndex) {
		// Inserting, appending and deleting change the set of rows, which only the copy can hold,
		// so these materialize.
		return this.materialize().insert(curRowIndex);
	}

	@Override
	public int insert() {
		return this.materialize().insert();
	}

	@Override
	public int append() {
		return this.materialize().append();
	}

	@Override
	public void delete(int curRowIndex) {
		this.materialize().delete(curRowIndex);
	}

	@Override
	public void deleteAll() {
		this.materialize().deleteAll();
	}

	@Override
	public void batchUpdate() {
		// Does nothing until the view is materialized, and never materializes on its own.
		if (materializedTable != null) {
			materializedTable.batchUpdate();
		}
	}

	@Override
	@Deprecated
	public void clearOriginalData() {
		if (materializedTable != null) {
			materializedTable.clearOriginalData();
		}
	}

	@Override
	@Deprecated
	public void batchUpdate(boolean clearOriginalData) {
		if (materializedTable != null) {
			materializedTable.batchUpdate(clearOriginalData);
		}
	}
	
	@Override
	public void delete() {
		this.materialize().delete();
	}

	@Override
	public void forceRemove(int index) {
		this.materialize().forceRemove(index);
	}

	@Override
	public int getState() {
		if (materializedTable == null) {
			// Before materialization this reads the state of the row at curRowIndex through
			// getState(int).
			return this.getState(curRowIndex);
		}
		else return materializedTable.getState();
	}

	@Override
	public void setState(int state) {
		this.materialize().setState(state);
	}

	@Override
	public int getState(int idx) {
		// A snapshot row starts with the state 0 set in the constructor; without a snapshot the
		// source row's own state is returned.
		return getRowAt(idx).getState();
	}

	@Override
	public int compare(Row row0, Row row1) {
		return this.materialize().compare(row0, row1);
	}

	@Override
	public int applyNewBookMark() {
		return this.materialize().applyNewBookMark();
	}

	@Override
	public int getBookmark() {
		if (materializedTable == null) {
			// Needs a valid cursor before materialization; materialize() calls this only after
			// isValid() is true.
			return (rows == null ? sourceTable.getRowByIndex(curRowIndex) : rows[curRowIndex]).getBookmark();
		}
		else return materializedTable.getBookmark();
	}
	
	@Override
	public int getParentBookmark() {
		if (materializedTable == null) {
			return (rows == null ? sourceTable.getRowByIndex(curRowIndex) : rows[curRowIndex]).getParentBookmark();
		}
		else return materializedTable.getParentBookmark();
	}
	
	/**
	 * Before materialization, a snapshot row whose parent bookmark is -1 is changed in place. A view
	 * that shares source rows, or changing an existing parent, forces materialization.
	 */
	@Override
	public void setParentBookmark(int parentBookmark) {
		if (materializedTable == null) {
			int oldParentBookmark = this.getParentBookmark();
			// An unchanged value returns without materializing.
			if (oldParentBookmark != parentBookmark) {
				if (oldParentBookmark == -1 && rows != null) {
					rows[curRowIndex].setParentBookmark(parentBookmark);
				}
				else this.materialize().setParentBookmark(parentBookmark);
			}
		}
		else materializedTable.setParentBookmark(parentBookmark);
	}
	
	public int getParentBookmark(int idx) {
		return getRowAt(idx).getParentBookmark();
	}
	
	/**
	 * Once the table is materialized, or once this call triggers materialization, the change is
	 * applied to the copy's row at idx.
	 */
	public void setParentBookmark(int idx, int parentBookmark) {
		if (materializedTable == null) {
			int oldParentBookmark = this.getParentBookmark(idx);
			if (oldParentBookmark != parentBookmark) {
				if (oldParentBookmark == -1 && rows != null) {
					// Only a snapshot row, which belongs to this view, may be changed in place; a
					// shared source row is never touched.
					rows[idx].setParentBookmark(parentBookmark);
				}
				else this.materialize().getRowByIndex(idx).setParentBookmark(parentBookmark);
			}
		}
		else materializedTable.getRowByIndex(idx).setParentBookmark(parentBookmark);
	}

	@Override
	public int getBookmark(int idx) {
		return getRowAt(idx).getBookmark();
	}

	@Override
	public void setBookmark(int bookmark) throws StructException {
		if (materializedTable == null) {
			// An unknown bookmark throws StructException, reporting the bookmark and the view
			// size, and leaves the cursor unchanged.
			Integer idx = bookmarkMap.get(bookmark);
			if (idx != null) {
				this.curRowIndex = (int) idx;
				return;
			}
			int rowSize = rows == null ? sourceTable.size() : rows.length;
			throw new StructException(1, "bookmark: " + bookmark + ", Size: " + rowSize);
		}
		else materializedTable.setBookmark(bookmark);
	}

	@Override
	public boolean isBookmarkExist(int bookmark) {
		if (materializedTable == null) {
			// Without a snapshot this is the source's map, so every source bookmark counts as
			// present.
			return bookmarkMap.containsKey(bookmark);
		}
		else return materializedTable.isBookmarkExist(bookmark);
	}

	@Override
	public String getKey() {
		DataTable table = getMaterializedTable();
		if (table != null) {
			return table.getKey();
		}
		return super.getKey();
	}

	@Override
	public void setKey(String key) {
		// Sets the key in the superclass and on the copy, so even a key-only change materializes.
		super.setKey(key);
		this.materialize().setKey(key);
	}

	@Override
	public JSONObject toJSONWithNoData() throws SerializationException, JSONException {
		return this.materialize().toJSONWithNoData();
	}

	@Override
	public JSONObject toJSON() throws Throwable {
		return this.materialize().toJSON();
	}

	@Override
	public void fromJSON(JSONObject jsonObject) throws SerializationException, JSONException {
		this.materialize().fromJSON(jsonObject);
	}

	@Override
	public boolean isShowDeleted() {
		if (materializedTable != null) {
			return materializedTable.isShowDeleted();
		}
		// Before materialization this is the superclass flag, which only the constructor's caller
		// or the superclass itself can set.
		return super.isShowDeleted();
	}

	@Override
	public int findRow(String columnKey, Object value) {
		// Searching is done only by the copy, so it materializes.
		return this.materialize().findRow(columnKey, value);
	}

	@Override
	public int findRow(int columnIndex, Object value) {
		return this.materialize().findRow(columnIndex, value);
	}

	@Override
	public void clear() {
		// Clears superclass state and the copy when there is one; the source table and the
		// snapshot rows are left as they are.
		super.clear();
		if (materializedTable != null) {
			materializedTable.clear();
		}
	}

	@Deprecated
	@Override
	public Row getRowByIndex(int rowIndex) {
		// Always materializes and returns a row of the copy, so a caller changing the returned Row
		// cannot reach a source row.
		return this.materialize().getRowByIndex(rowIndex);
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		appendString(builder, false);
		return builder.toString();
	}

	@Override
	public void appendString(StringBuilder builder, boolean isSub) {
		if (materializedTable == null) {
			// Before materialization this prints the source key and the cursor, then each visible
			// row in source layout: snapshot rows if present, otherwise every source row. A
			// sub-table gets one extra tab.
			if (isSub) builder.append("\t");
			builder.append("<Table key=\"");
			builder.append(sourceTable.getKey());
			builder.append("\" curRowIndex=\"").append(curRowIndex).append("\">\n");
			if (rows != null) {
				for (Row row : rows) {
					builder.append(isSub ? "\t\t" : "\t");
					row.appendString(builder);
				}
			}
			else {
				int rowCount = sourceTable.size();
				for (int i = 0; i < rowCount; i++) {
					Row row = sourceTable.getRowByIndex(i);
					builder.append(isSub ? "\t\t" : "\t");
					row.appendString(builder);
				}
			}
			if (isSub) builder.append("\t");
			builder.append("</Table>").append("\n");
		}
		else materialize().appendString(builder, isSub);
	}
	
	@Override
	public DataTable cloneEmpty() throws StructException {
		// cloneEmpty is taken from the copy, so it materializes.
		return materialize().cloneEmpty();
	}

	@Override
	public void setNew() {
		this.materialize().setNew();
	}

	/**
	 * Before materialization this reads the snapshot row, or the source row, at curRowIndex. With a
	 * column map it returns a new array in view column order; unmapped columns read as null.
	 */
	@Override
	public Object[] impl_getRow() {
		if (materializedTable == null) {
			if (columnIndexes == null) {
				return (rows == null ? DataTableExUtil.getRowByIndex(sourceTable, curRowIndex) : rows[curRowIndex]).getDataList();
			}
			else {
				int colCount = columnIndexes.length;
				Object[] objs = new Object[colCount];
				Object[] dataList = (rows == null ? DataTableExUtil.getRowByIndex(sourceTable, curRowIndex) : rows[curRowIndex]).getDataList();
				for (int i = 0; i < colCount; i++) {
					// Gathers values in view column order. For example, columnIndexes {2, -1} over
					// data {a, b, c} gives {c, null}.
					objs[i] = columnIndexes[i] == -1 ? null : dataList[columnIndexes[i]];
				}
				return objs;
			}
		}
		else return materializedTable.impl_getRow();
	}

	@Override
	public IJSONHandler newHandler(String tagName) {
		return getMaterializedTable().newHandler(tagName);
	}
	
	@Override
	public void putAttr(String name, String value) {
		getMaterializedTable().putAttr(name, value);
	}
	
	public void endHandler() {
	}
	
	public void endChildHandler(IJSONHandler handler) {
	}

	@Override
	public void setCache(ICacheProvider cache) {
		// The cache provider is set on and read from the copy only.
		this.materialize().setCache(cache);
	}

	@Override
	public ICacheProvider getCache() {
		return this.materialize().getCache();
	}
	
	@Override
	public void close() {
		// Only the copy is closed; this view never closes its source table.
		DataTable dt = getMaterializedTable();
		if (dt != null) {
			dt.close();
		}
	}
	
	/** 使用缓存数据创建只读结构
	 * @return
	 * @throws Throwable
	 */
	public CacheDataTable copyReadOnly() throws Throwable {
		// The new view shares sourceTable and columnIndexes. Without a snapshot it is a plain full
		// view with the cursor at -1. With a snapshot it gets a new array holding the same Row
		// objects, its own bookmark map and a cursor at 0.
		CacheDataTable dt = new CacheDataTable(sourceTable, metaData, columnIndexes, null);
		if (rows != null) {
			int size = rows.length;
			Row[] subRows = new Row[size];
			System.arraycopy(rows, 0, subRows, 0, size);
			dt.rows = subRows;
			HashMap<Integer, Integer> bookmarkMap = new HashMap<Integer, Integer>();
			for (int i = 0; i < size; i++) {
				bookmarkMap.put(subRows[i].getBookmark(), Integer.valueOf(i));
			}
			dt.bookmarkMap = bookmarkMap;
			DataTableExUtil.getFieldBookmarkMap().set(dt, bookmarkMap);
			dt.curRowIndex = 0; //设置指针
		}
		return dt;
	}
	
	/**
	 * Takes at most count rows, never more than size(). Without a snapshot the first count source
	 * rows are taken, and after materialization the first count rows of the copy. The cursor starts
	 * at 0 even when the result is empty.
	 */
	public CacheDataTable copyReadOnlyByMaxRows(int count) throws Throwable {
		// A materialized view is wrapped as the new source, with its own metadata and no column
		// map, so the new view reads the copy's current values.
		CacheDataTable dt = materializedTable == null ? new CacheDataTable(sourceTable, metaData, columnIndexes, null)
				: new CacheDataTable(materializedTable, materializedTable.getMetaData(), null, null);
		int i = 0;
		HashMap<Integer, Integer> bookmarkMap = new HashMap<Integer, Integer>();
		// 设置新的行数组
			count = this.size() < count ? this.size() : count;
			Row[] subRows = new Row[count];
			// Snapshot rows are shared by reference; otherwise getRowAt supplies source rows or,
			// once materialized, rows of the copy.
			if (rows != null && materializedTable == null) {
				System.arraycopy(rows, 0, subRows, 0, subRows.length);//直接复制rows中的数据
			} else {
				i = 0;
				while (i < count) {
					subRows[i] = getRowAt(i);
					i++;
				}
			}
			// 设置新的bookmark
			i = 0;
			int nMaxBookMarkID = -1;
			while (i < count) {
				int bookmarkID = subRows[i].getBookmark();
				nMaxBookMarkID = Integer.max(nMaxBookMarkID, bookmarkID);
				// Maps each taken row's bookmark to its position in the new array.
				bookmarkMap.put(bookmarkID, i);
				i++;
			}
			dt.rows = subRows;//复制行
		dt.bookmarkMap = bookmarkMap;
		DataTableExUtil.getFieldBookmarkMap().set(dt, bookmarkMap);
		dt.curRowIndex = 0; //设置指针
		return dt;
	}

	/* (non-Javadoc)
	 * @see com.vellelia.yigo.struct.datatable.DataTable#fastFindFirst(java.lang.String[], java.lang.Object[])
	 */
	@Override
	public int fastFindFirst(String[] keys, Object[] values) throws Throwable {
		// Without a snapshot, source indexes are view indexes, so the source answers directly. A
		// snapshot forces materialization, because its positions differ from source positions.
		if (materializedTable != null) return materializedTable.fastFindFirst(keys, values);
		if (rows == null) return sourceTable.fastFindFirst(keys, values);
		return this.materialize().fastFindFirst(keys, values);
	}

	/* (non-Javadoc)
	 * @see com.vellelia.yigo.struct.datatable.DataTable#fastFilter(java.lang.String[], java.lang.Object[])
	 */
	@Override
	public int[] fastFilter(String[] keys, Object[] values) throws Throwable {
		if (materializedTable != null) return materializedTable.fastFilter(keys, values);
		// Without a snapshot, keys on view columns that have no source column are settled here,
		// because the source cannot evaluate them. Such a column always reads as null. If the
		// wanted value equals the type-converted null, the key is dropped; otherwise no row can
		// match and an empty array is returned.
		if (rows == null) {
			int keyLen = keys.length;
			for (int i = 0; i < keyLen; i++) {
				ColumnInfo columnInfo = this.metaData.getColumnInfo(keys[i]);
				int columnIndex = columnInfo.getColumnIndex();
				if (columnIndexes != null && (columnIndex >= columnIndexes.length || columnIndexes[columnIndex] == -1)) {
					// Index.convertType gives the value that an unmapped column of that data type
					// compares as. valuesEqual throws if that value is not null and not an
					// Integer, Long, String or BigDecimal.
					if (!valuesEqual(Index.convertType(null, columnInfo.getDataType()), values[i])) {
						return ArrayUtils.EMPTY_INT_ARRAY;
					}
					else {
						// The key at slot i is removed into new arrays, and slot i is checked
						// again with the key that follows it.
						keys = ArrayUtils.remove(keys, i);
						values = ArrayUtils.remove(values, i);
						keyLen--;
						i--;
					}
				}
			}
			// If every key was dropped, every source row matches; a source of 3 rows gives {0, 1,
			// 2}.
			if (keys.length == 0) {
				int[] idxList = new int[sourceTable.size()];
				for (int i = 0; i < sourceTable.size(); i++) {
					idxList[i] = i;
				}
				return idxList;
			}
			return sourceTable.fastFilter(keys, values);
		}
		return this.materialize().fastFilter(keys, values);
	}

	/* (non-Javadoc)
	 * @see com.vellelia.yigo.struct.datatable.DataTable#fastFilter(java.lang.String, java.lang.Object)
	 */
	@Override
	public int[] fastFilter(String key, Object value) throws Throwable {
		if (materializedTable != null) return materializedTable.fastFilter(key, value);
		// Uses the same routing as fastFindFirst: the source answers when there is no snapshot.
		if (rows == null) return sourceTable.fastFilter(key, value);
		return this.materialize().fastFilter(key, value);
	}

	/* (non-Javadoc)
	 * @see com.vellelia.yigo.struct.datatable.DataTable#fastSort(int[], com.vellelia.yigo.struct.abstractdatatable.SortCriteria[])
	 */
	@Override
	public int[] fastSort(int[] morph, SortCriteria[] criterias) throws Throwable {
		if (materializedTable != null) return materializedTable.fastSort(morph, criterias);
		// morph is passed unchanged to whichever table answers.
		if (rows == null) return sourceTable.fastSort(morph, criterias);
		return this.materialize().fastSort(morph, criterias);
	}
	
	/**
	 * Compares from the last element down using valuesEqual. The same array, including both being
	 * null, is equal. objs1 must be at least as long as objs0.
	 */
	public static boolean isSame(Object[] objs0, Object[] objs1) {
		if (objs0 == objs1) return true;
		for (int i = objs0.length - 1; i >= 0; i--) {
			if (!valuesEqual(objs0[i], objs1[i])) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Two values are equal if they are the same reference, or are both Integer, both Long, both
	 * String or both BigDecimal and equals() holds. So Integer 1 and Long 1 differ, and BigDecimal
	 * 1.0 and 1.00 differ by scale. Any other non-null first type throws unless both arguments are
	 * the same reference.
	 */
	private static boolean valuesEqual(Object objType0, Object objType1) {
		if (objType0 == objType1) return true;
		if (objType0 == null || objType1 == null) return false;
		if (objType0 instanceof Integer) {
			return objType1 instanceof Integer && objType0.equals(objType1);
		}
		else if (objType0 instanceof Long) {
			return objType1 instanceof Long && objType0.equals(objType1);
		}
		else if (objType0 instanceof String) {
			return objType1 instanceof String && objType0.equals(objType1);
		}
		else if (objType0 instanceof BigDecimal) {
			return objType1 instanceof BigDecimal && objType0.equals(objType1);
		}
		else throw new RuntimeException("不支持的类型比较，" + objType0.getClass().getName());
	}

	@Override
	public void deleteRows(int[] rowIdxList) {
		// Bulk deletion changes the set of rows, so it runs on the copy.
		this.materialize().deleteRows(rowIdxList);
	}
}
