package com.vellelia.yes.view.display.grid.normal.expand;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Tree node whose children are made only on the first addItem.
 */
public class ExpandItem {
	
	/**
	 * 将展开值添加至展开项中
	 * @param item
	 */
	public void addItem(ExpandItem item){
		if(this.itemArray == null){
			this.itemArray = new ArrayList<ExpandItem>();
		}
		this.itemArray.add(item);
	}
	
	/**
	 * 获取索引为index的展开值
	 * @param index 要获取的展开值的索引
	 * @return expandItem
	 */
	public ExpandItem getItem(int index){
		// Throws NullPointerException when no item has been added yet, because the child list is
		// still null.
		return this.itemArray.get(index);
	}
	
	/**
	 * 获取展开项的大小
	 * @return itemCount
	 */
	public int getItemCount(){
		// Returns 0 before the first addItem.
		return this.itemArray == null ? 0 : this.itemArray.size();
	}
	
	/**
	 * 返回Iterator
	 * @return Iterator
	 */
	public Iterator<ExpandItem> iterator(){
		if(this.itemArray == null){
			return new ArrayList<ExpandItem>().iterator();
		}
		return this.itemArray.iterator();
	}
	
	/**
	 * 设置展开级别
	 * @param level
	 */
	public void setLevel(int level){
		this.level = level;
	}
	
	/**
	 * 返回展开级别
	 * @return level
	 */
	public int getLevel(){
		return this.level;
	}
	
	/** 动态展开等级 */
	private int level = -1;
	/** 动态展开串 */
	private ArrayList<ExpandItem> itemArray = null;
}
