/*
 * Client-side proxy that sends each data, authentication, metadata and external-service operation
 * to the server's servlet endpoint and converts the reply. Each server call builds a new Request
 * from the URL and the VE environment and passes an array of name/value pairs, in which the
 * "service" entry and usually a "cmd" entry choose the server handler. The reply is then cast to
 * the type the caller expects. Methods that take a form first call refreshParameter on it, so the
 * form's Paras are current before they are serialised. Returned Documents are given the caller's
 * metadata object. The login methods first ask the server for a public key and, when one comes
 * back, encrypt the login info with it.
 */
package com.vellelia.yes.fxapp.proxy;

import com.vellelia.yes.common.encrypt.RSA;
import com.vellelia.yes.common.util.Base64;
import com.vellelia.yes.meta.persist.dom.dataobject.MetaDataObjectSave;
import com.vellelia.yes.meta.persist.dom.form.MetaFormSave;
import com.vellelia.yes.tools.json.JSONUtil;
import com.vellelia.yes.tools.json.YesJSONUtil;
import com.vellelia.yes.view.proxy.Request;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.common.struct.PairItemList;
import com.vellelia.yigo.common.struct.syspara.ParaTableCollection;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.condition.ConditionParas;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.FilterMap;
import com.vellelia.yigo.struct.preference.Preference;
import com.vellelia.yigo.struct.usrpara.Paras;
import com.vellelia.yigo.struct.variant.Variant;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.form.BaseFormUtil;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.proxy.IServiceProxy;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.binary.Hex;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only the endpoint URL and the VE, both set when the object is built, so each method's
 * result depends only on its arguments and the server reply.
 */
public class RemoteServiceProxy implements IServiceProxy {

	/**
	 * Built once, when the instance is created, from ProxySetting.getURL() plus "/servlet". A
	 * later change to that setting is not seen by an existing instance.
	 */
	private String urlString = ProxySetting.getURL() + "/servlet";

	/**
	 * Supplies the environment handed to every Request. loadByForm also uses it for the dictionary
	 * cache, and the add methods use it for local metadata registration.
	 */
	private VE ve = null;

	public RemoteServiceProxy(VE ve) {
		this.ve = ve;
	}

	/**
	 * A null form is allowed and skipped, so callers can pass null and the "parameters" field goes
	 * as an empty string.
	 */
	private void processPara(IForm oForm) throws Throwable {
		if (oForm != null) {
			oForm.refreshParameter();
		}
	}

	/**
	 * Request field that carries the form's Paras as JSON text. It is shared by the load, save,
	 * delete and expression calls.
	 */
	private static final String KEY_PARAMETERS = "parameters";

	/**
	 * Sends LoadData with the data object's key and the OID as decimal text. A null filterMap,
	 * conditions or form is sent as an empty string. A null reply returns null. Any other reply is
	 * cast to Document, which fails with ClassCastException if the server sends something else.
	 */
	public Document loadByDataObject(IForm oForm, MetaDataObject metaDataObject, long OID, FilterMap filterMap, ConditionParas conditions)
			throws Throwable {
		// Must come before getParas so the serialised parameters reflect the form's current state.
		this.processPara(oForm);
		Paras oParas = oForm != null ? oForm.getParas() : null;
		Object tempObj = new Request(urlString, this.ve.getEnv()).doRequest(new Object[][] { { "service", "LoadData" }, { "cmd", "" },
				{ KEY_PARAMETERS, oParas == null ? "" : oParas.toJSON().toString() }, { "dataObjectKey", metaDataObject.getKey() }, { "oid", Long.toString(OID) },
				{ "filterMap", filterMap == null ? "" : filterMap.toJSON().toString() }, { "condition", conditions == null ? "" : conditions.toJSONString() } });
		Document oResultDoc = null;
		if (tempObj != null) {

			oResultDoc = (Document) tempObj;
			// The returned document is tied to the metadata object the caller passed in, not to
			// one looked up from the key.
			oResultDoc.setMetaDataObject(metaDataObject);
		}
		return oResultDoc;
	}

	@Override
	public Document loadByForm(IForm oForm, MetaForm metaForm, long OID, FilterMap filterMap, ConditionParas conditions) throws Throwable {
		this.processPara(oForm);
		Paras oParas = oForm != null ? oForm.getParas() : null;
		String paras = oParas == null ? "" : oParas.toJSON().toString();
		// Sent as String.valueOf of the stored value, or as an empty string when the form has no
		// such entry.
		Object load = oForm.getSysExpandValue("LoadWorkitemInfo");
		Object tempObj = new Request(urlString, this.ve.getEnv()).doRequest(new Object[][] { { "service", "LoadFormData" }, { "cmd", "" },
				{ KEY_PARAMETERS, paras }, { "formKey", metaForm.getKey() }, { "oid", Long.toString(OID) },
				{ "filterMap", filterMap == null ? "" : filterMap.toJSON().toString() },
				{ "condition", conditions == null ? "" : conditions.toJSONString() }, { "templateKey", oForm.getTemplateKey() == null ? "" : oForm.getTemplateKey() },
				{ "loadWorkItemInfo", load == null ? "" : String.valueOf(load) } });

		Document oResultDoc = null;
		if (tempObj != null) {
			// The metadata comes from the form's data source, so the form must have a data source
			// with a data object.
			MetaDataObject metaDataObject = metaForm.getDataSource().getDataObject();
			oResultDoc = (Document) tempObj;
			oResultDoc.setMetaDataObject(metaDataObject);

			// Runs only after the document carries its metadata, so the cache preload sees a fully
			// tied document. It is skipped when the server returns nothing.
			this.ve.getDictCache().preLoadDictCache(metaForm, oResultDoc);
		}
		return oResultDoc;
	}

