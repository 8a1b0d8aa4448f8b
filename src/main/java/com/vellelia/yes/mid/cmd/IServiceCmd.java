package com.vellelia.yes.mid.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

/**
 * 命令接口，为不同类型的上下文，提供不同的实现，<br>
 * context就代表不同的上下文，例如BaseContext,DefaultContext等
 * 
 */

public interface IServiceCmd<C extends IServiceContext> {

	/**
	 * 重新创建一个新的命令实例
	 * 
	 * @return
	 */
	IServiceCmd<C> newInstance();

	/**
	 * 获取命令ID
	 */
	default String getCmdId(C context, StringHashMap<Object> args) throws Throwable {
		// Commands that do not override this report an empty id.
		return "";
	}

	/**
	 * 返回该命令的标记,区分大小写
	 * 
	 * @return
	 */
	String getCmd();

	/**
	 * 检查当前上下文对数据项的权限
	 * @param service
	 * @param key 权限键
	 */
	void checkSecurity(IServiceProvider<C> service, C context, String key, StringHashMap<Object> param) throws Throwable;

	/**
	 * 处理初始化参数信息，可以从中获得命令所需要的参数，这些参数会在后续被使用!
	 * 
	 * @param args
	 * @throws Throwable
	 */
	void dealArguments(C context, StringHashMap<Object> args) throws Throwable;

	/**
	 * 执行具体操作
	 * 
	 * @param context
	 * @return
	 * @throws Throwable
	 */
	Object doCmd(C context) throws Throwable;

	/**
	 * Whether the service right of this command is checked (when the server's right check level
	 * asks for it); commands that need it say so.
	 */
	default boolean getNeedServiceRight() {
		return false;
	}

}
