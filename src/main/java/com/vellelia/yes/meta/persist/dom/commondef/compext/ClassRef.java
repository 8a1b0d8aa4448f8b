/*
 * Marks a field with a single class reference, kept at runtime so reflection can read it from that
 * field.
 */
package com.vellelia.yes.meta.persist.dom.commondef.compext;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface ClassRef {

	public Class<?> value();

}
