/*
 * Three constants that ParameterValueScope annotations choose one from.
 */
package com.vellelia.yes.erp.annotation;

public enum ParameterValueScopeType {

	Field,

	Field2Grid,

	Grid

}
