/*
 * Holds two design components in package-visible fields first and second, assigned in argument
 * order.
 */
package com.vellelia.yes.dev.formdesign2.cmd.panel;

import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;

final class ComponentPair {

	public ComponentPair(BaseDesignComponent2 one, BaseDesignComponent2 two) {
		this.first = one;
		this.second = two;
	}

	BaseDesignComponent2 first = null;
	BaseDesignComponent2 second = null;

}
