/*
 * An object that defines its own add, subtract, multiply, divide and string-concatenation
 * operations, with separate left and right forms of each, and returns each result as an Object.
 */
package com.vellelia.yigo.parser;

public interface ICustomObject {
	Object leftPlus(Object arg);

	Object rightPlus(Object arg);

	Object leftSub(Object arg);

	Object rightSub(Object arg);

	Object leftMul(Object arg);

	Object rightMul(Object arg);

	Object leftDiv(Object arg);

	Object rightDiv(Object arg);
	
	Object leftStrcat(Object arg);

	Object rightStrcat(Object arg);
}
