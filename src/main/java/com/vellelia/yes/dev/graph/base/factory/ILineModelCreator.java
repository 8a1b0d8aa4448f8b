package com.vellelia.yes.dev.graph.base.factory;

import com.vellelia.yes.dev.graph.base.model.LineModel;
import com.vellelia.yes.dev.graph.base.model.NodeModel;
import com.vellelia.yes.dev.graph.base.type.EElementDataType;

/**
 * 创建线model的接口
 * 
 *
 */
public interface ILineModelCreator {

	/**
	 * 通过传入的数据类型、起始节点，建立一条新线
	 * @param eDataType
	 * @param nodeModel
	 * @return
	 */
	LineModel createLineModel(EElementDataType eDataType, NodeModel nodeModel);

}
