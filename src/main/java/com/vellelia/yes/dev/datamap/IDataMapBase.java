/*
 * Defines the contract for a property-bearing data-map element: minimum size queries, inner layout
 * calculation, and three display-state setters.
 */
package com.vellelia.yes.dev.datamap;

import com.vellelia.yes.design.basis.prop.IPropertyObject;

public interface IDataMapBase extends IPropertyObject{
	double getMinHeight();
	double getMinWidth();
	//计算内部布局
	void calcLayout();
	//设置默认状态
	void setNormalState();
	//设置鼠标移动上去后的状态
	void setMouseMovedInState();
	//选中状态
	void setSelectedState();
}
