package com.vellelia.yes.erp.annotation;

/**
 * This is the setValue counterpart of FunctionGetValueScopeType, with the same constant names in
 * the same order.
 */
public enum FunctionValueScopeType {
	
	None, // 无方法参数
	
	Parameter, // 取方法参数
	
	Document, // 取文档
	
	ParentDocument // 取父文档

}