	/**
	 * The parameter named Document shadows the type, so Document.toJSON() and
	 * Document.getMetaDataObject() act on the instance passed in. It must be non-null.
	 */
	public Document saveByDataObject(IForm oForm, String dataObjectKey, Document Document) throws Throwable {
		this.processPara(oForm);
		Paras oParas = oForm != null ? oForm.getParas() : null;
		String docString = Document.toJSON().toString();
		Object tempObj = new Request(urlString, this.ve.getEnv()).doRequest(new Object[][] { { "service", "SaveData" }, { "cmd", "" },
				{ KEY_PARAMETERS, oParas == null ? "" : oParas.toJSON().toString() }, { "dataObjectKey", dataObjectKey }, { "document", docString } });

		Document oResultDoc = null;
		if (tempObj != null) {
			// The reply document gets the metadata of the document that was sent, whatever
			// dataObjectKey says.
			MetaDataObject metaDataObject = Document.getMetaDataObject();
			oResultDoc = (Document) tempObj;
			oResultDoc.setMetaDataObject(metaDataObject);
		}
		return oResultDoc;
	}

	@Override
	public Document saveByForm(IForm oForm, String formKey, Document Document) throws Throwable {
		this.processPara(oForm);
		Paras oParas = oForm != null ? oForm.getParas() : null;
		String docString = Document.toJSON().toString();
		Object tempObj = new Request(urlString, this.ve.getEnv()).doRequest(new Object[][] { { "service", "SaveFormData" }, { "cmd", "" },
				{ KEY_PARAMETERS, oParas == null ? "" : oParas.toJSON().toString() }, { "formKey", formKey }, { "document", docString } });

		Document oResultDoc = null;
		if (tempObj != null) {
			MetaDataObject metaDataObject = Document.getMetaDataObject();
			oResultDoc = (Document) tempObj;
			oResultDoc.setMetaDataObject(metaDataObject);
		}
		return oResultDoc;
	}

	/**
	 * Makes two round trips: getPublicKey, then HttpAuthenticate/Login. The credentials, role,
	 * cluster, ticket and validate code travel inside "logininfo". tmpclientid, signedstr and mode
	 * also go as separate plain fields.
	 */
	public JSONObject login(String userName, String password, int loginMode, long role, long cluster, String tmpclientid, String validateCode, String signedstr,
			int ticketid, Map<String, Object> paras) throws Throwable {
		Request request = new Request(urlString, this.ve.getEnv());

		JSONObject oLogininfoJSON = new JSONObject();
		oLogininfoJSON.put("user", userName);
		oLogininfoJSON.put("mode", loginMode);
		oLogininfoJSON.put("password", password);
		oLogininfoJSON.put("role", role);
		oLogininfoJSON.put("clusterID", cluster);
		oLogininfoJSON.put("ticketid", ticketid);
		oLogininfoJSON.put("validatecode", validateCode);
		String logininfo = oLogininfoJSON.toString();
		// A null or empty key leaves logininfo as the plain JSON text.
		String publicKey = getPublicKey("");
		if (publicKey != null && !publicKey.isEmpty()) {
			RSA rsa = new RSA();
			// The text's bytes use the platform default charset. The cipher bytes become lowercase
			// hex text, and the bytes of that text are then Base64-encoded. For example, cipher
			// bytes 0x1F 0xA0 become "1fa0", and its four ASCII bytes are what get encoded.
			byte[] encryptByPublic = rsa.encryptByPublic(logininfo.getBytes(), publicKey);
			byte[] data = new String(Hex.encodeHex(encryptByPublic)).getBytes();
			logininfo = new String(Base64.encode(data));
		}

		// The paras map, or an empty string when it is null, is sent apart from the encrypted
		// logininfo. The reply is cast to JSONObject.
		JSONObject result = (JSONObject) request.doRequest(new Object[][] { { "service", "HttpAuthenticate" }, { "cmd", "Login" }, { "tmpclientid", tmpclientid },
				{ "signedstr", signedstr }, { "logininfo", logininfo }, { "mode", loginMode }, { "paras", paras == null ? "" : JSONUtil.toJSON(paras) } });

		return result;
	}

	public void logout() throws Throwable {
		Request request = new Request(urlString, this.ve.getEnv());

		// Sends no session data itself. The Request built from the environment carries whatever
		// identifies the session.
		request.doRequest(new Object[][] { { "service", "HttpAuthenticate" }, { "cmd", "Logout" } });
	}

	/**
	 * Unlike the load methods, which send Long.toString(OID), the oid goes here as a long value.
	 */
	public void deleteByForm(IForm oForm, String formKey, long oid) throws Throwable {
		this.processPara(oForm);
		Paras oParas = oForm != null ? oForm.getParas() : null;
		Request request = new Request(urlString, this.ve.getEnv());

		request.doRequest(new Object[][] { { "service", "DeleteData" }, { "cmd", "DeleteFormData" },
				{ KEY_PARAMETERS, oParas == null ? "" : oParas.toJSON().toString() }, { "formKey", formKey }, { "oid", oid } });
	}

