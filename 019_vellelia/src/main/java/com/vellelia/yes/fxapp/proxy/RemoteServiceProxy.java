/*
 * Gives a desktop client its data, login, query and metadata operations by turning each call into
 * a request to a remote servlet at the configured server address plus "/servlet". Every method
 * builds a fresh Request with the environment of the shared VE and passes a table of name/value
 * pairs whose "service" entry, and usually a "cmd" entry, choose the server-side handler. Results
 * come back as plain Objects and are cast to the type each method returns. Form-bound calls
 * refresh the form's parameters first so that the serialized parameters match the form's current
 * state. Returned Documents are re-linked to the caller's metadata object before they are handed
 * back.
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
import com.vellelia.yigo.struct.usrpara.Paras;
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
 * Holds no per-call state: the only fields are the target URL and the VE fixed at construction, so
 * calls do not depend on each other except where one method calls another, as login does.
 */
public class RemoteServiceProxy implements IServiceProxy {

	/**
	 * Built once per instance from ProxySetting when the object is created, so a later change to
	 * the proxy URL does not reach proxies that already exist.
	 */
	private String urlString = ProxySetting.getURL()+"/servlet";

	/**
	 * Supplies the environment passed to every Request and the dictionary cache that loadByForm
	 * fills after a load.
	 */
	private VE ve = null;
	
	private static final String KEY_PARAMETERS = "parameters";
	
	public RemoteServiceProxy(VE ve) {
		this.ve = ve;
	}	

	/**
	 * Brings the form's parameters up to date before a caller reads them with getParas; a null
	 * form is skipped, and the caller then sends an empty string in place of parameters.
	 */
	private void processPara(IForm form) throws Throwable {
		if (form != null) {
			form.refreshParameter();
		}
	}
	
	/**
	 * Loads a Document by data-object key and OID, sending the optional filter map and conditions
	 * as JSON text, or as empty strings when they are null.
	 */
	public Document loadByDataObject(IForm form, MetaDataObject metaDataObject, long OID, FilterMap filterMap,
			ConditionParas condParameters) throws Throwable {

		this.processPara(form);
		Paras paras = form != null ? form.getParas() : null;

		Request request = new Request(urlString, ve.getEnv());

		Object result = null;

		// Every optional value is sent as "" instead of being left out, so the server always
		// receives the same set of fields for LoadData.
		result = request.doRequest(new Object[][] { 
			{ "service", "LoadData" }, 
			{ "cmd", "" },
			{ KEY_PARAMETERS, paras == null ? "" : paras.toJSON().toString() }, 
			{ "objectKey", metaDataObject.getKey() },
			{ "oid", Long.toString(OID) }, 
			{ "filterMap", filterMap == null ? "" : filterMap.toJSON().toString() },
			{ "condition", condParameters == null ? "" : condParameters.toJSONString() }
		});

		Document document = null;
		// A null reply passes through as a null Document; otherwise the reply is cast to Document,
		// so any other reply type raises ClassCastException.
		if (result != null) {
			document = (Document) result;
			document.setMetaDataObject(metaDataObject);
		}
		return document;
	}

	/**
	 * Like loadByDataObject, but it addresses the server by form key and also sends the form's
	 * template key and its LoadWorkitemInfo expand value.
	 */
	@Override
	public Document loadByForm(IForm form, MetaForm metaForm, long OID, FilterMap filterMap, ConditionParas condParameters)
			throws Throwable {

		this.processPara(form);
		Paras paras = form != null ? form.getParas() : null;

		String parameters = paras == null ? "" : paras.toJSON().toString();
		// The expand value is turned into text with String.valueOf, so any object the form stores
		// under this key is sent as its string form.
		Object loadInfo = form.getSysExpandValue("LoadWorkitemInfo");

		Request request = new Request(urlString, ve.getEnv());
		Object result = null;
		result = request.doRequest(new Object[][] { 
			{ "service", "LoadFormData" }, 
			{ "cmd", "" },
			{ KEY_PARAMETERS, parameters }, 
			{ "formKey", metaForm.getKey() },
			{ "oid", Long.toString(OID) }, 
			{ "filterMap", filterMap == null ? "" : filterMap.toJSON().toString() },
			{ "condition", condParameters == null ? "" : condParameters.toJSONString() },
			{ "templateKey", form.getTemplateKey() == null ? "" : form.getTemplateKey() },		//模板信息。
			{ "loadWorkItemInfo", loadInfo == null ? "" : String.valueOf(loadInfo) } 			//用于加载工作项信息。
		});    
		
		Document document = null;
		// The metadata object comes from the form's data source rather than from the caller, and
		// the dictionary cache is preloaded only when a Document actually arrived.
		if (result != null) {
			MetaDataObject metaDataObject = metaForm.getDataSource().getDataObject();
			document = (Document) result;
			document.setMetaDataObject(metaDataObject);

			// 获得document后缓存字典。
			this.ve.getDictCache().preLoadDictCache(metaForm, document);

		}
		
		return document;
	}

	/**
	 * Serializes the whole Document to JSON text and sends it under the data-object key; the
	 * Document passed in is not replaced, and the server's reply becomes a new Document.
	 */
	public Document saveByDataObject(IForm form, String objectKey, Document document) throws Throwable {
		this.processPara(form);
		Paras paras = form != null ? form.getParas() : null;

		JSONObject json = document.toJSON();
		String jsonString = json.toString();

		Request request = new Request(urlString, ve.getEnv());
		Object result = null;
		result = request.doRequest(new Object[][] { 
			{ "service", "SaveData" }, 
			{ "cmd", "" },
			{ KEY_PARAMETERS, paras == null ? "" : paras.toJSON().toString() },
			{ "dataObjectKey", objectKey }, 
			{ "document", jsonString }
		});

		Document newDocument = null;
		// The reply is linked to the metadata of the Document that was sent, so the caller gets a
		// saved copy bound to the same data object.
		if (result != null) {
			MetaDataObject metaDataObject = document.getMetaDataObject();
			newDocument = (Document) result;
			newDocument.setMetaDataObject(metaDataObject);
		}
		return newDocument;
	}

