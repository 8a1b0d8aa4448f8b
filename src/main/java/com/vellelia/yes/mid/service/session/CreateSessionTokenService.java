/*
 * Service "CreateSessionToken" whose single command, "CreateToken", maps to CreateTokenCmd. After
 * the command runs, dealWithResult takes the "data" string from its JSONObject result. It stores
 * that string in SessionTokenCache as a Token bound to the environment's client ID and mode. The
 * token is also stamped with the current time, which EvictExpiredSessionTokenJob later compares
 * against Token.liveTime.
 */
package com.vellelia.yes.mid.service.session;

import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yes.mid.session.SessionTokenCache;
import com.vellelia.yes.mid.session.Token;
import com.vellelia.yes.mid.validate.CreateTokenCmd;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;
import com.vellelia.yigo.struct.env.Env;

import java.util.HashMap;

import org.json.JSONObject;

public class CreateSessionTokenService extends GeneralService<DefaultContext> {

	public CreateSessionTokenService() {
	}

	@Override
	public String getServiceName() {
		return "CreateSessionToken";
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return (IServiceProvider<DefaultContext>) new CreateSessionTokenService();
	}

	/**
	 * Filled once, in the static initializer, by initPrototype using a throwaway instance.
	 * getPrototype then looks commands up by name and returns null for names not present.
	 */
	private static HashMap<String, IServiceCmd<?>> prototype = null;

	static {
		prototype = new HashMap<String, IServiceCmd<?>>();
		initPrototype(prototype, new CreateSessionTokenService());
	}

	@SuppressWarnings("unchecked")
	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmd) {
		return (IServiceCmd<DefaultContext>) prototype.get(cmd);
	}

	@Override
	protected Object[][] getCmdImplTable() {
		return new Object[][] { { "CreateToken", new CreateTokenCmd() } };
	}

	@Override
	public void dealWithResult(DefaultContext context, String cmd, Object ret) throws Throwable {
		// Only "CreateToken" results are recorded; results of any other command name leave the
		// cache untouched.
		switch (cmd) {
		case "CreateToken":
			String data = ((JSONObject) ret).getString("data");
			Env env = context.getVE().getEnv();
			String clientID = env.getClientID();
			Token token = new Token(data, clientID);
			token.setMode(env.getMode());
			token.setCreateTime(System.currentTimeMillis());
			// The token string itself is the cache key, the same key the eviction job iterates and
			// removes.
			SessionTokenCache.getInstance().put(data, token);
			break;
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		return (IServiceCmd) new CreateTokenCmd();
	}

}
