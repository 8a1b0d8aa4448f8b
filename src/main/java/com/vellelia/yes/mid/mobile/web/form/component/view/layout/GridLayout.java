/*
 * Models a grid layout as row definitions, column definitions and a list of spans that place child
 * keys in cells, and fills in the JSON object that BaseLayout.toJson starts. fillJson writes the
 * row and column gaps under metaObj, then the widths and minimum widths per column, the heights
 * per row, and one entry per span under items. Each array is built in definition order by its get
 * method, which translates each size according to its size type.
 */
package com.vellelia.yes.mid.mobile.web.form.component.view.layout;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.mobile.web.form.component.panel.gridpanel.ColumnDef;
import com.vellelia.yes.mid.mobile.web.form.component.panel.gridpanel.ColumnDefCollection;
import com.vellelia.yes.mid.mobile.web.form.component.panel.gridpanel.RowDef;
import com.vellelia.yes.mid.mobile.web.form.component.panel.gridpanel.RowDefCollection;

import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class GridLayout extends BaseLayout{

	/**
	 * Created empty in the constructor. setRowDefCollectionModel may replace it, and getRowGap and
	 * getHeights read it directly, so it must not be null when they run.
	 */
	private  RowDefCollection	rowDefCollectionModel		= null;

	private ColumnDefCollection	columnDefCollectionModel	= null;

	/**
	 * Spans are kept in insertion order, which is also the order they appear in the items array.
	 */
	private List<LayoutSpan> spanArray = new Vector<LayoutSpan>();

	public static final String TAGNAME = "GridLayout";

	private String nameInParent;

	public GridLayout(){
		rowDefCollectionModel 		= new RowDefCollection();
		columnDefCollectionModel 	= new ColumnDefCollection();
	}

	@Override
	public String getTagName() {
		return TAGNAME;
	}

	public void setNameInParent(String name) {
		this.nameInParent = name;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> coll) {

	}

	public RowDefCollection getRowDefCollection() {
		return rowDefCollectionModel;
	}

	public void setRowDefCollectionModel(RowDefCollection rowDefCollectionModel) {
		this.rowDefCollectionModel = rowDefCollectionModel;
	}

	public ColumnDefCollection getColumnDefCollection() {
		return columnDefCollectionModel;
	}

	public void setColumnDefCollectionModel(ColumnDefCollection columnDefCollectionModel) {
		this.columnDefCollectionModel = columnDefCollectionModel;
	}

	public int getRowGap(){
		return rowDefCollectionModel.getRowGap();
	}

	public int getColumnGap(){
		return columnDefCollectionModel.getColumnGap();
	}

	public void addSpan(LayoutSpan item) {
		spanArray.add(item);
	}

	public List<LayoutSpan> getSpans() {
		return spanArray;
	}

	public JSONArray getWidths() {
		JSONArray widths = new JSONArray();
		for (int i = 0; i < columnDefCollectionModel.getColumnDefArray().size(); i++) {
			ColumnDef colDefModel = columnDefCollectionModel.getColumnDefArray().get(i);

			// Size type 0 emits the bare number from getSize, types 1 and 6 emit the size's
			// toString form, and any other type adds nothing, so the array can be shorter than the
			// column list.
			if (colDefModel.getWidth().getSizeType() == 0) {
				widths.put(colDefModel.getWidth().getSize());
			} else if(colDefModel.getWidth().getSizeType() == 1){
				widths.put(colDefModel.getWidth().toString());
			} else if(colDefModel.getWidth().getSizeType() == 6){
				widths.put(colDefModel.getWidth().toString());
			}
		}
		return widths;
	}

	public JSONArray getMinWidths() {
		JSONArray minWidths = new JSONArray();
		ColumnDef colDefModel  = null;
		int type = -1;

		for (int i = 0; i < columnDefCollectionModel.getColumnDefArray().size(); i++) {
			colDefModel = columnDefCollectionModel.getColumnDefArray().get(i);

			// A column with no minimum width yields the string -1 rather than a number, so it
			// still gets an entry.
			if (colDefModel.getMinWidth() == null) {
				minWidths.put("-1");
			} else {
				type = colDefModel.getMinWidth().getSizeType();

				if (type == 0) {
					minWidths.put(colDefModel.getMinWidth().getSize());
				} else if(type == 1){
					minWidths.put(colDefModel.getMinWidth().toString());
				} else if(type == 6){
					minWidths.put(colDefModel.getMinWidth().toString());
				}
			}
		}
		return minWidths;
	}

	public JSONArray getHeights() {
		JSONArray heights = new JSONArray();
		for (int i = 0; i < rowDefCollectionModel.getRowDefArray().size(); i++) {
			RowDef rowDefModel = rowDefCollectionModel.getRowDefArray().get(i);

			// Types 0, 1 and 2 are handled the same way as in getWidths; types -1 and 4 fall back
			// to the collection's default row height, so those rows still get an entry.
			if(rowDefModel.getHeight().getSizeType() == 0){
				heights.put(rowDefModel.getHeight().getSize());
			} else if(rowDefModel.getHeight().getSizeType() == 1 || rowDefModel.getHeight().getSizeType() == 2){
				heights.put(rowDefModel.getHeight().toString());
			} else if (rowDefModel.getHeight().getSizeType() == -1 || rowDefModel.getHeight().getSizeType() == 4) {
				heights.put(rowDefCollectionModel.getDefaultRowHeight());
			}
		}
		return heights;
	}

	@Override
	protected void fillJson(JSONObject json) {
		JSONObject metaJson = new JSONObject();
		// The gaps are read from the row and column collections, so replacing either collection
		// changes what is written here.
		JSONHelper.writeToJSON(metaJson, "rowGap", this.getRowGap(), 0);
		JSONHelper.writeToJSON(metaJson, "columnGap", this.getColumnGap(), 0);
		json.put("metaObj", metaJson);
		json.put("widths", this.getWidths());
		json.put("minWidths", this.getMinWidths());
		json.put("heights", this.getHeights());
		JSONArray jsonSpans = new JSONArray();
		for (LayoutSpan span : spanArray) {
			jsonSpans.put(span.toJson());
		}
		json.put("items", jsonSpans);
	}
}
