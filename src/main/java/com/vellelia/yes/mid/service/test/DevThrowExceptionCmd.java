/*
 * Registers a command that always fails: dealArguments copies the request's "error" argument into
 * the instance, then doCmd throws a UserException carrying that text, so dealArguments must run
 * first.
 */
package com.vellelia.yes.mid.service.test;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.UserException;

/**
 * 抛出一个异常的业务处理构造类
 */
public class DevThrowExceptionCmd extends DefaultServiceCmd {

	/**
	 * Holds per-request state shared between dealArguments and doCmd.
	 */
	private String error = "";

	public String getCmd() {
		return "ThrowException";
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		// A new instance per call keeps the error text set by dealArguments from leaking across
		// requests.
		return new DevThrowExceptionCmd();
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		// 抛出一个包含错误码的异常
		throw new UserException(UserException.BASE_ERROR, error);
	}

	/**
	 * Any argument type is turned into text through TypeConvertor.
	 */
	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
		// get参数
		error = TypeConvertor.toString(arguments.get("error"));
	}
}