	/**
	 * OIDList must be non-null and hold no null elements, because each element is unboxed. For
	 * example, [5, 7] is sent as "[5,7]", and an empty list is sent as "[]".
	 */
	public void batchDeleteData(String dataObjectKey, List<Long> OIDList) throws Throwable {
		JSONArray oidList = new JSONArray();
		for (Long id : OIDList) {
			oidList.put(id.longValue());
		}

		Request request = new Request(urlString, this.ve.getEnv());

		request.doRequest(
				new Object[][] { { "service", "DeleteData" }, { "cmd", "BatchDeleteData" }, { "dataObjectKey", dataObjectKey }, { "OIDListStr", oidList.toString() } });
	}

	/**
	 * The key goes in the "formKey" field. The converted parameter list is passed as a JSONArray
	 * object rather than as text.
	 */
	public DataTable dbNamedQuery(String key, String sql, List<Object> paraValues) throws Throwable {
		Request request = new Request(this.urlString, this.ve.getEnv());
		JSONArray obj = YesJSONUtil.toJSONArray(paraValues);

		return (DataTable) request
				.doRequest(new Object[][] { { "service", "DBQuery" }, { "cmd", "DBNamedQuery" }, { "formKey", key }, { "sql", sql }, { "paras", obj } });
	}

	/**
	 * Same as dbNamedQuery without a key. The reply must be a DataTable or null.
	 */
	public DataTable dbQuery(String sql, List<Object> paraValues) throws Throwable {
		Request request = new Request(this.urlString, this.ve.getEnv());
		JSONArray obj = YesJSONUtil.toJSONArray(paraValues);

		return (DataTable) request.doRequest(new Object[][] { { "service", "DBQuery" }, { "cmd", "DBQuery" }, { "sql", sql }, { "paras", obj } });
	}

	/**
	 * The list is converted with YesJSONUtil and sent under "param" (singular), not "paras".
	 */
	public JSONArray getRowExpandItems(String formKey, String cellKey, List<Object> paras) throws Throwable {
		Request request = new Request(this.urlString, this.ve.getEnv());
		return (JSONArray) request.doRequest(new Object[][] { { "service", "GetRowExpandItems" }, { "cmd", "GetRowExpandItems" },
				{ "formKey", formKey }, { "cellKey", cellKey }, { "param", YesJSONUtil.toJSONArray(paras) } });
	}

	/**
	 * dbkey is sent as the cmd value. A null reply throws NullPointerException when the cast Long
	 * is unboxed.
	 */
	public long getDate(String dbkey) throws Throwable {
		Request request = new Request(this.urlString, this.ve.getEnv());

		return (Long) request.doRequest(new Object[][] { { "service", "DateService" }, { "cmd", dbkey } });
	}

	/**
	 * The reply is cast to Integer and unboxed, so a null reply throws NullPointerException.
	 */
	public int dbNamedUpdate(String key, String sql, List<Object> paraValues) throws Throwable {
		Request request = new Request(this.urlString, this.ve.getEnv());
		JSONArray obj = YesJSONUtil.toJSONArray(paraValues);

		return (Integer) request
				.doRequest(new Object[][] { { "service", "DBUpdate" }, { "cmd", "DBNamedUpdate" }, { "formKey", key }, { "sql", sql }, { "paras", obj } });
	}

	public int dbUpdate(String sql, List<Object> paraValues) throws Throwable {
		Request request = new Request(this.urlString, this.ve.getEnv());
		JSONArray obj = YesJSONUtil.toJSONArray(paraValues);

		return (Integer) request.doRequest(new Object[][] { { "service", "DBUpdate" }, { "cmd", "DBUpdate" }, { "sql", sql }, { "paras", obj } });
	}

	/**
	 * Called by login and guestLogin before they build their request. A null or empty reply makes
	 * them send the login info unencrypted.
	 */
	public String getPublicKey(String args) throws Throwable {
		Request request = new Request(urlString, this.ve.getEnv());

		return (String) request.doRequest(new Object[][] { { "service", "GetPublicKey" }, { "cmd", "" } });
	}

	/**
	 * Shadow output is switched on only while the document is serialised, then switched off again
	 * so the caller's document is left with the flag false. The list goes as JSON text.
	 */
	public Object invokeService(String extSvrName, Document doc, ArrayList<Object> paras) throws Throwable {
		Request request = new Request(this.urlString, this.ve.getEnv());
		JSONArray parasObj = YesJSONUtil.toJSONArray(paras);
		JSONObject docObj = null;
		if (doc != null) {
			doc.setWithShadow(true);
			docObj = doc.toJSON();
			doc.setWithShadow(false);
		}
		return request.doRequest(new Object[][] { { "service", "InvokeService" }, { "cmd", "InvokeExtService" }, { "extSvrName", extSvrName },
				{ "document", docObj != null ? docObj.toString() : "" }, { "paras", parasObj.toString() } });
	}

	/**
	 * Identical to invokeService except that the service name is InvokeUnsafeService.
	 */
	public Object invokeUnsafeService(String extSvrName, Document doc, ArrayList<Object> paras) throws Throwable {
		Request request = new Request(this.urlString, this.ve.getEnv());
		JSONArray parasObj = YesJSONUtil.toJSONArray(paras);
		JSONObject docObj = null;
		if (doc != null) {
			doc.setWithShadow(true);
			docObj = doc.toJSON();
			doc.setWithShadow(false);
		}
		return request.doRequest(new Object[][] { { "service", "InvokeUnsafeService" }, { "cmd", "InvokeExtService" }, { "extSvrName", extSvrName },
				{ "document", docObj != null ? docObj.toString() : "" }, { "paras", parasObj.toString() } });
	}

