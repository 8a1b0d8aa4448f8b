/*
 * Holds an in-memory table of rows with a cursor, a bookmark lookup and optional filter, sort and
 * fast-lookup index. Every row lives in allDataList, while viewDataList holds the subset the
 * cursor and all index-based accessors see, after removing deleted rows (unless showDeleted) and
 * rows rejected by filterEval. bookmarkMap maps each visible row's bookmark to its position in
 * viewDataList and is rebuilt or shifted by every method that changes the view. The table can be
 * written and read through Java externalization, a JSON object form and a streaming JSON handler.
 * Call filter() or sort() after changing the filter, criteria or deleted rows to refresh the view.
 */
package com.vellelia.yigo.struct.datatable;

import com.vellelia.yes.common.json.SerializationException;
import com.vellelia.yes.struct.abstractdatatable.IDataTable;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yes.struct.datatable.Row;
import com.vellelia.yes.struct.datatable.filter.FilterEval;
import com.vellelia.yes.struct.datatable.filter.FormulaFilter;
import com.vellelia.yes.struct.datatable.json.AllDataRowsImpl;
import com.vellelia.yes.struct.datatype.DataTypeAction;
import com.vellelia.yes.struct.document.IJSONHandler;
import com.vellelia.yigo.common.json.JSONSerializable;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.exception.StructException;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own row comparator, so sort() can pass this and compare() reads the criteria held in
 * vCriteria.
 */
public class DataTable implements IDataTable<Row>, Externalizable, Comparator<Row>, JSONSerializable, IJSONHandler {

	/**
	 * Rows visible to the cursor, in display order; pos and every rowIndex argument refer to
	 * positions in this list.
	 */
	protected ArrayList<Row> viewDataList = new ArrayList<Row>();

	/**
	 * Every row, including deleted rows and rows hidden by the filter; new rows are added at its
	 * end, and sort reorders it in place.
	 */
	private ArrayList<Row> allDataList = new ArrayList<Row>();

	/**
	 * Maps a visible row's bookmark to its current index in viewDataList; rows not in the view
	 * have no entry, which getRowIndexByBookmark reports as -1.
	 */
	private HashMap<Integer, Integer> bookmarkMap = new HashMap<Integer, Integer>();

	@SuppressWarnings(value = "SE_BAD_FIELD")
	protected DataTableMetaData metaData = null;

	/**
	 * Row predicate applied by filter(); null means no filtering, and a filter whose needCheck()
	 * is false is treated the same way.
	 */
	private FilterEval filterEval = null;

	/**
	 * When true, rows marked deleted stay in viewDataList instead of being hidden.
	 */
	private boolean showDeleted = false;

	/**
	 * Cursor position: -1 is before the first row, viewDataList.size() is after the last, and
	 * values in between address a row.
	 */
	private int pos = -1;

	/**
	 * Active sort criteria; null or empty makes sort() fall back to plain filtering in allDataList
	 * order.
	 */
	private SortCriteria[] vCriteria = null;

	/**
	 * Next bookmark value handed out by applyNewBookMark; serialization and cloning keep it above
	 * existing bookmarks so new rows do not reuse one.
	 */
	private int bookmarkSeed = 0;

	private String key = "";

	/**
	 * Optional provider that takes over next(boolean) and isLast(boolean) when set.
	 */
	private ICacheProvider cache = null;

	public DataTable() {
		metaData = new DataTableMetaData();
	}

	public DataTable(DataTableMetaData metaData) {
		this.metaData = metaData;
	}

	/**
	 * The new column goes at the end, so its index is the column count minus one after the add.
	 */
	public int addColumn(ColumnInfo column) throws StructException {
		metaData.addColumn(column);
		int index = metaData.getColumnCount() - 1;
		doColumnDataChange(index, true);
		return index;
	}

	public int addColumn(int columnIndex, ColumnInfo column) throws StructException {
		metaData.addColumn(columnIndex, column);
		doColumnDataChange(columnIndex, true);
		return columnIndex;
	}

	public void removeColumn(String columnKey) throws StructException {
		int col = metaData.findColumnIndexByKey(columnKey);
		metaData.removeColumn(columnKey);
		doColumnDataChange(col, false);
	}

	private final void doColumnDataChange(int index, boolean add) {
	}

	public DataTableMetaData getMetaData() {
		return metaData;
	}

	/**
	 * An existing FormulaFilter is reused and only its formula is replaced; any other FilterEval,
	 * or none, is replaced by a new FormulaFilter.
	 */
	public void setFilter(String sFilter) throws Throwable {
		if (this.filterEval instanceof FormulaFilter) {
			((FormulaFilter) this.filterEval).setFilter(sFilter);
		} else {
			this.filterEval = new FormulaFilter(sFilter);
		}
	}

	public void setFilterEval(FilterEval filterEval) {
		this.filterEval = filterEval;
	}

	/**
	 * Returns null when no filter is set or the filter is not a FormulaFilter.
	 */
	public String getFilter() {
		if (this.filterEval instanceof FormulaFilter) {
			return ((FormulaFilter) this.filterEval).getFilter();
		}
		return null;
	}

	/**
	 * Rebuilds viewDataList and bookmarkMap from allDataList, keeping the allDataList order, and
	 * leaves the cursor before the first row.
	 */
	public void filter() throws Throwable {
		if (filterEval != null && filterEval.needCheck()) {
			filterEval.init(this);
			// First fills the view with every row the deleted flag allows, then walks it with the
			// cursor to find the rows the filter rejects.
			viewDataList.clear();
			for (Row r : allDataList) {
				if (!showDeleted && r.isDeleted()) {
					continue;
				}
				viewDataList.add(r);
			}
			ArrayList<Integer> removeList = new ArrayList<Integer>();
			beforeFirst();
			while (next()) {
				if (!filterEval.filterCheck(getRowByIndex(pos))) {
					// Each rejected position is put at the front, so the list ends up in
					// descending order; removing from the highest index first keeps the lower
					// indices still to be removed valid. Example: rejects at 1 and 3 give [3, 1],
					// so index 3 goes before index 1.
					removeList.add(0, pos);
				}
			}
			for (int index : removeList) {
				viewDataList.remove(index);
			}
			// The map is rebuilt only after all removals, because every removal shifts the indices
			// of later rows.
			this.bookmarkMap.clear();
			beforeFirst();
			while (next()) {
				this.bookmarkMap.put(this.getBookmark(), this.pos);
			}
			beforeFirst();
		} else {
			viewDataList.clear();
			this.bookmarkMap.clear();
			for (Row r : allDataList) {
				if (!showDeleted && r.isDeleted()) {
					continue;
				}
				viewDataList.add(r);
				this.bookmarkMap.put(r.getBookmark(), this.viewDataList.size() - 1);
			}
		}
		// The cursor loops above move pos, so it is reset; the cursor is not put back on the row
		// it was on before.
		pos = -1;
		// NOTE: 保持现场，不作光标定位
	}

