/*
 * Expansion source backed by two parallel lists of values and captions and identified by a key.
 * addItem appends to both lists, so index i always pairs a cross value with its caption.
 */
package com.vellelia.yes.view.display.grid.normal.expand;

import java.util.ArrayList;

/***
 * 一个动态展开项实现
 */
public class ExpandItemList implements IExpandSource{
	
	public ExpandItemList(String key){
		this.key = key;
		this.valueArray = new ArrayList<Object>();
		this.captionArray = new ArrayList<String>();
	}
	
	@Override
	public int getItemCount(){
		// The count comes from the value list, which addItem keeps the same length as the caption
		// list.
		return this.valueArray.size();
	}
	
	@Override
	public Object getItemValue(int index){
		return this.valueArray.get(index);
	}

	@Override
	public String getItemCaption(int index){
		return this.captionArray.get(index);
	}
	
	public void addItem(Object crossValue, String expandCaption){
		this.valueArray.add(crossValue);
		this.captionArray.add(expandCaption);
	}
	
	public String getKey(){
		return this.key;
	}
	
	private String key = null;
	/** 公式的crossValue */
	private ArrayList<Object> valueArray = null;
	/** 每个crossValue生成的标题 */
	private ArrayList<String> captionArray = null;
}
