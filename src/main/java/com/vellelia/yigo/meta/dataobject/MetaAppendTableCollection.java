/*
 * Declares a class with no fields or methods, so its instances carry no state.
 */
package com.vellelia.yigo.meta.dataobject;

public class MetaAppendTableCollection {
}
