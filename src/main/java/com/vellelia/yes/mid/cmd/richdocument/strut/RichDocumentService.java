/*
 * Dispatches named requests of the "RichDocument" service to registered command objects. A static
 * block fills one shared prototype map through initPrototype and registers a feedback proxy
 * factory, once when the class loads. process looks up a prototype by the lowercased command name
 * and runs a fresh copy of it: security check, then argument handling, then execution with the
 * form key held in thread-local data. A RichDocument result then has its delayed formulas
 * calculated. checkSecurity defers to the inherited check only when a form key is given and that
 * form requires authentication.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut;

import com.vellelia.erp.advancedqueries.AdvancedQueryProcessingCmd;
import com.vellelia.erp.advancedqueries.GetMultipleOptionsFormCmd;
import com.vellelia.erp.gridrowlocate.GetGridRowLocateFormCmd;
import com.vellelia.erp.popupdictprocess.GetDictTraceDependenceCmd;
import com.vellelia.erp.popupdictprocess.GetPopupDictFormCmd;
import com.vellelia.erp.rights.FullDelegationRightsCmd;
import com.vellelia.erp.rights.ModifyAuthorityObjectCmd;
import com.vellelia.erp.rights.RoleInheritanceProcessingCmd;
import com.vellelia.erp.rights.SetAuthorityOrgVariableValueCmd;
import com.vellelia.erp.rights.SetAuthorityTreeCmd;
import com.vellelia.erp.rights.SetEntryTreeCmd;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.GetMessageEntityCmd;
import com.vellelia.yes.erp.message.UpdateMessageCacheCmd;
import com.vellelia.yes.erp.scope.BuildParaDefinesCmd;
import com.vellelia.yes.erp.scope.BuildScopeTreeCmd;
import com.vellelia.yes.erpdatamap.proxy.ERPFeedbackProxyFactory;
import com.vellelia.yes.mid.base.IMidVEFactory;
import com.vellelia.yes.mid.base.MidVEUtil;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.LoadGridTreeOneLevelCmd;
import com.vellelia.yes.mid.cmd.ReloadFormCmd;
import com.vellelia.yes.mid.cmd.attachmentPreview.AttachmentPreviewCmd;
import com.vellelia.yes.mid.cmd.richdocument.export.excel.cmd.ERPExportExcelCmd;
import com.vellelia.yes.mid.cmd.richdocument.strut.authority.CheckDataAuthorityCmd;
import com.vellelia.yes.mid.cmd.richdocument.strut.authority.GetDefaultTCodeCmd;
import com.vellelia.yes.mid.cmd.richdocument.strut.authority.GetEntryTCodeCmd;
import com.vellelia.yes.mid.cmd.richdocument.strut.userfavorite.SaveUserFavoriteCmd;
import com.vellelia.yes.mid.cmd.richdocument.strut.variant.GetDefaultVariantNameCmd;
import com.vellelia.yes.mid.cmd.richdocument.strut.variant.GetVariantContentCmd;
import com.vellelia.yes.mid.cmd.richdocument.strut.variant.SaveVariantCmd;
import com.vellelia.yes.mid.cmd.transrequest.GetSaveData2TRFormItemsCMD;
import com.vellelia.yes.mid.datamap.FeedbackHandler;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.util.HashMap;

/**
 * The type argument ties every command here to a RichDocumentContext, which newServiceContext
 * builds for each request.
 */
public class RichDocumentService extends GeneralService<RichDocumentContext> {
	
	/**
	 * Returned by getServiceName as this service's identifier.
	 */
	final public static String ServiceName = "RichDocument"; 
	
	// 命令的原型
	public static HashMap<String, IServiceCmd<?>> prototype = null;

	static {
		// Static, so every instance, including those from newInstance, reads the same map through
		// getPrototype.
		prototype = new HashMap<String, IServiceCmd<?>>();
		// The command table comes from an instance method, so the static block needs a throwaway
		// instance to hand to initPrototype.
		initPrototype(prototype, new RichDocumentService());
		
		// A side effect of loading this class: FeedbackHandler gains the ERP proxy factory before
		// any command runs.
		FeedbackHandler.addFactory(new ERPFeedbackProxyFactory());
	}

	@Override
	public String getServiceName() {
		return ServiceName;
	}

