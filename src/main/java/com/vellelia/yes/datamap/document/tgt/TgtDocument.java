/*
 * Wraps the target Document that a data map fills and, when recording is on, notes which rows the
 * map made. createNewPrimaryRow opens one bookmark group per detail table of the primary edge.
 * createNewChildrenRow then appends each new row's bookmark to the last group of its table, so
 * each group collects the rows made under one primary row. Head tables are only noted by key in a
 * set. toJSON and fromJSON carry the document, the groups and that set through JSON.
 */
package com.vellelia.yes.datamap.document.tgt;

import com.vellelia.yigo.common.json.JSONSerializable;
import com.vellelia.yigo.meta.datamap.calculate.MetaMapEdge;
import com.vellelia.yigo.meta.datamap.calculate.MetaMapParas;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class TgtDocument implements JSONSerializable {

	private Document doc = null;

	// 是否记录映射生成的行: 每个目标明细表，每个主行一组书签
	private boolean recordMapData = false;
	/**
	 * Keyed by target table key; each inner list starts with the table's current bookmark taken
	 * when a primary row was made, then the bookmarks of child rows appended afterwards.
	 */
	private HashMap<String, ArrayList<ArrayList<Integer>>> bookMarkData = new HashMap<String, ArrayList<ArrayList<Integer>>>();
	// 映射写过的头表
	private HashSet<String> modifyHeadTable = new HashSet<String>();

	public TgtDocument(Document doc) {
		this.doc = doc;
	}

	public TgtDocument(Document doc, boolean recordMapData) {
		this.doc = doc;
		this.recordMapData = recordMapData;
	}

	public PrimaryTgtRow createNewPrimaryRow(MetaMapParas dataMapParas,
			MetaMapEdge primaryEdge) throws Throwable 
	{
		PrimaryTgtRow row = new PrimaryTgtRow(dataMapParas, primaryEdge, this.doc);
		if (this.recordMapData) {
			for (String tableKey : primaryEdge.getTargetTableList()) {
				// Head tables get no group; they are only noted in modifyHeadTable below.
				if (dataMapParas.getTargetHeadTableList().contains(tableKey)) {
					continue;
				}
				ArrayList<Integer> group = new ArrayList<Integer>();
				group.add(this.doc.get(tableKey).getBookmark());
				this.getTableBookMarks(tableKey).add(group);
			}
			this.modifyHeadTable.addAll(dataMapParas.getTargetHeadTableList());
		}
		return row;
	}
	
	/**
	 * Appends a fresh row to the edge's target table; append leaves the cursor on it, so its
	 * bookmark identifies the new row.
	 */
	public TgtRow createNewChildrenRow(MetaMapEdge edge, AbstractTgtRow parentRow) throws Throwable
	{
		//生成新行
		String key = edge.getTargetTableKey();
		DataTable table = this.doc.get(key);
		table.append();
				
		TgtRow row = new TgtRow(parentRow, edge, this.doc, table.getBookmark());		
		if (this.recordMapData) {
			ArrayList<ArrayList<Integer>> groups = this.getTableBookMarks(key);
			// A table that no primary edge opened a group for gets one here, so its bookmarks are
			// kept; all its later rows then go into that single last group.
			if (groups.isEmpty()) {
				groups.add(new ArrayList<Integer>());
			}
			// Example: groups [[3],[7]] and a new row at bookmark 8 give [[3],[7,8]].
			groups.get(groups.size() - 1).add(table.getBookmark());
		}
		
		// Links the new row to its parent's row in the parent table.
		row.setParentBookMark(parentRow.getBookMark());
		
		return row;
	}

	public Document getDoc() {
		return doc;
	}

	/**
	 * Creates and stores an empty list on first use, so callers can add to the result directly.
	 */
	private ArrayList<ArrayList<Integer>> getTableBookMarks(String tableKey) {
		ArrayList<ArrayList<Integer>> groups = this.bookMarkData.get(tableKey);
		if (groups == null) {
			groups = new ArrayList<ArrayList<Integer>>();
			this.bookMarkData.put(tableKey, groups);
		}
		return groups;
	}

	/**
	 * The bookmarks of the rows the map made in each detail table, grouped by primary row.
	 */
	public HashMap<String, ArrayList<ArrayList<Integer>>> getBookMarkData() {
		return this.bookMarkData;
	}

	/**
	 * The head tables the map wrote into.
	 */
	public HashSet<String> getModifyHeadTable() {
		return this.modifyHeadTable;
	}

	public JSONObject toJSON() throws Throwable {
		JSONObject json = new JSONObject();
		json.put("document", this.doc.toJSON());
		JSONObject bookMarks = new JSONObject();
		for (String tableKey : this.bookMarkData.keySet()) {
			// org.json turns the nested lists into nested arrays, e.g. [[3],[7,8]].
			bookMarks.put(tableKey, new JSONArray(this.bookMarkData.get(tableKey)));
		}
		json.put("bookMarkData", bookMarks);
		json.put("modifyHeadTable", new JSONArray(this.modifyHeadTable));
		return json;
	}

	/**
	 * Reads what toJSON wrote; an object without "document" is the document itself.
	 */
	public void fromJSON(JSONObject json) throws Throwable {
		// The old document is replaced, not merged into.
		this.doc = new Document(null, -1L);
		this.doc.fromJSON(json.has("document") ? json.getJSONObject("document") : json);
		// Cleared first because getTableBookMarks would otherwise append the read groups to
		// existing ones.
		this.bookMarkData.clear();
		JSONObject bookMarks = json.optJSONObject("bookMarkData");
		if (bookMarks != null) {
			Iterator<String> keys = bookMarks.keys();
			while (keys.hasNext()) {
				String tableKey = keys.next();
				JSONArray groups = bookMarks.getJSONArray(tableKey);
				ArrayList<ArrayList<Integer>> list = this.getTableBookMarks(tableKey);
				for (int i = 0; i < groups.length(); i++) {
					JSONArray group = groups.getJSONArray(i);
					ArrayList<Integer> bookMarkList = new ArrayList<Integer>();
					for (int j = 0; j < group.length(); j++) {
						// getInt throws if an entry is not a number, leaving the map partly
						// filled.
						bookMarkList.add(group.getInt(j));
					}
					list.add(bookMarkList);
				}
			}
		}
		this.modifyHeadTable.clear();
		// A missing or non-array entry leaves the set empty.
		JSONArray heads = json.optJSONArray("modifyHeadTable");
		if (heads != null) {
			for (int i = 0; i < heads.length(); i++) {
				this.modifyHeadTable.add(heads.getString(i));
			}
		}
	}
}
