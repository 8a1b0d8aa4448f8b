/*
 * A custom command run with context and parameters; init by default ignores its settings.
 */
package com.vellelia.yigo.mid.service;

import com.vellelia.yigo.mid.base.IServiceContext;

import java.util.Map;

/*
 * 实现一个自定义动作
 * */
public interface ICustomCmd {
	Object doCmd(IServiceContext ctx, Map<String, Object> paras) throws Throwable;
	
	default void init(Map<String, String> paras) throws Throwable{
	};
}