	@Override
	protected Object[][] getCmdImplTable() {
		// Each row pairs a request name with a command. These objects act only as prototypes:
		// process calls newInstance on them for each request instead of running them directly. The
		// attachment-preview row takes its name from the command's own constant.
		return new Object[][] { 
								{ "RichDocumentValueChanged", new RichDocumentValueChangedCmd() },
								{ "RichDocumentDoAfterDeleteRow", new RichDocumentDoAfterDeleteRowCmd() },
								{ "RichDocumentOnClick", new RichDocumentOnClickCmd() },
								{ "RichDocumentOperationAction", new RichDocumentOperationCmd() },
								{ "BuildScopeTree", new BuildScopeTreeCmd() },
								{ "BuildParaDefines", new BuildParaDefinesCmd() },
								{ "RichDocumentComboboxItems", new RichDocumentComboboxItemsCmd() },
								{ "NewRichDocument", new NewRichDocumentCmd() },
								{ "RichDocumentInvokeService", new RichDocumentInvokeServiceCmd() }, 
								{ "RichDocumentEvalMacro", new RichDocumentEvalMacroCmd() }, 
								{ "RichDocumentDFReportKey", new RichDocumentDFReportKeyCmd() },
			
								// 重新加载表单
								{ "ReloadForm", new ReloadFormCmd() },
								// 复制单据
								{ "CopyRichDocument", new CopyRichDocumentCmd() },
								// 加载默认值
								{ "DefaultRichDocument", new DefaultRichDocumentCmd() },
								{ "GetDictTraceDependence", new GetDictTraceDependenceCmd() },
								//GetPopupDictFormCmd
								{ "GetPopupDictForm", new GetPopupDictFormCmd() },
			
								{ "AdvancedQueryProcessing", new AdvancedQueryProcessingCmd() },
								//GetMultipleOptionsFormCmd
								{ "GetMultipleOptionsForm", new GetMultipleOptionsFormCmd() },
			
								{ "SetEntryTree", new SetEntryTreeCmd() },
			
			                    // 全委托
			                    { "FullDelegationRights", new FullDelegationRightsCmd() },
			
			                    // 角色继承
			                    { "RoleInheritanceProcessing", new RoleInheritanceProcessingCmd() },
			
			                    // 设置授权抬头
				                { "SetAuthorityTree", new SetAuthorityTreeCmd() },

				                // 设置组织变量
				                { "SetAuthorityOrgVariableValue", new SetAuthorityOrgVariableValueCmd() },
				                // 设置字段授权对象
				                { "ModifyAuthorityObject", new ModifyAuthorityObjectCmd() },
				                { "GetGridRowLocateForm", new GetGridRowLocateFormCmd() },
			                    //RichDocumentCalcDefaultFormulaValueCmd
			                    { "RichDocumentCalcDefaultFormulaValue", new RichDocumentCalcDefaultFormulaValueCmd() },
			                    //GetDictMultiFilter
			                    { "GetDictMultiFilter", new GetDictMultiFilter() },
			                    //表单数据加载
			                    { "RichDocumentLoadFormDataCmd", new RichDocumentLoadFormDataCmd() },
			                    //通过EXCEL填充表格
			                    { "BatchInputGridData", new BatchInputGridDataCmd() },
			                    //异步树
			                    { "LoadGridTreeOneLevel", new LoadGridTreeOneLevelCmd() },
			                    // 导出Excel操作
			                    { "ERPExportExcel", new ERPExportExcelCmd() },
			
			                    {"CalcEmptyRowIndependGridsCmd", new CalcEmptyRowIndependGridsCmd()},
			                    {"CalcEmptyRowChildGridsCmd", new CalcEmptyRowChildGridsCmd()},
			                    // 自动列宽
			                    { "RichDocumentColumnExpand", new RichDocumentColumnExpandCmd() },
			                    { "GetNotERPProKeysCmd", new GetNotERPProKeysCmd() },
			                    // 表单上获取宏脚本作用域
			                    { "RichDocumentGetMacroScope", new RichDocumentGetMacroScopeCmd() },
			                    { "RichDocumentExtendCheckRule", new RichDocumentExtendCheckRuleCmd() },
			                    { "BatchCalcGridCheckRule", new BatchCalcGridCheckRuleCmd() },
			                    { "BatchCalcAllUIProcess", new BatchCalcAllUIProcessCmd() },
			                    { "BatchCalcValueChanged", new BatchCalcValueChangedCmd() },
			                    { "BatchCalcSubDetail", new BatchCalcSubDetailCmd() },
			                    { "BatchCalcGridEnable", new BatchCalcGridEnableCmd() },
			                    { "BatchCalcGridRowChanged", new BatchCalcGridRowChangedCmd() },
			                    { "BatchCalcOperationUIProcess", new BatchCalcOperationUIProcessCmd() },
			                    { "RichDocumentCheckDocVerAndLock", new RichDocumentCheckDocVerAndLockCmd() }, // 检查对象版本号，如果一致，则加锁
			                    { "SaveUserFavorite", new SaveUserFavoriteCmd() }, // 保存用户常用Code
			                    { "GetVariantContent", new GetVariantContentCmd() }, // 获取变式内容
			                    { "GetDefaultVariantName", new GetDefaultVariantNameCmd() }, // 获取默认变式名称
			                    { "SaveVariant", new SaveVariantCmd() }, // 保存变式
			                    
			                    { AttachmentPreviewCmd.CMD, new AttachmentPreviewCmd()},
			                    { "GetMessageEntity", new GetMessageEntityCmd()},
			                    { "UpdateMessageCache", new UpdateMessageCacheCmd()},
			                    { "GetSaveData2TRFormItems", new GetSaveData2TRFormItemsCMD()},
			                    
			 					{ "GetDefaultTCode", new GetDefaultTCodeCmd() },
			 					{ "GetEntryTCode", new GetEntryTCodeCmd() },
			 					{ "CheckDataAuthority", new CheckDataAuthorityCmd() },
			 					
		};
	}