	/**
	 * Same flow as saveByDataObject, but it uses the SaveFormData service and the form key, so the
	 * server can apply form-level save handling.
	 */
	@Override
	public Document saveByForm(IForm form, String formKey, Document document) throws Throwable {
		this.processPara(form);
		Paras paras = form != null ? form.getParas() : null;

		JSONObject json = document.toJSON();
		String jsonString = json.toString();

		Request request = new Request(urlString, ve.getEnv());
		Object result = null;
		result = request.doRequest(new Object[][] { 
			{ "service", "SaveFormData" }, 
			{ "cmd", "" },
			{ KEY_PARAMETERS, paras == null ? "" : paras.toJSON().toString() }, 
			{ "formKey", formKey }, 
			{ "document", jsonString } 
		});

		Document newDocument = null;
		if (result != null) {
			MetaDataObject metaDataObject = document.getMetaDataObject();
			newDocument = (Document) result;
			newDocument.setMetaDataObject(metaDataObject);
		}
		return newDocument;
	}

	/**
	 * Builds a JSON block holding the user, password, mode, role, cluster and ticket, encrypts it
	 * when the server provides a public key, and posts it to the authentication service with the
	 * Login command.
	 */
	public JSONObject login(String user, String password, int mode, long role, long clusterID, String tmpClientID,
			String validateCode, String signedStr, int ticketid, Map<String, Object> paras) throws Throwable {

		// The validate code is checked with the server in a separate request before any login data
		// is prepared.
		checkValidateCode(tmpClientID, validateCode, mode);

		Request request = new Request(urlString,ve.getEnv());
		JSONObject loginInfo = new JSONObject();
		loginInfo.put("user", user);
		loginInfo.put("mode", mode);
		loginInfo.put("password", password);
		loginInfo.put("role", role);
		loginInfo.put("clusterID", clusterID);
		loginInfo.put("ticketid", ticketid);
		String str = loginInfo.toString();

		// The type argument is passed as an empty string; whether the login block is encrypted
		// depends only on whether the server returns a non-empty key.
		String publicKey = getPublicKey("");
		String tmpStr = "";
		if (publicKey == null || publicKey.isEmpty()) {
			tmpStr = str;
		} else {
			// Encrypted path: the RSA ciphertext bytes are written as hex text, and those hex
			// characters are then Base64-encoded, so the server has to undo Base64 and then hex
			// before it decrypts.
			RSA rsa = new RSA();
			byte[] tmpData = str.getBytes();
			tmpData = rsa.encryptByPublic(tmpData, publicKey);
			tmpData = (new String(Hex.encodeHex(tmpData))).getBytes();
			tmpStr = new String(Base64.encode(tmpData));
		}

		// The mode is sent both inside the login block and as its own field, and the extra map is
		// sent as JSON, or as "" when it is null.
		JSONObject result = (JSONObject) request.doRequest(new Object[][] { 
				{ "service", "HttpAuthenticate" }, 
				{ "cmd", "Login" }, 
				{ "tmpclientid", tmpClientID }, 
				{ "signedstr", signedStr },
				{ "logininfo", tmpStr }, 
				{ "mode", mode }, 
				{ "paras", paras != null ? JSONUtil.toJSON(paras) : "" }
		});
		return result;
	}

	/**
	 * Sends the Logout command with no other fields; the server finds the session from the request
	 * environment.
	 */
	public void logout() throws Throwable {
		Request request = new Request(urlString,ve.getEnv());
		request.doRequest(new Object[][] { { "service", "HttpAuthenticate" }, { "cmd", "Logout" } });
	}

	/**
	 * Deletes one form record by OID. Unlike the other delete, it sends the form's refreshed
	 * parameters, and it passes the OID as a number, not as text.
	 */
	public void deleteByForm(IForm form, String formKey, long OID) throws Throwable {
		this.processPara(form);
		Paras paras = form != null ? form.getParas() : null;
		Request request = new Request(urlString,ve.getEnv());
		request.doRequest(new Object[][] { 
				{ "service", "DeleteData" }, 
				{ "cmd", "DeleteFormData" },
				{ KEY_PARAMETERS, paras == null ? "" : paras.toJSON().toString() },
				{ "formKey", formKey }, 
				{ "oid", OID }
		});
	}

	/**
	 * Collects the OIDs into a JSON array sent as text under "OIDListStr"; an empty list sends
	 * "[]", and a null element raises NullPointerException when it is unboxed in the loop.
	 */
	public void batchDeleteData(String objectKey, List<Long> OIDList) throws Throwable {
		JSONArray ja = new JSONArray();
		for (long OID : OIDList) {
			ja.put(OID);
		}
		Request request = new Request(urlString,ve.getEnv());
		request.doRequest(new Object[][] { 
				{ "service", "DeleteData" }, 
				{ "cmd", "BatchDeleteData" },
				{ "ObjectKey", objectKey }, 
				{ "OIDListStr", ja.toString() } 
		});	
	}


