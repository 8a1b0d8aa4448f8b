/*
 * Runtime-retained field annotation that carries an attribute name, a default value and an
 * optional referenced class, which defaults to Void.
 */
package com.vellelia.yes.meta.annotate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface MetaAttribute {

	String attrName();

	String defaultValue();
	
	Class<?> ref() default Void.class;
}
