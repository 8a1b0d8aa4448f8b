package com.vellelia.yes.struct.datatable;

import com.vellelia.yes.struct.abstractdatatable.IRow;
import com.vellelia.yes.struct.datatable.filter.FilterRow;
import com.vellelia.yes.struct.document.IJSONHandler;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One row of a DataTable: its values in column order, the values it had when loaded (kept from
 * the first change on), its bookmark and its parent's bookmark, and its state (0 normal, 1 new, 2
 * modified, 3 deleted).
 */
public class Row extends IRow implements FilterRow, IJSONHandler {

	private DataTable table = null;

	private Object[] dataList = null;

	private Object[] originalDataList = null;

	private int bookmark = -1;

	private int parentBookmark = -1;

	/**
	 * A new row of the table, with a fresh bookmark.
	 */
	public Row(DataTable table) {
		this(table, true);
	}

	/**
	 * A new row of the table; without applyBookmark the bookmark is left for the caller to set.
	 */
	public Row(DataTable table, boolean applyBookmark) {
		this.table = table;
		this.dataList = new Object[table.getMetaData().getColumnCount()];
		this.rowState = 1;
		if (applyBookmark) {
			this.bookmark = table.applyNewBookMark();
		}
	}

	public Row(ObjectInput in) throws IOException, ClassNotFoundException {
		this.bookmark = in.readInt();
		this.parentBookmark = in.readInt();
		this.rowState = in.readInt();
		this.dataList = (Object[]) in.readObject();
		this.originalDataList = (Object[]) in.readObject();
	}

	/**
	 * A row read back from its toJSON form.
	 */
	public Row(DataTable table, JSONObject rowObj) {
		this.table = table;
		this.bookmark = rowObj.getInt("bookmark");
		this.parentBookmark = rowObj.optInt("parent_bookmark", -1);
		this.rowState = rowObj.optInt("state", 0);
		this.dataList = readValues(rowObj.getJSONArray("data"));
		JSONArray original = rowObj.optJSONArray("original_data");
		if (original != null) {
			this.originalDataList = readValues(original);
		}
	}

	private Object[] readValues(JSONArray array) {
		DataTableMetaData metaData = table.getMetaData();
		int columnCount = metaData.getColumnCount();
		Object[] values = new Object[columnCount];
		for (int i = 0; i < columnCount && i < array.length(); i++) {
			values[i] = metaData.getColumnInfo(i).getDataTypeAction().fromJSON(array.opt(i));
		}
		return values;
	}

