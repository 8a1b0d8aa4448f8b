/*
 * Callback that takes a component and a value and returns a flag.
 */
package com.vellelia.yes.mid.mobile.web.form.component;

public interface IUnitValueHandler {
	boolean changed(BaseComponent component, Object value);
}