	/**
	 * args must be non-null. Each argument becomes a {value, dataType} object in argument order,
	 * and the header document, when present, goes as JSON text.
	 */
	public Object evalMidExp(IForm oForm, String exp, Document header, Object[] args) throws Throwable {
		processPara(oForm);
		Paras oParas = oForm != null ? oForm.getParas() : null;
		Request request = new Request(this.urlString, this.ve.getEnv());

		JSONArray oArrayPara = new JSONArray();
		Object oArg = null;
		JSONObject oObj = null;
		for (int i = 0; i < args.length; i++) {
			oArg = args[i];
			oObj = new JSONObject();

			// Document and DataTable are sent as their own JSON with codes 8 and 9. All other
			// values go as-is.
			if (oArg instanceof Document) {
				oObj.put("value", ((Document) oArg).toJSON());
				oObj.put("dataType", 8);
			} else if (oArg instanceof DataTable) {
				oObj.put("value", ((DataTable) oArg).toJSON());
				oObj.put("dataType", 9);
			} else {
				oObj.put("value", oArg);

				// Integer, Double, Float and Long are tested before Number, so they get their own
				// codes. Any other Number, such as a Short, gets 1005. For example, args {3, "a"}
				// yield [{"value":3,"dataType":1001},{"value":"a","dataType":1002}].
				if (oArg instanceof Integer) {
					oObj.put("dataType", 1001);
				} else if (oArg instanceof Double) {
					oObj.put("dataType", 1006);
				} else if (oArg instanceof Float) {
					oObj.put("dataType", 1007);
				} else if (oArg instanceof Long) {
					oObj.put("dataType", 1010);
				} else if (oArg instanceof String) {
					oObj.put("dataType", 1002);
				} else if (oArg instanceof Date) {
					oObj.put("dataType", 1003);
				} else if (oArg instanceof Boolean) {
					oObj.put("dataType", 1009);
				} else if (oArg instanceof Number) {
					// A value matching none of the branches gets no dataType. A null argument
					// becomes an empty object, because org.json removes a key put with null.
					oObj.put("dataType", 1005);
				}
			}

			oArrayPara.put(oObj);
		}

		String docObj = "";
		// With no header, the "document" field is an empty string.
		if (header != null) {
			docObj = header.toJSON().toString();
		}
		return request.doRequest(new Object[][] { { "service", "EvalMidExp" }, { "cmd", "EvalMidExp" }, { KEY_PARAMETERS, oParas == null ? "" : oParas.toJSON().toString() }, { "exp", exp },
				{ "document", docObj }, { "paras", oArrayPara.toString() } });
	}

	/**
	 * names runs parallel to args. Each object also carries "key" = names[i], so names must be at
	 * least as long as args. Extra names are ignored.
	 */
	public Object evalNamedMidExp(IForm oForm, String key, Document header, String[] names, Object[] args) throws Throwable {
		processPara(oForm);
		Paras oParas = oForm != null ? oForm.getParas() : null;
		Request request = new Request(this.urlString, this.ve.getEnv());

		JSONArray oArrayPara = new JSONArray();
		Object oArg = null;
		JSONObject oObj = null;
		for (int i = 0; i < args.length; i++) {
			oArg = args[i];
			oObj = new JSONObject();
			oObj.put("key", names[i]);

			if (oArg instanceof Document) {
				oObj.put("value", ((Document) oArg).toJSON());
				oObj.put("dataType", 8);
			} else if (oArg instanceof DataTable) {
				oObj.put("value", ((DataTable) oArg).toJSON());
				oObj.put("dataType", 9);
			} else {
				oObj.put("value", oArg);

				if (oArg instanceof Integer) {
					oObj.put("dataType", 1001);
				} else if (oArg instanceof Double) {
					oObj.put("dataType", 1006);
				} else if (oArg instanceof Float) {
					oObj.put("dataType", 1007);
				} else if (oArg instanceof Long) {
					oObj.put("dataType", 1010);
				} else if (oArg instanceof String) {
					oObj.put("dataType", 1002);
				} else if (oArg instanceof Date) {
					oObj.put("dataType", 1003);
				} else if (oArg instanceof Boolean) {
					oObj.put("dataType", 1009);
				} else if (oArg instanceof Number) {
					oObj.put("dataType", 1005);
				}
			}

			oArrayPara.put(oObj);
		}

		String docObj = "";
		if (header != null) {
			docObj = header.toJSON().toString();
		}
		// oForm must be non-null here even though the paras lookup above allows null, because the
		// form key is read from its MetaForm.
		String formKey = oForm.getMetaForm().getKey();
		return request.doRequest(
				new Object[][] { { "service", "EvalMidExp" }, { "cmd", "EvalNamedMidExp" }, { KEY_PARAMETERS, oParas == null ? "" : oParas.toJSON().toString() },
						{ "formKey", formKey }, { "key", key }, { "document", docObj }, { "paras", oArrayPara.toString() } });
	}

	/**
	 * A new OID not tied to a data object. Reads "OID" from the JSON reply; a missing field throws
	 * from getLong.
	 */
	public Long applyNewOID() throws Throwable {
		return ((JSONObject) new Request(this.urlString, this.ve.getEnv())
				.doRequest(new Object[][] { { "service", "ApplyNewOID" }, { "cmd", "" } })).getLong("OID");
	}

