/*
 * Collects the pages of one output with a title and a print order code, in the order pages are
 * added. toJSON writes title, printOrderType and a "pages" array holding each page's JSON;
 * fromJSON reads them back, building a new page for each array element.
 */
package com.vellelia.yes.report.output;

import com.vellelia.yigo.common.json.JSONSerializable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 页对象集合
 */
public class OutputPageSet implements JSONSerializable {
	
	private String title = "";
	
	private ArrayList<OutputPage> pageArray = null;
	
	/**
	 * 打印顺序（见 com.vellelia.yigo.common.def.PrintOrderType）
	 */
	private int printOrderType = 0;
	
	public OutputPageSet(){
		this.pageArray = new ArrayList<OutputPage>();		
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getTitle() {
		return this.title;
	}
	
	public void setPrintOrderType(int printOrderType) {
		this.printOrderType = printOrderType;
	}
	
	public int getPrintOrderType() {
		return this.printOrderType;
	}
	
	public void add(OutputPage page){
		this.pageArray.add(page);
	}
	
	public int size(){
		return this.pageArray.size(); 
	}

	public OutputPage get(int i){
		return this.pageArray.get(i); 
	}

	public void remove(OutputPage page) {
		// OutputPage defines no equals, so this removes the given object itself, and only its
		// first occurrence.
		this.pageArray.remove(page);
	}
	
	public void clear() {
		this.pageArray.clear();
	}
	
	/**
	 * The live list is returned, so changes made through it change this set.
	 */
	public ArrayList<OutputPage> getPageArray(){
		return this.pageArray;
	}
	
	public void addAll(OutputPageSet pages) {
		// Pages are shared with the other set, not copied; a page changed through one set is
		// changed in both.
		this.pageArray.addAll(pages.getPageArray());
	}

	@Override
	public JSONObject toJSON() throws Throwable {
		JSONObject jo = new JSONObject();
		jo.put("title", this.title);
		jo.put("printOrderType", this.printOrderType);

		if (this.pageArray != null) {
			JSONArray pages = new JSONArray();
			for (OutputPage page : this.pageArray) {
				pages.put(page.toJSON());
			}
			jo.put("pages", pages);
		}

		return jo;
	}

	@Override
	public void fromJSON(JSONObject json) throws Throwable {
		this.title = json.optString("title");
		this.printOrderType = json.optInt("printOrderType", 0);

		JSONArray pages = json.optJSONArray("pages");
		// Read pages are appended to those already held; a missing "pages" array leaves the list
		// as it was.
		if (pages != null) {
			int count = pages.length();

			for (int i = 0; i < count; i++) {
				JSONObject jo = pages.getJSONObject(i);
				OutputPage page = new OutputPage();
				page.fromJSON(jo);
				this.pageArray.add(page);
			}
		}
	}

}
