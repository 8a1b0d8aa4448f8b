package com.vellelia.yes.dev.graph.base.factory;

import com.vellelia.yes.dev.graph.base.model.ElementModel;
import com.vellelia.yes.dev.graph.base.view.AbstractElement;

/**
 * 创建图元素的接口
 * 
 *
 */
public interface IElementCreator {
	
	/**
	 * 通过model对象创建图元素
	 * @param model
	 * @return
	 */
	AbstractElement<?> create(ElementModel model);

}
