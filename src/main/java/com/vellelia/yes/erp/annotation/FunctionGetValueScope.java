/*
 * Runtime-retained method annotation, readable by reflection, that lists one or more
 * FunctionGetValueScopeType values naming where a Get method may take values from.
 */
package com.vellelia.yes.erp.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/*
 * Get方法需要取值时，通过注解配置取值范围（取值范围的枚举类）
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD })
public @interface FunctionGetValueScope {
	FunctionGetValueScopeType[] value();
}
