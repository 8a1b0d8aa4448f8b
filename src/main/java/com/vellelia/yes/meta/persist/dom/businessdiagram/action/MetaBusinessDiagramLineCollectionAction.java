package com.vellelia.yes.meta.persist.dom.businessdiagram.action;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.businessdiagram.MetaBusinessDiagramLineCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 业务图连接线集合节点控制类
 */
public class MetaBusinessDiagramLineCollectionAction extends BaseDomAction<MetaBusinessDiagramLineCollection> {
	/**
	 * 加载
	 */
	public void load(Document domDoc, Element elementNode, MetaBusinessDiagramLineCollection metaObj, int runType) {
		
	}

	/**
	 * 保存
	 */
	public void save(Document domDoc, Element elementNode, MetaBusinessDiagramLineCollection metaObj, int runType) {
		
	}
}
