/*
 * Designer component that provides the grid model, builds row views, and returns a string value.
 */
package com.vellelia.yigo.design;

import com.vellelia.yes.design.grid.model.InDesignGridModel;
import com.vellelia.yigo.view.model.base.IComponent;

public interface IGridDesigner extends IComponent {

	InDesignGridModel getModel();
	
	void createGridRowViews();

	String getStringValue();
}