	/**
	 * Same as applyNewOID() but scoped to a data object key. The OID is read from the reply's
	 * "OID" field.
	 */
	public Long applyNewOID(String dataObjectKey) throws Throwable {
		return ((JSONObject) new Request(this.urlString, this.ve.getEnv())
				.doRequest(new Object[][] { { "service", "ApplyNewOID" }, { "cmd", "" }, { "dataObjectKey", dataObjectKey } })).getLong("OID");
	}

	/**
	 * Delegates with an empty tag.
	 */
	public Integer applyNewSequence(String dataObjectKey, String NoPrefix) throws Throwable {
		return this.applyNewSequence(dataObjectKey, NoPrefix, "");
	}

	/**
	 * NoPrefix and tag go as the "NoPrefix" and "Tag" fields. The reply is cast to Integer.
	 */
	public Integer applyNewSequence(String dataObjectKey, String NoPrefix, String tag) throws Throwable {
		return (Integer) new Request(this.urlString, this.ve.getEnv()).doRequest(
				new Object[][] { { "service", "ApplyNewSequence" }, { "cmd", "" }, { "dataObjectKey", dataObjectKey }, { "NoPrefix", NoPrefix }, { "Tag", tag } });
	}

	public ParaTableCollection loadSysParaTables() throws Throwable {
		JSONObject json = (JSONObject) new Request(urlString, this.ve.getEnv())
				.doRequest(new Object[][] { { "service", "LoadSysPara" }, { "cmd", "" } });
		// A new collection is filled from the reply, so no previously loaded tables are kept.
		ParaTableCollection paraCollection = new ParaTableCollection();
		paraCollection.fromJSON(json);
		return paraCollection;
	}

	public int getTimezoneOffset() throws Throwable {
		Request request = new Request(this.urlString, this.ve.getEnv());

		// The reply is unboxed to int, so a null reply throws NullPointerException.
		return (Integer) request.doRequest(new Object[][] { { "service", "DateService" }, { "cmd", "ServerTimezoneOffset" } });
	}

	public Document convertStatus(String dataObjectKey, Document doc, Object newStatus) throws Throwable {
		Request request = new Request(this.urlString, this.ve.getEnv());

		// Tells the server whether newStatus is a String. For example, a String status sends isKey
		// true, while the Integer 20 sends false and the number itself.
		boolean isKey = newStatus instanceof String;

		String docObj = doc.toJSON().toString();
		Object tempObj = request.doRequest(new Object[][] { { "service", "ConvertStatus" }, { "cmd", "" }, { "dataObjectKey", dataObjectKey }, { "document", docObj },
				{ "isKey", isKey }, { "status", newStatus } });

		Document oResultDoc = null;
		if (tempObj != null) {
			// As with the save methods, the converted document gets the metadata of the document
			// sent.
			MetaDataObject metaDataObject = doc.getMetaDataObject();
			oResultDoc = (Document) tempObj;
			oResultDoc.setMetaDataObject(metaDataObject);
		}
		return oResultDoc;
	}

	@Override
	public PairItemList loadSessionParaItems(String formKey, String target, Map<String, Object> pageContext) throws Throwable {
		// formKey travels as "provider" and target as "user". A null pageContext is sent as an
		// empty string.
		Object result = new Request(urlString, this.ve.getEnv()).doRequest(new Object[][] { { "service", "LoadSessionParaItems" }, { "cmd", "" }, { "provider", formKey },
				{ "user", target }, { "paras", pageContext != null ? JSONUtil.toJSON(pageContext) : "" } });
		PairItemList sessionInfo = null;
		// A null reply gives null rather than an empty list.
		if (result != null) {
			JSONObject json = (JSONObject) result;
			sessionInfo = new PairItemList();
			sessionInfo.fromJSON(json);
		}
		return sessionInfo;
	}

	public void changePWD(long usrId, String originPWD, String newPWD) throws Throwable {
		// The old and new passwords go as plain request fields. Unlike login, no encryption is
		// applied.
		new Request(urlString, this.ve.getEnv()).doRequest(new Object[][] { { "service", "SessionRights" }, { "cmd", "ChangePWD" }, { "operatorID", usrId },
				{ "password", originPWD }, { "newPassword", newPWD } });
	}

	@Override
	public Object getSystemInfo() throws Throwable {
		Object result = new Request(urlString, this.ve.getEnv())
				.doRequest(new Object[][] { { "service", "GetSystemInfo" }, { "cmd", "" } });
		return result;
	}

	public boolean unlockOperator(long userId, int loginMode) throws Throwable {
		// The reply is cast to boolean and unboxed, so a null reply throws NullPointerException.
		return (boolean) new Request(urlString, this.ve.getEnv()).doRequest(new Object[][] { { "service", "SessionRights" }, { "cmd", "UnlockOperator" },
				{ "operatorID", userId }, { "mode", loginMode } });
	}

	@Override
	public boolean keepSession() throws Throwable {
		// Same unboxing rule as unlockOperator: the server must reply with a Boolean.
		return (boolean) new Request(urlString, this.ve.getEnv()).doRequest(new Object[][] { { "service", "KeepSession" }, { "cmd", "KeepSession" } });
	}

	@Override
	public Object getServerList() throws Throwable {
		// The only request here with no "cmd" entry besides GetPreLoadForm below. The reply is
		// passed through uncast.
		return new Request(urlString, this.ve.getEnv()).doRequest(new Object[][] { { "service", "GetServerList" } });
	}

