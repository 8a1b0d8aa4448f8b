/*
 * Runtime-visible field annotation whose single required value is a class, readable through
 * reflection.
 */
package com.vellelia.yigo.meta.util.compext;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 元对象包装类的引用类型
 */

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface ClassRef {
	Class<?> value();
}