	/**
	 * Stores the formula as the table's filter but does not change the view; it returns the
	 * bookmarks of the rows that pass, and a later filter() call applies the same filter to the
	 * view.
	 */
	public ArrayList<Integer> filter(String sFilter) throws Throwable {
		if (this.filterEval instanceof FormulaFilter) {
			((FormulaFilter) this.filterEval).setFilter(sFilter);
		} else {
			this.filterEval = new FormulaFilter(sFilter);
		}
		return getfilterRet();
	}

	public ArrayList<Integer> filter(FilterEval filterEval) throws Throwable {
		this.filterEval = filterEval;
		return this.getfilterRet();
	}

	/**
	 * Scans allDataList rather than the view, so rows hidden by an earlier filter are checked
	 * again; deleted rows are skipped unless showDeleted is set, and the view and cursor are left
	 * untouched.
	 */
	private ArrayList<Integer> getfilterRet() throws Throwable {
		ArrayList<Integer> bkList = new ArrayList<Integer>();
		if (filterEval != null && filterEval.needCheck()) {
			filterEval.init(this);
			for (Row r : allDataList) {
				if (!showDeleted && r.isDeleted()) {
					continue;
				}
				if (filterEval.filterCheck(r)) {
					bkList.add(r.getBookmark());
				}
			}
		} else {
			for (Row r : allDataList) {
				if (!showDeleted && r.isDeleted()) {
					continue;
				}
				bkList.add(r.getBookmark());
			}
		}
		return bkList;
	}

	/**
	 * Replaces any earlier criteria with one column, then calls the column type's sortCheck for
	 * that column.
	 */
	public void setSort(String columnKey, boolean ascending) throws StructException {
		this.vCriteria = new SortCriteria[] { new SortCriteria(columnKey, ascending) };
		this.metaData.getColumnInfo(columnKey).getDataTypeAction().sortCheck();
	}

	public void setSort(SortCriteria[] vCriteria) throws StructException {
		this.vCriteria = vCriteria;
		if (vCriteria == null) {
			return;
		}
		// Runs the column type's sortCheck for each criterion's column; the lookup through
		// getColumnInfo needs every key to name an existing column.
		for (SortCriteria s : vCriteria) {
			String key = s.getColumnKey();
			this.metaData.getColumnInfo(key).getDataTypeAction().sortCheck();
		}
	}

	public SortCriteria[] getSortCriteria() {
		return this.vCriteria;
	}

	public void clearCriteria() {
		this.vCriteria = null;
	}

	public void sort() throws Throwable {
		this.sort(this);
	}

	/**
	 * With criteria, allDataList is sorted in place and the view is rebuilt from it, filtering
	 * only on the deleted flag, so rows hidden by filterEval reappear until filter() runs again;
	 * without criteria, filter() rebuilds the view in the current allDataList order.
	 */
	public void sort(Comparator<? super Row> comparator) throws Throwable {
		if (vCriteria != null && vCriteria.length != 0) {
			// Collections.sort is stable, so rows that compare equal keep their relative
			// allDataList order.
			Collections.sort(allDataList, comparator);
			viewDataList.clear();
			this.bookmarkMap.clear();
			for (Row r : allDataList) {
				if (!showDeleted && r.isDeleted()) {
					continue;
				}
				viewDataList.add(r);
				this.bookmarkMap.put(r.getBookmark(), this.viewDataList.size() - 1);
			}
		} else {
			viewDataList.clear();
			viewDataList.addAll(allDataList);
			this.filter();
		}
		pos = -1;
		// NOTE: 保持现场，不作光标定位
	}

	/**
	 * Nothing happens when the flag does not change. When turning it on while the view already
	 * holds every row, no deleted row can be missing, so the refilter is skipped.
	 */
	public void setShowDeleted(boolean showDeleted) throws Throwable {
		if (showDeleted != this.showDeleted) {
			this.showDeleted = showDeleted;
			if (showDeleted && viewDataList.size() == allDataList.size()) {
				return;
			}
			filter();
		}
	}

	@Deprecated
	public void setShowDeletedFlag(boolean showDeleted) {
		this.showDeleted = showDeleted;
	}

	public void clearFilter() throws Throwable {
		this.setFilterEval(null);
		this.filter();
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// Only visible rows are written, so deleted rows hidden from the view are not serialized.
		// On read, every row goes into both lists and bookmarkMap is rebuilt from them.
		metaData.writeExternal(out);
		int size = viewDataList.size();
		out.writeInt(size);
		for (Row r : viewDataList) {
			r.writeExternal(out);
		}
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		metaData = new DataTableMetaData();
		metaData.readExternal(in);

		int size = in.readInt();
		for (int i = 1; i <= size; i++) {
			Row r = new Row(in);
			allDataList.add(r);
			viewDataList.add(r);
			bookmarkMap.put(r.getBookmark(), viewDataList.size() - 1);
			// Keeps the seed one above the largest bookmark read; bookmarks 0, 4 and 2 leave the
			// seed at 5.
			if (r.getBookmark() >= bookmarkSeed) {
				bookmarkSeed = r.getBookmark() + 1;
			}
		}
	}

	/**
	 * Copies only the visible rows, so rows hidden by the filter or deleted flag are left out; the
	 * clone starts with no filter or criteria, showDeleted off and the cursor at -1, and it keeps
	 * this table's bookmark seed.
	 */
	public DataTable deepClone() {
		DataTable clone = new DataTable();
		clone.setKey(this.key);
		clone.bookmarkSeed = this.bookmarkSeed;
		clone.metaData = metaData.deepClone();

		for (Row r : viewDataList) {
			// Each row is cloned against the new table, and its clone is given index i in both of
			// the clone's lists.
			Row rc = r.deepClone(clone);
			clone.allDataList.add(rc);
			clone.viewDataList.add(rc);
			clone.bookmarkMap.put(rc.getBookmark(), clone.viewDataList.size() - 1);
		}

		return clone;
	}

	public void setPos(int pos) throws StructException {
		// Both cursor sentinels are accepted: -1 (before first) and size (after last).
		if (pos < -1 || pos > viewDataList.size()) {
			throw new StructException(StructException.OUT_OF_BOUNDS, "position: " + pos + ", Size: " + viewDataList.size());
		}
		this.pos = pos;
	}

	public int getPos() {
		return pos;
	}

	public void beforeFirst() {
		this.pos = -1;
	}

	public void afterLast() {
		this.pos = viewDataList.size();
	}

	/**
	 * From before-first this moves to row 0; on an empty table that position equals size, so it
	 * returns false right away. A call made after last leaves pos unchanged.
	 */
	public boolean next() {
		if (this.isAfterLast()) {
			return false;
		}
		this.pos++;
		return !this.isAfterLast();
	}

