/*
 * Action for the offline config info collection; its load and save both return at once, so nothing
 * is read from or written to the element.
 */
package com.vellelia.yes.meta.persist.dom.offlinedef;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.offlinedef.MetaConfigInfoCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 离线配置信息收集列表模型
 */
public class MetaConfigInfoCollectionAction extends BaseDomAction<MetaConfigInfoCollection> {

	public void load(Document doc, Element ele, MetaConfigInfoCollection mtCollection, int type) {
		return;
	}
	
	public void save(Document doc, Element ele, MetaConfigInfoCollection mtCollection, int flag) {
		return;
	}
}
