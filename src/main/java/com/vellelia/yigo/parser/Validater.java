/*
 * Single-method check that answers true or false for a given object key string.
 */
package com.vellelia.yigo.parser;

public interface Validater {

	boolean validate(String objKey);
}