	/**
	 * The fetch argument is not read; when a cache is set, the cache decides how the cursor moves,
	 * otherwise this is plain next().
	 */
	public boolean next(boolean fetch) {
		if (this.cache != null) {
			return this.cache.next(this);
		} else {
			return this.next();
		}
	}

	/**
	 * Mirrors next(): it stops at -1 and returns false on reaching it.
	 */
	public boolean previous() {
		if (this.isBeforeFirst()) {
			return false;
		}
		this.pos--;
		return !this.isBeforeFirst();
	}

	public boolean first() {
		if (viewDataList.size() == 0) {
			return false;
		}
		pos = 0;
		return true;
	}

	public boolean last() {
		if (viewDataList.size() == 0) {
			return false;
		}
		pos = viewDataList.size() - 1;
		return true;
	}

	@Override
	public int size() {
		return viewDataList.size();
	}

	public boolean isEmpty() {
		return viewDataList.isEmpty();
	}

	public boolean isBeforeFirst() {
		return pos == -1;
	}

	public boolean isAfterLast() {
		return pos == viewDataList.size();
	}

	public boolean isFirst() {
		return !viewDataList.isEmpty() && pos == 0;
	}

	public boolean isLast() {
		return !viewDataList.isEmpty() && pos == viewDataList.size() - 1;
	}

	/**
	 * The fetch argument is not read; when a cache is set, the cache answers, otherwise the
	 * in-memory isLast() does.
	 */
	public boolean isLast(boolean fetch) {
		if (this.cache != null) {
			return this.cache.isLast();
		} else {
			return this.isLast();
		}
	}

	/**
	 * True only when pos addresses a row, not when it is at either sentinel.
	 */
	public boolean isValid() {
		return !viewDataList.isEmpty() && pos >= 0 && pos < viewDataList.size();
	}

	/**
	 * Row indexes here and in the other accessors refer to viewDataList, not allDataList.
	 */
	public Object getOriginalObject(int rowIndex, int columnIndex) {
		return viewDataList.get(rowIndex).getOriginalObject(columnIndex);
	}

	public Object getOriginalObject(int rowIndex, String columnKey) throws StructException {
		int col = metaData.findColumnIndexByKey(columnKey, true);
		return getOriginalObject(rowIndex, col);
	}

	/**
	 * The single-argument accessors use the cursor row, so they need pos to be on a valid row.
	 */
	public Object getOriginalObject(int columnIndex) {
		return getOriginalObject(pos, columnIndex);
	}

	public Object getOriginalObject(String columnKey) throws StructException {
		int col = metaData.findColumnIndexByKey(columnKey, true);
		return getOriginalObject(pos, col);
	}

	public Object getObject(int rowIndex, int columnIndex) {
		return viewDataList.get(rowIndex).getObject(columnIndex);
	}

	// columnIndex从0开始
	public void setObject(int rowIndex, int columnIndex, Object value) {
		// The length check runs before the value is stored, so a value that is too long never
		// reaches the row.
		checkLength(columnIndex, value);
		this.viewDataList.get(rowIndex).setObject(columnIndex, value);
	}

	/**
	 * changeState is passed on to the row, which decides whether the row's state is updated by
	 * this write.
	 */
	public void setObject(int rowIndex, int columnIndex, Object value, boolean changeState) {
		checkLength(columnIndex, value);
		this.viewDataList.get(rowIndex).setObject(columnIndex, value, changeState);
	}

	public void setCheckLenght(boolean checkLength) {
		this.checkLength = checkLength;
	}

	private boolean checkLength = false;

	/**
	 * Applies only when checking is switched on, the table key does not end in _NODB, the column's
	 * data type code is 1002 and the value is non-null; column keys ending in _NODB or
	 * _NODBItemKey are skipped too.
	 */
	private void checkLength(int columnIndex, Object value) {
		if (!checkLength) {
			return;
		}
		if (this.key != null) {
			// 非数据库表不检查长度
			if (this.key.endsWith("_NODB")) {
				return;
			}
		}
		ColumnInfo columnInfo = this.metaData.getColumnInfo(columnIndex);
		if (columnInfo.getDataType() == 1002 && value != null) {
			String colKey = columnInfo.getColumnKey();
			// 非数据库隐藏列不检查长度
			if (colKey.endsWith("_NODB") || colKey.endsWith("_NODBItemKey")) {
				return;
			}
			// Compares the column's declared length with the length of the value's toString(); a
			// declared length of 10 with an 11-character value throws COLUMN_LENGTH_ERROR.
			long l1 = columnInfo.getLength();
			long l2 = value.toString().length();
			if (l1 < l2) {
				throw new StructException(StructException.COLUMN_LENGTH_ERROR,
						StructException.formatMessage(null, StructException.COLUMN_LENGTH_ERROR, getKey(), columnInfo.getColumnKey(), l1, value, l2));
			}
		}
	}

	public Object getObject(int rowIndex, String columnKey) throws StructException {
		int col = metaData.findColumnIndexByKey(columnKey, true);
		return getObject(rowIndex, col);
	}

	/**
	 * Same as getObject, but resolves the column through impl_findColumnIndexByKey.
	 */
	public Object impl_getObject(int rowIndex, String columnKey) throws StructException {
		int col = metaData.impl_findColumnIndexByKey(columnKey, true);
		return getObject(rowIndex, col);
	}

	public void setObject(int rowIndex, String columnKey, Object value) throws StructException {
		int col = metaData.findColumnIndexByKey(columnKey, true);
		setObject(rowIndex, col, value);
	}

	public Object getObject(int columnIndex) {
		return getObject(pos, columnIndex);
	}

	public void setObject(int columnIndex, Object value) {
		setObject(pos, columnIndex, value);
	}

	public Object getObject(String columnKey) throws StructException {
		int col = metaData.findColumnIndexByKey(columnKey, true);
		return getObject(pos, col);
	}

	public Object impl_getObject(String columnKey) throws StructException {
		int col = metaData.impl_findColumnIndexByKey(columnKey, true);
		return getObject(pos, col);
	}

	public void setObject(String columnKey, Object value) throws StructException {
		int col = metaData.findColumnIndexByKey(columnKey, true);
		setObject(pos, col, value);
	}

	public void setObject(String columnKey, Object value, boolean changeState) throws StructException {
		int col = metaData.findColumnIndexByKey(columnKey, true);
		setObject(pos, col, value, changeState);
	}

	// columnIndex从0开始
	public Integer getInt(int rowIndex, int columnIndex) {
		// Integer, Long, BigDecimal and Boolean getters convert through TypeConvertor, so a stored
		// value of another class can still be read.
		Object o = getObject(rowIndex, columnIndex);
		return TypeConvertor.toInteger(o);
	}

	public void setInt(int rowIndex, int columnIndex, Integer value) {
		setObject(rowIndex, columnIndex, value);
	}

	public Integer getInt(int rowIndex, String columnKey) throws StructException {
		int col = metaData.findColumnIndexByKey(columnKey, true);
		return getInt(rowIndex, col);
	}

