/*
 * Declares one callback that takes a component and a value and returns a boolean.
 */
package com.vellelia.yes.mid.web.form.component;

public interface IUnitValueHandler {
	boolean changed(BaseComponent cmp, Object value);
}
