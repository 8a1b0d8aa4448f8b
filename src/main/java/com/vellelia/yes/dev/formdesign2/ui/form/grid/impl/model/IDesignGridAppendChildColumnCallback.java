/*
 * Callback contract with one void method taking untyped pointer and context arguments.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model;

public interface IDesignGridAppendChildColumnCallback {
	void processAllRows(Object pointer, Object context);
}