	public void setInt(int rowIndex, String columnKey, Integer value) throws StructException {
		int col = metaData.findColumnIndexByKey(columnKey, true);
		setInt(rowIndex, col, value);
	}

	public Integer getInt(int columnIndex) {
		return getInt(pos, columnIndex);
	}

	public void setInt(int columnIndex, Integer value) {
		setObject(pos, columnIndex, value);
	}

	public Integer getInt(String columnKey) throws StructException {
		int col = metaData.findColumnIndexByKey(columnKey, true);
		return getInt(pos, col);
	}

	public void setInt(String columnKey, Integer value) throws StructException {
		int col = metaData.findColumnIndexByKey(columnKey, true);
		setInt(pos, col, value);
	}

	// columnIndex从0开始
	public String getString(int rowIndex, int columnIndex) {
		// String, Date and byte[] getters cast the stored value directly, so a value of another
		// class throws ClassCastException.
		return (String) getObject(rowIndex, columnIndex);
	}

	public void setString(int rowIndex, int columnIndex, String value) {
		setObject(rowIndex, columnIndex, value);
	}

	public String getString(int rowIndex, String columnKey) throws StructException {
		int col = metaData.findColumnIndexByKey(columnKey, true);
		return getString(rowIndex, col);
	}

	public void setString(int rowIndex, String columnKey, String value) throws StructException {
		int col = metaData.findColumnIndexByKey(columnKey, true);
		setString(rowIndex, col, value);
	}

	public String getString(int columnIndex) {
		return getString(pos, columnIndex);
	}

	public void setString(int columnIndex, String value) {
		setObject(pos, columnIndex, value);
	}

	public String getString(String columnKey) throws StructException {
		int col = metaData.findColumnIndexByKey(columnKey, true);
		return getString(pos, col);
	}

	public void setString(String columnKey, String value) throws StructException {
		int col = metaData.findColumnIndexByKey(columnKey, true);
		setString(pos, col, value);
	}

	// columnIndex从0开始
	public Date getDateTime(int rowIndex, int columnIndex) {
		return (Date) getObject(rowIndex, columnIndex);
	}

	public void setDateTime(int rowIndex, int columnIndex, Date value) {
		setObject(rowIndex, columnIndex, value);
	}

	public Date getDateTime(int rowIndex, String columnKey) throws StructException {
		int col = metaData.findColumnIndexByKey(columnKey, true);
		return getDateTime(rowIndex, col);
	}

	public void setDateTime(int rowIndex, String columnKey, Date value) throws StructException {
		int col = metaData.findColumnIndexByKey(columnKey, true);
		setDateTime(rowIndex, col, value);
	}

	public Date getDateTime(int columnIndex) {
		return getDateTime(pos, columnIndex);
	}

	public void setDateTime(int columnIndex, Date value) {
		setObject(pos, columnIndex, value);
	}

	public Date getDateTime(String columnKey) throws StructException {
		int col = metaData.findColumnIndexByKey(columnKey, true);
		return getDateTime(pos, col);
	}

	public void setDateTime(String columnKey, Date value) throws StructException {
		int col = metaData.findColumnIndexByKey(columnKey, true);
		setDateTime(pos, col, value);
	}

	// columnIndex从0开始
	public BigDecimal getNumeric(int rowIndex, int columnIndex) {
		return TypeConvertor.toBigDecimal(getObject(rowIndex, columnIndex));
	}

	public void setNumeric(int rowIndex, int columnIndex, BigDecimal value) {
		setObject(rowIndex, columnIndex, value);
	}

	public BigDecimal getNumeric(int rowIndex, String columnKey) throws StructException {
		int col = metaData.findColumnIndexByKey(columnKey, true);
		return getNumeric(rowIndex, col);
	}

	public void setNumeric(int rowIndex, String columnKey, BigDecimal value) throws StructException {
		int col = metaData.findColumnIndexByKey(columnKey, true);
		setNumeric(rowIndex, col, value);
	}

	public BigDecimal getNumeric(int columnIndex) {
		return getNumeric(pos, columnIndex);
	}

	public void setNumeric(int columnIndex, BigDecimal value) {
		setObject(pos, columnIndex, value);
	}

	public BigDecimal getNumeric(String columnKey) throws StructException {
		int col = metaData.findColumnIndexByKey(columnKey, true);
		return getNumeric(pos, col);
	}

	public void setNumeric(String columnKey, BigDecimal value) throws StructException {
		int col = metaData.findColumnIndexByKey(columnKey, true);
		setNumeric(pos, col, value);
	}

	// columnIndex从0开始
	public byte[] getBinary(int rowIndex, int columnIndex) {
		return (byte[]) getObject(rowIndex, columnIndex);
	}

	public void setBinary(int rowIndex, int columnIndex, byte[] value) {
		setObject(rowIndex, columnIndex, value);
	}

	public byte[] getBinary(int rowIndex, String columnKey) throws StructException {
		int col = metaData.findColumnIndexByKey(columnKey, true);
		return getBinary(rowIndex, col);
	}

	public void setBinary(int rowIndex, String columnKey, byte[] value) throws StructException {
		int col = metaData.findColumnIndexByKey(columnKey, true);
		setBinary(rowIndex, col, value);
	}

	public byte[] getBinary(int columnIndex) {
		return getBinary(pos, columnIndex);
	}

	public void setBinary(int columnIndex, byte[] value) {
		setBinary(pos, columnIndex, value);
	}

	public byte[] getBinary(String columnKey) throws StructException {
		int col = metaData.findColumnIndexByKey(columnKey, true);
		return getBinary(pos, col);
	}

	public void setBinary(String columnKey, byte[] value) throws StructException {
		int col = metaData.findColumnIndexByKey(columnKey, true);
		setBinary(pos, col, value);
	}

	// columnIndex从0开始
	public Long getLong(int rowIndex, int columnIndex) {
		Object o = getObject(rowIndex, columnIndex);
		return TypeConvertor.toLong(o);
	}

	public void setLong(int rowIndex, int columnIndex, Long value) {
		setObject(rowIndex, columnIndex, value);
	}

	public Long getLong(int rowIndex, String columnKey) throws StructException {
		int col = metaData.findColumnIndexByKey(columnKey, true);
		return getLong(rowIndex, col);
	}

	public void setLong(int rowIndex, String columnKey, Long value) throws StructException {
		int col = metaData.findColumnIndexByKey(columnKey, true);
		setLong(rowIndex, col, value);
	}

	public Long getLong(int columnIndex) {
		return getLong(pos, columnIndex);
	}

	public void setLong(int columnIndex, Long value) {
		setObject(pos, columnIndex, value);
	}

	public Long getLong(String columnKey) throws StructException {
		int col = metaData.findColumnIndexByKey(columnKey, true);
		return getLong(pos, col);
	}

