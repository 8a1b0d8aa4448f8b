/*
 * Runtime-retained method annotation that lists FunctionValueScopeType values for the set-value
 * scope of a method. Several values may be given together.
 */
package com.vellelia.yes.erp.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/*
 * 需要setValue时，通过注解配置设值范围（设值范围的枚举类）
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD })
public @interface FunctionSetValueScope {
	FunctionValueScopeType[] value();
}