	/**
	 * Runs a query stored on the server under a name; the name travels in the "sql" field next to
	 * the form key, and the arguments go as a JSONArray object, not as text.
	 */
	public DataTable dbNamedQuery(String formKey, String name, List<Object> args) throws Throwable {
		Request request = new Request(urlString,ve.getEnv());
		JSONArray array = YesJSONUtil.toJSONArray(args);
		return (DataTable) request.doRequest(new Object[][] { 
				{ "service", "DBQuery" }, 
				{ "cmd", "DBNamedQuery" },
				{ "formKey", formKey }, 
				{ "sql", name }, 
				{ "paras", array } 
		});
	}

	/**
	 * Runs the given SQL on the server with positional arguments and casts the reply to DataTable,
	 * so a reply of any other type raises ClassCastException.
	 */
	public DataTable dbQuery(String SQL, List<Object> args) throws Throwable {
		Request request = new Request(urlString,ve.getEnv());
		JSONArray array = YesJSONUtil.toJSONArray(args);
		return (DataTable) request.doRequest(new Object[][] { 
				{ "service", "DBQuery" }, 
				{ "cmd", "DBQuery" },
				{ "sql", SQL }, 
				{ "paras", array } 
		});
	}

	/**
	 * The caller's command chooses what the date service returns.
	 */
	public long getDate(String cmd) throws Throwable {
		Request request = new Request(urlString,ve.getEnv());
		// Casting the Object reply to long unboxes it as a Long, so an Integer reply raises
		// ClassCastException and a null reply raises NullPointerException.
		long time = (long) request.doRequest(new Object[][] { 
				{ "service", "DateService" }, 
				{ "cmd", cmd } 
		});
		return time;
	}

	/**
	 * Named counterpart of dbUpdate; the reply is unboxed to int, so the server has to answer with
	 * an Integer.
	 */
	public int dbNamedUpdate(String formKey,String name, List<Object> args) throws Throwable {
		Request request = new Request(urlString,ve.getEnv());
		JSONArray array = YesJSONUtil.toJSONArray(args);
		return (int) request.doRequest(new Object[][] { 
				{ "service", "DBUpdate" }, 
				{ "cmd", "DBNamedUpdate" },
				{ "formKey", formKey }, 
				{ "sql", name }, 
				{ "paras", array } 
		});
	}

	/**
	 * Runs an update statement with positional arguments and returns the server's integer result.
	 */
	public int dbUpdate(String SQL, List<Object> args) throws Throwable {
		Request request = new Request(urlString,ve.getEnv());
		JSONArray array = YesJSONUtil.toJSONArray(args);
		return (int) request.doRequest(new Object[][] { 
				{ "service", "DBUpdate" }, 
				{ "cmd", "DBUpdate" },
				{ "sql", SQL }, 
				{ "paras", array } 
		});
	}

	/**
	 * The type parameter never reaches the request, so every call asks the same GetPublicKey
	 * service and returns whatever string the server sends, null included.
	 */
	public String getPublicKey(String type) throws Throwable {
		Request request = new Request(urlString,ve.getEnv());
		String publicKey = (String) request.doRequest(new Object[][] { 
				{ "service", "GetPublicKey" }, 
				{ "cmd", "" } 
		});
		return publicKey;
	}

	/**
	 * Calls a named server-side service with an optional Document and a list of arguments; this
	 * overload sends no "cmd" field and sends the arguments as JSON text.
	 */
	public Object invokeService(String serviceName, Document document, ArrayList<Object> paras) throws Throwable {
		Request request = new Request(urlString,ve.getEnv());
		JSONArray array = YesJSONUtil.toJSONArray(paras);
		JSONObject jsonDocument = null;
		// The shadow flag is switched on only while serializing, so the sent JSON includes shadow
		// data, and it is switched off again so that later serializations of the same Document do
		// not.
		if (document != null) {
			document.setWithShadow(true);
			jsonDocument = document.toJSON();
			document.setWithShadow(false);
		}
		Object result = request.doRequest(new Object[][] { 
			{ "service", "InvokeService" }, 
			{ "extSvrName", serviceName }, 
			{ "document", jsonDocument != null ? jsonDocument.toString() : "" }, 
			{ "paras", array.toString() } 
		});
		return result;
	}

	/**
	 * Same request shape as the list overload of invokeService, but it goes to the
	 * InvokeUnsafeService handler.
	 */
	public Object invokeUnsafeService(String serviceName, Document document, ArrayList<Object> paras) throws Throwable {
		Request request = new Request(urlString,ve.getEnv());
		JSONArray array = YesJSONUtil.toJSONArray(paras);
		JSONObject jsonDocument = null;
		if (document != null) {
			document.setWithShadow(true);
			jsonDocument = document.toJSON();
			document.setWithShadow(false);
		}
		Object result = request.doRequest(new Object[][] { 
			{ "service", "InvokeUnsafeService" }, 
			{ "extSvrName", serviceName }, 
			{ "document", jsonDocument != null ? jsonDocument.toString() : "" }, 
			{ "paras", array.toString() } 
		});
		return result;
	}

