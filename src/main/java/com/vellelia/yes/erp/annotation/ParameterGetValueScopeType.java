/*
 * Three constants that ParameterGetValueScope annotations choose one from.
 */
package com.vellelia.yes.erp.annotation;

public enum ParameterGetValueScopeType {

	Field,

	Field2Grid,

	Grid

}
