package com.vellelia.yes.view.uistruct;

import com.vellelia.yes.parser.SyntaxTree;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public interface IExprItemObject {

	/**
	 * Values returned by getObjectType to tell a single item from a set of items.
	 */
	public static final int Item = 0;
	public static final int Set = 1;
	
	public int getObjectType();

	public String getSource();
	
	public int getOrder();

	public JSONObject toJSON();
	
	public void setTreeInit();
	
	public boolean isTreeInit();
	
	public List<Item> getItems();
	
	/**
	 * The expression to evaluate: the item's expressions in order, as one formula, so the last
	 * one gives the value; null when the item has none.
	 */
	default String getContent() {
		List<Item> items = getItems();
		if (items == null || items.isEmpty()) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (Item item : items) {
			if (sb.length() > 0) {
				sb.append(';');
			}
			sb.append(item.getContent());
		}
		return sb.toString();
	}
	
	/**
	 * The parsed content, kept once a process has parsed it; null before.
	 */
	default SyntaxTree getTree() {
		return null;
	}
	
	default void setTree(SyntaxTree tree) {
		throw new UnsupportedOperationException(getClass().getSimpleName());
	}
	
	/**
	 * The items of a set; a single item has none.
	 */
	default <T> Iterator<T> iterator() {
		return Collections.emptyIterator();
	}
	
}