	public void setLong(String columnKey, Long value) throws StructException {
		int col = metaData.findColumnIndexByKey(columnKey, true);
		setLong(pos, col, value);
	}

	// columnIndex从0开始
	public Boolean getBoolean(int rowIndex, int columnIndex) {
		return TypeConvertor.toBoolean(getObject(rowIndex, columnIndex));
	}

	public void setBoolean(int rowIndex, int columnIndex, Boolean value) {
		setObject(rowIndex, columnIndex, value);
	}

	public Boolean getBoolean(int rowIndex, String columnKey) throws StructException {
		int col = metaData.findColumnIndexByKey(columnKey, true);
		return getBoolean(rowIndex, col);
	}

	public void setBoolean(int rowIndex, String columnKey, Boolean value) throws StructException {
		int col = metaData.findColumnIndexByKey(columnKey, true);
		setBoolean(rowIndex, col, value);
	}

	public Boolean getBoolean(int columnIndex) {
		return getBoolean(pos, columnIndex);
	}

	public void setBoolean(int columnIndex, Boolean value) {
		setObject(pos, columnIndex, value);
	}

	public Boolean getBoolean(String columnKey) throws StructException {
		int col = metaData.findColumnIndexByKey(columnKey, true);
		return getBoolean(pos, col);
	}

	public void setBoolean(String columnKey, Boolean value) throws StructException {
		int col = metaData.findColumnIndexByKey(columnKey, true);
		setBoolean(pos, col, value);
	}

	/**
	 * The index is clamped into 0..size, so -1 inserts at the top and any larger value appends.
	 * The new row goes to the end of allDataList but into the view at rowIndex, and the cursor
	 * moves to it.
	 */
	public int insert(int rowIndex) {
		if (rowIndex < 0) {
			rowIndex = 0;
		} else if (rowIndex > this.viewDataList.size()) {
			rowIndex = this.viewDataList.size();
		}
		this.pos = rowIndex;
		Row r = new Row(this);
		this.allDataList.add(r);
		this.viewDataList.add(rowIndex, r);
		this.bookmarkMap.put(r.getBookmark(), rowIndex);
		// Rows after the insertion point move down one, so their map entries are rewritten.
		// Example: in a view of 3 rows, insert(1) gives the new row index 1 and remaps the old
		// rows 1 and 2 to 2 and 3.
		if (rowIndex < this.viewDataList.size() - 1) {
			for (int i = rowIndex + 1, size = this.viewDataList.size(); i < size; i++) {
				this.bookmarkMap.put(this.viewDataList.get(i).getBookmark(), i);
			}
		}

		if (indexes != null) {
			indexes.insertBookmark(r.getBookmark());
		}

		return rowIndex;
	}

	/**
	 * Inserts at the cursor; from before-first (pos -1) the clamp puts the row at index 0.
	 */
	public int insert() {
		return this.insert(pos);
	}

	/**
	 * Moving the cursor after the last row makes insert() add the row at the end of the view.
	 */
	public int append() {
		this.pos = this.viewDataList.size();
		return this.insert();
	}

	public void delete(int rowIndex) {
		Row r = viewDataList.get(rowIndex);
		int oldSize = this.viewDataList.size();

		// A new row is removed from the table entirely; any other row is marked deleted and leaves
		// the view only when deleted rows are hidden.
		if (r.isNew()) {
			this.allDataList.remove(r);
			this.bookmarkMap.remove(r.getBookmark());
			this.viewDataList.remove(rowIndex);
			// Keeps the cursor on the same row when it was below the removed one.
			if (pos > rowIndex) {
				pos--;
			}
		} else {
			r.setDeleted();
			if (!this.showDeleted) {
				this.viewDataList.remove(rowIndex);
				this.bookmarkMap.remove(r.getBookmark());
				if (pos > rowIndex) {
					pos--;
				}
			}
		}

		int newSize = this.viewDataList.size();
		// Rows after a removed one move up by one and are remapped. Example: view A B C D with pos
		// on D; delete(1) moves pos to 2 and remaps C and D to 1 and 2. When the row stays in
		// view, the size does not change and no remapping happens.
		if (newSize != oldSize && rowIndex < newSize) {
			for (int i = rowIndex; i < newSize; i++) {
				this.bookmarkMap.put(this.viewDataList.get(i).getBookmark(), i);
			}
		}

		if (indexes != null) {
			indexes.deleteBookmark(r);
		}
	}

	/**
	 * Removes the row from both lists whatever its state, with the same cursor and map adjustments
	 * as delete().
	 */
	public void forceRemove(int rowIndex) {
		Row r = viewDataList.get(rowIndex);

		boolean isDeleted = r.isDeleted();
		int oldSize = this.viewDataList.size();

		this.allDataList.remove(r);
		this.bookmarkMap.remove(r.getBookmark());
		this.viewDataList.remove(rowIndex);

		if (pos > rowIndex) {
			pos--;
		}

		int newSize = this.viewDataList.size();
		if (newSize != oldSize && rowIndex < newSize) {
			for (int i = rowIndex; i < newSize; i++) {
				this.bookmarkMap.put(this.viewDataList.get(i).getBookmark(), i);
			}
		}

		// A row already marked deleted is not passed to the index again, because delete() passed
		// it on when it marked the row.
		if (!isDeleted && indexes != null) {
			indexes.deleteBookmark(r);
		}
	}

	/**
	 * Acts on the visible rows only. They are taken out of allDataList, and each row that is not
	 * new is marked deleted and added back at its end, so new rows vanish entirely. Rows hidden by
	 * the filter stay as they are.
	 */
	public void deleteAll() {
		pos = -1;
		this.allDataList.removeAll(viewDataList);
		for (Row row : this.viewDataList) {
			if (!row.isNew()) {
				row.setDeleted();
				this.allDataList.add(row);
			}
		}
		this.viewDataList.clear();
		this.bookmarkMap.clear();

		// When deleted rows are shown, the new view is all of allDataList, including rows the
		// filter had hidden.
		if (this.showDeleted) {
			this.viewDataList.addAll(this.allDataList);
			for (int i = 0; i < this.viewDataList.size(); i++) {
				this.bookmarkMap.put(this.viewDataList.get(i).getBookmark(), i);
			}
		}

		if (indexes != null) {
			indexes.clear();
		}
	}

	/**
	 * The row must already be marked deleted, or a RuntimeException is thrown. It is given state 2
	 * and appended to the end of the view, and the index is told about it.
	 */
	public void recoverRow(Row row) throws Throwable {
		if (!row.isDeleted()) {
			throw new RuntimeException("DataTable.recoverRow()调用错误，请联系开发人员。");
		}
		row.setState(2);
		this.viewDataList.add(row);
		int rowIndex = this.viewDataList.size() - 1;
		this.bookmarkMap.put(row.getBookmark(), rowIndex);
		if (indexes != null) {
			indexes.recoverBookmark(row);
		}
	}

	public void batchUpdate() {
		this.batchUpdate(false);
	}

