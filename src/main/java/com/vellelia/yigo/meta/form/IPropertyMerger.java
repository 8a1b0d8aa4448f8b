/*
 * Declares one operation, merge, which takes a value of type T and returns nothing.
 */
package com.vellelia.yigo.meta.form;

public interface IPropertyMerger<T> {
	
	void merge(T p);

}
