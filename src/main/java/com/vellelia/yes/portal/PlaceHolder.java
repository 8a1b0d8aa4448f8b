/*
 * Declares an empty public class with no fields or methods.
 */
package com.vellelia.yes.portal;

public class PlaceHolder {
	
}
