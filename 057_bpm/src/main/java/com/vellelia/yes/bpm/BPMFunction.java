/*
 * Exposes workflow (BPM) operations as named view-expression functions. getImplTable instantiates
 * the inner implementation classes and turns each into a row holding its script name(s) and the
 * implementation object. Most functions convert their arguments with TypeConvertor, obtain a fresh
 * IBPMServiceProxy from the form's VE and forward one call to it. Shared state sits on the calling
 * form: the sys expand value "WorkitemInfo" holds the active workitem, and the document's "BPM"
 * expand data is a DataTable whose first row carries ProcessKey, State, Version and InstanceID.
 * Many functions take -1 as an id to mean "use the active WorkitemInfo", and those that change the
 * flow then clear that workitem info and reload the view.
 */
package com.vellelia.yes.bpm;

import com.vellelia.yes.bpm.common.exception.BPMError;
import com.vellelia.yes.bpm.meta.transform.PPObject;
import com.vellelia.yes.bpm.meta.transform.WorkitemInfo;
import com.vellelia.yes.bpm.serviceproxy.BPMServiceProxyFactory;
import com.vellelia.yes.bpm.serviceproxy.IBPMServiceProxy;
import com.vellelia.yes.bpm.serviceproxy.IBPMServiceProxyFactory;
import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.opt.LoadOpt;
import com.vellelia.yes.view.opt.NewOpt;
import com.vellelia.yes.view.util.BatchUtil;
import com.vellelia.yes.view.util.FormParasUtil;
import com.vellelia.yes.view.util.ModalCallbackUtil;
import com.vellelia.yes.view.util.ViewUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.parser.BaseFunImplCluster;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.FilterMap;
import com.vellelia.yigo.tools.ve.IVEHost;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.FormBuilderFactory;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.IFormBuilder;
import com.vellelia.yigo.view.model.IFormBuilderFactory;
import com.vellelia.yigo.view.model.component.container.IContainer;
import com.vellelia.yigo.view.opt.IOpt;
import com.vellelia.yigo.view.opt.OptQueue;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class BPMFunction extends BaseFunImplCluster {
	
	/**
	 * Base of the function classes here: a subclass supplies its script name, and getImplRow pairs
	 * that name with the instance so getImplTable can register it.
	 */
	abstract class BPMViewFunctionImpl extends BaseViewFunctionImpl {

		/**
		 * The default row is {name, implementation}; SetDelegateDataInUseImpl overrides it to add
		 * a second name ahead of the implementation.
		 */
		Object[] getImplRow() {
			return new Object[] { this.getFunctionName(), this };
		}
		
		abstract String getFunctionName();
	}

	class StartInstanceImpl extends BPMViewFunctionImpl {

		/**
		 * StartInstance(processKey, transmitParas) starts a process for the current document, or
		 * restarts an instance held in transit, then drops the active workitem and reloads the
		 * view.
		 */
		public Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
			//processKey, transmitParas
			
			String processKey = "";
			String transmitParas = "";
			HashMap<String, String> paras = new HashMap<String, String>();
			
			if (args.length > 0){
				processKey = TypeConvertor.toString(args[0]);
			}
			
			if (args.length > 1){
				// args[1] is cast rather than converted, so it must already be a String or null; a
				// null value is handled by the check below and leaves paras empty.
				transmitParas = (String) args[1];
			}
			
			if (transmitParas != null && transmitParas.length() != 0){
				// Only the keys pattern, saveDoc and auditResult are read from the split
				// parameters and any other keys are ignored. Absent keys keep the defaults: empty
				// pattern, saveDoc false and auditResult 1.
				paras = ModalCallbackUtil.split(transmitParas);
			}
			
			String pattern = "";
			boolean saveDoc = false;
			int auditResult = 1;
			
			if (!paras.isEmpty()){
				if (paras.get("pattern") != null){
					pattern = paras.get("pattern");
				}
				if (paras.get("saveDoc") != null){
					saveDoc = TypeConvertor.toBoolean(paras.get("saveDoc"));
				}
				if (paras.get("auditResult") != null){
					auditResult = TypeConvertor.toInteger(paras.get("auditResult"));
				}
			}

			IImplForm form = (IImplForm)context.getForm();
			Document doc = form.getDocument();

			// The BPM table is read only on the transit path, where it supplies the InstanceID.
			DataTable table = (DataTable) doc.getExpandData("BPM");
			
			//当前单据处于补偿等待状态，立刻进行补偿启动
			if (pattern.equalsIgnoreCase("transit")) {
				// The pattern is compared ignoring case, so "Transit" or "TRANSIT" also land here.
				// This path starts the instance by id through dirStartInstance instead of by form
				// key and OID, and returns before the normal start below runs.
				Long instanceID = table.getLong("InstanceID");
				{
					IBPMServiceProxy proxy = BPMServiceProxyFactory.getInstance().newServiceProxy(context.getForm().getVE());

					// saveDoc decides whether the current document travels with the request; when
					// it is false the proxy receives null instead.
					if (saveDoc){
						proxy.dirStartInstance(instanceID,auditResult,doc);
					}
					else{
						proxy.dirStartInstance(instanceID,auditResult,null);
					}
					// After the server call the active workitem is dropped from the form's sys
					// expand values and, if present, from the document's expand data, and then the
					// view is reloaded; the same clear-then-reload sequence recurs in the other
					// state-changing functions below.
					form.setSysExpandValue("WorkitemInfo",null);
					Object b = form.getDocument().getExpandData("WorkitemInfo");
					if (b != null)
					{
						form.getDocument().putExpandData("WorkitemInfo",null);
					}
					ViewUtil.viewReload(context.getForm());
				}
				return true;
			}
			
			{
				IBPMServiceProxy proxy = BPMServiceProxyFactory.getInstance().newServiceProxy(form.getVE());
				
				// The normal start keys the instance by the form key and the document OID,
				// together with the process key from args[0], which is an empty string when no
				// argument was given.
				Long OID = doc.getOID();
				if (saveDoc){
					proxy.startInstance(form.getKey(),OID,processKey,doc);
				}
				else{				
					proxy.startInstance(form.getKey(),OID,processKey,null);
				}
				
				form.setSysExpandValue("WorkitemInfo",null);
				Object b = form.getDocument().getExpandData("WorkitemInfo");
				if (b != null)
				{
					form.getDocument().putExpandData("WorkitemInfo",null);
				}
				ViewUtil.viewReload(form);
			}
			
			return true;
		}

		@Override
		public String getFunctionName() {
			return "StartInstance";
		}
	}
	
	/**
	 * OpenWorkitem(WID, onlyOpen, loadInfo, transmitParas) downloads a workitem's description and
	 * opens its form as a child of the current form, either as a new empty document for an
	 * attachment or by loading an existing document by OID.
	 */
	class OpenWorkitemImpl extends BPMViewFunctionImpl {

		@Override
		public Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
			// args[0] is required and parsed from its string form, so a missing argument or
			// non-numeric text throws before anything is opened.
			Long WID = Long.parseLong(args[0].toString());
			// onlyOpen true makes getMetaForm below receive a null template key, so the workitem's
			// template is not applied; loadInfo false keeps WorkitemInfo off the new form.
			boolean onlyOpen = false;
			boolean loadInfo = true;
			if (args.length > 1) {
				onlyOpen = TypeConvertor.toBoolean(args[1]);
			}
			if (args.length > 2) {
				loadInfo = TypeConvertor.toBoolean(args[2]);
			}

			IForm form = context.getForm();
			
			//处理传递数据
			String transmitParas = "";
			if (args.length > 3){
				transmitParas = TypeConvertor.toString(args[3]);
			}
			
			// Transmitted values are expressions: for a pair with key K and expression E, E is
			// evaluated in the current context and stored as call parameter K on the current form.
			// This has to happen before processCallParas and build are called for the new form
			// further down.
			if (transmitParas != null && !transmitParas.isEmpty()){
				HashMap<String, String> paras = ModalCallbackUtil.split(transmitParas);
				
				String key = "";
				for(Iterator it = paras.keySet().iterator(); it.hasNext();){
					key = (String)it.next();
					form.setCallParameter(key, form.eval(0,paras.get(key),context,null));
				}
			}
			
			{
				IBPMServiceProxy proxy = BPMServiceProxyFactory.getInstance().newServiceProxy(form.getVE());

				// The workitem is fetched as JSON and parsed into WorkitemInfo; its form key and
				// OID decide what is opened unless an attachment replaces them.
				JSONObject json = (JSONObject) proxy.downloadWorkitemInfo(WID);
				WorkitemInfo info = new WorkitemInfo();
				info.fromJSON(json);
				
				String formKey = info.getFormKey();
				Long OID = info.getOID();
				// An attachment type of 0 or more makes the attachment's OID and its attachment
				// parameter replace the workitem's OID and form key.
				boolean existsAttachment = info.getAttachmentType() >= 0;
				
				if (existsAttachment) {
					OID = info.getAttachmentOID();
					formKey = info.getAttachmentPara(); // 附件关联单据
					// With attachment operate type 1 and a negative attachment OID there is no
					// positive OID to load, so a new empty form is built with a NewOpt queue
					// instead of a LoadOpt, and the method returns here.
					if (info.getAttachmentOperateType() == 1 && OID < 0) {
						VE ve = form.getVE();		
						IContainer container = form.getContainer();
														
						IFormBuilderFactory factory = FormBuilderFactory.getInstance();
						IFormBuilder builder = factory.newBuilder();

						IMetaFactory metaFactory = ve.getMetaFactory();

						// 特殊处理，如果有模板则直接用模板构造
						MetaForm metaForm = metaFactory.getMetaForm(formKey, (onlyOpen ? null : info.getTemplateKey()));

						// The builder needs container, target, meta form, parent, VE host and site
						// set before newEmpty creates the form; build runs last, after the expand
						// values, option queue and call parameters are already on the new form.
						builder.setContainer(container);
						builder.setTarget(1);
						builder.setMetaForm(metaForm);
						builder.setParentForm(form);
						builder.setVEHost(form.getVEHost());	
						builder.setFormSite(form.getFormSite());
						
						IForm newForm = builder.newEmpty();

						// The WorkitemInfo is attached only when the workitem state is 1 and
						// loadInfo is true, whereas LoadWorkitemInfo=false, the template key and
						// the WorkitemView marker are set in every case.
						if (info.getState().intValue() == 1 && loadInfo) {
							newForm.setSysExpandValue("WorkitemInfo", info);
						}
						newForm.setSysExpandValue("LoadWorkitemInfo", false);
						newForm.setTemplateKey(info.getTemplateKey());
						newForm.setSysExpandValue("WorkitemView", "WorkitemView");
						
						newForm.setOptQueue(new OptQueue(new IOpt[] { new NewOpt(newForm)}));

						FormParasUtil.processCallParas(form, newForm);
						builder.build(newForm);

						Document doc = newForm.getDocument();
						// The new document records the originating WID under the
						// "RegisterAttachment" expand key.
						doc.putExpandData("RegisterAttachment", WID);

						return true;
					}
				}
				
				IVEHost veHost = form.getVEHost();
				VE ve = form.getVE();

				IMetaFactory metaFactory = ve.getMetaFactory();

				// 特殊处理，如果有模板则直接用模板构造
				MetaForm metaForm = metaFactory.getMetaForm(formKey, (onlyOpen ? null : info.getTemplateKey()));

				IFormBuilderFactory formBuilderFactory = FormBuilderFactory.getInstance();
				IFormBuilder formBuilder = formBuilderFactory.newBuilder();
				
				// The load path prefers the current form's default container and falls back to its
				// own container when none is set; the attachment path above uses only
				// getContainer.
				IContainer container = form.getDefaultContainer();
				if(container == null){
					container = form.getContainer();
				}
				formBuilder.setContainer(container);
				formBuilder.setParentForm(form);
				formBuilder.setVEHost(veHost);
				formBuilder.setMetaForm(metaForm);
				formBuilder.setFormSite(form.getFormSite());

				IImplForm newForm = (IImplForm) formBuilder.newEmpty();

				if (info.getState().intValue() == 1 && loadInfo) {
					newForm.setSysExpandValue("WorkitemInfo", info);
				}
				newForm.setSysExpandValue("LoadWorkitemInfo", false);
				newForm.setTemplateKey(info.getTemplateKey());
				newForm.setSysExpandValue("WorkitemView", "WorkitemView");
				
				// The OID to load, which is the attachment OID when an attachment was found, goes
				// into the new form's filter map before the LoadOpt is queued and the form is
				// built.
				FilterMap filterMap = newForm.getFilterMap();
				filterMap.setOID(OID);
				formBuilder.setOperationState(0);
				newForm.setOptQueue(new OptQueue(new IOpt[] { new LoadOpt(newForm) }));
				//处理单据打开传递参数
				FormParasUtil.processCallParas(form, newForm);
				formBuilder.build(newForm);
			}
			return true;
		}

		@Override
		public String getFunctionName() {
			return "OpenWorkitem";
		}
	}

	/**
	 * AuditWorkitem and CommitWorkitem are two script names for the shared CommitWorkitem routine
	 * and take identical arguments.
	 */
	class AuditWorkitemImpl extends BPMViewFunctionImpl {

		@Override
		public Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
			CommitWorkitem(context,args);
			return true;
		}

		@Override
		public String getFunctionName() {
			return "AuditWorkitem";
		}
	}
	
	class CommitWorkitemImpl extends BPMViewFunctionImpl {

		@Override
		public Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
			CommitWorkitem(context,args);
			return true;
		}

		@Override
		public String getFunctionName() {
			return "CommitWorkitem";
		}
	}
	
	/**
	 * CommitWorkitem(WID, auditResult, userInfo, transmitParas) builds or reuses a WorkitemInfo,
	 * applies options from transmitParas and submits it as a JSON string as a plain commit, a
	 * return to a back site or a transfer. It then clears the active workitem and reloads the
	 * view.
	 */
	private void CommitWorkitem(ViewEvalContext context, Object[] args) throws Throwable{
		Long WID = TypeConvertor.toLong(args[0]);
		IImplForm form = (IImplForm)context.getForm();
		Document doc = form.getDocument();
		WorkitemInfo info = null;
		// WID -1 reuses the form's active WorkitemInfo with all of its fields, and the id is taken
		// from it; any other WID starts from a new WorkitemInfo that carries only that id.
		if (WID.longValue() == -1)
		{
			info = (WorkitemInfo)form.getSysExpandValue("WorkitemInfo");
			WID = info.getWorkitemID();
		}
		else
		{
			info = new WorkitemInfo();
			info.setWorkitemID(WID);
		}
		info.setAuditResult(TypeConvertor.toInteger(args[1]));
		
		// args[2] is cast, so userInfo must be a String or null; args[0..2] are required, and
		// args[3] is optional.
		info.setUserInfo((String)args[2]);
		
		//处理传递数据
		String transmitParas = "";
		HashMap<String, String> paras = null;
		if(args.length > 3){
			transmitParas = TypeConvertor.toString(args[3]);
			if (transmitParas != null && transmitParas.length() > 0){
				paras = ModalCallbackUtil.split(transmitParas);
			}
		}
		
		String pattern = "";
		Integer backSite = -1;
		Long backSiteOpt = -1L;
		boolean saveDoc = false;
		boolean keepParts = false;
		int status = -1;
		long srcOperator = -1;
		boolean allowTransit = true;
		// The recognised keys are pattern, backSite, backSiteOpt, saveDoc, keepParts, status,
		// srcOpt and allowTransit. backSite, backSiteOpt and srcOpt are evaluated as expressions
		// on the form, while the others are converted literally.
		if (paras != null){
			if (paras.get("pattern") != null){
				pattern = paras.get("pattern");
			}
			if (paras.get("backSite") != null){
				backSite = TypeConvertor.toInteger(form.eval(0,paras.get("backSite"), context, null));
			}
			if (paras.get("backSiteOpt") != null){
				backSiteOpt = TypeConvertor.toLong(form.eval(0,paras.get("backSiteOpt"), context, null));
			}
			if (paras.get("saveDoc") != null){
				saveDoc = TypeConvertor.toBoolean(paras.get("saveDoc"));
			}
			if (paras.get("keepParts") != null){
				keepParts = TypeConvertor.toBoolean(paras.get("keepParts"));
			}
			if (paras.get("status") != null){
				status = TypeConvertor.toInteger(paras.get("status"));
			}
			if (paras.get("srcOpt") != null){
				srcOperator = TypeConvertor.toLong(form.eval(0,paras.get("srcOpt"), context, null));
			}
			if (paras.get("allowTransit") != null){
				allowTransit = TypeConvertor.toBoolean(paras.get("allowTransit"));
			}
		}
		
		// The source operator is set only when positive, so the default -1 leaves the info's
		// existing value untouched.
		if (srcOperator > 0){
			info.setSrcOperator(srcOperator);
		}
		
		IBPMServiceProxy proxy = BPMServiceProxyFactory.getInstance().newServiceProxy(form.getVE());

		// Dispatch on pattern, ignoring case: empty or anything other than Transit or Return gives
		// a plain commit, Return gives a commit with a back site, and Transit gives
		// transferToNode. For example, pattern "return" with backSite evaluating to 3 calls
		// setBackSite(3) and then commits.
		if ( pattern.length() == 0 || (!pattern.equalsIgnoreCase("Transit")) )
		{
			if ( pattern.length() == 0 || !pattern.equalsIgnoreCase("Return") )
			{
				if (saveDoc)
				{
					proxy.commitWorkitem(info.toJSON().toString(),doc);
				}
				else
				{
					proxy.commitWorkitem(info.toJSON().toString(),null);
				}
			}
			else
			{
				// Return needs a backSite key that evaluates to something other than -1; without
				// it BPM error 26 is thrown before any server call and before the workitem is
				// cleared.
				if ( backSite.intValue() == -1 )
					throw BPMError.getBPMError(context.getEnv(), 26, new Object[0]);
				else
					info.setBackSite(backSite);
				
				// backSiteOpt, status and allowTransit are copied only on the Return path, and
				// their defaults (-1, -1, true) are sent when the keys are absent.
				info.setBackSiteOpt(backSiteOpt);
				info.setStatus(status);
				info.setAllowTransit(allowTransit);
				if (saveDoc)
				{
					proxy.commitWorkitem(info.toJSON().toString(),doc);
				}
				else
				{
					proxy.commitWorkitem(info.toJSON().toString(),null);
				}				
			}
		}
		else
		{
			boolean flag = true; 
			if ( flag )
			{
				// keepParts is applied only for Transit, whose request goes to transferToNode
				// rather than commitWorkitem; saveDoc again decides whether the document is
				// attached.
				info.setKeepParts(keepParts);
				if (saveDoc)
				{
					proxy.transferToNode(info.toJSON().toString(),doc);
				}
				else
				{
					proxy.transferToNode(info.toJSON().toString(),null);
				}
			}
		}

		// This cleanup removes the document's WorkitemInfo entry with remove instead of storing
		// null as the other functions do.
		form.setSysExpandValue("WorkitemInfo",null);
		Object b = form.getDocument().getExpandData("WorkitemInfo");
		if (b != null)
		{
			form.getDocument().remove("WorkitemInfo");
		}
		
		ViewUtil.viewReload(form);
	}

	/**
	 * BatchCommitWorkitem has two call forms. With exactly three arguments it takes (list of OIDs,
	 * result, userInfo). Otherwise it takes (tableKey, OIDFieldKey, result, userInfo) and collects
	 * the OIDs of the selected rows of that table through BatchUtil.getSelectOIDs. For example,
	 * ("Grid1", "OID", 1, "ok") has four arguments and so takes the table form.
	 */
	class BatchCommitWorkitemImpl extends BPMViewFunctionImpl {

		@Override
		public Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
			List<Long> OIDList = null;
			int result = 1;
			String  userInfo = "";
			if(args.length == 3){
				OIDList = new ArrayList<Long>();
				// The list argument is cast to LinkedList, so another list type fails here; its
				// elements are converted to Long one by one.
				LinkedList<Object> list = (LinkedList<Object>) args[0];
				for(Object o : list){
					OIDList.add(TypeConvertor.toLong(o));
				}
				result = TypeConvertor.toInteger(args[1]);
				userInfo = TypeConvertor.toString(args[2]);
			}else{
				String tableKey = TypeConvertor.toString(args[0]);
				String OIDFieldKey = TypeConvertor.toString(args[1]);
				OIDList = BatchUtil.getSelectOIDs(context.getForm(), tableKey, OIDFieldKey, true);
				result = TypeConvertor.toInteger(args[2]);
				userInfo = TypeConvertor.toString(args[3]);		
			}
			IBPMServiceProxy proxy = BPMServiceProxyFactory.getInstance().newServiceProxy(context.getForm().getVE());
			proxy.batchCommitWorkitem(OIDList,result,userInfo);
			return true;
		}

		@Override
		public String getFunctionName() {
			return "BatchCommitWorkitem";
		}
	}

	/**
	 * This takes the same two argument forms as BatchCommitWorkitem, but the collected ids are
	 * sent to batchCommitWorkitemByWID as workitem ids. In the table form the column named by
	 * args[1] therefore has to hold WIDs.
	 */
	class BatchCommitWorkitemByWIDImpl extends BPMViewFunctionImpl {

		@Override
		public Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
			List<Long> WIDList = null;
			int result = 1;
			String  userInfo = "";
			if(args.length == 3){
				WIDList = new ArrayList<Long>();
				LinkedList<Object> list = (LinkedList<Object>) args[0];
				for(Object o : list){
					WIDList.add(TypeConvertor.toLong(o));
				}
				result = TypeConvertor.toInteger(args[1]);
				userInfo = TypeConvertor.toString(args[2]);
			}else{
				String tableKey = TypeConvertor.toString(args[0]);
				String OIDFieldKey = TypeConvertor.toString(args[1]);
				WIDList = BatchUtil.getSelectOIDs(context.getForm(), tableKey, OIDFieldKey, true);
				result = TypeConvertor.toInteger(args[2]);
				userInfo = TypeConvertor.toString(args[3]);		
			}
			
			IBPMServiceProxy proxy = BPMServiceProxyFactory.getInstance().newServiceProxy(context.getForm().getVE());
			proxy.batchCommitWorkitemByWID(WIDList,result,userInfo);
			return true;
		}

		@Override
		public String getFunctionName() {
			return "BatchCommitWorkitemByWID";
		}
	}

	/**
	 * DistributeWorkitem(WID, operatorID) hands the workitem to an operator, and WID -1 takes the
	 * id from the active WorkitemInfo. The form is neither cleared nor reloaded.
	 */
	class DistributeWorkitemImpl extends BPMViewFunctionImpl {

		@Override
		public Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
			Long WID = TypeConvertor.toLong(args[0]);
			Long operatorID = TypeConvertor.toLong(args[1]);
			IImplForm form = (IImplForm)context.getForm();
			WorkitemInfo info = null;
			if (WID.longValue() == -1)
			{
				info = (WorkitemInfo)form.getSysExpandValue("WorkitemInfo");
				WID = info.getWorkitemID();
			}
			IBPMServiceProxy proxy = BPMServiceProxyFactory.getInstance().newServiceProxy(form.getVE());

			proxy.distributeWorkitem(WID,operatorID);
			return true;
		}

		@Override
		public String getFunctionName() {
			return "DistributeWorkitem";
		}
	}

	/**
	 * BatchDistributeWorkitem(list, operatorID) takes only the list form: args[0] must be a
	 * LinkedList of ids, converted to Long before the call.
	 */
	class BatchDistributeWorkitem extends BPMViewFunctionImpl {

		@Override
		public Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
			ArrayList<Long> OIDList = null;
			Long operatorID = -1L;
			OIDList = new ArrayList<Long>();
			LinkedList<Object> list = (LinkedList<Object>) args[0];
			for(Object o : list){
				OIDList.add(TypeConvertor.toLong(o));
			}
		    operatorID = TypeConvertor.toLong(args[1]);
			
			IBPMServiceProxy proxy = BPMServiceProxyFactory.getInstance().newServiceProxy(context.getForm().getVE());
			proxy.batchDistributeWorkitem(OIDList,operatorID);
			return true;
		}

		@Override
		public String getFunctionName() {
			return "BatchDistributeWorkitem";
		}
	}

	/**
	 * CancelDistributeWorkitem(WID): WID -1 resolves to the active workitem's id, and only the id
	 * reaches the server.
	 */
	class CancelDistributeWorkitemImpl extends BPMViewFunctionImpl {

		@Override
		public Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
			Long WID = TypeConvertor.toLong(args[0]);
			IImplForm form = (IImplForm)context.getForm();
			WorkitemInfo info = null;
			if (WID.longValue() == -1)
			{
				info = (WorkitemInfo)form.getSysExpandValue("WorkitemInfo");
				WID = info.getWorkitemID();
			}
			else
			{
				info = new WorkitemInfo();
				info.setWorkitemID(WID);
			}
			IBPMServiceProxy proxy = BPMServiceProxyFactory.getInstance().newServiceProxy(form.getVE());

			proxy.cancelDistributeWorkitem(WID);
			return true;
		}

		@Override
		String getFunctionName() {
			return "CancelDistributeWorkitem";
		}
	}

	/**
	 * GetProcessKey returns the ProcessKey of the BPM table's first row, or an empty string when
	 * the document has no BPM table or it has no rows.
	 */
	class GetProcessKeyImpl extends BPMViewFunctionImpl {

		@Override
		public Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
			String processKey = "";
			
			IForm form = context.getForm();
			Document doc = form.getDocument();
			
			DataTable table = (DataTable) doc.getExpandData("BPM");
			
			if (table != null && table.size() > 0){
				// first() positions the table on its first row before the column read.
				table.first();
				processKey = table.getString("ProcessKey");
			}

			return processKey;
		}

		@Override
		public String getFunctionName() {
			return "GetProcessKey";
		}
	}

	/**
	 * GetInstanceState returns the State of the BPM table's first row, or -1 when there is no row.
	 */
	class GetInstanceStateImpl extends BPMViewFunctionImpl {

		@Override
		public Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
			int state = -1;
			
			IForm form = context.getForm();
			Document doc = form.getDocument();
			
			DataTable table = (DataTable) doc.getExpandData("BPM");
			
			if (table != null && table.size() > 0){
				table.first();
				state = table.getInt("State");
			}

			return state;
		}

		@Override
		public String getFunctionName() {
			return "GetInstanceState";
		}
	}

	class GetProcessVerImpl extends BPMViewFunctionImpl {

		@Override
		public Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
			int processVer = -1;
			
			IForm form = context.getForm();
			Document doc = form.getDocument();
			
			DataTable table = (DataTable) doc.getExpandData("BPM");
			
			if (table != null && table.size() > 0){
				table.first();
				// Version is read as an Integer object, so a null cell leaves the result at -1,
				// just as a missing table does.
				Integer tmpVer = (Integer)table.getObject("Version");
				if (tmpVer != null){
					processVer = tmpVer;
				}
			}
			
			return processVer;
		}

		@Override
		public String getFunctionName() {
			return "GetProcessVer";
		}
	}

	/**
	 * UpdateProcessDefinition(version, processKey) takes the version first, while the proxy call
	 * takes processKey first.
	 */
	class UpdateProcessDefinitionImpl extends BPMViewFunctionImpl {

		@Override
		public Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
			int processVer = -1;
			String processKey = "";
			processVer = TypeConvertor.toInteger(args[0]);
			processKey = TypeConvertor.toString(args[1]);
			
			IBPMServiceProxy proxy = BPMServiceProxyFactory.getInstance().newServiceProxy(context.getForm().getVE());
			proxy.updateProcessDefinition(processKey,processVer);
			return true;
		}

		@Override
		public String getFunctionName() {
			return "UpdateProcessDefinition";
		}
	}

	/**
	 * InverseState(instanceID, stateIndex): stateIndex is converted from the string form of
	 * args[1], so a null argument throws here.
	 */
	class InverseStateImpl extends BPMViewFunctionImpl {

		@Override
		public Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
			Long instanceID = TypeConvertor.toLong(args[0]);
			Integer stateIndex = TypeConvertor.toInteger(args[1].toString());
			IBPMServiceProxy proxy = BPMServiceProxyFactory.getInstance().newServiceProxy(context.getForm().getVE());

			proxy.inverseState(instanceID,stateIndex);
			return true;
		}

		@Override
		public String getFunctionName() {
			return "InverseState";
		}
	}

	/**
	 * RollbackToWorkitem(WID, logicCheck) rolls back to the given workitem, then clears the active
	 * workitem and reloads the view.
	 */
	class RollbackToWorkitemImpl extends BPMViewFunctionImpl {

		@Override
		public Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
			IImplForm form = (IImplForm)context.getForm();
			Long WID = TypeConvertor.toLong(args[0]);

			// logicCheck defaults to false when only the WID is passed.
			Boolean logicCheck = false;
			if (args.length > 1)
				logicCheck = TypeConvertor.toBoolean(args[1]);
				
			IBPMServiceProxy proxy = BPMServiceProxyFactory.getInstance().newServiceProxy(context.getForm().getVE());

			proxy.rollbackToWorkitem(WID, logicCheck);

			form.setSysExpandValue("WorkitemInfo",null);
			Object b = form.getDocument().getExpandData("WorkitemInfo");
			if (b != null)
			{
				form.getDocument().putExpandData("WorkitemInfo",null);
			}
			ViewUtil.viewReload(form);
			return true;
		}

		@Override
		public String getFunctionName() {
			return "RollbackToWorkitem";
		}
	}

	/**
	 * AddDelegateData reads its arguments positionally through a running index: delegateType,
	 * source operator, target operator, objectType, objectKey, nodeKey, start time, alwaysValid
	 * and, when needed, end time.
	 */
	class AddDelegateDataImpl extends BPMViewFunctionImpl {

		@Override
		public Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
			int index = 0;
			Integer delegateType = TypeConvertor.toInteger(args[index ++]);
			Long srcOperatorID = TypeConvertor.toLong(args[index ++]);
			Long tgtOperatorID = TypeConvertor.toLong(args[index ++]);
			Integer objectType = TypeConvertor.toInteger(args[index ++]);
			String objectKey = TypeConvertor.toString(args[index ++]);
			String nodeKey = TypeConvertor.toString(args[index ++]);
			Date StartTime = TypeConvertor.toDate(args[index ++]);
			
			boolean alwaysValid = TypeConvertor.toBoolean(args[index ++]);
			
			// When alwaysValid is true, StartTime is replaced by new Date(0) and the argument
			// given for it is discarded.
			if (alwaysValid)
				StartTime = new Date(0);
			
			// With alwaysValid true the end time is also new Date(0) and args[8] is never read, so
			// eight arguments suffice; otherwise nine are needed.
			Date EndTime = (alwaysValid ? new Date(0) : TypeConvertor.toDate(args[index ++]));
			
			IBPMServiceProxy proxy = BPMServiceProxyFactory.getInstance().newServiceProxy(context.getForm().getVE());
			proxy.addDelegateData(delegateType, srcOperatorID, tgtOperatorID, objectType, objectKey, nodeKey, StartTime, alwaysValid, EndTime);
			return true;
		}

		@Override
		public String getFunctionName() {
			return "AddDelegateData";
		}
	}

	/**
	 * PauseInstance(instanceID, fromParent, userinfo) pauses a process instance; userinfo defaults
	 * to an empty string when fewer than three arguments are given.
	 */
	class PauseInstanceImpl extends BPMViewFunctionImpl {

		@Override
		public Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
			Long instanceID = TypeConvertor.toLong(args[0]);
			String userinfo = "";
			if (args.length > 2)
				userinfo = TypeConvertor.toString(args[2]);
			// With -1 the instance comes from the WorkitemInfo of the current form, or of its
			// parent when fromParent is true. WorkitemInfo is then cleared on that same form,
			// while viewReload runs on the calling form. An explicit id only pauses, with no
			// clearing or reload.
			if (instanceID.longValue() == -1)
			{
				boolean fromParent = false;
				if (args.length > 1)
					fromParent = TypeConvertor.toBoolean(args[1]);
				IForm form = (IImplForm)context.getForm();
				if (fromParent)
				{
					form = form.getParentForm();
				}
				WorkitemInfo info = (WorkitemInfo)form.getSysExpandValue("WorkitemInfo");

				instanceID = info.getInstanceID();
				IBPMServiceProxy proxy = BPMServiceProxyFactory.getInstance().newServiceProxy(context.getForm().getVE());

				proxy.pauseInstance(instanceID,userinfo);
				form.setSysExpandValue("WorkitemInfo",null);

				Object b = form.getDocument().getExpandData("WorkitemInfo");
				if (b != null)
				{
					form.getDocument().putExpandData("WorkitemInfo",null);
				}
				ViewUtil.viewReload(context.getForm());
			}
			else
			{
				IBPMServiceProxy proxy = BPMServiceProxyFactory.getInstance().newServiceProxy(context.getForm().getVE());

				proxy.pauseInstance(instanceID,userinfo);
			}
			return true;
		}

		@Override
		public String getFunctionName() {
			return "PauseInstance";
		}
	}

	/**
	 * Resume(instanceID, fromParent, userinfo) follows PauseInstance's arguments and branches
	 * exactly but calls proxy.Resume.
	 */
	class ResumeImpl extends BPMViewFunctionImpl {

		@Override
		public Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
			Long instanceID = TypeConvertor.toLong(args[0]);
			String userinfo = "";
			if (args.length > 2)
				userinfo = TypeConvertor.toString(args[2]);
			if (instanceID.longValue() == -1)
			{
				boolean fromParent = false;
				if (args.length > 1)
					fromParent = TypeConvertor.toBoolean(args[1]);
				IForm form = (IImplForm)context.getForm();
				if (fromParent)
				{
					form = form.getParentForm();
				}
				WorkitemInfo info = (WorkitemInfo)form.getSysExpandValue("WorkitemInfo");

				instanceID = info.getInstanceID();
				IBPMServiceProxy proxy = BPMServiceProxyFactory.getInstance().newServiceProxy(context.getForm().getVE());

				proxy.Resume(instanceID,userinfo);
				form.setSysExpandValue("WorkitemInfo",null);

				Object b = form.getDocument().getExpandData("WorkitemInfo");
				if (b != null)
				{
					form.getDocument().putExpandData("WorkitemInfo",null);
				}
				ViewUtil.viewReload(context.getForm());
			}
			else
			{
				IBPMServiceProxy proxy = BPMServiceProxyFactory.getInstance().newServiceProxy(context.getForm().getVE());

				proxy.Resume(instanceID,userinfo);
			}

			return true;
		}

		@Override
		public String getFunctionName() {
			return "Resume";
		}
	}

	/**
	 * RefuseToOperator(operatorID) sends the whole active WorkitemInfo object, not only its id,
	 * along with the operator.
	 */
	class RefuseToOperatorImpl extends BPMViewFunctionImpl {

		@Override
		public Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
			Long operatorID = TypeConvertor.toLong(args[0]);
			IImplForm form = (IImplForm)context.getForm();
			WorkitemInfo info = (WorkitemInfo)form.getSysExpandValue("WorkitemInfo");

			IBPMServiceProxy proxy = BPMServiceProxyFactory.getInstance().newServiceProxy(context.getForm().getVE());

			proxy.RefuseToOperator(info,operatorID);
			return true;
		}

		@Override
		public String getFunctionName() {
			return "RefuseToOperator";
		}
	}

	/**
	 * DeleteDelegateData(delegateID) forwards the id unchanged and does not touch the form.
	 */
	class DeleteDelegateDataImpl extends BPMViewFunctionImpl {

		@Override
		public Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
			Long delegateID = TypeConvertor.toLong(args[0]);
			IBPMServiceProxy proxy = BPMServiceProxyFactory.getInstance().newServiceProxy(context.getForm().getVE());

			proxy.deleteDelegateData(delegateID);
			return true;
		}

		@Override
		public String getFunctionName() {
			return "DeleteDelegateData";
		}
	}

	/**
	 * RestartInstance(instanceID): -1 uses the active workitem's instance on the current form,
	 * with no parent option, and then clears and reloads; an explicit id only restarts.
	 */
	class RestartInstanceImpl extends BPMViewFunctionImpl {

		@Override
		public Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
			long instanceID = TypeConvertor.toLong(args[0]);
			if (instanceID == -1)
			{
				IImplForm form = (IImplForm)context.getForm();
				WorkitemInfo info = (WorkitemInfo)form.getSysExpandValue("WorkitemInfo");

				instanceID = info.getInstanceID();
				IBPMServiceProxy proxy = BPMServiceProxyFactory.getInstance().newServiceProxy(context.getForm().getVE());

				proxy.restartInstance(instanceID);
				form.setSysExpandValue("WorkitemInfo",null);
				Object b = form.getDocument().getExpandData("WorkitemInfo");
				if (b != null)
				{
					form.getDocument().putExpandData("WorkitemInfo",null);
				}
				ViewUtil.viewReload(context.getForm());
			}
			else
			{
				IBPMServiceProxy proxy = BPMServiceProxyFactory.getInstance().newServiceProxy(context.getForm().getVE());

				proxy.restartInstance(instanceID);
			}

			return true;
		}

		@Override
		public String getFunctionName() {
			return "RestartInstance";
		}
	}
	
	/**
	 * RecallInstance(instanceID, userInfo) recalls a process instance; both arguments are
	 * optional.
	 */
	class RecallInstanceImpl extends BPMViewFunctionImpl {

		@Override
		String getFunctionName() {
			return "RecallInstance";
		}

		@Override
		public Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
			long instanceID = -1;
			
			if (args.length > 0){
				instanceID = TypeConvertor.toLong(args[0]);
			}
			
			String userInfo = "";

			if (args.length > 1){
				userInfo = TypeConvertor.toString(args[1]);
			}
			
			// Because instanceID defaults to -1, a call with no arguments recalls the active
			// workitem's instance and then clears and reloads the form.
			if (instanceID == -1){
				IImplForm form = (IImplForm)context.getForm();
				WorkitemInfo info = (WorkitemInfo)form.getSysExpandValue("WorkitemInfo");

				instanceID = info.getInstanceID();
				IBPMServiceProxy proxy = BPMServiceProxyFactory.getInstance().newServiceProxy(context.getForm().getVE());

				proxy.recallInstance(instanceID, userInfo);

				form.setSysExpandValue("WorkitemInfo",null);
				Object b = form.getDocument().getExpandData("WorkitemInfo");
				if (b != null)
				{
					form.getDocument().putExpandData("WorkitemInfo",null);
				}
				ViewUtil.viewReload(context.getForm());
			}else{
				IBPMServiceProxy proxy = BPMServiceProxyFactory.getInstance().newServiceProxy(context.getForm().getVE());
				proxy.recallInstance(instanceID, userInfo);
			}

			return true;
		}
	}
	
	/**
	 * RecallInstanceByOID(OID, userInfo) recalls the instance bound to a document OID.
	 */
	class RecallInstanceByOIDImpl extends BPMViewFunctionImpl {

		@Override
		String getFunctionName() {
			return "RecallInstanceByOID";
		}

		@Override
		public Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
			Long OID = -1L;
			
			if (args.length > 0){
				OID = TypeConvertor.toLong(args[0]);
			}
			
			String userInfo = "";

			if (args.length > 1){
				userInfo = TypeConvertor.toString(args[1]);
			}
			
			// Only a positive OID is used as given. Zero, a negative value or no argument falls
			// back to the current document's OID; for example RecallInstanceByOID(0) recalls
			// doc.getOID() and then clears and reloads the form.
			if (OID > 0){
                IBPMServiceProxy proxy = BPMServiceProxyFactory.getInstance().newServiceProxy(context.getForm().getVE());
				proxy.recallInstanceByOID(OID, userInfo);
            }else{
            	IImplForm form = (IImplForm)context.getForm();
            	if (form != null){
            		Document doc = form.getDocument();
            		if (doc != null){
            			OID = doc.getOID();
            		}
            	}
                IBPMServiceProxy proxy = BPMServiceProxyFactory.getInstance().newServiceProxy(context.getForm().getVE());
				proxy.recallInstanceByOID(OID, userInfo);

				form.setSysExpandValue("WorkitemInfo",null);
				Object b = form.getDocument().getExpandData("WorkitemInfo");
				if (b != null)
				{
					form.getDocument().putExpandData("WorkitemInfo",null);
				}
				ViewUtil.viewReload(context.getForm());
            }

			return true;
		}
	}
	
	/**
	 * KillInstance(instanceID, fromParent, userinfo) follows the PauseInstance pattern: -1
	 * resolves through the current or parent form's WorkitemInfo, which is then cleared before the
	 * calling form reloads.
	 */
	class KillInstanceImpl extends BPMViewFunctionImpl {

		@Override
		public Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
			long instannceID = TypeConvertor.toLong(args[0]);
			String userinfo = "";
			if (args.length > 2)
				userinfo = TypeConvertor.toString(args[2]);
			if (instannceID == -1)
			{
				boolean fromParent = false;
				if (args.length > 1)
					fromParent = TypeConvertor.toBoolean(args[1]);
					
				IForm form = context.getForm();
				if (fromParent)
				{
					form = form.getParentForm();
				}
				
				WorkitemInfo info = (WorkitemInfo)form.getSysExpandValue("WorkitemInfo");
				instannceID = info.getInstanceID();
				IBPMServiceProxy proxy = BPMServiceProxyFactory.getInstance().newServiceProxy(context.getForm().getVE());
				proxy.killInstance(instannceID,userinfo);
				form.setSysExpandValue("WorkitemInfo",null);
				Object b = form.getDocument().getExpandData("WorkitemInfo");
				if (b != null)
				{
					form.getDocument().putExpandData("WorkitemInfo",null);
				}
				ViewUtil.viewReload(context.getForm());
			}
			else
			{
				IBPMServiceProxy proxy = BPMServiceProxyFactory.getInstance().newServiceProxy(context.getForm().getVE());

				proxy.killInstance(instannceID,userinfo);
			}
			return true;
		}

		@Override
		public String getFunctionName() {
			return "KillInstance";
		}
	}

	/**
	 * Resolves the active WorkitemInfo, with args[0] as an optional fromParent flag, and throws
	 * BPM error 6 when none is set. The GetActive* functions and AssignNextNodeParticipator call
	 * it.
	 */
	private WorkitemInfo getGetActiveWorkitem(ViewEvalContext context,Object[] args)
	{
		boolean fromParent = false;
		if (args.length > 0)
			fromParent = TypeConvertor.toBoolean(args[0]);
		IForm form = context.getForm();
		if (fromParent)
		{
			form = form.getParentForm();
		}
		WorkitemInfo info = (WorkitemInfo)form.getSysExpandValue("WorkitemInfo");
		if (info == null)
			throw BPMError.getBPMError(context.getEnv(), 6, new Object[0]);
		return info;
	}
	
	/**
	 * GetActiveWorkitemID(fromParent) returns the active workitem's id; GetActiveNodeID,
	 * GetActiveInstanceID and GetActiveWorkitemFormKey below read other fields in the same way.
	 */
	class GetActiveWorkitemIDImpl extends BPMViewFunctionImpl {

		@Override
		public Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {

			return BPMFunction.this.getGetActiveWorkitem(context,args).getWorkitemID();
		}

		@Override
		public String getFunctionName() {
			return "GetActiveWorkitemID";
		}
	}

	class GetActiveNodeIDImpl extends BPMViewFunctionImpl {

		@Override
		String getFunctionName() {
			return "GetActiveNodeID";
		}

		@Override
		public Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
			return BPMFunction.this.getGetActiveWorkitem(context,args).getNodeID();
		}
	}
	
	class GetActiveInstanceIDImpl extends BPMViewFunctionImpl {

		@Override
		public Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
			return BPMFunction.this.getGetActiveWorkitem(context,args).getInstanceID();
		}

		@Override
		public String getFunctionName() {
			return "GetActiveInstanceID";
		}
	}

	class GetActiveWorkitemFormKeyImpl extends BPMViewFunctionImpl {

		@Override
		public Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
			return BPMFunction.this.getGetActiveWorkitem(context,args).getFormKey();
		}

		@Override
		public String getFunctionName() {
			return "GetActiveWorkitemFormKey";
		}
	}

	/**
	 * SetDelegateDataInUse(delegateID) sets the delegate record's state to true;
	 * DisableDelegateData below sets it to false.
	 */
	class SetDelegateDataInUseImpl extends BPMViewFunctionImpl {

		@Override
		public Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
			Long delegateID = TypeConvertor.toLong(args[0]);
			IBPMServiceProxy proxy = BPMServiceProxyFactory.getInstance().newServiceProxy(context.getForm().getVE());

			proxy.updateDelegateDataState(delegateID,true);
			return true;
		}

		/**
		 * The row carries a second name, EnableDelegateData, between the primary name and the
		 * implementation.
		 */
		@Override
		Object[] getImplRow() {
			return new Object[] { "SetDelegateDataInUse", "EnableDelegateData", this };
		}

		@Override
		public String getFunctionName() {
			return "SetDelegateDataInUse";
		}
	}

	class DisableDelegateDataImpl extends BPMViewFunctionImpl {

		@Override
		public Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
			Long delegateID = TypeConvertor.toLong(args[0]);
			IBPMServiceProxy proxy = BPMServiceProxyFactory.getInstance().newServiceProxy(context.getForm().getVE());

			proxy.updateDelegateDataState(delegateID,false);
			return true;
		}

		@Override
		public String getFunctionName() {
			return "DisableDelegateData";
		}
	}

	/**
	 * RestartInstanceByOID(OID): any argument, even -1, is used as the OID directly. Only a call
	 * with no arguments falls back to the document's OID, and only that path clears the workitem
	 * and reloads.
	 */
	class RestartInstanceByOIDImpl extends BPMViewFunctionImpl {

		@Override
		public Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
			Long OID = null;
			
			if (args.length > 0){
				OID = TypeConvertor.toLong(args[0]);
				IBPMServiceProxy proxy = BPMServiceProxyFactory.getInstance().newServiceProxy(context.getForm().getVE());
				proxy.restartInstanceByOID(OID);
			}else{
				IImplForm form = (IImplForm)context.getForm();
				if (form != null){
					Document doc = form.getDocument();
					if (doc != null){
						OID = doc.getOID();
					}
				}
				
				IBPMServiceProxy proxy = BPMServiceProxyFactory.getInstance().newServiceProxy(context.getForm().getVE());
				proxy.restartInstanceByOID(OID);
				
				form.setSysExpandValue("WorkitemInfo",null);
				Object b = form.getDocument().getExpandData("WorkitemInfo");
				if (b != null)
				{
					form.getDocument().putExpandData("WorkitemInfo",null);
				}
				ViewUtil.viewReload(context.getForm());
			}
			return true;
		}

		@Override
		public String getFunctionName() {
			return "RestartInstanceByOID";
		}
	}

	/**
	 * IsTransit(wid, fromParent) returns proxy.isTransit for the workitem; wid -1 resolves through
	 * the current or parent form's WorkitemInfo.
	 */
	class IsTransit extends BPMViewFunctionImpl {

		@Override
		String getFunctionName() {
			return "IsTransit";
		}

		@Override
		public Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
			Long wid = null;
			if (args.length > 0)
			{
				wid = TypeConvertor.toLong(args[0]);

				if (wid.longValue() == -1)
				{
					boolean fromparent = false;
					if (args.length > 1)
						fromparent = TypeConvertor.toBoolean(args[1]);
					IImplForm form = (IImplForm)context.getForm();
					if (fromparent)
					{
						form = (IImplForm)form.getParentForm();
					}
					WorkitemInfo info = (WorkitemInfo)form.getSysExpandValue("WorkitemInfo");

					// With wid -1 and no active workitem the answer is false without a server
					// call, whereas calling with no arguments at all throws BPM error 6.
					if (info == null)
						return false;
					wid = info.getWorkitemID();
				}
				IBPMServiceProxy proxy = BPMServiceProxyFactory.getInstance().newServiceProxy(context.getForm().getVE());

				return proxy.isTransit(wid);
			}
			throw BPMError.getBPMError(context.getEnv(), 6, new Object[0]);
		}
	}

	/**
	 * IsInstanceStarted(OID): without an argument the current document's OID is used; the result
	 * comes straight from the server.
	 */
	class IsInstanceStartedImpl extends BPMViewFunctionImpl {

		@Override
		public Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
			Long OID = null;
			
			if (args.length > 0){
				OID = TypeConvertor.toLong(args[0]);
			}else{
                IForm form = context.getForm();
                if (form != null){
                    Document doc = form.getDocument();
                    if (doc != null){
                        OID = doc.getOID();
                    }
                }
            }
			
			IBPMServiceProxy proxy = BPMServiceProxyFactory.getInstance().newServiceProxy(context.getForm().getVE());
			return proxy.isInstanceStarted(OID);
		}

		@Override
		public String getFunctionName() {
			return "IsInstanceStarted";
		}
		
	}

	/**
	 * AssignNextNodeParticipator(fromParent, participant, isRole) records who should handle the
	 * next node on the active WorkitemInfo.
	 */
	class AssignNextNodeParticipatorImpl extends BPMViewFunctionImpl {

		@Override
		public Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
			WorkitemInfo info = BPMFunction.this.getGetActiveWorkitem(context,args);
			boolean role = false;
			if (args.length > 2){
				role =TypeConvertor.toBoolean(args[2]);
			}
			
			// A one-row table with Type and Info columns is wrapped in a PPObject and serialised.
			// For example, (false, "A", true) gives the row Type "Role", Info "A".
			DataTable table = new DataTable();
			table.addColumn(new ColumnInfo("Type", 1002));
			table.addColumn(new ColumnInfo("Info", 1002));
			
			PPObject pp = new PPObject(table);

			String opStr = TypeConvertor.toString(args[1]);
			table.append();
			table.setString("Type", role ? "Role" : "Operator");
			table.setString("Info", opStr);
			
			// Nothing is sent to the server here; the string stays on the active WorkitemInfo
			// object, which CommitWorkitem reuses when called with WID -1.
			info.setNextOpStr(pp.toJSON().toString());
			
			return true;
		}

		@Override
		public String getFunctionName() {
			return "AssignNextNodeParticipator";
		}
	}
	
	/**
	 * GetNextNodeParticipator takes the process key from the BPM table and asks the server about
	 * the active workitem.
	 */
	class GetNextNodeParticipatorImpl extends BPMViewFunctionImpl {

		@Override
		public Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
			String processKey = "";
			
			IImplForm form = (IImplForm)context.getForm();
			
			WorkitemInfo info = (WorkitemInfo)form.getSysExpandValue("WorkitemInfo");
			
			Document doc = form.getDocument();
			
			DataTable table = (DataTable) doc.getExpandData("BPM");
			
			if (table != null && table.size() > 0){
				table.first();
				processKey = table.getString("ProcessKey");
			}

			IBPMServiceProxyFactory factory = BPMServiceProxyFactory.getInstance();
			IBPMServiceProxy proxy = factory.newServiceProxy(context.getForm().getVE());

			// Without a process key the function returns false and makes no server call.
			if (processKey != null && processKey.length() != 0)
			{ 
				return proxy.getNextNodeParticipator(info.getWorkitemID(), processKey);
			}
			else
			{
				return false;
			}
		}

		@Override
		public String getFunctionName() {
			return "GetNextNodeParticipator";
		}
	}

	/**
	 * GetProcessPath(OID) returns proxy.loadProcessPath for the given OID, or for the current
	 * document's OID when no argument is passed.
	 */
	class GetProcessPathImpl extends BPMViewFunctionImpl {
		
		@Override
		public Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
			Long OID = null;
			
			if (args.length > 0){
				OID = TypeConvertor.toLong(args[0]);
			}else{
                IForm form = context.getForm();
                if (form != null){
                    Document doc = form.getDocument();
                    if (doc != null){
                        OID = doc.getOID();
                    }
                }
            }
			
			IBPMServiceProxyFactory factory = BPMServiceProxyFactory.getInstance();
			IBPMServiceProxy proxy = factory.newServiceProxy(context.getForm().getVE());

			return proxy.loadProcessPath(OID);
		}

		@Override
		public String getFunctionName() {
			return "GetProcessPath";
		}
	}

	/**
	 * BatchStateAction(result, userInfo) applies a state action to the selected documents.
	 */
	class BatchStateActionImpl extends BPMViewFunctionImpl {

		@Override
		public Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
			IForm form = context.getForm();
			// The process key and action node key come from the form parameters BPM_PROCESS_KEY
			// and BPM_ACTION_NODE_KEY, and the OIDs come from the form's selected rows, not from
			// arguments.
			String processKey = TypeConvertor.toString(form.getParameter("BPM_PROCESS_KEY"));
			String actionNodeKey = TypeConvertor.toString(form.getParameter("BPM_ACTION_NODE_KEY"));
			List<Long> OIDList = BatchUtil.getSelectOIDs(context.getForm(),true);
			int result = TypeConvertor.toInteger(args[0]);
			String  userInfo = TypeConvertor.toString(args[1]);
			
			IBPMServiceProxy proxy = BPMServiceProxyFactory.getInstance().newServiceProxy(context.getForm().getVE());
			proxy.batchStateAction(processKey, actionNodeKey, OIDList,result,userInfo);
			return true;
		}

		@Override
		public String getFunctionName() {
			return "BatchStateAction";
		}
	}

	/**
	 * SetCustomKey(customKey) stores the key as the operation key on the active WorkitemInfo; this
	 * only changes the in-memory object.
	 */
	class SetCustomKeyImpl extends BPMViewFunctionImpl {

		final static String FUN_NAME = "SetCustomKey";
		
		@Override
		public Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
			String customKey = TypeConvertor.toString(args[0]);
			WorkitemInfo info = null;
			IForm form = context.getForm();
			Object o = form.getSysExpandValue("WorkitemInfo");
			if (o != null)
				info = (WorkitemInfo)o;
			info.setOperationKey(customKey);
			return true;
		}

		@Override
		public String getFunctionName() {
			return FUN_NAME;
		}
	}	
	
	/**
	 * WorkflowAudit opens the form whose key is "WorkflowAudit" as a child of the current form;
	 * BPM error 18 is thrown when that meta form is not found.
	 */
	class WorkflowAuditImpl extends BPMViewFunctionImpl {

		final static String FUN_NAME = "WorkflowAudit";
		final static String FORM_KEY = "WorkflowAudit";
		
		@Override
		public Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
			IForm form = context.getForm();
			VE ve = form.getVE();		
			IContainer container = form.getContainer();
											
			String formKey = FORM_KEY;

			IMetaFactory metaFactory = ve.getMetaFactory();
			MetaForm metaForm = metaFactory.getMetaForm(formKey);
			if (metaForm == null) {
				throw BPMError.getBPMError(context.getEnv(), 18, new Object[0]);
			}

			int target = 2;

			IFormBuilderFactory factory = FormBuilderFactory.getInstance();
			IFormBuilder builder = factory.newBuilder();
			builder.setContainer(container);
			builder.setTarget(target);
			builder.setMetaForm(metaForm);
			builder.setParentForm(form);
			builder.setVEHost(form.getVEHost());	
			builder.setFormSite(form.getFormSite());
			
			
			IForm newForm = builder.newEmpty();
			
			// 特殊处理，获取模板定义动态参数
			FormParasUtil.processCallParas(form, newForm);

			// processCallParas has to run between newEmpty and build so the new form has its
			// parameters before it is built.
			builder.build(newForm);
			
			return true;
		}

		@Override
		public String getFunctionName() {
			return FUN_NAME;
		}
	}	
	
	/**
	 * RegisterAttachment(OID, key, attachmentOID, attachmentPara, attachmentInfo): the last two
	 * arguments are optional and default to empty strings.
	 */
	class RegisterAttachmentImpl extends BPMViewFunctionImpl {

		final static String FUN_NAME = "RegisterAttachment";
		
		@Override
		public String getFunctionName() {
			return FUN_NAME;
		}

		@Override
		public Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
			Long OID = TypeConvertor.toLong(args[0]);
			String key = TypeConvertor.toString(args[1]);
			Long AttachmentOID = TypeConvertor.toLong(args[2]);
			
			String attachmentPara = "";
			if (args.length > 3){
				attachmentPara = TypeConvertor.toString(args[3]);
			}
			
			String attachmentInfo = "";
			if (args.length > 4){
				attachmentInfo = TypeConvertor.toString(args[4]);
			}
			
			IBPMServiceProxy proxy = BPMServiceProxyFactory.getInstance().newServiceProxy(context.getForm().getVE());

			// The proxy takes attachmentInfo before attachmentPara, which is the reverse of the
			// argument order, so with four arguments the info sent is an empty string.
			proxy.registerAttachment(OID,key,AttachmentOID,attachmentInfo,attachmentPara);
			return true;
		}
	}
	
	/**
	 * EndInstance(instanceID, fromParent, userinfo) follows the KillInstance pattern: -1 resolves
	 * through WorkitemInfo, which is then cleared, followed by a reload of the calling form.
	 */
	class EndInstanceImpl extends BPMViewFunctionImpl {

		@Override
		public Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
			long instannceID = TypeConvertor.toLong(args[0]);
			String userinfo = "";
			if (args.length > 2)
				userinfo = TypeConvertor.toString(args[2]);
			if (instannceID == -1)
			{
				boolean fromParent = false;
				if (args.length > 1)
					fromParent = TypeConvertor.toBoolean(args[1]);
				IForm form = (IImplForm)context.getForm();
				if (fromParent)
				{
					form = form.getParentForm();
				}
				WorkitemInfo info = (WorkitemInfo)form.getSysExpandValue("WorkitemInfo");
				instannceID = info.getInstanceID();
				IBPMServiceProxy proxy = BPMServiceProxyFactory.getInstance().newServiceProxy(context.getForm().getVE());

				proxy.endInstance(instannceID,userinfo);
				form.setSysExpandValue("WorkitemInfo",null);
				Object b = form.getDocument().getExpandData("WorkitemInfo");
				if (b != null)
				{
					form.getDocument().putExpandData("WorkitemInfo",null);
				}
				ViewUtil.viewReload(context.getForm());
			}
			else
			{
				IBPMServiceProxy proxy = BPMServiceProxyFactory.getInstance().newServiceProxy(context.getForm().getVE());

				proxy.endInstance(instannceID,userinfo);
			}

			return true;
		}

		@Override
		public String getFunctionName() {
			return "EndInstance";
		}
	}

	/**
	 * ReviveInstance follows the same arguments and branches as EndInstance.
	 */
	class ReviveInstanceImpl extends BPMViewFunctionImpl {

		@Override
		public Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
			long instanceID = TypeConvertor.toLong(args[0]);
			String userinfo = "";
			if (args.length > 2)
				userinfo = TypeConvertor.toString(args[2]);
			if (instanceID == -1)
			{
				boolean fromParent = false;
				if (args.length > 1)
					fromParent = TypeConvertor.toBoolean(args[1]);
				IForm form = (IImplForm)context.getForm();
				if (fromParent)
				{
					form = form.getParentForm();
				}
				WorkitemInfo info = (WorkitemInfo)form.getSysExpandValue("WorkitemInfo");

				instanceID = info.getInstanceID();
				IBPMServiceProxy proxy = BPMServiceProxyFactory.getInstance().newServiceProxy(context.getForm().getVE());

				proxy.reviveInstance(instanceID,userinfo);
				// On the -1 path WorkitemInfo is cleared, but no viewReload follows.
				form.setSysExpandValue("WorkitemInfo",null);
				Object b = form.getDocument().getExpandData("WorkitemInfo");
				if (b != null)
				{
					form.getDocument().putExpandData("WorkitemInfo",null);
				}
			}
			else
			{
				IBPMServiceProxy proxy = BPMServiceProxyFactory.getInstance().newServiceProxy(context.getForm().getVE());

				proxy.reviveInstance(instanceID,userinfo);
			}

			return true;
		}

		@Override
		public String getFunctionName() {
			return "ReviveInstance";
		}
		
	}

	/**
	 * GetValidNodes(nodeID, processKey, ignoreDeep, version) returns proxy.getValidNodes for a
	 * node of a process, scoped to the active instance when one is found.
	 */
	class GetValidNodesImpl extends BPMViewFunctionImpl {

		final static String FUN_NAME = "GetValidNodes";
		@Override
		public Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
			Integer nodeID = TypeConvertor.toInteger(args[0]);
			String processKey = TypeConvertor.toString(args[1]);
			boolean ignoreDeep = false;
			if (args.length > 2)
				ignoreDeep = TypeConvertor.toBoolean(args[2]);
			int version = -1;
			if (args.length > 3)		
				version = TypeConvertor.toInteger(args[3]);

			// A version of -1, or no version argument at all, falls back to the Version stored in
			// the document's BPM table through getProcessVer, which may itself return -1.
			if (version == -1)
			{
				version = getProcessVer(context);
			}

			long instanceID = -1;
			IForm form = context.getForm();
			if(form.getSysExpandValue("WorkitemInfo") != null){
				WorkitemInfo info = (WorkitemInfo) form.getSysExpandValue("WorkitemInfo");
				instanceID = info.getInstanceID();
			}
			//当前单据未取到流程实例时，从父单据中获取
			if(instanceID == -1){
				// When the current form has no WorkitemInfo the parent form is tried; if neither
				// has one, -1 is sent as the instance id.
				form = form.getParentForm();
				if(form != null && form.getSysExpandValue("WorkitemInfo") != null){
					WorkitemInfo info = (WorkitemInfo) form.getSysExpandValue("WorkitemInfo");
					instanceID = info.getInstanceID();
				}
			}
				
			IBPMServiceProxy proxy = BPMServiceProxyFactory.getInstance().newServiceProxy(context.getForm().getVE());

			return proxy.getValidNodes(nodeID,processKey, instanceID, ignoreDeep,version);
		}

		@Override
		public String getFunctionName() {
			return FUN_NAME;
		}
		
	}

	/**
	 * ForcibleMove(srcNode, tgtNode) moves the active instance from one node to another and needs
	 * a WorkitemInfo on the current form, otherwise it throws BPM error 6.
	 */
	class ForcibleMoveImpl extends BPMViewFunctionImpl {
		final static String FUN_NAME = "ForcibleMove";
		
		@Override
		String getFunctionName() {
			return FUN_NAME;
		}

		@Override
		public Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
			int srcNode = TypeConvertor.toInteger(args[0]);
			int tgtNode = TypeConvertor.toInteger(args[1]);
			IForm form = context.getForm();
			WorkitemInfo info = (WorkitemInfo)form.getSysExpandValue("WorkitemInfo");

			if (info == null)
			{
				throw BPMError.getBPMError(context.getEnv(), 6, new Object[0]);					
			}

			long instanceID = info.getInstanceID();			
			IBPMServiceProxy proxy = BPMServiceProxyFactory.getInstance().newServiceProxy(context.getForm().getVE());

			proxy.forcibleMove(instanceID,srcNode,tgtNode);
			ViewUtil.viewReload(context.getForm());
			// The view is reloaded but WorkitemInfo is not cleared, and the function yields null
			// rather than true.
			return null;
		}
	}

	/**
	 * Reads Version from the first row of the document's BPM table in the same way as
	 * GetProcessVerImpl, returning -1 when the table, its rows or the value are missing;
	 * GetValidNodes calls it.
	 */
	private static int getProcessVer(ViewEvalContext context){
		int processVer = -1;
		IForm form = context.getForm();
		Document doc = form.getDocument();
		
		DataTable table = (DataTable) doc.getExpandData("BPM");
		
		if (table != null && table.size() > 0){
			table.first();
			Integer tmpVer = (Integer)table.getObject("Version");
			if (tmpVer != null){
				processVer = tmpVer;
			}
		}
		
		return processVer;
	}
	
	/**
	 * Builds the registration table from fresh instances on each call, in list order. A function
	 * contributes its getImplRow, for example {"StartInstance", impl}, or the three-element row of
	 * SetDelegateDataInUseImpl.
	 */
	@Override
	public Object[][] getImplTable() {
		ArrayList<BPMViewFunctionImpl> functionList = new ArrayList<BPMViewFunctionImpl>();
		functionList.add(new StartInstanceImpl());
		functionList.add(new OpenWorkitemImpl());
		functionList.add(new AuditWorkitemImpl());
		functionList.add(new CommitWorkitemImpl());
		functionList.add(new GetProcessKeyImpl());
		functionList.add(new GetProcessVerImpl());
		functionList.add(new UpdateProcessDefinitionImpl());
		functionList.add(new InverseStateImpl());
		functionList.add(new RollbackToWorkitemImpl());
		functionList.add(new AddDelegateDataImpl());
		functionList.add(new DeleteDelegateDataImpl());
		functionList.add(new RestartInstanceImpl());
		functionList.add(new BatchCommitWorkitemImpl());
		functionList.add(new BatchCommitWorkitemByWIDImpl());
		functionList.add(new KillInstanceImpl());
		functionList.add(new GetActiveWorkitemIDImpl());
		functionList.add(new GetActiveInstanceIDImpl());
		functionList.add(new GetActiveWorkitemFormKeyImpl());
		functionList.add(new SetDelegateDataInUseImpl());
		functionList.add(new DisableDelegateDataImpl());
		functionList.add(new RestartInstanceByOIDImpl());
		functionList.add(new IsInstanceStartedImpl());
		functionList.add(new AssignNextNodeParticipatorImpl());
		functionList.add(new GetProcessPathImpl());
		functionList.add(new BatchStateActionImpl());
		functionList.add(new SetCustomKeyImpl());
		functionList.add(new WorkflowAuditImpl());
		functionList.add(new RegisterAttachmentImpl());
		functionList.add(new EndInstanceImpl());
		functionList.add(new DistributeWorkitemImpl());
		functionList.add(new BatchDistributeWorkitem());
		functionList.add(new CancelDistributeWorkitemImpl());
		functionList.add(new PauseInstanceImpl());
		functionList.add(new ResumeImpl());
		functionList.add(new GetValidNodesImpl());
		functionList.add(new GetNextNodeParticipatorImpl());
		functionList.add(new ReviveInstanceImpl());
		functionList.add(new GetInstanceStateImpl());
		functionList.add(new RefuseToOperatorImpl());
		functionList.add(new ForcibleMoveImpl());
		functionList.add(new IsTransit());
		functionList.add(new GetActiveNodeIDImpl());
		functionList.add(new RecallInstanceImpl());
		functionList.add(new RecallInstanceByOIDImpl());
		
		// The rows are copied into an array with one entry per list element, so the table's order
		// matches the order of the add calls above.
		int size = functionList.size();
		Object[][] implTable = new Object[size][];
		for(int i = 0 ; i < size; i++){
			BPMViewFunctionImpl function = functionList.get(i);
			implTable[i] = function.getImplRow();
		}
		return implTable;
	}
}
