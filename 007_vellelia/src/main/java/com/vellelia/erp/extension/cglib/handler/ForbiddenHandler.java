/*
 * Blocks a proxied call unless one of a fixed set of classes appears on the current call stack;
 * before throws, naming the proxied class and method, when no listed caller is found.
 */
package com.vellelia.erp.extension.cglib.handler;

import com.vellelia.erp.extension.IExtensionHandler;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.dict.MidDictCacheProxy;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class ForbiddenHandler implements IExtensionHandler {

	public static final ForbiddenHandler instance = new ForbiddenHandler();
	
	@Override
	public void before(Object target, Method method, Object[] args)
			throws Throwable {
		if(!isCallerAllowed())
		{
			throw new RuntimeException("增强代码禁止调用"+target.getClass().getSuperclass().getName()+"类的"+method.getName()+"方法,如有需要使用请联系产品组！");
		}		
	}
	
	private boolean isCallerAllowed()
	{
		StackTraceElement[] elements = Thread.currentThread().getStackTrace();
		// Starting at 3 normally skips the frames of getStackTrace, isCallerAllowed and before;
		// matching is on exact class names, so nested or anonymous classes of the listed ones do
		// not count.
		for (int i = 3; i < elements.length; i++) {
			String className = elements[i].getClassName();
			if(map.containsKey(className))
			{
				return true;
			}
		}
		return false;
	}

	private static final Map<String, String> map = new HashMap<String, String>();
	static {
		map.put(MidContextTool.class.getName(), null);
		map.put("com.vellelia.erp.entity.util.TableEntityManager", null);
		map.put(MidDictCacheProxy.class.getName(), null);
	}
}