	/**
	 * Sends an expression, with the form's parameters and an optional Document, to be evaluated on
	 * the server; each argument is wrapped as an object with a value and a numeric dataType.
	 */
	public Object evalMidExp(IForm form, String exp, Document document, Object[] paras) throws Throwable {
		this.processPara(form);
		Paras formParas = form != null ? form.getParas() : null;
		Request request = new Request(urlString,ve.getEnv());
		JSONArray array = new JSONArray();
		// paras must not be null: its length is read straight away, and an empty array sends "[]".
		for (int i = 0; i < paras.length; i++) {
			Object para = paras[i];
			JSONObject paraObj = new JSONObject();
			// Documents and DataTables are sent as their own JSON, not as the raw object, each
			// with its own type code.
			if (para instanceof Document) {
				para = ((Document) para).toJSON();
				paraObj.put("value", para);
				paraObj.put("dataType", 8);
			} else if (para instanceof DataTable) {
				para = ((DataTable) para).toJSON();
				paraObj.put("value", para);
				paraObj.put("dataType", 9);
			} else {
				// The type code is picked by the runtime class. Integer, Double, Float and Long
				// are tested before the Number branch, so a Short or a BigDecimal falls into that
				// last branch, and a value that matches no branch, null included, is sent without
				// any dataType.
				paraObj.put("value", para);
				if (para instanceof Integer) {
					paraObj.put("dataType", 1001);
				} else if (para instanceof Double) {
					paraObj.put("dataType", 1006);
				} else if (para instanceof Float) {
					paraObj.put("dataType", 1007);
				} else if (para instanceof Long) {
					paraObj.put("dataType", 1010);
				} else if (para instanceof String) {
					paraObj.put("dataType", 1002);
				} else if (para instanceof Date) {
					paraObj.put("dataType", 1003);
				} else if (para instanceof Boolean) {
					paraObj.put("dataType", 1009);
				} else if (para instanceof Number) {
					paraObj.put("dataType", 1005);
				}
			}
			array.put(paraObj);
		}

		// When no Document is passed, the document field is sent as an empty string, not left out.
		String docJsonString = "";
		if (document != null) {
			JSONObject docJson = document.toJSON();
			docJsonString = docJson.toString();
		}

		Object result = request.doRequest(new Object[][] { 
			{ "service", "EvalMidExp" }, { "cmd", "EvalMidExp" },
			{ KEY_PARAMETERS, formParas == null ? "" : formParas.toJSON().toString() }, 
			{ "exp", exp }, 
			{ "document", docJsonString }, 
			{ "paras", array.toString() } 
		});
		return result;
	}

	/**
	 * Like evalMidExp, but it evaluates a named expression defined for the form, and each argument
	 * also carries its name under "key".
	 */
	public Object evalNamedMidExp(IForm form, String key, Document document, String[] names, Object[] paras)
			throws Throwable {
		this.processPara(form);
		Paras formParas = form != null ? form.getParas() : null;
		Request request = new Request(urlString,ve.getEnv());
		JSONArray array = new JSONArray();
		for (int i = 0; i < paras.length; i++) {
			Object para = paras[i];
			JSONObject paraObj = new JSONObject();
			// names is read at the same index as paras, so it needs at least as many entries as
			// paras has.
			paraObj.put("key", names[i]);
			if (para instanceof Document) {
				para = ((Document) para).toJSON();
				paraObj.put("value", para);
				paraObj.put("dataType", 8);
			} else if (para instanceof DataTable) {
				para = ((DataTable) para).toJSON();
				paraObj.put("value", para);
				paraObj.put("dataType", 9);
			} else {
				paraObj.put("value", para);
				if (para instanceof Integer) {
					paraObj.put("dataType", 1001);
				} else if (para instanceof Double) {
					paraObj.put("dataType", 1006);
				} else if (para instanceof Float) {
					paraObj.put("dataType", 1007);
				} else if (para instanceof Long) {
					paraObj.put("dataType", 1010);
				} else if (para instanceof String) {
					paraObj.put("dataType", 1002);
				} else if (para instanceof Date) {
					paraObj.put("dataType", 1003);
				} else if (para instanceof Boolean) {
					paraObj.put("dataType", 1009);
				} else if (para instanceof Number) {
					paraObj.put("dataType", 1005);
				}
			}
			array.put(paraObj);
		}

		String docJsonString = "";
		if (document != null) {
			JSONObject docJson = document.toJSON();
			docJsonString = docJson.toString();
		}

		// The form key comes from the form's own metadata, so this call reads the form directly.
		MetaForm metaForm = form.getMetaForm();
		String formKey = metaForm.getKey();
		Object result = request.doRequest(new Object[][] { 
			{ "service", "EvalMidExp" }, 
			{ "cmd", "EvalNamedMidExp" },
			{ KEY_PARAMETERS, formParas == null ? "" : formParas.toJSON().toString() }, 
			{ "formKey", formKey }, 
			{ "key", key }, 
			{ "document", docJsonString }, 
			{ "paras", array.toString() } 
		});
		return result;
	}

	/**
	 * Asks the server for a new object ID; the reply has to be a JSONObject with a numeric "OID"
	 * entry, and getLong throws if that entry is missing.
	 */
	public Long applyNewOID() throws Throwable {
		Request request = new Request(urlString,ve.getEnv());
		Object result = request.doRequest(new Object[][] { 
			{ "service", "ApplyNewOID" }, 
			{ "cmd", "" } 
		});
		JSONObject jo = (JSONObject) result;
		return jo.getLong("OID");
	}

	/**
	 * Requests the next sequence number for a data object and prefix; the reply is cast to
	 * Integer, so a null reply comes back as null.
	 */
	public Integer applyNewSequence(String dataObjectKey, String NoPrefix) throws Throwable {
		Request request = new Request(urlString,ve.getEnv());
		Object result = request.doRequest(new Object[][] { 
				{ "service", "ApplyNewSequence" }, 
				{ "cmd", "" }, 
				{ "DataObjectKey", dataObjectKey },
				{ "NoPrefix", NoPrefix } 
		});
		return (Integer) result;
	}

