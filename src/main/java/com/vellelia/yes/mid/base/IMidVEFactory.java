/*
 * Single-method factory for MidVE; DefaultMidVEFactory builds one from global settings.
 */
package com.vellelia.yes.mid.base;

public interface IMidVEFactory {
	MidVE createVE();
}
