package com.vellelia.yes.portal.template;

/**
 * 标签属性，从TProperty继承。
 *
 */
public class TTagProperty extends TProperty {
	
}
