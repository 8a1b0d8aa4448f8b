/*
 * Declares an empty class in the command package, with no fields or methods.
 */
package com.vellelia.yes.dev.formdesign2.cmd;

public class PlaceHolder {

}