	/**
	 * Fills a new ParaTableCollection from the JSON object the server returns for system
	 * parameters.
	 */
	public ParaTableCollection loadSysParaTables() throws Throwable {
		Request request = new Request(urlString, ve.getEnv());
		Object result = request.doRequest(new Object[][] { 
				{ "service", "LoadSysPara" }, 
				{ "cmd", "" } 
		});
		JSONObject jo = (JSONObject) result;
		ParaTableCollection table = new ParaTableCollection();
		table.fromJSON(jo);
		return table;
	}

	/**
	 * Reads the server's timezone offset through the same date service that getDate uses; the
	 * reply is unboxed to int.
	 */
	public int getTimezoneOffset() throws Throwable {
		Request request = new Request(urlString, ve.getEnv());
		int timeZone = (int) request.doRequest(new Object[][] { 
				{ "service", "DateService" }, 
				{ "cmd", "ServerTimezoneOffset" }
		});
		return timeZone;
	}

	/**
	 * Asks the server to move a Document to another status and returns the resulting Document
	 * linked to the original's metadata, or null when the reply is null.
	 */
	public Document convertStatus(String dataObjectKey, Document document, Object status) throws Throwable {
		Request request = new Request(urlString,ve.getEnv());
		boolean isKey = false;
		// isKey tells the server how to read status: a String such as "Approved" gives true, while
		// a number such as 3 gives false.
		if (status instanceof String) {
			isKey = true;
		}
		JSONObject json = document.toJSON();
		String jsonString = json.toString();
		Object result = request.doRequest(new Object[][] { 
				{ "service", "ConvertStatus" }, 
				{ "cmd", "" }, 
				{ "objectKey", dataObjectKey },
				{ "document", jsonString }, 
				{ "isKey", isKey }, 
				{ "status", status } 
		});
		Document newDocument = null;
		if (result != null) {
			MetaDataObject metaDataObject = document.getMetaDataObject();
			newDocument = (Document) result;
			newDocument.setMetaDataObject(metaDataObject);
		}
		return newDocument;
	}

	/**
	 * Loads session parameter items for a provider and user; a null reply gives null, and
	 * otherwise a new PairItemList is filled from the JSON reply.
	 */
	@Override
	public PairItemList loadSessionParaItems(String provider, String user, Map<String, Object> paras) throws Throwable {
		Request request = new Request(urlString, ve.getEnv());
		Object result = request.doRequest(new Object[][] { 
				{ "service", "LoadSessionParaItems" }, 
				{ "cmd", "" }, 
				{ "provider", provider },
				{ "user", user },
				{ "paras", paras != null ? JSONUtil.toJSON(paras) : "" }
		});
		PairItemList items = null;
		if (result != null) {
			JSONObject jsonResult = (JSONObject) result;
			items = new PairItemList();
			items.fromJSON(jsonResult);
		}
		return items;
	}

	/**
	 * Sends the operator ID with the current and new passwords to the session-rights service; the
	 * passwords are sent as given, without the RSA step that login uses.
	 */
	public void changePWD(long operatorID, String password, String newPassword) throws Throwable {
		Request request = new Request(urlString,ve.getEnv());
		request.doRequest(new Object[][] { 
				{ "service", "SessionRights" }, 
				{ "cmd", "ChangePWD" },
				{ "operatorID", operatorID }, 
				{ "password", password }, 
				{ "newPassword", newPassword }
		});
	}

	/**
	 * Returns the server's system information reply without changing it.
	 */
	@Override
	public Object getSystemInfo() throws Throwable {
		Request request = new Request(urlString,ve.getEnv());
		Object result = request.doRequest(new Object[][] { 
				{ "service", "GetSystemInfo" },
				{ "cmd", ""}
		});
		return result;
	}

	/**
	 * Unlocks an operator for a login mode; the reply has to be a Boolean, since a null reply
	 * fails when it is unboxed.
	 */
	public boolean unlockOperator(long operatorID, int mode) throws Throwable {
		Request request = new Request(urlString, ve.getEnv());
		boolean b = (boolean) request.doRequest(new Object[][] { 
				{ "service", "SessionRights" }, 
				{ "cmd", "UnlockOperator" },
				{ "operatorID", operatorID }, 
				{ "mode", mode } 
		});
		return b;
	}

	/**
	 * Sends the KeepSession command and returns the server's Boolean answer.
	 */
	@Override
	public boolean keepSession() throws Throwable {
		Request request = new Request(urlString, ve.getEnv());
		boolean b = (boolean) request.doRequest(new Object[][] { 
				{ "service", "KeepSession" }, 
				{ "cmd", "KeepSession" } 
		});
		return b;
	}

	/**
	 * The only fields sent are the service name, with no "cmd" entry.
	 */
	@Override
	public Object getServerList() throws Throwable {
		Request request = new Request(urlString, ve.getEnv());
		Object result = request.doRequest(new Object[][] { 
				{ "service", "GetServerList" } 
		});
		return result;
	}

	/**
	 * Asks for a validation image of the given width and height tied to a temporary client ID,
	 * which checkValidateCode later uses to match the code the user typed.
	 */
	@Override
	public JSONObject queryValidateImage(String tmpClientID, int width, int height) throws Throwable {
		Request request = new Request(urlString,ve.getEnv());
		JSONObject result = (JSONObject) request.doRequest(new Object[][] { 
				{ "service", "HttpAuthenticate" }, 
				{ "cmd", "QueryValidateImage" }, 
				{ "tmpclientid", tmpClientID }, 
				{ "width", width },
				{ "height", height } 
		});		
		return result;
	}

