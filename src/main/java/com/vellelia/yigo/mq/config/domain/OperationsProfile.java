/*
 * Collects the operation children of the operations section into a map keyed by operation key.
 */
package com.vellelia.yigo.mq.config.domain;

import com.vellelia.yigo.mq.config.ElementParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom2.Element;

public class OperationsProfile implements ElementParser {
	Map<String, OperationInfo> infoMap =  new HashMap<>();
	
	public Map<String, OperationInfo> getInfoMap() {
		return infoMap;
	}

	@Override
	public void parse(Element element) {
		List<Element> children = element.getChildren("operation");
		OperationInfo info = null;
		for(Element child : children) {
			info = new OperationInfo();
			info.parse(child);
			// Duplicate keys overwrite, leaving the last operation with that key.
			infoMap.put(info.getKey(), info);
		}
	}
}
