/*
 * Template for producing expansion items. processExpandItems makes a new empty list and lets the
 * subclass fill it, so callers always get a list back, which may be empty.
 */
package com.vellelia.yes.mid.cmd.richdocument.expand.item.processor;

import com.vellelia.yes.mid.cmd.richdocument.expand.item.ExpandItem;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractExpandItemProcessor {
	
	public AbstractExpandItemProcessor() {}
	
	public List<ExpandItem> processExpandItems(int dataType, String dbColumnKey, String dictKey) throws Throwable {
		List<ExpandItem> expands = new ArrayList<>();
		this.prepareExpandItems(dataType, expands, dbColumnKey, dictKey);
		return expands;
	}
	
	/**
	 * Implementations append items in source order, passing columnKey through to each item.
	 */
	protected abstract void prepareExpandItems(int dataType, List<ExpandItem> expands, String columnKey, String dictKey)
			throws Throwable;
	
}
