package com.vellelia.yigo.view.model.base;


/**
 * A tab panel of a form.
 */
public interface ITabPanel extends IPanel {
	public String getStringValue();
	public String getText();
	/**
	 * Selects the tab that holds the given component.
	 */
	public void selectTab(IComponent _component);
	public void setTabPosition(int style);
}
