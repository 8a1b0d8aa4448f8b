/*
 * Predicate that decides whether a resource, given by its name, is accepted.
 */
package com.vellelia.yigo.meta.base;

public interface IMetaResourceFilter {
	boolean isAccepted(String resName);
}
