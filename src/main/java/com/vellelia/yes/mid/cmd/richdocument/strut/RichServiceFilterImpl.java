/*
 * Service filter that keeps administrator sessions from running forms outside a whitelist before a
 * service call and releases business locks after it. preProcess reads the OperatorIsAdmin session
 * parameter and the metaFormKey entry, then checks the key against the built-in form keys plus the
 * comma-separated keys set through setAdminCanRunFormKeys. postProcess, only for rich document
 * contexts, unlocks the dirty record when flagged and then clears the context. The static settings
 * are shared by every instance.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.lock.BusinessLockManagement;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.service.IServiceFilter;

import java.util.HashMap;
import java.util.Map;

/**
 * 单据服务用来处理锁的类。
 * @see: {@link BusinessLockManagement}
 */
public class RichServiceFilterImpl implements IServiceFilter {

	private static String adminCanRunFormKeys = "";//管理员可以运行的表单keys
	/**
	 * When false, preProcess lets administrators run any form.
	 */
	private static boolean checkAdminRights = true;//校验是否有管理员权利

	public static void setCheckAdminRights(boolean checkAdminRights) {
		RichServiceFilterImpl.checkAdminRights = checkAdminRights;
	}

	public static boolean isCheckAdminRights() {
		return checkAdminRights;
	}

	public static void setAdminCanRunFormKeys(String adminCanRunFormKeys) {
		RichServiceFilterImpl.adminCanRunFormKeys = adminCanRunFormKeys;
	}


	public RichServiceFilterImpl() {

	}

	@Override
	public int getOrder() {
		return 998;
	}

	@Override
	public void preProcess(IServiceContext serviceCtx, Map<String, Object> formatMap) throws Throwable {
		// The cast expects a DefaultContext; without session parameters no check is made at all.
		DefaultContext context = (DefaultContext) serviceCtx;
		if (context.getEnv().getSessionParas() != null) {
			// 管理员不能进入业务操作类的单据
			boolean isAdmin = TypeConvertor.toBoolean(context.getEnv().getSessionParas().get("OperatorIsAdmin"));
			String metaFormKey = TypeConvertor.toString(formatMap.get("metaFormKey"));

			// A form whose key ends with V_AdvancedQuery and whose data object key is exactly
			// V_AdvancedQuery clears this flag, which bypasses the whitelist check below.
			boolean isAdminCanRun = true;
			if(metaFormKey.endsWith("V_AdvancedQuery")){
				String key = context.getVE().getMetaFactory().getMetaForm(metaFormKey).getDataSource().getDataObject().getKey();
				if(key.equals("V_AdvancedQuery")){
					isAdminCanRun = false;
				}
			}

			// Throws only when the session is an administrator's, the flag is still set, checking
			// is enabled, and a non-blank form key is missing from the whitelist.
			if (isAdmin && isAdminCanRun && RichServiceFilterImpl.isCheckAdminRights() && !StringUtil.isBlankOrNull(metaFormKey)) {
				Map<String, String> formKeys = RichServiceFilterImpl.getAdminCanFormKeys();
				if (!formKeys.containsKey(metaFormKey)) {
					throw new Exception("系统管理员不能进行业务操作！");
				}
			}
		}
	}

	/**
	 * 获取管理员能够运行的表单
	 * @return
	 * @throws Throwable
	 */
	public static Object getAdminCanFormKey() throws Throwable {

		// Builds and returns the same map as getAdminCanFormKeys, typed as Object.
		Map<String, String> formKeys = defulatAdminFormKeys;

		String[] keys = adminCanRunFormKeys.split(",");
		if(!StringUtil.isBlankOrNull(adminCanRunFormKeys) && keys.length > 0){
			for(String key : keys){
				formKeys.put(key, key);
			}
		}
		return formKeys;
	}

	/**
	 * 获取管理员能够运行的表单key
	 * @return
	 * @throws Throwable
	 */
	public static Map<String, String> getAdminCanFormKeys() throws Throwable {
		// Splits adminCanRunFormKeys on commas and puts each key into the shared static default
		// map itself, so keys added by any call remain for later ones. For "A,B" the result holds
		// the built-in keys plus A and B; a blank setting adds nothing.
		Map<String, String> formKeys = defulatAdminFormKeys;

		String[] keys = adminCanRunFormKeys.split(",");
		if(!StringUtil.isBlankOrNull(adminCanRunFormKeys) && keys.length > 0){
			for(String key : keys){
				formKeys.put(key, key);
			}
		}
		return formKeys;
	}

