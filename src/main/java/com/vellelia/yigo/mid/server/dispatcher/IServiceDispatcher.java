/*
 * Runs one kind of service request, writing into the response it is given.
 */
package com.vellelia.yigo.mid.server.dispatcher;

import com.vellelia.yigo.mid.server.IServiceRequest;
import com.vellelia.yigo.mid.server.IServiceResponse;
import com.vellelia.yigo.mid.service.ICustomCmd;
import com.vellelia.yigo.mid.service.IServiceFilter;

/**
 * 服务分发器的接口。服务器上处理服务请求时，内部会对服务的类型进行识别。
 * 然后使用对应的服务分配器进行处理。
 * */
public interface IServiceDispatcher {
	
	/**
	 * Handles the request using whatever user data, filter and custom command were set on this
	 * dispatcher.
	 */
	void processService(IServiceRequest request, IServiceResponse response) throws Throwable;
	
	/**
	 * 外部能插入自定义的键值对数据。在服务处理时可以使用
	 * */
	void setUserData(String key, String value);
	
	/*
	 * 设置filter
	 * */
	void setFilter(IServiceFilter filter);

	/*
	 * 设置自定义命令
	 * */
	void setCustomCmd(ICustomCmd customCmd);
}
