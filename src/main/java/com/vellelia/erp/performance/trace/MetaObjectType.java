/*
 * Kinds of traced object, each with a display caption.
 */
package com.vellelia.erp.performance.trace;

public enum MetaObjectType {

	Component("组件"),
	UIOperation("界面操作") ;

	public final String caption;
	MetaObjectType(String caption) {
		this.caption = caption;
	}
}
