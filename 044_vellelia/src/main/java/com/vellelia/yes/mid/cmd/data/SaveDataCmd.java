/*
 * Service command that saves a document for a data object key. dealArguments rebuilds the Document
 * from a JSON string against the data object's metadata, and doCmd runs the Counter-gated license
 * check before handing the document to SaveData and returning its result. The constructor lets
 * callers supply an already built Document and skip the parsing.
 */
package com.vellelia.yes.mid.cmd.data;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.auth.cache.Counter;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.document.SaveData;
import com.vellelia.yigo.struct.document.Document;

import org.json.JSONObject;

public class SaveDataCmd extends DefaultServiceCmd {

	private String dataObjectKey = "";
	private Document document = null;

	public SaveDataCmd(String dataObjectKey, Document document) {
		this.dataObjectKey = dataObjectKey;
		this.document = document;
	}

	public SaveDataCmd() {
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> inputParas) throws Throwable {
		// The key is converted instead of cast, and the metadata is looked up before the JSON is
		// parsed, so both must be valid for the document to be built.
		this.dataObjectKey = TypeConvertor.toString(inputParas.get("dataObjectKey"));
		MetaDataObject metaDataObject = context.getVE().getMetaFactory().getDataObject(this.dataObjectKey);
		JSONObject jsonDoc = new JSONObject(TypeConvertor.toString(inputParas.get("document")));
		// An "oid" missing from the JSON defaults to -1, and that value is passed to the Document
		// constructor before fromJSON fills the rest.
		long oid = JSONHelper.readFromJSON(jsonDoc, "oid", -1);
		this.document = new Document(metaDataObject, oid);
		this.document.fromJSON(jsonDoc);
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		// license check [start]
		IServiceContext serviceContext = context;
		LicenseChecker3 licenseChecker = new LicenseChecker3(this);
		licenseChecker.constants = new LicenseConstants2();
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

		SaveData saveData = new SaveData(this.dataObjectKey, null, document);
		return saveData.save(context);
	}

	public String getCmd() {
		// The command name is an empty string.
		return "";
	}

	public IServiceCmd<DefaultContext> newInstance() {
		return new SaveDataCmd();
	}

}
