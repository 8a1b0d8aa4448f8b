/*
 * Declares an empty class with no fields or methods.
 */
package com.vellelia.yes.dev.fxext;

public class PlaceHolder {

}
