/*
 * Routes a call through a configured service dispatcher or, when none is found, through the
 * subclass's own default processing. call reads the subclass's arguments, builds a request, and
 * resolves a service id via the service provider prototype. That id is then used to look up a
 * dispatcher, the filter chain and a custom command. The dispatcher's JSON string result is
 * unwrapped to its data value. Both paths pass through dealWithResult, whose flag tells which path
 * produced the value.
 */
package com.vellelia.yes.mid.service.adapter;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.base.DefaultMidVEFactory;
import com.vellelia.yes.mid.server.IServiceRequest;
import com.vellelia.yes.mid.server.IServiceResponse;
import com.vellelia.yes.mid.server.ServiceRequest;
import com.vellelia.yes.mid.server.ServiceResponse;
import com.vellelia.yigo.mid.server.dispatcher.IServiceDispatcher;
import com.vellelia.yes.mid.server.dispatcher.ServiceDispatcherFactory;
import com.vellelia.yes.mid.service.cmd.CustomCmdFactory;
import com.vellelia.yes.mid.service.filter.ServiceFilterFactory;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.ICustomCmd;
import com.vellelia.yigo.mid.service.IServiceFilter;
import com.vellelia.yigo.mid.service.IServiceProvider;
import com.vellelia.yigo.mid.service.provider.ServiceProviderFactory;
import com.vellelia.yigo.struct.env.Env;

import org.json.JSONObject;

public abstract class ServiceAdapter {
	/**
	 * 执行过程代理
	 * @param _context
	 * @return
	 * @throws Throwable
	 */
	public Object call(DefaultContext _context) throws Throwable {
		StringHashMap<Object> _arguments = this.getArguments();
		// getArguments must return a non-null map, since get is called on it directly.
		String _serviceName = TypeConvertor.toString(_arguments.get("service"));
		String _cmdName = TypeConvertor.toString(_arguments.get("cmd"));
		ServiceRequest _request = createRequest(_context, _serviceName, _cmdName, _arguments);
		String _serviceId = getServiceId(_request, _serviceName, _cmdName, _arguments);
		Object _result = null;
		IServiceDispatcher _disp = null;
		if ((_disp = ServiceDispatcherFactory.getInstance().findDispatcher(_serviceId, _arguments)) != null) {
			// 设置过滤器
			IServiceFilter _filter = ServiceFilterFactory.getInstance().create(_serviceId, _arguments);
			_disp.setFilter(_filter);
			// 设置自定义命令
			ICustomCmd _cmd = CustomCmdFactory.getInstance().create(_serviceId, _arguments);
			_disp.setCustomCmd(_cmd);
			ServiceResponse _response = createResponse();
			_disp.processService(_request, _response);
			// A failure recorded in the response is rethrown instead of being turned into a
			// result.
			if (_response.hasErr()) {
				throw _response.getException();
			}
			// The result must be a String or null, or the cast throws. {"data":[1,2]} yields the
			// JSONArray [1,2], while {"data":null}, {} or an empty string all yield null.
			String _json_result = (String) _response.getResult();
			Object _obj_result = null;
			if (_json_result != null && !_json_result.isEmpty()) {
				JSONObject _jsObj = new JSONObject(_json_result);
				if (_jsObj.has("data")) {
					if (_jsObj.isNull("data")) {
						_obj_result = null;
					} else {
						_obj_result = _jsObj.get("data");
					}
				}
			}
			_result = dealWithResult(_context, _obj_result, false);
		} else {
			_result = dealWithResult(_context, this.defaultProcess(_context), true);
		}
		return _result;
	}

	/**
	 * Returns null when no provider prototype exists for the service name. Otherwise the prototype
	 * derives the id from a new service context, the command name and the arguments.
	 */
	private String getServiceId(IServiceRequest _request, String _serviceName, String _cmdName,
			StringHashMap<Object> _arguments) throws Throwable {
		String _host = _request.getHost();
		String _port = _request.getPort();
		DefaultMidVEFactory _mveFactory = new DefaultMidVEFactory(_host, _port);

		IServiceProvider _proto = null;
		if ((_proto = ServiceProviderFactory.getPrototype(_serviceName, _mveFactory)) == null) {
			return null;
		}
		return _proto.getServiceId(_proto.newServiceContext(_mveFactory), _cmdName, _arguments);
	}

	/**
	 * 创建服务请求
	 * 
	 * @param _context
	 * @param _serviceName
	 * @param _cmdName
	 * @param _arguments
	 * @return
	 */
	private ServiceRequest createRequest(DefaultContext _context, String _serviceName, String _cmdName,
			StringHashMap<Object> _arguments) throws Throwable {
		Env _env = _context.getEnv();
		ServiceRequest _request = new ServiceRequest(_env);
		// All arguments are copied first, and service and cmd are written last, so their
		// string-converted values replace the raw entries under the same keys.
		if (_arguments != null && !_arguments.isEmpty()) {
			for (String _key : _arguments.keySet()) {
				_request.putParameter(_key, _arguments.get(_key));
			}
		}
		_request.putParameter("service", _serviceName);
		_request.putParameter("cmd", _cmdName);
		return _request;
	}

	/**
	 * 创建响应
	 * 
	 * @return
	 */
	private ServiceResponse createResponse() throws Throwable {
		return new ServiceResponse();
	}

	/**
	 * 获取目标call的参数
	 * 
	 * @return
	 */
	public abstract StringHashMap<Object> getArguments();

	/**
	 * 处理结果
	 * 
	 * @param _context
	 * @param _value
	 * @param _oldProcess
	 * @return
	 * @throws Throwable
	 */
	public Object dealWithResult(DefaultContext _context, Object _value, Boolean _oldProcess) throws Throwable {
		// Passes the value through unchanged; subclasses may override it, and _oldProcess is true
		// only on the defaultProcess path.
		return _value;
	}

	/**
	 * 默认处理
	 * 
	 * @param _context
	 * @return
	 */
	public abstract Object defaultProcess(DefaultContext _context) throws Throwable;
}
