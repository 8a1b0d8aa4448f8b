/*
 * An empty class in this package that declares no fields or methods.
 */
package com.vellelia.yigo.meta.common;

public class MetaIncludeCollection {
}