	@Deprecated
	public void clearOriginalData() {
		for (Row r : this.allDataList) {
			r.resetOriginalData();
		}
	}

	/**
	 * Drops every row marked deleted from both lists and resets the state of the others:
	 * setState(0) when reserveOrgData is set, otherwise the row's own stateUpdate().
	 */
	@Deprecated
	public void batchUpdate(boolean reserveOrgData) {
		ArrayList<Row> removeList = null;
		for (Row r : this.allDataList) {
			if (r.isDeleted()) {
				if (removeList == null) {
					removeList = new ArrayList<Row>();
				}
				removeList.add(r);
			} else {
				if (reserveOrgData) {
					r.setState(0);
				} else {
					r.stateUpdate();
				}
			}
		}
		// The map is rebuilt only when rows were removed, because otherwise no index has changed.
		if (removeList != null) {
			this.allDataList.removeAll(removeList);
			this.viewDataList.removeAll(removeList);
			this.bookmarkMap.clear();
			for (int i = 0; i < this.viewDataList.size(); i++) {
				this.bookmarkMap.put(this.viewDataList.get(i).getBookmark(), i);
			}
			removeList.clear();
		}
		// The cursor goes to the first row, or before first when nothing is left.
		if (size() > 0) {
			pos = 0;
		} else {
			pos = -1;
		}
	}

	public void delete() {
		delete(pos);
	}

	public int getState() {
		return getState(pos);
	}

	public void setState(int state) {
		this.viewDataList.get(pos).setState(state);
	}

	public int getState(int rowIndex) {
		return this.viewDataList.get(rowIndex).getState();
	}

	@Override
	public int compare(Row o1, Row o2) {
		for (SortCriteria s : vCriteria) {
			int index = 0;
			try {
				index = metaData.findColumnIndexByKey(s.getColumnKey());
			} catch (StructException e) {
				continue;
			}
			int ret = metaData.getColumnInfo(index).getDataTypeAction().compare(o1.getObject(index), o2.getObject(index));
			// Descending order negates the result of the column type's comparison.
			ret = s.isAscending() ? ret : -ret;
			if (ret != 0) {
				return ret;
			}
		}
		return 0;
	}

	/**
	 * Returns the current seed and then increments it: with the seed at 5 it returns 5 and the
	 * next call returns 6.
	 */
	public int applyNewBookMark() {
		return this.bookmarkSeed++;
	}

	public int getBookmark() {
		return this.viewDataList.get(pos).getBookmark();
	}

	public int getParentBookmark() {
		return this.viewDataList.get(pos).getParentBookmark();
	}

	public void setParentBookmark(int bookmark) {
		this.viewDataList.get(pos).setParentBookmark(bookmark);
	}

	public int getParentBookmark(int rowIndex) {
		return this.viewDataList.get(rowIndex).getParentBookmark();
	}

	public void setParentBookmark(int rowIndex, int bookmark) {
		this.viewDataList.get(rowIndex).setParentBookmark(bookmark);
	}

	public int getBookmark(int rowIndex) {
		return this.viewDataList.get(rowIndex).getBookmark();
	}

	/**
	 * Returns -1 when the bookmark is not in the view, for example when the row is filtered out,
	 * hidden as deleted or removed.
	 */
	public int getRowIndexByBookmark(int bkmk) {
		Integer index = this.bookmarkMap.get(bkmk);
		if (index == null) {
			return -1;
		}
		return index;
	}

	/**
	 * Moves the cursor to the row with that bookmark; a bookmark not in the view throws
	 * OUT_OF_BOUNDS and leaves pos unchanged.
	 */
	public void setBookmark(int bookmark) throws StructException {
		Integer index = this.bookmarkMap.get(bookmark);
		if (index != null) {
			this.pos = index;
		} else {
			throw new StructException(StructException.OUT_OF_BOUNDS, "bookmark: " + bookmark + ", Size: " + viewDataList.size());
		}
	}

	public boolean isBookmarkExist(int bookmark) {
		return this.bookmarkMap.containsKey(bookmark);
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		// Stores the interned string, so equal keys share one instance.
		this.key = key.intern();
	}

	/**
	 * Writes the table attributes and the column definitions only; fromJSON reads the same
	 * property names back.
	 */
	public JSONObject toJSONWithNoData() throws SerializationException, JSONException {
		JSONObject jsonObj = new JSONObject();

		jsonObj.put("bookmark_seed", this.bookmarkSeed);
		jsonObj.put("key", this.key);
		jsonObj.put("checkLength", this.checkLength);

		JSONArray columnArray = new JSONArray();

		ColumnInfo column;
		final int size = this.metaData.getColumnCount();
		for (int i = 0; i < size; i++) {
			column = this.metaData.getColumnInfo(i);
			columnArray.put(column.toJSON());
		}
		jsonObj.put("columns", columnArray);

		return jsonObj;
	}

	@Override
	public JSONObject toJSON() throws Throwable {
		JSONObject jsonObj = toJSONWithNoData();

		JSONArray allDataRowArray = new JSONArray();
		// When a Sequence column exists, each written row gets its 1-based output position in it
		// without changing its state, so fromJSON can restore the order.
		int sequenceColumnIndex = this.getMetaData().findColumnIndexByKey("Sequence");
		// With an active filter, every row in allDataList is written in that order, so
		// filtered-out rows are kept.
		if (filterEval != null && filterEval.needCheck()) {
			for (int i = 0; i < allDataList.size(); ++i) {
				Row row = this.allDataList.get(i);
				if (sequenceColumnIndex >= 0) {
					row.setObject(sequenceColumnIndex, i + 1, false);
				}
				allDataRowArray.put(row.toJSON());
			}
		} else {
			for (int i = 0; i < viewDataList.size(); ++i) {
				Row row = this.viewDataList.get(i);
				if (sequenceColumnIndex >= 0) {
					row.setObject(sequenceColumnIndex, i + 1, false);
				}
				allDataRowArray.put(row.toJSON());
			}
			// Without a filter, the visible rows come first; deleted rows hidden from the view are
			// appended after them and keep their old Sequence values. Example: view X, Y plus a
			// hidden deleted D writes X (1), Y (2), D.
			if (!this.showDeleted) {
				for (int i = 0; i < allDataList.size(); ++i) {
					Row row = this.allDataList.get(i);
					if (row.isDeleted()) {
						allDataRowArray.put(row.toJSON());
					}
				}
			}
		}
		jsonObj.put("all_data_rows", allDataRowArray);

		return jsonObj;
	}

