/*
 * One cached report row holding a value and a display text per column in two parallel arrays sized
 * at construction, plus a bookmark and an empty flag.
 */
package com.vellelia.yes.report.struct;

public class CacheRow {

	/**
	 * Stays -1 until CacheTable.addRow numbers the row from 1 upward in insertion order.
	 */
	private int bookmark = -1;
	private Object[] values = null;
	private String[] texts = null;
	private boolean empty = false; 

	public CacheRow(int size) {
		values = new Object[size];
		texts = new String[size];
	}

	public void setBookmark(int bookmark) {
		this.bookmark = bookmark;
	}

	public int getBookmark() {
		return this.bookmark;
	}

	/**
	 * The index is a column position such as CacheTable.findIndex returns; an index at or beyond
	 * the constructor size throws ArrayIndexOutOfBoundsException.
	 */
	public void setValue(int index, Object value) {
		this.values[index] = value;
	}

	public Object getValue(int index) {
		return this.values[index];
	}

	public void setText(int index, String text) {
		this.texts[index] = text;
	}

	public String getText(int index) {
		return this.texts[index];
	}
	
	public void setEmpty(boolean b){
		this.empty = b;
	}
	
	public boolean isEmpty(){
		return this.empty;
	}
}