	private JSONArray writeValues(Object[] values) {
		DataTableMetaData metaData = table.getMetaData();
		JSONArray array = new JSONArray();
		for (int i = 0; i < values.length; i++) {
			array.put(metaData.getColumnInfo(i).getDataTypeAction().toJSON(values[i]));
		}
		return array;
	}

	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeInt(bookmark);
		out.writeInt(parentBookmark);
		out.writeInt(rowState);
		out.writeObject(dataList);
		out.writeObject(originalDataList);
	}

	public JSONObject toJSON() {
		JSONObject rowObj = new JSONObject();
		rowObj.put("bookmark", bookmark);
		rowObj.put("parent_bookmark", parentBookmark);
		rowObj.put("state", rowState);
		rowObj.put("data", writeValues(dataList));
		if (originalDataList != null) {
			rowObj.put("original_data", writeValues(originalDataList));
		}
		return rowObj;
	}

	public Object[] getDataList() {
		return dataList;
	}

	/**
	 * Null until the row is first changed after loading (or createOriginData is called).
	 */
	public Object[] getOriginalDataList() {
		return originalDataList;
	}

	public void createOriginData() {
		this.originalDataList = dataList.clone();
	}

	public void removeOriginalData() {
		this.originalDataList = null;
	}

	public void resetOriginalData() {
		this.originalDataList = null;
	}

	@Override
	public Object getObject(int columnIndex) {
		return dataList[columnIndex];
	}

	@Override
	public Object getObject(String columnKey) {
		return dataList[table.getMetaData().findColumnIndexByKey(columnKey, true)];
	}

	/**
	 * The loaded value of the column; the current one when the row was not changed since.
	 */
	public Object getOriginalObject(int columnIndex) {
		return originalDataList == null ? dataList[columnIndex] : originalDataList[columnIndex];
	}

	public void setObject(int columnIndex, Object value) {
		setObject(columnIndex, value, true);
	}

	/**
	 * With changeState a normal row keeps its loaded values and becomes modified; new, modified
	 * and deleted rows keep their state.
	 */
	public void setObject(int columnIndex, Object value, boolean changeState) {
		if (changeState && rowState == 0) {
			if (originalDataList == null) {
				createOriginData();
			}
			rowState = 2;
		}
		dataList[columnIndex] = value;
		updateIndex();
	}

	/**
	 * Tells the table's indexes that this row's values changed.
	 */
	public void updateIndex() {
		if (table != null) {
			table.updateIndexRowByBookmark(bookmark);
		}
	}

	public void setState(int state) {
		this.rowState = state;
	}

	public void setDeleted() {
		this.rowState = 3;
	}

	/**
	 * After a save: new and modified rows become normal and forget their loaded values.
	 */
	public void stateUpdate() {
		if (rowState == 1 || rowState == 2) {
			rowState = 0;
		}
		originalDataList = null;
	}

	@Override
	public int getBookmark() {
		return bookmark;
	}

	public void impl_SetBookmarkSeed(int bookmark) {
		this.bookmark = bookmark;
	}

	@Override
	public int getParentBookmark() {
		return parentBookmark;
	}

	public void setParentBookmark(int parentBookmark) {
		this.parentBookmark = parentBookmark;
	}

	/**
	 * A copy for another table, with the same bookmark, state and values.
	 */
	public Row deepClone(DataTable table) {
		Row clone = new Row(table, false);
		clone.bookmark = bookmark;
		clone.parentBookmark = parentBookmark;
		clone.rowState = rowState;
		clone.dataList = dataList.clone();
		clone.originalDataList = originalDataList == null ? null : originalDataList.clone();
		return clone;
	}

	public void appendString(StringBuilder sb) {
		sb.append("<Row bookmark=\"").append(bookmark).append("\" state=\"").append(rowState).append("\">");
		DataTableMetaData metaData = table == null ? null : table.getMetaData();
		for (int i = 0; i < dataList.length; i++) {
			if (i > 0) {
				sb.append(", ");
			}
			if (metaData != null && i < metaData.getColumnCount()) {
				sb.append(metaData.getColumnInfo(i).getColumnKey()).append('=');
			}
			sb.append(dataList[i]);
		}
		sb.append("</Row>\n");
	}

	/**
	 * Streamed reading: the values come as a child handler whose attributes are named by column
	 * index.
	 */
	@Override
	public IJSONHandler newHandler(String token) {
		final boolean original = "original_data".equals(token);
		if (original) {
			originalDataList = new Object[dataList.length];
		}
		final Object[] values = original ? originalDataList : dataList;
		return new IJSONHandler() {
			@Override
			public IJSONHandler newHandler(String token) {
				return null;
			}

			@Override
			public void putAttr(String name, String value) {
				int index = Integer.parseInt(name);
				ColumnInfo column = table.getMetaData().getColumnInfo(index);
				values[index] = column.getDataTypeAction().fromJSON(value);
			}

			@Override
			public void endHandler() {
			}

			@Override
			public void endChildHandler(IJSONHandler handler) {
			}
		};
	}

	@Override
	public void putAttr(String name, String value) {
		if ("bookmark".equals(name)) {
			bookmark = Integer.parseInt(value);
		} else if ("parent_bookmark".equals(name)) {
			parentBookmark = Integer.parseInt(value);
		} else if ("state".equals(name)) {
			rowState = Integer.parseInt(value);
		}
	}

	@Override
	public void endHandler() {
	}

	@Override
	public void endChildHandler(IJSONHandler handler) {
	}
}