	/**
	 * Keys map to themselves since lookups here use containsKey only; the double-brace initializer
	 * makes an anonymous HashMap subclass, hence its serialVersionUID.
	 */
	private static Map<String, String> defulatAdminFormKeys = new HashMap<String, String>(){
		private static final long serialVersionUID = 1L;
		{
			put("N_YigoIndex", "N_YigoIndex");//首页
			put("ERPIndex", "ERPIndex");//首页
			put("V_Client", "V_Client");//切换客户端
			put("Role", "Role");//角色
			put("YBS_DataLog_Dialog", "YBS_DataLog_Dialog");
			put("Operator", "Operator");//用户
			put("PassWordSet", "PassWordSet");//用户密码设置
			put("RoleRightsSet", "RoleRightsSet");//角色权限设置
			put("OperatorRightsSet", "OperatorRightsSet");//用户权限设置
			put("ERP_SetDefaultPassWord", "ERP_SetDefaultPassWord");//批量修改初始密码
			put("RoleRightsCopy", "RoleRightsCopy");//角色关联分配
			put("UserRightsCopy", "UserRightsCopy");//用户关联分配
			put("RoleRightsDict_Rpt", "RoleRightsDict_Rpt");//对象查询（角色权限分类表）
			put("RoleRightsEntry_Rpt", "RoleRightsEntry_Rpt");//操作查询（角色权限分类表）
			put("RoleRightsFields_Rpt", "RoleRightsFields_Rpt");//字段查询（角色权限分类表）
			put("RoleRightsFormOpt_Rpt", "RoleRightsFormOpt_Rpt");//表单操作查询（角色权限分类表）
			put("OperatorRightsDict_Rpt", "OperatorRightsDict_Rpt");//对象查询（用户权限分类表）
			put("OperatorRightsEntry_Rpt", "OperatorRightsEntry_Rpt");//操作查询（用户权限分类表）
			put("OperatorRightsFields_Rpt", "OperatorRightsFields_Rpt");//字段查询（用户权限分类表）
			put("OperatorRightsFormOpt_Rpt", "OperatorRightsFormOpt_Rpt");//表单操作查询（用户权限分类表）
			put("NoRightsDict_Rpt", "NoRightsDict_Rpt");//无操作权限对象查询
			put("SetPassWord", "SetPassWord");//个人用户密码
			put("DictEdit", "DictEdit");//用户编辑
			put("ERP_DictEdit", "ERP_DictEdit");//用户编辑
			put("ChangePassWord", "ChangePassWord");//修改个人用户密码
			put("ERP_SetPassWord", "ERP_SetPassWord");//修改个人用户密码
			put("ERP_LoginOperators", "ERP_LoginOperators");//用户登录日志
			put("LockManagement", "LockManagement");//业务锁管理
			put("CaseManage", "CaseManage");
			put("T_Form", "T_Form");//系统参数开关设置
			put("V_DictTraceSetting", "V_DictTraceSetting");//字典修改日志开关设置
			put("PermissionParameterFile", "PermissionParameterFile");//操作签名权限分类
			put("SetEntry", "SetEntry");//快捷方式设置
			put("SetFormFieldRights", "SetFormFieldRights");//字段权限
			put("AuthorityOrgVariableValue", "AuthorityOrgVariableValue");//组织变量权限中控数据
			put("AuthorityFieldValue", "AuthorityFieldValue");//字段值授权数据中控
			put("SU_TOOL", "SU_TOOL");
			put("SU_BPMTools", "SU_BPMTools");
			put("SU_ToolInfo", "SU_ToolInfo");//查看工具
			put("SU_ToolsForm", "SU_ToolsForm");//工具向导
			put("SU_ToolResult", "SU_ToolResult");//工具运行结果
			put("SU_DisplayResults", "SU_DisplayResults");//工具运行结果
			put("SU_ToolsRecord", "SU_ToolsRecord");//事务查询详情
			put("SU_ToolsRecordView", "SU_ToolsRecordView");//事务查询详情
			put("SU_DictCodeQuery", "SU_DictCodeQuery");//元数据标识定位
			put("SU_LogsDownload", "SU_LogsDownload");//前台日志下载
			put("SelectSqlUtilForm", "SelectSqlUtilForm");//select sql 执行
			put("DM_UpdateFIVoucherDateTool", "DM_UpdateFIVoucherDateTool");//更新财务凭证过账日期工具
			put("SU_StackTraceQuery", "SU_StackTraceQuery");//长时间未结束的事物的堆栈跟踪日志
			put("FI_OpenBalanceCheckQuery", "FI_OpenBalanceCheckQuery");
			put("FI_OpenBalanceCheckDetail", "FI_OpenBalanceCheckDetail");
			put("FI_OpenItemAnalysisQuery", "FI_OpenItemAnalysisQuery");
			put("Cond_COPA_CheckDiffCharacter_Query", "Cond_COPA_CheckDiffCharacter_Query");
			put("SU_ToolClearData", "SU_ToolClearData");
		}
	};

	@Override
	public void postProcess(IServiceContext context, Map<String, Object> formatMap) throws Throwable {
		if (context instanceof RichDocumentContext) {
			RichDocumentContext richDocCtx = (RichDocumentContext) context;
			// Without a dirty record there is nothing to unlock and the context is left uncleared.
			DocumentRecordDirty docRecord = richDocCtx.getDocumentRecordDirty();
			if (docRecord == null) {
				return;
			}
			// The flag is reset after unlocking so the same record is not unlocked twice.
			if (docRecord.isNeedUnLock()) {
				BusinessLockManagement lockmanagement = new BusinessLockManagement((RichDocumentContext) context);
				lockmanagement.unLock();
				docRecord.setNeedUnLock(false);
			}

			richDocCtx.clear();
			docRecord = null;
		}
	}

	@Override
	public void checkSecurity(IServiceContext context, Map<String, Object> formatMap) throws Throwable {

	}

	@Override
	public void errorProcess(IServiceContext context, Map<String, Object> formatMap, Throwable ex) throws Throwable {
	}

	@Override
	public void finalProcess(IServiceContext context, Map<String, Object> formatMap) throws Throwable {
	}

}
