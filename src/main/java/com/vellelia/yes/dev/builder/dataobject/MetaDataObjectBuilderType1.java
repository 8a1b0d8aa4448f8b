/*
 * Declares a public class that has no fields, constructors or methods.
 */
package com.vellelia.yes.dev.builder.dataobject;

public class MetaDataObjectBuilderType1 {
}
