/*
 * Saves a data object document sent as JSON. dealArguments looks up the data object metadata by
 * key and reads "oid" from the JSON, defaulting to -1. It builds a Document for that metadata and
 * OID, then fills it from the same JSON. doCmd runs the throttled license check, puts the metadata
 * and document on the context and returns SaveData's result.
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
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.document.SaveData;
import com.vellelia.yigo.struct.document.Document;

import org.json.JSONObject;

/**
 * 
 * 保存数据对象service
 */
public class SaveDataCmd extends DefaultServiceCmd {

	private String dataObjectKey = "";
	private Document document = null;

	/**
	 * Set only in dealArguments; an instance built with the two-argument constructor keeps it
	 * null, and doCmd puts that value on the context.
	 */
	MetaDataObject metaDataObject;

	public SaveDataCmd(String dataObjectKey, Document document) {
		this.dataObjectKey = dataObjectKey;
		this.document = document;
	}

	public SaveDataCmd() {
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		this.dataObjectKey = TypeConvertor.toString(args.get("dataObjectKey")); 

		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		metaDataObject = metaFactory.getDataObject(this.dataObjectKey);		

		JSONObject jsonObject = new JSONObject(TypeConvertor.toString(args.get("document")));
		// A missing "oid" key gives -1.
		long OID = JSONHelper.readFromJSON(jsonObject, "oid", -1);
		// The Document is created with its metadata and OID first, and fromJSON then fills that
		// existing object from the same JSON.
		document = new Document(metaDataObject, OID);
		document.fromJSON(jsonObject);
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable{
		LicenseVerifier checker = new LicenseVerifier(this);
		checker.strings = new EncodedStrings(checker.saveCmd);
		IServiceContext serviceContext = context;
		// 未认证且已通过检查时，每10000次调用才重新检查一次
		if (!((MidVE) serviceContext.getVE()).isAuthenticate() && Counter.count != 0L && Counter.passed) {
			if (Counter.count % 10000L == 0L) {
				checker.checkLicense(serviceContext);
			}
		} else {
			checker.checkLicense(serviceContext);
		}
		Counter.count += 1L;

		// The metadata and document are placed on the context before SaveData.save runs.
		context.setDataObject(metaDataObject);
		context.setDocument(document);

		SaveData saveData = new SaveData(this.dataObjectKey, null, this.document);
		return saveData.save(context);
	}

	@Override
	public String getCmd() {
		return "";
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new SaveDataCmd();
	}

	/**
	 * 需要授权
	 * 
	 */
	@Override
	public boolean getNeedServiceRight() {
		return true;
	}
}
