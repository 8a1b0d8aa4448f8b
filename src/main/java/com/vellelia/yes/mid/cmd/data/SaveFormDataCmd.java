/*
 * Service command that saves form data. dealArguments takes the form key, resolves the form's
 * data-source data object and rebuilds a Document from the "document" JSON string. doCmd runs the
 * Counter-gated license check, then delegates to SaveFormData with the form key and document and
 * returns the save result.
 */
package com.vellelia.yes.mid.cmd.data;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.auth.cache.Counter;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.document.SaveFormData;
import com.vellelia.yigo.struct.document.Document;

import org.json.JSONObject;

public class SaveFormDataCmd extends DefaultServiceCmd {

	private String formKey = "";
	private Document document = null;

	public SaveFormDataCmd(String formKey, Document document) {
		this.formKey = formKey;
		this.document = document;
	}

	public SaveFormDataCmd() {
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> inputParas) throws Throwable {
		this.formKey = (String) inputParas.get("formKey");

		// The data object comes from the form's data source, not from a key sent by the caller, so
		// the form must define a data source.
		MetaDataObject metaDataObject = context.getVE().getMetaFactory().getMetaForm(this.formKey).getDataSource()
				.getDataObject();
		String jsonDocString = (String) inputParas.get("document");
		// A missing "document" parameter gives a null string here, which the JSONObject
		// constructor rejects.
		JSONObject jsonDoc = new JSONObject(jsonDocString);
		// An absent "oid" becomes -1 and is set on the Document before fromJSON applies the
		// remaining fields.
		long oid = JSONHelper.readFromJSON(jsonDoc, "oid", -1);
		this.document = new Document(metaDataObject, oid);
		this.document.fromJSON(jsonDoc);
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		// license check [start]
		IServiceContext serviceContext = context;
		LicenseVerifier licenseChecker = new LicenseVerifier(this);
		// This verifier is configured through a strings field built from an object that receives
		// the command itself.
		licenseChecker.strings = new EncodedStrings(new SaveFormLicenseConstants(this));
		// The Counter gating matches the other commands, including the multiple-of-10000 recheck
		// for unauthenticated VEs.
		if (!((MidVE) serviceContext.getVE()).isAuthenticate()) {
			if (Counter.count == 0 || !Counter.passed) {
				licenseChecker.checkLicense(serviceContext);
				Counter.count++;
			} else {
				if (Counter.count % 10000 == 0) {
					licenseChecker.checkLicense(serviceContext);
					Counter.count++;
				}
			}
		} else {
			licenseChecker.checkLicense(serviceContext);
			Counter.count++;
		}
		// license check [end]

		SaveFormData saveFormData = new SaveFormData(this.formKey, document);
		return saveFormData.save(context);
	}

	public String getCmd() {
		// The command name is an empty string.
		return "";
	}

	public IServiceCmd<DefaultContext> newInstance() {
		return new SaveFormDataCmd();
	}

}