	/**
	 * The arguments go under "param", not the "paras" name that the other calls use, and the reply
	 * is cast to JSONArray.
	 */
	public JSONArray getRowExpandItems(String formKey, String cellKey, List<Object> paras) throws Throwable {
		Request request = new Request(urlString, ve.getEnv());
		return (JSONArray) request.doRequest(new Object[][] { { "service", "GetRowExpandItems" }, { "cmd", "GetRowExpandItems" },
				{ "formKey", formKey }, { "cellKey", cellKey }, { "param", YesJSONUtil.toJSONArray(paras) } });
	}

	/**
	 * The login mode is sent under "loginMode", and the client value identifies which session to
	 * end.
	 */
	public void kickOffOperator(int mode, String client) throws Throwable {
		Request request = new Request(urlString,ve.getEnv());
		request.doRequest(new Object[][] {
				{ "service", "SessionRights" }, 
				{ "cmd", "KickOffOperator" }, 
				{ "client", client },
				{ "loginMode", mode } 
		});
	}

	/**
	 * Checks a typed validate code against the one issued for the temporary client ID and mode.
	 */
	@Override
	public boolean checkValidateCode(String tmpClientID, String clientValidateCode, int mode) throws Throwable {
		Request request = new Request(urlString,ve.getEnv());
		Object result = request.doRequest(new Object[][] { 
				{ "service", "HttpAuthenticate" }, 
				{ "cmd", "CheckValidate" },
				{ "tmpclientid", tmpClientID },
				{ "validatecode", clientValidateCode }, 
				{ "mode", mode } });
		// A null reply raises NullPointerException here instead of being read as false.
		return (boolean) result;
	}

	/**
	 * Asks the server whether the given validation level is in use and returns its Boolean answer.
	 */
	@Override
	public boolean containsValidateLevel(int level) throws Throwable {
		Request request = new Request(urlString,ve.getEnv());
		Object result = request.doRequest(new Object[][] { 
				{ "service", "HttpAuthenticate" }, 
				{ "cmd", "ContainsValidateLevel" },
				{ "level", level } 
		});
		return (boolean) result;
	}

	/**
	 * Checks a signed string for a user and login mode with the server and returns its Boolean
	 * verdict.
	 */
	public boolean checkCertificate(long userid, int mode, String signedStr) throws Throwable {
		Request request = new Request(urlString,ve.getEnv());
		Object result = request.doRequest(new Object[][] { 
				{ "service", "HttpAuthenticate" }, 
				{ "cmd", "CheckCertificate" },
				{ "userid", userid }, 
				{ "mode", mode }, 
				{ "signedstr", signedStr } 
		});
		return (boolean) result;
	}

	/**
	 * Asks the server for text built from a key and a client name for a later certificate check,
	 * and returns the JSON reply as it arrives.
	 */
	public JSONObject createTextForCheckCertificate(String keyForCreate, String clientName) throws Throwable {
		Request request = new Request(urlString,ve.getEnv());
		JSONObject result = (JSONObject)request.doRequest(new Object[][] { 
				{ "service", "HttpAuthenticate" }, 
				{ "cmd", "CreateTextForCheckCertificate" },
				{ "keyforcreate", keyForCreate }, 
				{ "clientname", clientName } 
		});
		return result;
	}

	/**
	 * Looks up user information by user code through the authentication service and returns the
	 * JSON reply.
	 */
	public JSONObject queryUserInfoByCode(String userCode) throws Throwable {
		Request request = new Request(urlString,ve.getEnv());
		JSONObject result = (JSONObject) request.doRequest(new Object[][] { 
				{ "service", "HttpAuthenticate" }, 
				{ "cmd", "QueryUserInfoByCode" },
				{ "usercode", userCode } 
		});
		return result;
	}

	/**
	 * Gets a temporary client ID from the server; the same ID is later passed to the
	 * validate-image, validate-code, ticket and login calls.
	 */
	public String createTempClientID() throws Throwable {
		Request request = new Request(urlString,ve.getEnv());
		String result = (String) request.doRequest(new Object[][] { 
			{ "service", "HttpAuthenticate" }, 
			{ "cmd", "CreateTempClientID" } });
		return result;
	}

	/**
	 * Requests a session token string from the CreateSessionToken service.
	 */
	public String createToken() throws Throwable {
		Request request = new Request(urlString,ve.getEnv());
		String result = (String) request.doRequest(new Object[][] { 
			{ "service", "CreateSessionToken" }, 
			{ "cmd", "CreateToken" } 
		});
		return result;
	}

	/**
	 * Asks which owners need a fingerprint check for a metadata key and command key, and turns the
	 * "owners" array into a list of longs.
	 */
	public List<Long> GetFingerprintCheckOwners(String metaKey, String cmdKey) throws Throwable {
		Request request = new Request(urlString,ve.getEnv());
		JSONObject json = (JSONObject) request.doRequest(new Object[][] {
				{ "service", "HttpAuthenticate" }, 
				{ "cmd", "NeedCheckFingerprint" },
				{ "metakey", metaKey }, 
				{ "cmdkey", cmdKey } 
		});
		// The reply has to contain "owners"; an empty array gives an empty list, never null.
		JSONArray jsonArray = (JSONArray)json.get("owners");
		List<Long> list = new ArrayList<Long>(); 
        int len = jsonArray.length();
        for (int i=0;i<len;i++) {
        	list.add(jsonArray.getLong(i));
        }
		return list;
	}

