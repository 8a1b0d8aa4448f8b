/*
 * Annotation kept at run time and placed on types; each use must give exactly one ParaScope value,
 * which reflection can read back through scope().
 */
package com.vellelia.erp.para;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 参数定义(为参数定义集合添加的注解)
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ParaScopeDefine {

	ParaScope scope();

}
