/*
 * Field annotation kept at runtime whose single required string names the attribute reference, so
 * reflection code can read it while running.
 */
package com.vellelia.yigo.meta.util.compext;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 某个对象的属性的集合的元信息的引用类型
 *
 * Attribute的解析逻辑如下：<br/>
 * 当Attribute属性有值时，以Attribute为准解析字段关系<br/>
 * 当Attribute属性木有值时，属性名中Name,Names自动分别对应到Attribute,Attributes<br/>
 * 一般Name字段在默认情况下，对应DBField<br/>
 */

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface AttributeRef {
	String value();
}
