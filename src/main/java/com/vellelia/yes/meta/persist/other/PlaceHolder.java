/*
 * Empty class with no members or behaviour; it only declares a type in this package.
 */
package com.vellelia.yes.meta.persist.other;

public class PlaceHolder {
}
