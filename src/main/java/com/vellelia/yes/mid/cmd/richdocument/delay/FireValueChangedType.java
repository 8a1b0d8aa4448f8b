/*
 * A three-way firing state: merge lets fire win over unKnown and unKnown win over noFire, and
 * values print as 1, 0 or U.
 */
package com.vellelia.yes.mid.cmd.richdocument.delay;

public enum FireValueChangedType {
	fire, noFire, unKnown;

	public FireValueChangedType merge(FireValueChangedType other) {
		if (this == fire || other == fire) {
			return fire;
		}
		if (this == unKnown || other == unKnown) {
			return unKnown;
		}
		return noFire;// 都是noFire
	}

	public String toString() {
		if (this == fire) {
			return "1";
		}
		if (this == noFire) {
			return "0";
		}
		return "U";
	}

}
