/*
 * Collects pages under a title, in insertion order.
 */
package com.vellelia.yes.report.output;

import java.util.ArrayList;

public class OutputPageSet {
	private String title = "";
	private ArrayList<OutputPage> pageArray = null;
	
	public OutputPageSet() {
		this.pageArray = new ArrayList<OutputPage>();
	}
	
	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return this.title;
	}
	
	public void add(OutputPage page) {
		this.pageArray.add(page);
	}

	public int size() {
		return this.pageArray.size();
	}

	public OutputPage get(int index) {
		return this.pageArray.get(index);
	}
	
	/**
	 * Removes the first matching page. OutputPage does not override equals, so pages match by
	 * identity.
	 */
	public void remove( OutputPage outputPage ) {
		this.pageArray.remove( outputPage );
	}
	
	public void clear( ) {
		this.pageArray.clear( );
	}
	
	/**
	 * Returns the live list, so changes made through it change this set.
	 */
	public ArrayList<OutputPage> getPageArray() {
		return this.pageArray;
	}
	
	/**
	 * Appends the other set's pages as the same objects, so both sets then hold them.
	 */
	public void addAll(OutputPageSet pageSet) {
		this.pageArray.addAll( pageSet.getPageArray( ) );
	}
}
