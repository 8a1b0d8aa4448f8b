package com.vellelia.yes.dev.formdesign2.ui.form.base;

/**
 * Actions applied while traversing design components, either to a component as a whole or to a
 * cell, a column or a row of it. The data argument is specific to each component.
 */
public interface IDesignComponentAction {

	void doAction(BaseDesignComponent2 component);

	/**
	 * The indices refer to the given component's own rows and columns; data is whatever that
	 * component passes along.
	 */
	void doCellAction(BaseDesignComponent2 component, int rowIndex, int columnIndex, Object data);

	void doColumnAction(BaseDesignComponent2 component, int columnIndex, Object data);

	void doRowAction(BaseDesignComponent2 component, int rowIndex, Object data);
}
