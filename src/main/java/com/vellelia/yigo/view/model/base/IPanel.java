package com.vellelia.yigo.view.model.base;


/**
 * A panel of a form that holds components.
 */
public interface IPanel extends IComponent {
	public String getStringValue();
	public String getText();
	public void setOverflowX(int overflowX);
	public void setOverflowY(int overflowY);
	/**
	 * The number of components the panel holds.
	 */
	public int size();
}