	@Override
	public void fromJSON(JSONObject tableObj) throws SerializationException, JSONException {
		this.filterEval = null;
		this.pos = -1;
		this.showDeleted = false;
		this.vCriteria = null;
		this.metaData.clear();
		this.allDataList.clear();
		this.viewDataList.clear();
		this.bookmarkMap.clear();

		// table attribute
		this.bookmarkSeed = tableObj.getInt("bookmark_seed");
		this.key = tableObj.getString("key");
		this.checkLength = tableObj.optBoolean("checkLength", false);

		// columns
		JSONArray columnArray = tableObj.getJSONArray("columns");
		for (int i = 0; i < columnArray.length(); i++) {
			JSONObject columnObj = columnArray.getJSONObject(i);
			ColumnInfo columnInfo = new ColumnInfo();
			columnInfo.fromJSON(columnObj);
			metaData.addColumn(columnInfo);
		}

		// datas
		if (!tableObj.isNull("all_data_rows")) {
			JSONArray allDataRowArray = tableObj.getJSONArray("all_data_rows");
			for (int rowIndex = 0; rowIndex < allDataRowArray.length(); ++rowIndex) {
				JSONObject rowObj = allDataRowArray.getJSONObject(rowIndex);
				Row row = new Row(this, rowObj);
				allDataList.add(row);
				// Rows whose state is 3 go into allDataList only, so they are kept but not shown.
				if (row.getState() != 3) {
					viewDataList.add(row);
					bookmarkMap.put(row.getBookmark(), viewDataList.size() - 1);
				}
			}
		}
		// With a Sequence column, both lists are sorted by it and the map is rebuilt, because
		// sorting changes every view index.
		if (this.metaData.constains("Sequence")) {
			Collections.sort(allDataList, new Comparator<Row>() {
				@Override
				public int compare(Row o1, Row o2) {
					Integer sequence1 = TypeConvertor.toInteger(o1.getObject("Sequence"));
					Integer sequence2 = TypeConvertor.toInteger(o2.getObject("Sequence"));
					int result = sequence1.compareTo(sequence2);
					return result;
				}
			});
			Collections.sort(viewDataList, new Comparator<Row>() {
				@Override
				public int compare(Row o1, Row o2) {
					Integer sequence1 = TypeConvertor.toInteger(o1.getObject("Sequence"));
					Integer sequence2 = TypeConvertor.toInteger(o2.getObject("Sequence"));
					int result = sequence1.compareTo(sequence2);
					return result;
				}
			});
			bookmarkMap.clear();
			for (int index = 0; index < viewDataList.size(); index++) {
				bookmarkMap.put(viewDataList.get(index).getBookmark(), index);
			}
		}
		// The cursor ends on the first row, or stays at -1 when no row is visible.
		this.first();
	}

	public boolean isShowDeleted() {
		return showDeleted;
	}

	/**
	 * Scans the view from the top and moves the cursor to the first row whose value equals the
	 * given one; it returns -1 and leaves the cursor alone when nothing matches.
	 */
	public int findRow(String columnKey, Object value) {
		int columnIndex = this.metaData.findColumnIndexByKey(columnKey, true);
		int index = -1;
		int size = viewDataList.size();
		Object tmpValue;
		for (int i = 0; i < size; i++) {
			tmpValue = this.viewDataList.get(i).getObject(columnIndex);
			if (tmpValue.equals(value)) {
				index = i;
				setPos(index);
				break;
			}
		}
		return index;
	}

	public int findRow(int columnIndex, Object value) {
		int index = -1;
		int size = viewDataList.size();
		Object tmpValue;
		for (int i = 0; i < size; i++) {
			tmpValue = this.viewDataList.get(i).getObject(columnIndex);
			if (tmpValue.equals(value)) {
				index = i;
				setPos(index);
				break;
			}
		}
		return index;
	}

	/**
	 * Drops all rows, the filter, the criteria and the index; the metadata, key, bookmark seed and
	 * showDeleted flag are kept.
	 */
	public void clear() {
		this.allDataList.clear();
		this.viewDataList.clear();
		this.bookmarkMap.clear();
		this.filterEval = null;
		this.vCriteria = null;
		this.pos = -1;

		if (indexes != null) {
			indexes.clear();
		}

		// With indexes set to null, the next fast query builds a new index from the current rows.
		this.indexes = null;
	}

	@Deprecated
	@Override
	public Row getRowByIndex(int rowIndex) {
		return viewDataList.get(rowIndex);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		appendString(sb, false);
		return sb.toString();
	}

	/**
	 * Writes an XML-like dump of the table attributes and the visible rows; enter adds one extra
	 * tab of indentation for nesting.
	 */
	public void appendString(StringBuilder sb, boolean enter) {
		if (enter) {
			sb.append("\t");
		}
		sb.append("<Table key=\"");
		sb.append(key);
		sb.append("\" showDeleted=\"");
		sb.append(showDeleted);
		sb.append("\" filter=\"");
		sb.append(filterEval);
		sb.append("\" curRowIndex=\"");
		sb.append(pos);
		sb.append("\" vCriteria=\"");
		sb.append(Arrays.toString(vCriteria));
		sb.append("\" bookmarkSeed=\"");
		sb.append(bookmarkSeed);
		sb.append("\">\n");
		for (Row r : viewDataList) {
			sb.append(enter ? "\t\t" : "\t");
			r.appendString(sb);
		}
		if (enter) {
			sb.append("\t");
		}
		sb.append("</Table>\n");
	}

	/**
	 * Gives the new table the same key and passes each of this table's ColumnInfo objects to its
	 * addColumn; it has no rows and its bookmark seed starts at 0.
	 */
	public DataTable cloneEmpty() throws StructException {
		DataTable newObject = new DataTable();
		newObject.setKey(this.key);
		int columnCount = this.metaData.getColumnCount();
		for (int i = 0; i < columnCount; i++) {
			newObject.addColumn(this.metaData.getColumnInfo(i));
		}
		return newObject;
	}

	/**
	 * Makes the view equal to allDataList, deleted rows included, so index i in both lists is the
	 * same row; each row gets state 1 and loses its original data, and the filter and criteria are
	 * dropped.
	 */
	public void setNew() {
		this.viewDataList.clear();
		this.bookmarkMap.clear();
		this.filterEval = null;
		this.vCriteria = null;
		this.pos = -1;
		this.viewDataList.addAll(this.allDataList);
		for (int i = 0; i < allDataList.size(); i++) {
			Row row = this.allDataList.get(i);
			this.bookmarkMap.put(row.getBookmark(), i);
			row.setState(1);
			row.removeOriginalData();
		}
	}

	public Object[] impl_getRow() {
		return this.viewDataList.get(pos).getDataList();
	}

	@Override
	public IJSONHandler newHandler(String token) {
		if ("columns".equals(token)) {
			return metaData;
		} else if ("all_data_rows".equals(token)) {
			return new AllDataRowsImpl(this, this.viewDataList, this.allDataList, this.bookmarkMap);
		}
		return null;
	}

	@Override
	public void putAttr(String name, String value) {
		if ("bookmark_seed".equals(name)) {
			bookmarkSeed = Integer.parseInt(value);
		} else if ("key".equals(name)) {
			key = value;
		}
	}