	/**
	 * Sends the ImportUserKeyStore command with no other data and ignores the reply.
	 */
	public void importUserKeyStore() throws Throwable {
		Request request = new Request(urlString,ve.getEnv());
		request.doRequest(new Object[][] { 
			{ "service", "HttpAuthenticate" }, 
			{ "cmd", "ImportUserKeyStore" } 
		});		
	}

	/**
	 * Map-based overload: it sends "cmd" as "InvokeExtService2" and the arguments as a JSONObject
	 * keyed by name, not as a positional array.
	 */
	public Object invokeService(String serviceName, Document document, Map<String, Object> params) throws Throwable {
		Request request = new Request(urlString,ve.getEnv());
		
		JSONObject jsonDocument = null;
		if (document != null) {
			document.setWithShadow(true);
			jsonDocument = document.toJSON();
			document.setWithShadow(false);
		}
		// The map is converted after the Document, so the shadow flag has already been switched
		// off when the arguments are serialized.
		JSONObject paras = YesJSONUtil.toJSONObject(params);
		Object result = request.doRequest(new Object[][] { 
			{ "service", "InvokeService" }, 
			{ "cmd", "InvokeExtService2" }, 
			{ "extSvrName", serviceName }, 
			{ "document", jsonDocument != null ? jsonDocument.toString() : "" }, 
			{ "paras", paras } 
		});
		return result;
	}

	/**
	 * Map-based counterpart of the list overload of invokeUnsafeService, with the same
	 * "InvokeExtService2" command and named arguments.
	 */
	public Object invokeUnsafeService(String serviceName, Document document, Map<String, Object> params) throws Throwable {
		Request request = new Request(urlString,ve.getEnv());
		JSONObject jsonDocument = null;
		if (document != null) {
			document.setWithShadow(true);
			jsonDocument = document.toJSON();
			document.setWithShadow(false);
		}
		JSONObject paras = YesJSONUtil.toJSONObject(params);
		Object result = request.doRequest(new Object[][] { 
			{ "service", "InvokeUnsafeService" }, 
			{ "cmd", "InvokeExtService2" }, 
			{ "extSvrName", serviceName }, 
			{ "document", jsonDocument != null ? jsonDocument.toString() : "" }, 
			{ "paras", paras } 
		});
		return result;
	}

	/**
	 * Gets the ticket ID for a temporary client ID; login and guestLogin then send this value as
	 * their ticketid.
	 */
	public int queryTicketID(String tmpClientID) throws Throwable {
		Request request = new Request(urlString,ve.getEnv());
		int ticketID = (int) request.doRequest(new Object[][] { 
			{ "service", "HttpAuthenticate" }, 
			{ "cmd", "QueryTicketID" }, 
			{ "tmpclientid", tmpClientID } 
		});
		return ticketID;
	}

	/**
	 * Returns the server's password rule as a string, or null if the server sends none.
	 */
	public String GetPasswordRule() throws Throwable {
		Request request = new Request(urlString,ve.getEnv());
		String sRule = (String)request.doRequest(new Object[][] { 
				{ "service", "HttpAuthenticate" }, 
				{ "cmd", "GetPasswordRule" }
		});
		return sRule;
	}

	/**
	 * Follows the same steps as login, but it uses the GuestLogin command and can carry extra
	 * custom parameters inside the login block.
	 */
	public JSONObject guestLogin(String user, String password, int mode, long role, long clusterID, String tmpClientID,
			String validateCode, String signedStr, int ticketid, Map<String, Object> paras,
			Map<String, Object> customParas) throws Throwable {
		checkValidateCode(tmpClientID, validateCode, mode);
		Request request = new Request(urlString, ve.getEnv());
		JSONObject loginInfo = new JSONObject();
		loginInfo.put("user", user);
		loginInfo.put("mode", mode);
		loginInfo.put("password", password);
		loginInfo.put("role", role);
		loginInfo.put("clusterID", clusterID);
		loginInfo.put("ticketid", ticketid);
		// Custom parameters are added only when the map has entries, so they pass through the same
		// encryption as the password.
		if (customParas != null && !customParas.isEmpty()) {
			loginInfo.put("customParas", YesJSONUtil.toJSONObject(customParas));
		}

		String str = loginInfo.toString();
		String publicKey = getPublicKey("");
		String tmpStr = "";
		// Same encryption choice as in login: plain JSON when the server has no public key,
		// otherwise RSA, then hex, then Base64.
		if (publicKey == null || publicKey.isEmpty()) {
			tmpStr = str;
		} else {
			RSA rsa = new RSA();
			byte[] tmpData = str.getBytes();
			tmpData = rsa.encryptByPublic(tmpData, publicKey);
			tmpData = (new String(Hex.encodeHex(tmpData))).getBytes();
			tmpStr = new String(Base64.encode(tmpData));
		}
		
		// Unlike login, no separate "mode" field is sent; the mode travels only inside the login
		// block.
		JSONObject result = (JSONObject) request.doRequest(new Object[][] { 
				{ "service", "HttpAuthenticate" }, 
				{ "cmd", "GuestLogin" }, 
				{ "tmpclientid", tmpClientID }, 
				{ "signedstr", signedStr },
				{ "logininfo", tmpStr },  
				{ "paras", paras != null ? JSONUtil.toJSON(paras) : "" }
		});
		return result;
	}

	/**
	 * Sends the map as a JSONObject to be stored as session parameters and returns the server's
	 * Boolean answer.
	 */
	public boolean setSessionParas(Map<String, Object> params) throws Throwable {
		Request request = new Request(urlString, ve.getEnv());
		JSONObject paras = YesJSONUtil.toJSONObject(params);
		boolean b = (boolean) request.doRequest(new Object[][] { 
				{ "service", "HttpAuthenticate" }, 
				{ "cmd", "SetSessionParas" },
				{ "paras", paras }
		});
		return b;
	}

