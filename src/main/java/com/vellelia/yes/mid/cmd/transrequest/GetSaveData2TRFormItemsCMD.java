/*
 * Tells the client which operations of the current form can send their saved data through a
 * transfer request, and whether the form counts as backend configuration. dealArguments must run
 * before doCmd, because it fills entryPath, which is part of both the cache key and the backend
 * check. doCmd returns null when the form key is blank or ignored, when form V_Client is missing,
 * or when the form itself is missing. Otherwise buildFormData assembles a JSON object with the
 * form version, a map of operation key to caption, two macro names and the isBackendConfigure
 * flag. The result is kept in a static map shared by all instances.
 */
package com.vellelia.yes.mid.cmd.transrequest;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.erp.config.MetaFormTRRequestProcess;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentDefaultCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.KeyPairCompositeObject;
import com.vellelia.yigo.meta.commondef.MetaOperation;
import com.vellelia.yigo.meta.commondef.MetaOperationCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * 操作走转请求配置
 * 
 */
public class GetSaveData2TRFormItemsCMD extends RichDocumentDefaultCmd {

	private static final String Macro_IsSaveData2TR = "Macro_IsSaveData2TR";

	private static final String Macro_ShowSelectTRRequest = "Macro_ShowSelectTRRequest";

	/**
	 * Shared by every command instance; a concurrent map, so parallel requests may each build
	 * the same entry in doCmd.
	 */
	private static final Map<String, JSONObject> entry2Response = new ConcurrentHashMap<>();

	/**
	 * Only the keys are read, by isFrontFormSupported; a form listed here makes isBackendConfigure
	 * true whatever the entry path is.
	 */
	public static Map<String, String> frontFormSupportFormKeys = new HashMap<String, String>() {
		{
			put("FI_ReportModel", "FI_ReportModel");
			put("FI_ZBIndex", "FI_ZBIndex");
			put("FI_CashItem", "FI_CashItem");
			put("TM_LogisticsType", "TM_LogisticsType");
			put("TM_ConnectionPoint", "TM_ConnectionPoint");
			put("TM_ShipmentRoute", "TM_ShipmentRoute");
			put("TM_TransportationZone", "TM_TransportationZone");
			put("TM_TransportationGroup", "TM_TransportationGroup");
			put("TM_RouteDetermination", "TM_RouteDetermination");
			put("SD_ShippingPoint", "SD_ShippingPoint");
			put("Role", "Role");
			put("TCode", "TCode");
			put("TransactionCodePackageAndTCode", "TransactionCodePackageAndTCode");
			put("TransactionCodePackage", "TransactionCodePackage");
			put("AuthorityObjectClassGroup", "AuthorityObjectClassGroup");
			put("AuthorityObjectClass", "AuthorityObjectClass");
			put("AuthorityObject", "AuthorityObject");
			put("AuthorityField", "AuthorityField");
			put("AuthorityOrgVariable", "AuthorityOrgVariable");
			put("AuthorityFieldOrgVariable", "AuthorityFieldOrgVariable");
			put("AuthorityActivity", "AuthorityActivity");
			put("AuthorityObjectActivity", "AuthorityObjectActivity");
			put("TCodeAuthorityObjectFieldDefaultValue", "TCodeAuthorityObjectFieldDefaultValue");
			put("EntryTCodeRelation", "EntryTCodeRelation");
		}
	};
	/**
	 * 前端配置项支持的操作
	 */
	private static Set<String> supportOptKeys = new HashSet<String>() {
		{
			add("DicSave");
			add("OrgDicSave");
			add("DicDelete");
			add("OrgDicDelete");
			add("DicEnabled");
			add("OrgDicEnabled");
			add("DicDisabled");
			add("OrgDicDisabled");
			add("DicInvalid");
			add("OrgDicInvalid");
			add("BillSave");
			add("KPISubmit");
		}
	};

	public static final String CMD = "GetSaveData2TRFormItems";

	/**
	 * Set per instance; newInstance returns a fresh command, so each instance keeps its own path.
	 */
	private String entryPath;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		super.dealArguments(context, args);

