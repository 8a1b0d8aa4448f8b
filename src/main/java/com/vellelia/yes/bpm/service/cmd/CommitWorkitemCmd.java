/*
 * Commits a single workitem, optionally saving a form document first. The workitem info and
 * document arrive through a constructor or through dealArguments as JSON strings. doCmd runs a
 * license check, increments a shared call counter and saves the document through SaveData when one
 * is present. It then delegates the commit to CommitWorkitemUtil and returns {"result": true}.
 */
package com.vellelia.yes.bpm.service.cmd;

import com.vellelia.yes.bpm.meta.transform.WorkitemInfo;
import com.vellelia.yes.bpm.service.util.CommitWorkitemUtil;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.auth.cache.Counter;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.document.SaveData;
import com.vellelia.yigo.struct.document.Document;

import org.json.JSONObject;

public class CommitWorkitemCmd extends BPMServiceCmd {
	public static final String TAG = "CommitWorkitem";
	
	private WorkitemInfo workitemInfo;
	private Document document;

	public CommitWorkitemCmd() {
		workitemInfo = null;
		document = null;
	}
	
	/**
	 * Builds the workitem info directly from ID, audit result and user info, with no document to
	 * save.
	 */
	public CommitWorkitemCmd(Long workitemID, int binaryResult, String userInfo) {
		workitemInfo = new WorkitemInfo();
		workitemInfo.setWorkitemID(workitemID);
		workitemInfo.setAuditResult(binaryResult);
		workitemInfo.setUserInfo(userInfo);
		document = null;
	}
	
	public CommitWorkitemCmd(String workitemInfo, Document document){
		this.workitemInfo = new WorkitemInfo();
		this.workitemInfo.fromJSON(new JSONObject(workitemInfo));
		this.document = document;
	}
	
	
	
	public IServiceCmd<BPMContext> newInstance() {
		return new CommitWorkitemCmd();
	}
	
	@Override
	public void dealArguments(BPMContext context, StringHashMap<Object> args) throws Throwable {
		String workitemInfoStr = (String) args.get("workitemInfo");
		this.workitemInfo = new WorkitemInfo();
		this.workitemInfo.fromJSON(new JSONObject(workitemInfoStr));
		
		// The document is optional; a null or empty string leaves the field as it was, which is
		// null for a command made by newInstance.
		if (args.get("document") != null && ((String) args.get("document")).length() != 0) {
			String documentStr = (String) args.get("document");
			// Starts from an empty Document with null meta and OID -1, and fromJSON then fills it
			// from the string.
			this.document = new Document(null ,  -1L);
			this.document.fromJSON(new JSONObject(documentStr));
		}
	}

	 

	@Override
	public String getCmd() {
		return TAG;
	}

	@Override
	public Object doCmd(BPMContext context) throws Throwable {
		IServiceContext serviceContext = context;
		// A new verifier with fresh keys is built on every call; the branch below decides whether
		// it actually runs.
		LicenseVerifier authCheck = new LicenseVerifier(this);
		authCheck.keys = new LicenseKeys();
		// Once passed without authentication, the check only runs on every 10000th call
		if (!((MidVE) serviceContext.getVE()).isAuthenticate() && Counter.count != 0L && Counter.passed) {
			if (Counter.count % 10000L == 0L) {
				authCheck.checkLicense(serviceContext);
			}
		} else {
			authCheck.checkLicense(serviceContext);
		}
		// Counter.count is static and shared by all calls, so this increment decides the next
		// call's branch; once passed, an unauthenticated call whose count is 10000 or 20000 runs
		// the check.
		Counter.count += 1L;
		// The document is saved before the commit, so the commit works against the stored form
		// data.
		if (document != null) {
			SaveData cmd = new SaveData(document.getObjectKey(), null, document);  
			cmd.midLaunchSave(context); 
		}
		CommitWorkitemUtil.commitWorkitem(context, workitemInfo);
		JSONObject json = new JSONObject();
		json.put("result", true);
		return json;
	}

}
