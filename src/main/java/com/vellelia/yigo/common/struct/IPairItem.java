package com.vellelia.yigo.common.struct;

/**
 * A value with the caption it is shown under.
 */
public interface IPairItem {

	/**
	 * The value may be of any type; the caption is the text shown for it.
	 */
	public Object getValue();

	public String getCaption();
}