		this.entryPath = TypeConvertor.toString(args.get("entryPath"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		String formKey = context.getFormKey();
		if (StringUtils.isBlank(formKey) || MetaFormTRRequestProcess.isIgnoreFormKey(formKey)) {
			// 表单为空或被忽略的情况
			return null;
		}

		// 需要存在V_Client表单
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		if (!metaFactory.hasMetaForm("V_Client")) {
			return null;
		}

		// 面板不存在
		if (!metaFactory.hasMetaForm(formKey)) {
			return null;
		}
		MetaForm metaForm = metaFactory.getMetaForm(formKey);

		// Java string concatenation turns a null entryPath into "null", so entryPath
		// "root/spro_all" and form "Role" give "root/spro_all-Role", and a missing path gives
		// "null-Role".
		String cacheKey = entryPath + "-" + formKey;
		if (entry2Response.containsKey(cacheKey)) {
			// Every caller with the same key gets back the same JSONObject instance; nothing in
			// this class ever removes an entry.
			return entry2Response.get(cacheKey);
		}
		JSONObject formData = buildFormData(metaForm);
		entry2Response.put(cacheKey, formData);
		return formData;
	}

	private JSONObject buildFormData(MetaForm metaForm) {
		boolean isBackendConfigure = isBackendConfigure(metaForm, entryPath);

		JSONObject operations = new JSONObject();
		MetaOperationCollection operationCollection = metaForm.getOperationCollection();
		// The walk starts at the root collection, and collectOperations recurses into nested
		// collections.
		if (operationCollection != null && operationCollection.size() > 0) {
			collectOperations(operations, metaForm.getFormType(), metaForm.getOperationCollection());
		}
		JSONObject result = new JSONObject();
		result.put("formVersion", metaForm.getVersion());
		result.put("operations", operations);
		result.put("selectRequestMacroName", Macro_ShowSelectTRRequest);
		result.put("enableTransMacroName", Macro_IsSaveData2TR);
		result.put("isBackendConfigure", isBackendConfigure);
		return result;
	}

	/**
	 * 是否前端配置
	 */
	private boolean isBackendConfigure(MetaForm metaForm, String entryPath) {
		boolean isBackendConfigure = false;
		if (isFrontFormSupported(metaForm)) {
			// A listed form key returns true at once, so the entry path is not looked at.
			return true;
		}
		if (StringUtils.isNotBlank(entryPath)) {
			// The second path segment is checked: "root/spro_all/sub" gives subPath
			// "spro_all/sub", which is cut to "spro_all", and the result is true. A leading slash,
			// as in "/spro_all", gives i = 0, so the result is false.
			int i = StringUtils.indexOf(entryPath, "/");
			if (i > 0) {
				String subPath = StringUtils.substring(entryPath, i + 1);
				if (StringUtils.indexOf(subPath, "/") > 0) {
					subPath = StringUtils.substring(subPath, 0, StringUtils.indexOf(subPath, "/"));
				}
				// The match ignores case, so "root/SPRO_ALL" also yields true.
				isBackendConfigure = "spro_all".equalsIgnoreCase(subPath);
			}
		}
		return isBackendConfigure;
	}

	private boolean isFrontFormSupported(MetaForm metaForm) {
		String formKey = metaForm.getKey();
		return frontFormSupportFormKeys.containsKey(formKey);
	}

	private void collectOperations(JSONObject operations, Integer formType, KeyPairCompositeObject compositeObj) {
		if (compositeObj == null) {
			return;
		}
		// Type 0 is handled as a single operation and type 1 as a collection; any other type adds
		// nothing.
		int objectType = compositeObj.getObjectType();
		if (0 == objectType) {
			MetaOperation metaOperation = MetaOperation.class.cast(compositeObj);
			String key = metaOperation.getKey();
			String caption = metaOperation.getCaption();
			// On a form of type 2, an operation whose key is in supportOptKeys is kept. In every
			// other case an operation is kept only when its caption equals "保存" or "删除", ignoring
			// case.
			if (formType.intValue() == 2 && supportOptKeys.contains(key)) {
				// JSONObject.put replaces any earlier entry with the same key, so for a duplicate
				// key the last operation visited sets the caption.
				operations.put(key, caption);
			} else {
				if ("保存".equalsIgnoreCase(caption) || "删除".equalsIgnoreCase(caption)) {
					operations.put(key, caption);
				}
			}
		} else if (1 == objectType) {
			MetaOperationCollection operationCollection = MetaOperationCollection.class.cast(compositeObj);
			Iterator<KeyPairCompositeObject> iterator = operationCollection.iterator();
			while (iterator.hasNext()) {
				KeyPairCompositeObject metaOperation = iterator.next();
				collectOperations(operations, formType, metaOperation);
			}
		}
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GetSaveData2TRFormItemsCMD();
	}

	@Override
	public String getCmd() {
		return CMD;
	}

}
