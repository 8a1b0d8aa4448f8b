/*
 * Field annotation describing one parameter; runtime retention lets ParaDefines.find read it by
 * reflection. scope and type are required, and key defaults to an empty string.
 */
package com.vellelia.erp.para;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ParaDefine {
	ParaScope scope(); // 参数作用域

	String type(); // 参数的类型

	String key() default "";
}
