/*
 * A grid layout model that holds row definitions, column definitions and a list of spans, and
 * turns them into JSON for the client. fillJson writes the row and column gaps under "metaObj",
 * then one width and one min width per column, one height per row, and each span's JSON under
 * "items". The constructor creates both collections, and the setters can replace them. Every
 * getter reads the current collection, so a replacement affects later JSON output.
 */
package com.vellelia.yes.mid.web.form.component.view.layout;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.form.component.panel.gridpanel.ColumnDef;
import com.vellelia.yes.mid.web.form.component.panel.gridpanel.ColumnDefCollection;
import com.vellelia.yes.mid.web.form.component.panel.gridpanel.RowDef;
import com.vellelia.yes.mid.web.form.component.panel.gridpanel.RowDefCollection;

import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class GridLayout extends BaseLayout {

	public static final String TAGNAME = "GridLayout";

	@Override
	public String getTagName() {
		return TAGNAME;
	}
	
	private String nameInParent;

	public void setNameInParent(String name) {
		this.nameInParent = name;
	}
	@Override
	public void getChildMetaObjects(LinkedList<Object> objs){

	}

	private RowDefCollection rowDefCollectionModel = null;
	private ColumnDefCollection columnDefCollectionModel = null;
	/**
	 * Spans are serialized in the order addSpan added them.
	 */
	private List<LayoutSpan> spanArray = new Vector<>();
	
	public GridLayout() {
		rowDefCollectionModel = new RowDefCollection();
		columnDefCollectionModel = new ColumnDefCollection();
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
	
	public void setColumnDefCollectionModel(
			ColumnDefCollection columnDefCollectionModel) {
		this.columnDefCollectionModel = columnDefCollectionModel;
	}
	
	/**
	 * The gap comes from the row collection, so a collection set to null makes this call throw.
	 */
	public int getRowGap() {
		return rowDefCollectionModel.getRowGap();
	}
	
	public int getColumnGap() {
		return columnDefCollectionModel.getColumnGap();
	}
	
	public void addSpan(LayoutSpan item){
		spanArray.add(item);
	}
	
	public List<LayoutSpan> getSpans(){
		return spanArray;
	}
	
	/**
	 * Columns are walked in order. Size type 0 puts the numeric size, and types 1 and 6 put the
	 * width's string form. Any other type adds no entry, so the array can hold fewer entries than
	 * there are columns.
	 */
	public JSONArray getWidths(){
		JSONArray widths = new JSONArray();
		for(int i = 0;i < columnDefCollectionModel.getColumnDefArray().size();i++){
			ColumnDef colDefModel = columnDefCollectionModel.getColumnDefArray().get(i);
			if(colDefModel.getWidth().getSizeType() == 0) {
				widths.put(colDefModel.getWidth().getSize());
			}else if(colDefModel.getWidth().getSizeType() == 1) {
				widths.put(colDefModel.getWidth().toString());
			}else if(colDefModel.getWidth().getSizeType() == 6) {
				widths.put(colDefModel.getWidth().toString());
			}
		}
		return widths;
	}

	/**
	 * A column without a min width gets the string "-1", which keeps its position in the array.
	 * Otherwise the same mapping as getWidths applies, and other size types add no entry.
	 */
	public JSONArray getMinWidths(){
		JSONArray minWidths = new JSONArray();
		ColumnDef colDefModel = null;
		int type = -1;
		for(int i = 0;i < columnDefCollectionModel.getColumnDefArray().size();i++){
			colDefModel = columnDefCollectionModel.getColumnDefArray().get(i);
			if(colDefModel.getMinWidth() == null) {
					minWidths.put("-1");
			}else {
				type = colDefModel.getMinWidth().getSizeType();
				if(type == 0) {
					minWidths.put(colDefModel.getMinWidth().getSize());
				}else if(type == 1) {
					minWidths.put(colDefModel.getMinWidth().toString());
				}else if(type == 6) {
					minWidths.put(colDefModel.getMinWidth().toString());
				}
		}
		}
		return minWidths;
	}
	
	/**
	 * Size type 0 puts the numeric size, types 1 and 2 put the string form, and types -1 and 4 put
	 * the collection's default row height. Any other type adds no entry.
	 */
	public JSONArray getHeights(){
		JSONArray heights = new JSONArray();
		for(int i = 0;i < rowDefCollectionModel.getRowDefArray().size();i++){
			RowDef rowDefModel = rowDefCollectionModel.getRowDefArray().get(i);
			if(rowDefModel.getHeight().getSizeType() == 0) {
				heights.put(rowDefModel.getHeight().getSize());
			}else if(rowDefModel.getHeight().getSizeType() == 1 
					|| rowDefModel.getHeight().getSizeType() == 2) {
				heights.put(rowDefModel.getHeight().toString());
			}else if(rowDefModel.getHeight().getSizeType() == -1 || rowDefModel.getHeight().getSizeType() == 4) {
				// these rows fall back to the default row height
				heights.put(rowDefCollectionModel.getDefaultRowHeight());
			}
		}
		return heights;
	}

	@Override
	protected void fillJson(JSONObject json) {
		JSONObject metaJson = new JSONObject();
		JSONHelper.writeToJSON(metaJson, "rowGap", this.getRowGap(), 0);
		JSONHelper.writeToJSON(metaJson, "columnGap", this.getColumnGap(), 0);
		json.put("metaObj", metaJson);
		json.put("widths", this.getWidths());
		json.put("minWidths", this.getMinWidths());
		json.put("heights", this.getHeights());
		
		JSONArray jsonSpans = new JSONArray();
		// Each span contributes the object built by its own toJson, in list order.
		for(LayoutSpan span : spanArray){
			jsonSpans.put(span.toJson());
		}
		json.put("items", jsonSpans);
	}
}
