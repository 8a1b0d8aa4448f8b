/*
 * Collects the listener children of the listeners section into a map keyed by each listener's key.
 */
package com.vellelia.yigo.mq.config.domain;

import com.vellelia.yigo.mq.config.ElementParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom2.Element;

public class ListenersProfile implements ElementParser {

	private Map<String, ListenerInfo> infoMap =  new HashMap<>();
	
	public Map<String, ListenerInfo> getInfoMap() {
		return infoMap;
	}

	@Override
	public void parse(Element element) {
		List<Element> children = element.getChildren("listener");
		ListenerInfo info = null;
		for(Element child : children) {
			info = new ListenerInfo();
			info.parse(child);
			// A duplicate key overwrites the earlier listener, so the last entry wins.
			infoMap.put(info.getKey(), info);
		}
	}

}
