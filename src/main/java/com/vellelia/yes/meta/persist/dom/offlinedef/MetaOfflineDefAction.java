/*
 * Action for the offline definition root; its load and save return at once, leaving both the
 * object and the element untouched.
 */
package com.vellelia.yes.meta.persist.dom.offlinedef;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.offlinedef.MetaOfflineDef;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 离线设计列表模型
 */
public class MetaOfflineDefAction extends BaseDomAction<MetaOfflineDef> {

	public void load(Document doc, Element ele, MetaOfflineDef mtOfflineDef, int type) {
		return;
	}
	
	public void save(Document doc, Element ele, MetaOfflineDef mtOfflineDef, int flag) {
		return;
	}
}
