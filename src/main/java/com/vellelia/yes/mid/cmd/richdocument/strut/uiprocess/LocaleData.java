/*
 * Keeps an environment, a message pattern and its arguments, and turns them into text only when
 * toString runs.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut.uiprocess;

import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.struct.env.Env;

public class LocaleData {
	private Env env;
	private String msg;
	private Object[] paras;
	
	public LocaleData( Env env, String msg, Object... paras) {
		this.env = env;
		this.msg = msg;
		this.paras = paras;
	}

	public Env getEnv() {
		return env;
	}

	public String getMsg() {
		return msg;
	}

	public Object[] getParas() {
		return paras;
	}
	
	@Override
	public String toString() {
		// The message is formatted again on each call, because nothing caches the result.
		return ERPStringUtil.formatMessage(this.env, this.msg, this.paras);
	}
}
