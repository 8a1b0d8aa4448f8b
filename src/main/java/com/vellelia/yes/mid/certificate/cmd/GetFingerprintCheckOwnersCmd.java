/*
 * Answers which operators must confirm an operation by fingerprint. doCmd asks the context's
 * fingerprint check provider for the owners registered under the meta key and command key, copies
 * each ID into a JSON array, and returns it under "owners". The command is registered under the
 * name NeedCheckFingerprint.
 */
package com.vellelia.yes.mid.certificate.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.certificate.fingerprint.FingerprintCheckProvider;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The operators who must confirm an operation with their fingerprint: those registered for the
 * meta key and command key (arguments "metakey", "cmdkey"), answered as {"owners": [operator IDs]}.
 */
public class GetFingerprintCheckOwnersCmd extends DefaultServiceCmd {

	private String metaKey = null;

	private String cmdKey = null;

	public GetFingerprintCheckOwnersCmd() {
	}

	public GetFingerprintCheckOwnersCmd(String metaKey, String cmdKey) {
		this.metaKey = metaKey;
		this.cmdKey = cmdKey;
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		this.metaKey = TypeConvertor.toString(args.get("metakey"));
		this.cmdKey = TypeConvertor.toString(args.get("cmdkey"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		JSONArray owners = new JSONArray();
		// An empty owner collection gives {"owners": []}. Each Long is unboxed, so the array holds
		// plain numbers.
		for (Long owner : FingerprintCheckProvider.getInstance(context).getFingerprintCheckOwners(metaKey, cmdKey)) {
			owners.put(owner.longValue());
		}
		JSONObject result = new JSONObject();
		result.put("owners", owners);
		return result;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GetFingerprintCheckOwnersCmd();
	}

	@Override
	public String getCmd() {
		return "NeedCheckFingerprint";
	}
}
