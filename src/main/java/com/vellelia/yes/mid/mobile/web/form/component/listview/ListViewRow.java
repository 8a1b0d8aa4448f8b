/*
 * Holds one list-view row as a list of cell values, one per column position, with its row index
 * and bookmark, and turns it into a JSON object keyed by column key. toJSON walks the column
 * collection and reads the cell at the same position, so cells must be added in column order and
 * the row needs at least as many cells as there are columns. Sequence columns get their text
 * rewritten from rowIndex on every call to toJSON.
 */
package com.vellelia.yes.mid.mobile.web.form.component.listview;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.view.model.component.grid.IRowBkmk;
import com.vellelia.yigo.view.model.component.listview.IListViewRow;
import com.vellelia.yigo.view.model.unit.IUnitData;
import com.vellelia.yigo.view.model.unit.data.UnitDataBoolean;
import com.vellelia.yigo.view.model.unit.data.UnitDataString;

import java.util.ArrayList;

import org.json.JSONObject;

public class ListViewRow implements IListViewRow {

	private ArrayList<IUnitData> dataArray = new ArrayList<IUnitData>();
	/**
	 * Stays -1 until setRowIndex is called; a sequence column shows rowIndex + 1, so an unset row
	 * shows "0".
	 */
	private int rowIndex = -1;
	private IRowBkmk bkmk = null;

	public void setRowIndex(int rowIndex) {
		this.rowIndex = rowIndex;
	}

	public int getRowIndex() {
		return this.rowIndex;
	}

	public void addData(IUnitData value) {
		dataArray.add(value);
	}

	/**
	 * Shifts the cell at columnIndex and all after it one place right, so later cells move to the
	 * next column; an index above the current size throws IndexOutOfBoundsException.
	 */
	public void insertData(int columnIndex, IUnitData value) {
		dataArray.add(columnIndex, value);
	}

	public void setData(int columnIndex, IUnitData value) {
		dataArray.set(columnIndex, value);
	}

	public IUnitData getData(int columnIndex) {
		return dataArray.get(columnIndex);
	}

	public JSONObject toJSON(ListViewColumnCollection columnCollectionModel) {

		JSONObject jsonRow = new JSONObject();

		IUnitData unitData = null;
		ListViewColumn column = null;
		String caption = "";
		Object value = null;

		// 整理数据
		for (int i = 0; i < columnCollectionModel.size(); i++) {
			column = columnCollectionModel.get(i);
			// Throws IndexOutOfBoundsException when the row holds fewer cells than the collection
			// has columns.
			unitData = dataArray.get(i);
			
			if(column.isSequence())
			{
				UnitDataString stringData = null;
				
				// A missing or non-string cell is replaced by a new UnitDataString written back
				// into the row. For example, rowIndex 4 gives value and caption "5".
				if(unitData != null && unitData instanceof UnitDataString)
				{
					stringData = (UnitDataString)unitData;
				}
				else
				{
					stringData = new UnitDataString();
					setData(i, stringData);
					unitData = stringData;
				}

				String s = Integer.toString(rowIndex+1);
				
				stringData.setValue(s);
				stringData.setCaption(s);
			}

			if (unitData != null) {
				// A boolean cell's caption is "1" when true and "" when false, whatever caption it
				// holds itself.
				if (unitData instanceof UnitDataBoolean) {
					boolean b = TypeConvertor.toBoolean(unitData.getValue());
					if (b) {
						caption = "1";
					} else {
						caption = "";
					}
				} else {
					caption = unitData.getCaption();
				}

				value = unitData.getValue();
				// Item values are sent as their OID, not as the object.
				if (value instanceof ItemData) {
					ItemData itemData = (ItemData) value;
					value = itemData.getOID();
				}

			} else {
				value = null;
				caption = "";
			}

			JSONObject jsonObj = new JSONObject();
			jsonObj.put("value", value);
			jsonObj.put("caption", caption);

			jsonRow.put(column.getKey(), jsonObj);
		}
		return jsonRow;
	}

	public void setRowBookmark(IRowBkmk bkmk) {
		this.bkmk = bkmk;
	}

	public IRowBkmk getRowBookmark() {
		return bkmk;
	}

	public void setBackColor(String color) {

	}

	public String getBackColor() {
		return null;
	}
}
