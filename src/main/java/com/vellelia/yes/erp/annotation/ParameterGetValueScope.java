/*
 * Runtime-retained annotation for a single method parameter. It carries exactly one
 * ParameterGetValueScopeType value, so a parameter has one scope.
 */
package com.vellelia.yes.erp.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * get方法为了closure的参数
 * 
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.PARAMETER })
public @interface ParameterGetValueScope {
	ParameterGetValueScopeType value();
}
