/*
 * Reads the parameters of a batch workflow state action from the request, turns a JSON array of
 * document IDs into a list, and runs BatchStateActionCmd over those IDs inside a BPM context that
 * wraps the request context. dealArguments fills the list and doCmd consumes it, so both must run
 * in that order on the same instance. After the batch call the request context is committed and
 * null is returned.
 */
package com.vellelia.yes.portal.cmd;

import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yes.bpm.service.cmd.BatchStateActionCmd;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.ArrayList;

import org.json.JSONArray;

public class PureBatchStateActionCmd extends DefaultServiceCmd {

	private String processKey = null;

	private String actionNodeKey = null;

	private String userInfo = null;

	/**
	 * Created empty with each instance and appended to, not replaced, by dealArguments;
	 * newInstance hands out a fresh object, so each command starts with an empty list.
	 */
	ArrayList<Long> OIDList = new ArrayList<Long>();

	private int result;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {

		this.processKey = TypeConvertor.toString(arguments.get("processKey"));
		this.actionNodeKey = TypeConvertor.toString(arguments.get("actionNodeKey"));
		this.userInfo = TypeConvertor.toString(arguments.get("userInfo"));
		this.result = TypeConvertor.toInteger(arguments.get("result"));

		// An empty array "[]" leaves the list empty; "[5,9]" adds 5 then 9 in array order.
		String oidsJson = TypeConvertor.toString(arguments.get("OIDList"));
		JSONArray oids = new JSONArray(oidsJson);
		int len = oids.length();
		if (len > 0) {
			for (int i = 0; i < len; i++) {
				this.OIDList.add(oids.getLong(i));
			}
		}
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {

		BatchStateActionCmd cmd = new BatchStateActionCmd();
		cmd.setActionNodeKey(actionNodeKey);
		cmd.setOIDTreeSet(OIDList);
		cmd.setUserInfo(userInfo);
		cmd.setBinaryResult(result);
		cmd.setProcessKey(processKey);
		// The commit is reached only if the batch call returns without throwing, so a failure
		// anywhere in the batch skips it.
		cmd.doCmd(new BPMContext(context));
		context.commit();

		return null;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new PureBatchStateActionCmd();
	}

	@Override
	public String getCmd() {
		return "PureBatchStateAction";
	}

}
