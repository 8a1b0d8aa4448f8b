package com.vellelia.yes.mid.cmd.richdocument.api;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * 字段UI扩展点
 */
public interface IFieldUIExtensionPoint {
	
	/** 
	 * @param bookmarks 字段 key 与其 bookmark 集合
	 */
	void calcItems(RichDocumentContext _context, RichDocument document, Map<String, Set<Integer>> bookmarks,
			JSONObject result)
			throws Throwable;
}