	public void impl_SetBookmarkSeed(int value) {
		this.bookmarkSeed = value;
	}

	@Override
	public void endHandler() {
	}

	@Override
	public void endChildHandler(IJSONHandler handler) {
	}

	public void setCache(ICacheProvider cache) {
		this.cache = cache;
	}

	public ICacheProvider getCache() {
		return cache;
	}

	public void close() {
		if (this.cache != null) {
			this.cache.close();
		}
	}

	/**
	 * Lookup index built on first use by fastFilter or fastDistinctValues; insert, delete,
	 * forceRemove, deleteAll, recoverRow, deleteRows and clear keep it in step.
	 */
	@SuppressWarnings(value = "EI_EXPOSE_REP2")
	private Indexes indexes;

	/**
	 * Writes through setObject do not notify the index; this passes a changed row's bookmark on so
	 * the index can update that row.
	 */
	public void updateIndexRowByBookmark(int bookmark) {
		if (indexes != null) {
			indexes.updateBookmark(bookmark);
		}
	}

	/**
	 * 快速条件索引查询（只返回第一条记录的布局）
	 * 
	 * @return 查询对应的结果布局
	 */
	public int fastFindFirst(String[] filterColumns, Object[] filterValues) throws Throwable {
		int[] fastFilterResult = this.fastFilter(filterColumns, filterValues);
		// Returns the first entry of fastFilter's result, or -1 when the result is null or empty.
		return fastFilterResult == null || fastFilterResult.length == 0 ? -1 : fastFilterResult[0];
	}

	/**
	 * 快速条件索引查询（满足多列条件的所有结果）
	 * 
	 * @return 查询对应的结果布局
	 */
	public int[] fastFilter(String[] filterColumns, Object[] filterValues) throws Throwable {
		if (indexes == null) {
			indexes = new Indexes(this);
		}

		int[] result = indexes.getFilterRowIndexes(filterColumns, filterValues);

		return result;
	}

	/**
	 * 快速条件索引查询（满足多列条件的所有结果）
	 * 
	 * @return 查询对应的结果布局
	 */
	public int[] fastFilter(String filterColumn, Object filterValue) throws Throwable {
		String[] filterColumns = new String[] { filterColumn };
		Object[] filterValues = new Object[] { filterValue };

		return fastFilter(filterColumns, filterValues);
	}

	/**
	 * 快速条件索引查询（多列查询条件的所有组合）
	 * 
	 * @return 查询对应的结果布局
	 */
	public Object[][] fastDistinctValues(String[] filterColumns) throws Throwable {
		if (indexes == null) {
			indexes = new Indexes(this);
		}

		Object[][] result = indexes.getDistinctValues(filterColumns);

		return result;
	}

	/**
	 * 获取排序后的新行的索引列表，不改变当前的数据表
	 * 
	 * @param rowIndexes
	 *            要排序的索引列表
	 * @param vCriteria
	 *            排序的定义状态
	 * @return 排序后的索引列表
	 */
	public int[] fastSort(final int[] rowIndexes, final SortCriteria[] vCriteria) throws Throwable {
		// 初始化排序关键信息
		final int sortLength = vCriteria.length;
		final int[] sortIndexes = new int[sortLength];
		final DataTypeAction[] dataTypeActions = new DataTypeAction[sortLength];
		for (int i = 0; i < sortLength; i++) {
			int index = this.metaData.findColumnIndexByKey(vCriteria[i].getColumnKey(), true);
			sortIndexes[i] = index;
			dataTypeActions[i] = this.metaData.getColumnInfo(index).getDataTypeAction();
		}

		// ArrayUtils.toObject makes a new boxed array and Arrays.asList wraps it, so sorting
		// leaves the caller's rowIndexes untouched.
		List<Integer> rowIndexArray = Arrays.asList(ArrayUtils.toObject(rowIndexes));
		Collections.sort(rowIndexArray, new Comparator<Integer>() {
			@Override
			public int compare(Integer o1, Integer o2) {
				// The given indexes are positions in viewDataList. Example: values 30, 10, 20 in
				// rows 0, 1, 2 and input [2, 0, 1] with ascending order give [1, 2, 0].
				Object[] dataList1 = DataTable.this.viewDataList.get(o1).getDataList();
				Object[] dataList2 = DataTable.this.viewDataList.get(o2).getDataList();

				for (int i = 0; i < sortLength; i++) {
					SortCriteria s = vCriteria[i];
					int index = sortIndexes[i];
					int ret = dataTypeActions[i].compare(dataList1[index], dataList2[index]);
					ret = s.isAscending() ? ret : -ret;
					if (ret != 0) {
						return ret;
					}
				}
				return 0;
			}
		});

		return ArrayUtils.toPrimitive(rowIndexArray.toArray(ArrayUtils.EMPTY_INTEGER_OBJECT_ARRAY));
	}
	
	/**
	 * 删除数据
	 * 
	 * @param rowIndexes
	 */
	public void deleteRows(int[] rowIndexes) {
		// A null or empty array does nothing.
		int deleteRowIndexSize = rowIndexes == null ? 0 : rowIndexes.length;
		if (deleteRowIndexSize == 0) {
			return;
		}
		
		int viewSize = this.viewDataList.size();
		// When the count matches the view size, the whole view is deleted through deleteAll.
		if (viewSize == deleteRowIndexSize) {
			this.deleteAll();
			return;
		}

		// Sorts the caller's array in place, ascending, so the loop below can go from the highest
		// index down.
		Arrays.sort(rowIndexes);

		int rowIndex;
		Row r;
		// Working from the highest index down means each removal shifts only rows already handled.
		// Example: [1, 4] removes row 4 first, and row 1 is still at index 1.
		for (int i = deleteRowIndexSize - 1; i >= 0; i--) {
			rowIndex = rowIndexes[i];
			r = this.viewDataList.get(rowIndex);
			if (r.isNew()) {
				this.allDataList.remove(r);
				this.bookmarkMap.remove(r.getBookmark());
				this.viewDataList.remove(rowIndex);
			} else {
				r.setDeleted();
				if (!this.showDeleted) {
					this.viewDataList.remove(rowIndex);
					this.bookmarkMap.remove(r.getBookmark());
				}
			}
			if (this.indexes != null) {
				this.indexes.deleteBookmark(r);
			}
		}
		
		// A cursor past the lowest deleted index is moved to that index; with deletions at 1 and 4
		// and pos at 5, pos becomes 1.
		int minDeleteRowIndex = rowIndexes[0];
		if (this.pos > minDeleteRowIndex) {
			this.pos = minDeleteRowIndex;
		}
		
		// Every row from the lowest deleted index onward may have moved, so all of their map
		// entries are rewritten.
		int newSize = this.viewDataList.size();
		for (int i = minDeleteRowIndex; i < newSize; i++) {
			this.bookmarkMap.put(this.viewDataList.get(i).getBookmark(), i);
		}
	}
}