	@Override
	protected IServiceCmd<RichDocumentContext> getDefaultImpl() {
		// With no fallback command, an unknown name leaves cmd null, and process then returns null
		// without running anything.
		return null;
	}

	@Override
	public IServiceCmd<RichDocumentContext> getPrototype(RichDocumentContext context, String key) {
		// The context is not used. An unregistered key yields null, and the wildcard entry is cast
		// unchecked to a RichDocumentContext command.
		return (IServiceCmd<RichDocumentContext>) prototype.get(key);
	}

	@Override
	public IServiceProvider<RichDocumentContext> newInstance() {
		// A new service object still shares the static prototype map.
		return new RichDocumentService();
	}

	@Override
	public IServiceContext newServiceContext(IMidVEFactory ieFactory) throws Throwable {
		// Each context wraps a new VE object made by the given factory.
		return new RichDocumentContext(ieFactory.createVE());
	}

	@Override
	public Object process(RichDocumentContext context, String cmdName, StringHashMap<Object> args) throws Throwable {
		Object result = null;

		// A null name becomes an empty key instead of failing. The map is searched with the
		// lowercased name, so "SaveVariant" is looked up as "savevariant".
		String key = (cmdName != null) ? cmdName.toLowerCase() : "";

		// Returns null when the name is not in the map.
		IServiceCmd cmdPrototype = this.getPrototype(context, key);

		IServiceCmd cmd = null;
		
		if (cmdPrototype != null) {
			// The request runs on its own copy, so the shared prototype itself is never executed.
			cmd = cmdPrototype.newInstance();
		}

		if (cmd == null) {
			// getDefaultImpl returns null here, so a missing command still leaves cmd null.
			cmd = this.getDefaultImpl();
		}

		// Security is checked first so that it can stop the call before the arguments are handled
		// or doCmd runs.
		if (cmd != null) {
			// 权限控制
			cmd.checkSecurity(this, context, key, args);
			// 参数解析
			cmd.dealArguments(context, args);
			// Key under which the request's metaFormKey is kept, so code called inside doCmd on
			// this thread can read it.
			String formKnowName = "FormKeyInThreadLocal";
			// The finally block removes the key even if doCmd throws, so a later call on the same
			// thread never sees this request's form key.
			try {
                // 将formKey放入到ThreadLocalData中
                MidVEUtil.getThreadLocalData().put(formKnowName, args.get("metaFormKey"));
                // 执行命令
                result = cmd.doCmd(context);
            } finally {
                // 从ThreadLocalData中移除formKey
                MidVEUtil.getThreadLocalData().remove(formKnowName);
            }
		}
		
		// Only RichDocument results are post-processed. Null and any other result are returned
		// unchanged.
		if(result instanceof RichDocument){
			// The exception flag is set before calcDelayFormula, so the delayed formulas are
			// calculated with it already in effect.
			RichDocument document = (RichDocument)result;
			// 所有命令不能再抛除0异常
 			document.setIgnoreArithmeticException();
			
			/**
			 * 在调用完后，再计算所有延迟计算的公式.
			 */
			document.calcDelayFormula();
		}
		
		return result;
	}
	
	@Override
    public void checkSecurity(RichDocumentContext context, String cmdName, StringHashMap<Object> args) throws Throwable {
    	// metaFormKey takes precedence. For example, args holding only formKey "F" check form "F",
    	// and args with both keys use metaFormKey.
    	String formKey = (String)args.get("metaFormKey");
    	if(StringUtil.isBlankOrNull(formKey)) {
			formKey = (String)args.get("formKey");	// 某些服务端命令，将formKey作为传参
			if(StringUtil.isBlankOrNull(formKey)) {
				// With neither key present, or both blank, no security check is made at all.
				return ;
			}
    	}
    	// A key the meta factory does not know gives a null form, and the check is then skipped.
    	MetaForm metaForm = context.getMetaFactory().getMetaForm(formKey);
		if(metaForm != null && metaForm.isAuthenticate()) {
			// The inherited check receives the resolved form key in the command-name position, not
			// the cmdName this method was given.
			super.checkSecurity(context, formKey, args);
		}
    }
}