	@Override
	public JSONObject queryValidateImage() throws Throwable {
		// Asks for the validation image with no client ID or size. The overload below supplies
		// them.
		return (JSONObject) new Request(urlString, this.ve.getEnv())
				.doRequest(new Object[][] { { "service", "HttpAuthenticate" }, { "cmd", "QueryValidateImage" } });
	}

	/**
	 * The validation image of a log-in not yet made (the temporary client ID), at the given size.
	 */
	@Override
	public JSONObject queryValidateImage(String tmpClientID, int width, int height) throws Throwable {
		return (JSONObject) new Request(urlString, this.ve.getEnv()).doRequest(new Object[][] { { "service", "HttpAuthenticate" },
				{ "cmd", "QueryValidateImage" }, { "tmpclientid", tmpClientID }, { "width", width }, { "height", height } });
	}

	@Override
	public boolean checkValidateCode(String tmpClientID, String clientValidateCode, int mode) throws Throwable {
		// The command name sent is CheckValidate, not CheckValidateCode. The reply is unboxed to
		// boolean.
		return (boolean) new Request(urlString, this.ve.getEnv()).doRequest(new Object[][] { { "service", "HttpAuthenticate" },
				{ "cmd", "CheckValidate" }, { "tmpclientid", tmpClientID }, { "validatecode", clientValidateCode }, { "mode", mode } });
	}

	public void kickOffOperator(int loginMode, String operator) throws Throwable {
		// operator is sent as "client" and the mode as "loginMode", not "mode" as in the other
		// authentication calls.
		new Request(urlString, this.ve.getEnv()).doRequest(
				new Object[][] { { "service", "SessionRights" }, { "cmd", "KickOffOperator" }, { "client", operator }, { "loginMode", loginMode } });

	}

	@Override
	public boolean containsValidateLevel(int level) throws Throwable {
		// The level is sent as an int and the reply is unboxed to boolean.
		return (boolean) new Request(urlString, this.ve.getEnv()).doRequest(
				new Object[][] { { "service", "HttpAuthenticate" }, { "cmd", "ContainsValidateLevel" }, { "level", level } });
	}

	public boolean checkCertificate(long userId, int loginMode, String randomStr) throws Throwable {
		// randomStr is sent under the "signedstr" field.
		return (boolean) new Request(urlString, this.ve.getEnv()).doRequest(
				new Object[][] { { "service", "HttpAuthenticate" }, { "cmd", "CheckCertificate" }, { "userid", userId }, { "mode", loginMode },
						{ "signedstr", randomStr } });
	}

	public JSONObject createTextForCheckCertificate(String keyForCreate, String clientName) throws Throwable {

		return (JSONObject) new Request(urlString, this.ve.getEnv()).doRequest(
				new Object[][] { { "service", "HttpAuthenticate" }, { "cmd", "CreateTextForCheckCertificate" }, { "keyforcreate", keyForCreate },
						{ "clientname", clientName } });
	}

	/**
	 * The parameter keyForCreate is sent as the "usercode" field.
	 */
	public JSONObject queryUserInfoByCode(String keyForCreate) throws Throwable {

		return (JSONObject) new Request(urlString, this.ve.getEnv()).doRequest(
				new Object[][] { { "service", "HttpAuthenticate" }, { "cmd", "QueryUserInfoByCode" }, { "usercode", keyForCreate } });
	}

	public String createTempClientID() throws Throwable {
		// The reply is cast to String.
		return (String) new Request(urlString, this.ve.getEnv())
				.doRequest(new Object[][] { { "service", "HttpAuthenticate" }, { "cmd", "CreateTempClientID" } });
	}
	
	public String createToken() throws Throwable {
		// Uses the CreateSessionToken service rather than HttpAuthenticate.
		return (String) new Request(urlString, this.ve.getEnv())
				.doRequest(new Object[][] { { "service", "CreateSessionToken" }, { "cmd", "CreateToken" } });
	}

	/**
	 * scene is sent as "cmdkey". The reply must be a JSONObject with an "owners" array; otherwise
	 * get throws JSONException, or a null reply throws NullPointerException. For example, owners
	 * [12, 40] gives the list [12, 40] as Longs.
	 */
	public List<Long> GetFingerprintCheckOwners(String metakey, String scene) throws Throwable {

		Object result = new Request(urlString, this.ve.getEnv()).doRequest(new Object[][] { { "service", "HttpAuthenticate" }, { "cmd", "NeedCheckFingerprint" },
				{ "metakey", metakey }, { "cmdkey", scene } });
		JSONObject resultObj = (JSONObject) result;
		JSONArray arr = (JSONArray) resultObj.get("owners");
		List<Long> owners = new ArrayList<>();
		int len = arr.length();
		for (int i = 0; i < len; i++) {
			owners.add(arr.getLong(i));
		}
		return owners;
	}

	public void importUserKeyStore() throws Throwable {
		// Sends no arguments and discards the reply.
		new Request(urlString, this.ve.getEnv())
				.doRequest(new Object[][] { { "service", "HttpAuthenticate" }, { "cmd", "ImportUserKeyStore" } });
	}

	/**
	 * Map overload: the command is InvokeExtService2, and the parameters go as a JSONObject
	 * instead of a JSON array text. The shadow toggling matches the list overload.
	 */
	public Object invokeService(final String extSvrName, final Document doc, final Map<String, Object> paras) throws Throwable {
		Request request = new Request(this.urlString, this.ve.getEnv());
		JSONObject docObj = null;
		if (doc != null) {
			doc.setWithShadow(true);
			docObj = doc.toJSON();
			doc.setWithShadow(false);
		}
		JSONObject parasObj = YesJSONUtil.toJSONObject(paras);
		return request.doRequest(new Object[][] { { "service", "InvokeService" }, { "cmd", "InvokeExtService2" }, { "extSvrName", extSvrName },
				{ "document", docObj != null ? docObj.toString() : "" }, { "paras", parasObj } });
	}

