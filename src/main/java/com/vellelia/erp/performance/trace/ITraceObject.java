/*
 * Base for traced items; toString returns getContent.
 */
package com.vellelia.erp.performance.trace;

public abstract class ITraceObject {

	public abstract String getContent();
	public String toString() {
		return getContent();
	}
}
