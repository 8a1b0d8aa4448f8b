/*
 * Decides whether the current form may save data into a 转入申请 form and, if it may, returns the
 * operations offered for it. doCmd runs a chain of guards, and each failing guard returns null: a
 * blank or ignored form key, no form metadata, a form neither listed nor reached via an entry path
 * whose second node is spro_all, a missing or false Macro_IsSaveData2TR macro, or no operations.
 * Otherwise it returns JSON holding the form version, the matching operation keys and captions,
 * the selection macro name and isBackMenu. dealArguments must run before doCmd, since it sets
 * entryPath.
 */
package com.vellelia.yes.mid.cmd.transrequest;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.erp.config.MetaFormTRRequestProcess;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentDefaultCmd;
import com.vellelia.yes.tools.scope.MacroUtils;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.KeyPairCompositeObject;
import com.vellelia.yigo.meta.common.MetaMacro;
import com.vellelia.yigo.meta.commondef.MetaOperation;
import com.vellelia.yigo.meta.commondef.MetaOperationCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * 判断是否保存到转入申请单据
 *
 */
public class GetSaveData2TRFormItemsCMD extends RichDocumentDefaultCmd {

	private static final String MACRO_ISSAVEDATA2TR_KEY = "Macro_IsSaveData2TR"; // 是否保存到转入申请单据宏操作
	private static final String MACRO_IMACRO_SHOWSELECTTRREQUEST_KEY = "Macro_ShowSelectTRRequest"; //弹出选择转入申请框宏操作名
	// 前台界面保存到转入申请单据的表单
	private static Map<String, String> frontFormSupportFormKeys = new HashMap<String, String>() {
		{
			put("FI_ReportModel", "FI_ReportModel");
			put("FI_ZBIndex", "FI_ZBIndex");
			put("FI_CashItem", "FI_CashItem");
		}
	};
	// 前台界面保存到转入申请单据的操作标识
	private static Map<String, String> supportOptKeys = new HashMap<String, String>() {
		{
			put("DicSave", "DicSave");
			put("DicDelete", "DicDelete");
			put("DicEnabled", "DicEnabled");
			put("DicDisabled", "DicDisabled");
			put("DicInvalid", "DicInvalid");
			put("BillSave", "BillSave");
			put("KPISubmit", "KPISubmit");
		}
	};


	public static final String CMD = "GetSaveData2TRFormItems";
	/**
	 * Per-instance state that dealArguments sets and doCmd reads. newInstance creates a fresh
	 * command object, so each instance holds its own path.
	 */
	private String entryPath;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> paraMap) throws Throwable {
		super.dealArguments(context, paraMap);
		entryPath = TypeConvertor.toString(paraMap.get("entryPath"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		String formKey = context.getFormKey();
		if (StringUtils.isBlank(formKey)) {
			return null;
		}
		// 忽略的表单不处理
		if(MetaFormTRRequestProcess.isIgnoreFormKey(formKey)) {
			return null;
		}
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		if (!metaFactory.hasMetaForm(formKey)) {
			return null;
		}
		
		MetaForm metaForm = metaFactory.getMetaForm(formKey); 
		boolean isSaveToTRForm = isSaveToTRForm(metaForm, entryPath);
		if (!isSaveToTRForm) {
			return null;
		}

		// Requires the context to be a RichDocumentContext; any other DefaultContext throws
		// ClassCastException here.
		RichDocumentContext richDocumentContext = (RichDocumentContext) context;
		// 是否保存到转入申请单据
		MetaMacro isSave2TRMacro = MacroUtils.findMacro(metaFactory, metaForm, MACRO_ISSAVEDATA2TR_KEY);
		if (isSave2TRMacro == null) {
			return null;
		}
		//宏操作判断
		Object result = richDocumentContext.evalMacro(context, null, isSave2TRMacro.getKey(), isSave2TRMacro, null, null);
		if(!TypeConvertor.toBoolean(result)) {
			return null;
		}
		
		MetaOperationCollection metaOptCollection = metaForm.getOperationCollection();
		//没有操作则不显示
		if(metaOptCollection == null || metaOptCollection.size() == 0) {
			return null;
		}
		//获取可保存到转入申请的操作
		Integer formType = metaForm.getFormType();
		JSONObject formOpCaptions = new JSONObject();
		collectOperations(formOpCaptions,formType,metaForm.getOperationCollection());
	
		JSONObject res = new JSONObject();
		res.put("formVersion", metaForm.getVersion());
		res.put("operations", formOpCaptions);
		res.put("macroName", MACRO_IMACRO_SHOWSELECTTRREQUEST_KEY);
		// Always true at this point, because an ineligible form returned null earlier.
		res.put("isBackMenu", isSaveToTRForm);

		return res;
	}
	
	/**
	 * Returns true for the listed front-end forms. Otherwise takes the text after the first slash,
	 * up to the next slash, and compares it with spro_all ignoring case. Example: a/spro_all/x
	 * gives true, a/SPRO_ALL gives true, and /spro_all gives false because a slash at index 0 is
	 * rejected.
	 */
	private boolean isSaveToTRForm (MetaForm metaForm, String entryPath) {
		boolean isFrontFormSupport = isFrontFormSupported(metaForm);
		if (isFrontFormSupport) {
			return true;
		}

		//入口路径第一个“/”之后的节点为 spro_all 时显示
		boolean isNeededShow = false;
		if (StringUtils.isNotBlank(entryPath)) {
			int firstLeftSlashIdx = StringUtils.indexOf(entryPath, "/");
			if (firstLeftSlashIdx > 0) {
				String leftNodePath = StringUtils.substring(entryPath, firstLeftSlashIdx + 1);
				int secondLeftSlashIdx = StringUtils.indexOf(leftNodePath, "/");
				if (secondLeftSlashIdx > 0) {
					leftNodePath = StringUtils.substring(leftNodePath, 0,
							StringUtils.indexOf(leftNodePath, "/"));
				}
				isNeededShow = "spro_all".equalsIgnoreCase(leftNodePath);
			}
		}
		return isNeededShow;
	}
	private boolean isFrontFormSupported(MetaForm metaForm) {
		String formKey = metaForm.getKey();
		return frontFormSupportFormKeys.containsKey(formKey);
	}
	/**
	 * Walks the operation tree depth-first: object type 0 is a single operation, type 1 is a
	 * collection that is recursed into, and other types are ignored. An operation is kept when the
	 * form type is 2 and its key is supported, or otherwise when its caption is 保存 or 删除. A
	 * repeated key overwrites the earlier caption.
	 */
	private void collectOperations(JSONObject formOpCaptions,Integer formType, KeyPairCompositeObject collection) {
		if(collection == null) {
			return;
		}
		int collectionType = collection.getObjectType();
		if(collectionType == 0) {// 单个操作
			MetaOperation op = (MetaOperation)MetaOperation.class.cast(collection);
			String opKey = op.getKey();
			String opCaption = op.getCaption();
			if(formType.intValue() == 2 && supportOptKeys.containsKey(opKey)) {// 表单类型为 2 时按支持的操作标识收集
				formOpCaptions.put(opKey,opCaption);
			}else if("保存".equalsIgnoreCase(opCaption) ||
					"删除".equalsIgnoreCase(opCaption)) {
				formOpCaptions.put(opKey,opCaption);
			}
		}else if(1 == collectionType){// 操作集合，递归收集
			Iterator iter = (MetaOperationCollection.class.cast(collection)).iterator();
			while(iter.hasNext()) {
				KeyPairCompositeObject obj = (KeyPairCompositeObject)iter.next();
				collectOperations(formOpCaptions,formType, obj);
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