	/**
	 * Same as the Map overload of invokeService, but with service InvokeUnsafeService.
	 */
	public Object invokeUnsafeService(final String extSvrName, final Document doc, final Map<String, Object> paras) throws Throwable {
		Request request = new Request(this.urlString, this.ve.getEnv());
		JSONObject docObj = null;
		if (doc != null) {
			doc.setWithShadow(true);
			docObj = doc.toJSON();
			doc.setWithShadow(false);
		}
		JSONObject parasObj = YesJSONUtil.toJSONObject(paras);
		return request.doRequest(new Object[][] { { "service", "InvokeUnsafeService" }, { "cmd", "InvokeExtService2" }, { "extSvrName", extSvrName },
				{ "document", docObj != null ? docObj.toString() : "" }, { "paras", parasObj } });
	}

	public int queryTicketID(String clientId) throws Throwable {
		// The reply is cast to Integer and unboxed.
		return (Integer) new Request(urlString, this.ve.getEnv())
				.doRequest(new Object[][] { { "service", "HttpAuthenticate" }, { "cmd", "QueryTicketID" }, { "tmpclientid", clientId } });
	}

	public String GetPasswordRule() throws Throwable {
		// The reply is cast to String.
		return (String) new Request(urlString, this.ve.getEnv())
				.doRequest(new Object[][] { { "service", "HttpAuthenticate" }, { "cmd", "GetPasswordRule" } });
	}

	/**
	 * Follows the same encrypt-then-send flow as login, with three differences. validateCode is
	 * sent outside logininfo, customParas is nested inside it only when non-empty, and no separate
	 * "mode" field is sent.
	 */
	public JSONObject guestLogin(String userName, String password, int loginMode, long role, long cluster, String tmpclientid, String validateCode, String signedstr,
			int ticketid, Map<String, Object> paras, Map<String, Object> customParas) throws Throwable {

		Request request = new Request(urlString, this.ve.getEnv());

		JSONObject oLogininfoJSON = new JSONObject();
		oLogininfoJSON.put("user", userName);
		oLogininfoJSON.put("mode", loginMode);
		oLogininfoJSON.put("password", password);
		oLogininfoJSON.put("role", role);
		oLogininfoJSON.put("clusterID", cluster);
		oLogininfoJSON.put("ticketid", ticketid);
		if (customParas != null && !customParas.isEmpty()) {
			oLogininfoJSON.put("customParas", YesJSONUtil.toJSONObject(customParas));
		}
		String logininfo = oLogininfoJSON.toString();
		String publicKey = getPublicKey("");
		if (publicKey != null && !publicKey.isEmpty()) {
			RSA rsa = new RSA();
			byte[] encryptByPublic = rsa.encryptByPublic(logininfo.getBytes(), publicKey);
			byte[] data = new String(Hex.encodeHex(encryptByPublic)).getBytes();
			logininfo = new String(Base64.encode(data));
		}

		JSONObject result = (JSONObject) request.doRequest(new Object[][] { { "service", "HttpAuthenticate" }, { "cmd", "GuestLogin" }, { "tmpclientid", tmpclientid },
				{ "validatecode", validateCode }, { "signedstr", signedstr }, { "logininfo", logininfo }, { "paras", paras == null ? "" : JSONUtil.toJSON(paras) } });

		return result;
	}

	public boolean setSessionParas(Map<String, Object> paras) throws Throwable {
		Request request = new Request(urlString, this.ve.getEnv());
		JSONObject parasObj = YesJSONUtil.toJSONObject(paras);
		// The map is converted to a JSONObject and the reply is unboxed to boolean.
		return (boolean) request.doRequest(new Object[][] { { "service", "HttpAuthenticate" }, { "cmd", "SetSessionParas" }, { "paras", parasObj } });
	}

	@Override
	public JSONObject getLicenseInfo() throws Throwable {
		// A null reply returns null. Any other non-JSONObject reply fails the cast.
		JSONObject jsonObj = null;
		Object result = new Request(urlString, this.ve.getEnv())
				.doRequest(new Object[][] { { "service", "SystemInfo" }, { "cmd", "GetLicenseInfo" } });
		if (result != null) {
			jsonObj = (JSONObject) result;
		}
		return jsonObj;
	}

	@Override
	public JSONObject checkLicenseExpired() throws Throwable {
		// Same null handling as getLicenseInfo, under the CheckExpired command.
		JSONObject jsonObj = null;
		Object result = new Request(urlString, this.ve.getEnv())
				.doRequest(new Object[][] { { "service", "SystemInfo" }, { "cmd", "CheckExpired" } });
		if (result != null) {
			jsonObj = (JSONObject) result;
		}
		return jsonObj;

	}

	public Long setClusterID(Long clusterID) throws Throwable {
		JSONObject result = (JSONObject) new Request(urlString, this.ve.getEnv())
				.doRequest(new Object[][] { { "service", "HttpAuthenticate" }, { "cmd", "SetClusterID" }, { "clusterID", clusterID } });
		// The ID is sent as "clusterID" but read back from the lowercase "clusterid" field.
		// getLong throws if that field is missing, and a null reply throws NullPointerException.
		return result.getLong("clusterid");
	}

