/*
 * Contract for combining a given object of type T and returning a T as the merged result.
 */
package com.vellelia.yigo.meta.base;

public interface IElementMerge<T> {
	T toMerge(T obj);
}
