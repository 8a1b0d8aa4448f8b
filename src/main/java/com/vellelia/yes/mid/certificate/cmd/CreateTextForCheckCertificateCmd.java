/*
 * Issues a one-time challenge. doCmd makes a random UUID string, stores it in the certificate
 * matcher under keyForCreate, and answers it as JSON with the client name and mode. dealArguments
 * reads only the key and client name, so a request leaves mode at 1.
 */
package com.vellelia.yes.mid.certificate.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.session.CertificateMatcher;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.UUID;

import org.json.JSONObject;

/**
 * Creates the random text a client signs with its certificate. The text is kept in the
 * certificate matcher under the key it was made for (the operator ID) until CheckCertificate
 * consumes it.
 */
public class CreateTextForCheckCertificateCmd extends DefaultServiceCmd {
	private String keyForCreate;
	private String clientName;
	private int mode = 1;

	public CreateTextForCheckCertificateCmd() {
	}

	public CreateTextForCheckCertificateCmd(String keyForCreate, String clientName, int mode) {
		this.keyForCreate = keyForCreate;
		this.clientName = clientName;
		this.mode = mode;
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> argumentMap) throws Throwable {
		this.keyForCreate = TypeConvertor.toString(argumentMap.get("keyforcreate"));
		this.clientName = TypeConvertor.toString(argumentMap.get("clientname"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		// A random UUID gives each call a different text, a 36-character string with hyphens.
		String random = UUID.randomUUID().toString();
		// CheckCertificate looks the text up by the operator ID as a string, so keyForCreate must
		// be that exact string for the check to find it.
		CertificateMatcher.getInstance().put(this.keyForCreate, random);
		JSONObject result = new JSONObject();
		result.put("random", random);
		result.put("clientname", this.clientName);
		result.put("mode", this.mode);
		return result;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new CreateTextForCheckCertificateCmd();
	}

	@Override
	public String getCmd() {
		return "CreateTextForCheckCertificate";
	}
}
