/*
 * Declares one empty public class with no fields or methods.
 */
package com.vellelia.yes.dev.tools;

/**
 * Java supplies its implicit public no-argument constructor.
 */
public class PlaceHolder {

}