	/**
	 * Returns the license JSON, or null when the server replies with nothing.
	 */
	@Override
	public JSONObject getLicenseInfo() throws Throwable {
		JSONObject license = null;
		Request request = new Request(urlString, ve.getEnv());
		Object r = request.doRequest(new Object[][] { 
				{ "service", "SystemInfo" }, 
				{ "cmd", "GetLicenseInfo" } 
		});
		if (r != null) {
			license = (JSONObject) r;
		}
		return license;
	}

	/**
	 * Same pattern as getLicenseInfo, but it uses the CheckExpired command, so the JSON holds the
	 * expiry check result.
	 */
	@Override
	public JSONObject checkLicenseExpired() throws Throwable {
		JSONObject license = null;
		Request request = new Request(urlString, ve.getEnv());
		Object r = request.doRequest(new Object[][] { 
				{ "service", "SystemInfo" }, 
				{ "cmd", "CheckExpired" } 
		});
		if (r != null) {
			license = (JSONObject) r;
		}
		return license;
	}

	/**
	 * Sends a new cluster ID for the session; the Boolean reply has to be non-null.
	 */
	public boolean setClusterID(Long clusterID) throws Throwable {
		Request request = new Request(urlString, ve.getEnv());
		return (boolean) request.doRequest(new Object[][] { 
				{ "service", "HttpAuthenticate" }, 
				{ "cmd", "SetClusterID" }, 
				{ "clusterID", clusterID } 
		});
		
	}

	/**
	 * Builds a PairItemList of supported languages from the JSON reply, or returns null when there
	 * is no reply.
	 */
	@Override
	public PairItemList getSupportLangs() throws Throwable {
		Request request = new Request(urlString, ve.getEnv());
		Object result = request.doRequest(new Object[][] { 
				{ "service", "GetSupportLang" }, 
				{ "cmd", "" } 
		});
		PairItemList items = null;
		if (result != null) {
			JSONObject jsonResult = (JSONObject) result;
			items = new PairItemList();
			items.fromJSON(jsonResult);
		}
		return items;
	}

	/**
	 * The reply has to be a JSONObject; its "result" entry is turned into a string by
	 * TypeConvertor.
	 */
	@Override
	public String getUserSVGFile(String type) throws Throwable {
		Request request = new Request(urlString, ve.getEnv());
		JSONObject obj = (JSONObject) request.doRequest(new Object[][] { 
				{ "service", "FlatCanvas" }, 
				{ "cmd", "getUserSVGFile" }, 
				{ "type", type } 
		});
		return TypeConvertor.toString(obj.get("result"));
	}

	/**
	 * Turns the server's JSON array of entry paths into a list of strings; a null reply gives null
	 * rather than an empty list.
	 */
	@Override
	public List<String> getPreLoadEntryPaths() throws Throwable {
		Request request = new Request(urlString, ve.getEnv());
		Object v = request.doRequest(new Object[][] { 
				{ "service", "GetPreLoadForm" }
		});
		List<String> items = null;
		if(v != null) {
			JSONArray array = (JSONArray) v;
			items = new ArrayList<String>();
			int size = array.length();
			for (int i = 0; i < size; i++) {
				items.add(array.getString(i));
			}
		}
		return items;
	}
	
	/**
	 * Saves the form as DOM text, sends it to the server, and then registers the same text locally
	 * through BaseFormUtil.
	 */
	public void addMetaForm(MetaForm metaForm, String projectKey, String filePath) throws Throwable 
	{
		Request request = new Request(urlString, ve.getEnv());
		// The form is serialized once, and the same text goes both to the server and into the
		// local registration, so both sides receive the same content.
		MetaFormSave formSave = new MetaFormSave(metaForm);
		String formText = DomHelper.toString(formSave.getDocument());
		request.doRequest(new Object[][] { 
			{ "service", "BaseMetaService" },
			{ "cmd", "AddMetaForm" },
			{ "projectKey", projectKey },
			{ "formKey", metaForm.getKey() },
			{ "formType", metaForm.getFormType() },
			{ "formText", formText },
			{ "filePath", filePath }
		});
		// This runs only after the server call returns, so an exception from the request leaves
		// the form unregistered locally.
		BaseFormUtil.addMetaForm(ve, projectKey, formText, metaForm.getKey(), metaForm.getFormType(), filePath);
	}
	
	/**
	 * Same two steps as addMetaForm, but for a data object, passing its primary and secondary
	 * types along with the DOM text.
	 */
	public void addDataObject(MetaDataObject dataObject, String projectKey,String filePath) throws Throwable {
		Request request = new Request(urlString, ve.getEnv());
		MetaDataObjectSave save = new MetaDataObjectSave(dataObject);
		String objectText = DomHelper.toString(save.getDocument());
		request.doRequest(new Object[][] { 
			{ "service", "BaseMetaService" },
			{ "cmd", "AddMetaDataObject" },
			{ "projectKey", projectKey },
			{ "objectKey", dataObject.getKey() },
			{ "primaryType", dataObject.getPrimaryType() },
			{ "secondaryType", dataObject.getSecondaryType() },
			{ "objectText", objectText },
			{ "filePath", filePath}
		});
		// Local registration comes after the server request, so a failed request skips it.
		BaseFormUtil.addMetaDataObject(ve,projectKey,objectText,dataObject.getKey(),dataObject.getPrimaryType(),dataObject.getSecondaryType(),filePath);
	}
}
