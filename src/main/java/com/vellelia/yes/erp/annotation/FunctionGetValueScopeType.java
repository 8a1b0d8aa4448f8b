package com.vellelia.yes.erp.annotation;

/**
 * Lists where a Get method may take its value from. None means it takes no value from any of these
 * places.
 */
public enum FunctionGetValueScopeType {
	
	None, // 无
	
	Parameter, // 可以从传参中获取
	
	Document, // 可以从文档中获取
	
	ParentDocument // 可以从父文档中获取

}
