package com.vellelia.yes.dev.graph.base.factory;

import com.vellelia.yes.dev.graph.base.model.NodeModel;
import com.vellelia.yes.dev.graph.base.type.EElementDataType;

/**
 * 创建node model的接口
 * 
 *
 */
public interface INodeModelCreator {
	
	/**
	 * 通过传入的数据类型创建相应的节点
	 * @param eDataType
	 * @return
	 */
	NodeModel createNodeModel(EElementDataType eDataType);

}
