/*
 * Wraps a Javassist CtBehavior so that hash-based collections compare wrappers by the identity of
 * the wrapped behavior.
 */
package com.vellelia.yes.erp.scope;

import javassist.CtBehavior;

class CtBehaviorEquals {
	final CtBehavior behavior;

	public CtBehaviorEquals(CtBehavior behavior) {
		this.behavior = behavior;
	}

	@Override
	public int hashCode() {
		return behavior.hashCode();
	}

	@Override
	public boolean equals(Object o) {
		// Null and objects of other types are never equal. Wrappers are equal only when they hold
		// the same behavior instance.
		if (o == null || !(o instanceof CtBehaviorEquals))
			return false;
		CtBehaviorEquals ctbe = (CtBehaviorEquals) o;
		return this.behavior == ctbe.behavior;
	}
}
