/*
 * Field annotation kept at run time that carries a reference name and whether the field may be
 * null.
 */
package com.vellelia.yigo.meta.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)  
@Target(ElementType.FIELD)  
public @interface DomainAttribute {
	String refName() default "";
	boolean allowNull() default true;
}
