/*
 * Labels a debug result's format; the constant name opens its fenced block.
 */
package com.vellelia.yes.mid.mysqls.debug;

public enum EResultTextType {
	sql,
	xml,
	java
}
