/*
 * Single-method callback that hands an implementer an attribute key and its value.
 */
package com.vellelia.yes.dev.dataobject;

public interface IAttributeChangedCallBack {
	
	public void updateUIByAttribute(String key, Object value);

}
