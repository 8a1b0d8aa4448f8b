package com.vellelia.yes.meta.persist.dom.businessdiagram.action;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.businessdiagram.MetaBusinessDiagramNodeCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 业务图节点集合节点控制类
 */
public class MetaBusinessDiagramNodeCollectionAction extends BaseDomAction<MetaBusinessDiagramNodeCollection> {
	/**
	 * 加载
	 */
	public void load(Document domDoc, Element elementNode, MetaBusinessDiagramNodeCollection metaObj, int runType) {
		
	}

	/**
	 * 保存
	 */
	public void save(Document domDoc, Element elementNode, MetaBusinessDiagramNodeCollection metaObj, int runType) {
		
	}
}