	@Override
	public PairItemList getSupportLangs() throws Throwable {
		Object result = new Request(urlString, this.ve.getEnv())
				.doRequest(new Object[][] { { "service", "GetSupportLang" }, { "cmd", "" } });
		PairItemList supportLangs = null;
		// A null reply returns null rather than an empty list.
		if (result != null) {
			JSONObject json = (JSONObject) result;
			supportLangs = new PairItemList();
			supportLangs.fromJSON(json);
		}
		return supportLangs;
	}

	@Override
	public String getUserSVGFile(String fileName) throws Throwable {
		// fileName is sent under the "type" field. The reply's "result" value is turned into text
		// by TypeConvertor.
		JSONObject json = (JSONObject) new Request(urlString, this.ve.getEnv())
				.doRequest(new Object[][] { { "service", "FlatCanvas" }, { "cmd", "getUserSVGFile" }, { "type", fileName } });
		String result = TypeConvertor.toString(json.get("result"));
		return result;
	}

	@Override
	public List<String> getPreLoadEntryPaths() throws Throwable {
		JSONArray array = (JSONArray) new Request(urlString, this.ve.getEnv()).doRequest(new Object[][] { { "service", "GetPreLoadForm" } });
		// A null reply gives a null list.
		if (array == null) {
			return null;
		}
		List<String> paths = new ArrayList<String>();
		// getJSONObject and getString throw JSONException if an element is not an object or has no
		// "path".
		for (int i = 0; i < array.length(); i++) {
			// the server's GetPreLoadForm gives one object a form: its path, close and target
			paths.add(array.getJSONObject(i).getString("path"));
		}
		return paths;
	}

	public void addMetaForm(MetaForm form, String prjKey, String filePath) throws Throwable {
		Request request = new Request(urlString, this.ve.getEnv());
		MetaFormSave save = new MetaFormSave(form);
		// The form is saved to an XML DOM and turned into text once. The same text goes to the
		// server and to the local registration below.
		String formText = DomHelper.toString(save.getDocument());

		request.doRequest(new Object[][] { { "service", "BaseMetaService" }, { "cmd", "AddMetaForm" }, { "projectKey", prjKey }, { "formKey", form.getKey() },
				{ "formType", form.getFormType() }, { "formText", formText }, { "filePath", filePath } });
		// Local registration runs only after the server call returns. If the request throws, the
		// form is not registered locally.
		BaseFormUtil.addMetaForm(this.ve, prjKey, formText, form.getKey(), form.getFormType(), filePath);
	}

	public void addDataObject(MetaDataObject dataObject, String prjKey, String cls) throws Throwable {
		Request request = new Request(urlString, this.ve.getEnv());
		MetaDataObjectSave save = new MetaDataObjectSave(dataObject);
		String docText = DomHelper.toString(save.getDocument());

		// cls is sent as "filePath". The data object's primary and secondary types travel
		// alongside the XML text.
		request.doRequest(new Object[][] { { "service", "BaseMetaService" }, { "cmd", "AddMetaDataObject" }, { "projectKey", prjKey },
				{ "objectKey", dataObject.getKey() }, { "primaryType", dataObject.getPrimaryType() }, { "secondaryType", dataObject.getSecondaryType() },
				{ "objectText", docText }, { "filePath", cls } });
		// Same order as addMetaForm: the server first, then the local registration with the same
		// text.
		BaseFormUtil.addMetaDataObject(this.ve, prjKey, docText, dataObject.getKey(), dataObject.getPrimaryType(), dataObject.getSecondaryType(), cls);
	}

	public void reMigrate(String key) throws Throwable {
		Request request = new Request(urlString, this.ve.getEnv());
		// The key goes as "dataObjectKey" and the reply is discarded.
		request.doRequest(new Object[][] { { "service", "Migration" }, { "cmd", "ReMigrate" }, { "dataObjectKey", key } });
	}

	public boolean savePreference(String formKey, Preference preference) throws Throwable {
		Request request = new Request(urlString, this.ve.getEnv());
		// A null preference is sent as an empty string. The reply is unboxed to boolean.
		return (boolean) request
				.doRequest(new Object[][] { { "service", "Preference" }, { "cmd", "SavePreference" }, { "formKey", formKey },
						{ "prefData", (preference != null) ? preference.toJSON() : "" } });
	}

	@Override
	public Preference loadPreference(String formKey) throws Throwable {
		JSONObject json = (JSONObject) new Request(urlString, this.ve.getEnv())
				.doRequest(new Object[][] { { "service", "Preference" }, { "cmd", "LoadPreference" }, { "formKey", formKey } });
		// A new Preference is always built and filled from the reply, so the result is never null.
		Preference pre = new Preference();
		pre.fromJSON(json);
		return pre;
	}

	public Variant loadFormVariant(String projectKey, String formKey, Map<String, Object> paras) throws Throwable {
		Request request = new Request(urlString, this.ve.getEnv());
		// The map is converted with YesJSONUtil and passed as a JSONObject.
		JSONObject parasObj = YesJSONUtil.toJSONObject(paras);
		JSONObject json = (JSONObject) request.doRequest(new Object[][] { { "service", "FormVariant" }, { "cmd", "LoadFormVariant" }, { "projectKey", projectKey },
				{ "formKey", formKey }, { "paras", parasObj } });
		// As with loadPreference, a new Variant is filled from the reply and returned, never null.
		Variant var = new Variant();
		var.fromJSON(json);
		return var;

	}
}
