/*
 * Holds a source Document with an ordered list of primary source rows, and converts both to and
 * from JSON. The JSON has "doc" for the document and "list", where each entry is a bookmark for a
 * plain row or an array of bookmarks for an expanded row. fromJSON rebuilds the rows from these
 * bookmarks using the map parameters. For that reason the JSON constructor loads the parameters
 * before it calls fromJSON.
 */
package com.vellelia.yes.datamap.document.src;

import com.vellelia.yigo.common.json.JSONSerializable;
import com.vellelia.yigo.meta.datamap.MetaMap;
import com.vellelia.yigo.meta.datamap.calculate.MetaMapParas;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.struct.document.Document;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SrcDocument implements JSONSerializable{

	private Document doc = null;
	
	private ArrayList<PrimarySrcRow> primaryRowList = new ArrayList<>();

	/**
	 * Set only by the JSON constructor; fromJSON needs it to build rows.
	 */
	private MetaMapParas dataMapParas;
	
	public SrcDocument(JSONObject dataJSON, String dataMapKey, IMetaFactory metaFactory) throws Throwable {
		MetaMap dataMap = metaFactory.getDataMap(dataMapKey);
		this.dataMapParas = dataMap.getDataMapParas(metaFactory);
		fromJSON(dataJSON);
		// Runs after fromJSON because fromJSON replaces doc with a new Document.
		this.doc.setMetaDataObject(metaFactory.getDataObject(dataMap.getSrcDataObjectKey()));
	}
	
	/**
	 * Wraps an existing document with no map parameters; rows are supplied through add or
	 * setPrimaryRowList.
	 */
	public SrcDocument(Document doc)
	{
		this.doc = doc;
	}
	
	public Document getDocument() {
		return this.doc;
	}
	
	public void add(PrimarySrcRow row)
	{
		primaryRowList.add(row);
	}

	public ArrayList<PrimarySrcRow> getPrimaryRowList() {
		return primaryRowList;
	}

	/**
	 * Stores the given list reference as is, so later changes to that list show up here.
	 */
	public void setPrimaryRowList(ArrayList<PrimarySrcRow> primarySrcList) {
		this.primaryRowList = primarySrcList;
	}

	@Override
	public JSONObject toJSON() throws Throwable {
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("doc", this.doc.toJSON());
		JSONArray arrayJSON = new JSONArray();
		for(PrimarySrcRow primaryRow : this.primaryRowList){
			// Example: a plain row at bookmark 3 followed by an expanded row over bookmarks 5 and
			// 6 gives the list [3,[5,6]].
			if(primaryRow.isExpand()){
				JSONArray expandArrayJSON = new JSONArray();
				for(int i = 0; i < primaryRow.getExpandRowCount(); i++){
					expandArrayJSON.put(primaryRow.getExpandRow(i).getBookMark());
				}
				arrayJSON.put(expandArrayJSON);
			}else{
				arrayJSON.put(primaryRow.getBookMark());
			}
		}
		jsonObj.put("list", arrayJSON);
		return jsonObj;
	}

	@Override
	public void fromJSON(JSONObject jsonObj) throws Throwable {
		JSONObject docJson = jsonObj.getJSONObject("doc");
		this.doc = new Document(null, -1L);
		this.doc.fromJSON(docJson);
		JSONArray arrayJSON = jsonObj.getJSONArray("list");
		for(int i = 0; i < arrayJSON.length(); i++){
			Object rowObj = arrayJSON.get(i);
			// A nested array marks an expanded row; any other entry is read as a single integer
			// bookmark.
			if(rowObj instanceof JSONArray){
				ArrayList<Integer> bookMarkList = new ArrayList<>();
				JSONArray expendArrayJSON = (JSONArray)rowObj;
				for(int j = 0; j < expendArrayJSON.length(); j++){
					bookMarkList.add(expendArrayJSON.getInt(j));
				}
				PrimarySrcRow primaryRow = new PrimarySrcRow(this.dataMapParas, bookMarkList, this.doc);
				// Rows are appended to the existing list, so calling fromJSON twice accumulates
				// rows.
				this.primaryRowList.add(primaryRow);
			}else{
				PrimarySrcRow primaryRow = new PrimarySrcRow(this.dataMapParas, arrayJSON.getInt(i), this.doc);
				this.primaryRowList.add(primaryRow);
			}
		}
	}
}
