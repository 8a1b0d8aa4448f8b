/*
 * Static helpers for the BPM engine. They find which process definition governs a form or data
 * object, load definitions by deploy key and version, create configured extension classes by
 * reflection, and build delegation log rows. getMapInfoByMetaKey resolves the binding: the
 * configured Template first, then the form binding, then the data-object binding.
 * getProcessDefinationByMapInfo turns that binding into a definition, evaluating a formula for
 * dynamic bindings. getProcessDefinationByMetaKey chains the two. The four extension getters share
 * one pattern: an explicit class path wins, otherwise the path in the BPM setting is used, and the
 * result is null when both are empty.
 */
package com.vellelia.yes.bpm.engine.common;

import com.vellelia.yes.bpm.common.exception.BPMError;
import com.vellelia.yes.bpm.engine.data.row.RLog;
import com.vellelia.yes.bpm.engine.instance.BPMInstance;
import com.vellelia.yes.bpm.workitem.data.RWorkitem;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.schemamgr.SchemaProProcess;
import com.vellelia.yes.mid.schemamgr.SchemaProcess;
import com.vellelia.yes.tools.dic.DictCacheUtil;
import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.bpm.dev.IBPMNodeAction;
import com.vellelia.yigo.bpm.dev.IDelegateCheck;
import com.vellelia.yigo.bpm.dev.IWorkflowHook;
import com.vellelia.yigo.bpm.dev.Template;
import com.vellelia.yigo.bpm.intl.IBPMGraphInfo;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.bpm.process.node.MetaInline;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;
import com.vellelia.yigo.meta.bpm.total.MetaBPM;
import com.vellelia.yigo.meta.bpm.total.MetaProcessDeployInfo;
import com.vellelia.yigo.meta.bpm.total.MetaProcessMap;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;
import com.vellelia.yigo.meta.setting.MetaBPMSetting;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.document.Document;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.Date;

/**
 * BPM的Util, 放一些静态方法.
 */
public class BPMUtil {
	/**
	 * 通过MetaKey来查找流程定义信息
	 */
	public static MetaProcess getProcessDefinationByMetaKey(BPMContext _context, String _dataObjectKey, String _formKey)
			throws Throwable {
		MetaProcess processDefination = null;

		MetaProcessMap mapInfo = getMapInfoByMetaKey(_context, _dataObjectKey, _formKey);
		if (null != mapInfo) {
			processDefination = getProcessDefinationByMapInfo(_context, mapInfo);
		}
		// Throws only when no definition was found and the binding is absent or static. A dynamic
		// binding whose formula evaluated to null falls through and returns null, because
		// getProcessDefinationByMapInfo already throws for a dynamic key that names no deployed
		// process.
		if (processDefination == null && (mapInfo == null || !mapInfo.isDynamicBinding()))//为null说明流程未绑定，或流程定义过期
		{
			throw BPMError.getBPMError(_context.getEnv(), 9, // 单据未绑定流程
					_formKey, _dataObjectKey);
		}
		return processDefination;
	}

	/**
	 * The profile key ("processKey_V<version>") of the process the given BPM definition binds to
	 * the form (its main form) or else to the data object, at the version deployed there; null
	 * when nothing is bound or the process is not deployed.
	 */
	public static String getProcessVersionKeyByMetaKey(DefaultContext _context, String _dataObjectKey,
			String _formKey, MetaBPM metaBPM) throws Throwable {
		String formKey = _formKey;
		// A form key is swapped for its main form key, so grouped forms share the main form's
		// binding. A null or empty key is passed on unchanged, which leaves the data-object lookup
		// below to decide.
		if (null != formKey && formKey.length() > 0) {
			MetaForm metaForm = _context.getVE().getMetaFactory().getMetaForm(formKey);
			if (null != metaForm) {
				formKey = metaForm.getMainFormKey();
			}
		}
		// A form binding beats a data-object binding: the data object is consulted only when the
		// form has no map entry.
		MetaProcessMap map = metaBPM.getMetaProcessMapCollection().getFormMapInfo(formKey);
		if (map == null) {
			map = metaBPM.getMetaProcessMapCollection().getDataobjectMapInfo(_dataObjectKey);
		}
		if (map == null) {
			return null;
		}
		MetaProcessDeployInfo deployInfo = metaBPM.getMetaBPMDeployInfoCollection().get(map.getProcessKey());
		if (deployInfo == null) {
			return null;
		}
		// Example: process key Leave deployed at version 3 yields "Leave_V3".
		return deployInfo.getKey() + "_V" + deployInfo.getVersion();
	}

	/**
	 * 通过MetaKey获取对应的MetaProcessMap对象
	 */
	public static MetaProcessMap getMapInfoByMetaKey(DefaultContext _context, String _dataObjectKey,
			String _formKey) throws Throwable {
		IMetaFactory metaFactory = _context.getVE().getMetaFactory();

		String formKey = _formKey;

		if (null != formKey && formKey.length() > 0) {
			MetaForm metaForm = metaFactory.getMetaForm(formKey);

			if (null != metaForm) {
				formKey = metaForm.getMainFormKey(); // GroupForm流转
			}
		}

		MetaProcessMap ret = null;

		Template bpmTemplate;
		// The optional Template named in the BPM setting gets the first say. getTemplate goes
		// through ReflectHelper.newInstance on every call to this method.
		if (null != (bpmTemplate = getTemplate(_context.getVE()))) {
			ret = bpmTemplate.getMapInfoByMetaKey(_context, _dataObjectKey, formKey);
		}

		// 兼容
		if (ret == null) {
			// 如果传入的的formkey是 _Sys_DataObjectBinding类型的，直接选取Formkey
			ret = metaFactory.getMetaBPM().getMetaProcessMapCollection().getFormMapInfo(formKey);
		} else {
			// 模板给出的绑定: 按其数据对象重建表单权限表
			MetaDataObject obj = new MetaDataObject();
			// Type 2 takes the data object by the map key. Type 1 takes the data object of the
			// form with that key. Any other type keeps the empty MetaDataObject created above.
			if (ret.getType() == 2) {
				obj = metaFactory.getDataObject(ret.getKey());
			} else if (ret.getType() == 1) {
				MetaForm bpmForm = metaFactory.getMetaForm(ret.getKey());
				if (bpmForm != null && bpmForm.getDataSource().getDataObject() != null) {
					obj = bpmForm.getDataSource().getDataObject();
				}
			}

			MetaSchemaTable formRightsTable = obj.getFormRightsTable();
			// The rights table is preprocessed, then rebuilt, then repartitioned through the
			// context's DB manager, in that order. This happens on every lookup that the template
			// answers.
			SchemaProProcess.dataObjectProProcess(_context.getDBManager(), formRightsTable);

			SchemaProcess schemaProcess = new SchemaProcess();
			schemaProcess.tableRebuild(_context.getDBManager(), formRightsTable);
			schemaProcess.tableRepartition(_context.getDBManager(), formRightsTable);
		}
		// If there is still nothing, fall back to the binding registered for the data object key.
		// That may also be null, which callers read as an unbound document.
		if (ret == null) {
			// 上面没获取到，再按照Metakey来获取，需要按照该dataObjectKey,获取元数据对应的表工作流信息
			ret = metaFactory.getMetaBPM().getMetaProcessMapCollection().getDataobjectMapInfo(_dataObjectKey);
		}
		return ret;
	}

	/**
	 * 通过MetaProcessMap拿到对应的流程定义,用于启动流程
	 */
	public static MetaProcess getProcessDefinationByMapInfo(DefaultContext _context, MetaProcessMap _mapInfo)
			throws Throwable {
		String processKey = _mapInfo.getProcessKey();

		// For a dynamic binding the key comes from evaluating the map's formula with the context's
		// parser. A null result returns null with no lookup; any other value is used through
		// toString.
		if (_mapInfo.isDynamicBinding()) {
			Object v = _context.getMidParser().eval(0, _mapInfo.getProcessKeyFormula());
			if (v == null)
				return null;
			else
				processKey = v.toString();
		}

		MetaProcess processDefination = _context.getVE().getMetaFactory()
				.getProcessDefinationByDeployKey(processKey);
		if (processDefination != null)

			return processDefination;

		// A static key with no deployed definition returns null and leaves the error to the
		// caller. A dynamic key that names nothing throws here instead.
		if (_mapInfo.isDynamicBinding()) {
			throw BPMError.getBPMError(_context.getEnv(), 10, processKey);
		}

		return processDefination;
	}

	/**
	 * 通过流程Key拿到对应的流程定义
	 */
	public static MetaProcess getProcessDefinationByDeployKey(MidVE _VE, String _deployKey) throws Throwable {
		// Unlike the metafactory call it wraps, this method does not return null: a missing
		// definition throws a BPMError carrying the deploy key.
		MetaProcess process = _VE.getMetaFactory().getProcessDefinationByDeployKey(_deployKey);
		if (process != null) {
			return process;
		}

		throw BPMError.getBPMError(_VE.getEnv(), 8, // 找不到对应的流程定义, 标示:
				_deployKey);
	}

	/**
	 * 通过流程key以及版本ID拿到对应的流程定义
	 */
	public static MetaProcess getProcessDefinationBy(MidVE _VE, String _deployKey, int _verID)
			throws Throwable {
		MetaProcess process = null;
		// A version of -1 asks for the deployed version, through getProcessDefinationByDeployKey,
		// which throws on its own before the check below.
		if (_verID == -1) {
			process = getProcessDefinationByDeployKey(_VE, _deployKey);
		} else {
			process = _VE.getMetaFactory().getProcessDefinationBy(_deployKey, _verID);
		}
		if (process != null) {
			return process;
		}

		throw BPMError.getBPMError(_VE.getEnv(), 11, // 找不到对应的流程定义, 标示:
				_deployKey, _verID);
	}

	/**
	 * The process an inline node of an instance runs: the version the instance pinned when the
	 * inline node first ran (its InlineVersion in BPM_Node), else the deployed one.
	 */
	public static MetaProcess getInlineProcess(MetaInline _inline, DefaultContext _context, Long _instanceID)
			throws Throwable {
		// -1 means no pinned version, and it stays so when no instance ID is given.
		int inlineVersion = -1;
		if (_instanceID != null) {
			PreparedStatement ps = _context.getDBManager()
					.preparedQueryStatement("select max(InlineVersion) from BPM_Node where InstanceID=? and NodeID=?");
			try {
				ps.setLong(1, _instanceID);
				ps.setInt(2, _inline.getID());
				ResultSet rs = ps.executeQuery();
				if (rs.next()) {
					inlineVersion = rs.getInt(1);
				}
				rs.close();
			} finally {
				ps.close();
			}
		}
		// Only a positive stored version pins the definition; 0 or -1 both use the current
		// deployment.
		if (inlineVersion > 0) {
			return getProcessDefinationBy(_context.getVE(), _inline.getInlineProcessKey(), inlineVersion);
		}
		return getProcessDefinationByDeployKey(_context.getVE(), _inline.getInlineProcessKey());
	}

	/**
	 * 根据实例获取流程定义.
	 */
	public static MetaProcess getProcessByInstance(DefaultContext _context, BPMInstance _theInstance)
			throws Throwable {
		if (_theInstance == null) {
			return null;
		}

		// The process key and VerID are read from the instance row, so the definition is fetched
		// at the version stored there rather than the latest deployment.
		String processKey = _theInstance.getInstanceData().getInstance().getData().getProcessKey();
		Integer verID = _theInstance.getInstanceData().getInstance().getData().getVerID();
		return getProcessDefinationBy(_context.getVE(), processKey, verID);
	}

	/**
	 * 获得迁移数据的元数据对象.
	 */
	public static MetaDataObject getDataMigrationMetaDataObject(MidVE _VE) throws Throwable {
		MetaDataObject dataObject = _VE.getMetaFactory().getDataObject("BPM_Migration");

		return dataObject;
	}

	/**
	 * 通过流程定义与节点id获取流程节点
	 */
	public static MetaNode getNode(MidVE _VE, MetaProcess _process, int _nodeID) {
		// Turns a missing node into a BPMError naming the node ID and process key, so callers can
		// use the result without a null check.
		MetaNode metaNode = _process.getNodeByID(_nodeID);
		if (metaNode == null) // 找不到对应节点
			throw BPMError.getBPMError(_VE.getEnv(), 15, _nodeID, _process.getKey());
		return metaNode;
	}

	/**
	 * 通过流程运行api上下文，获取配置文件中配置的自定义流程模板类
	 */
	public static Template getTemplate(MidVE _VE) throws Throwable {
		Template oTemplate = null;

		MetaSetting metaSetting = _VE.getMetaFactory().getSetting();
		if (metaSetting != null) {
			MetaBPMSetting bpmSetting = metaSetting.getBPMSetting();
			if (bpmSetting != null) {

				String templatePath = bpmSetting.getBPMTemplatePath();

				// A missing setting, a missing BPM setting or an empty path yields null, meaning
				// no custom template.
				if (templatePath != null && templatePath.length() != 0) {
					oTemplate = (Template) ReflectHelper.newInstance(_VE, templatePath);
				}
			}
		}
		return oTemplate;
	}

	/**
	 * 通过流程运行api上下文，获取配置文件中配置的自定义流程运行Hook类,输入path优先.
	 */
	public static IWorkflowHook getWorkFlowHook(MidVE _VE, String workFlowHookPath) throws Throwable {
		IWorkflowHook oWorkFlowHook = null;

		// The caller's path takes precedence; the BPM setting is read only when that path is null
		// or empty. The three getters below follow the same order.
		if (workFlowHookPath == null || workFlowHookPath.length() <= 0) {
			MetaSetting metaSetting = _VE.getMetaFactory().getSetting();
			if (metaSetting != null) {
				MetaBPMSetting bpmSetting = metaSetting.getBPMSetting();
				if (bpmSetting != null) {
					workFlowHookPath = bpmSetting.getWorkFlowHookPath();
				}
			}
		}
		// Null when neither the argument nor the setting names a class.
		if (workFlowHookPath != null && workFlowHookPath.length() != 0) {
			oWorkFlowHook = (IWorkflowHook) ReflectHelper.newInstance(_VE, workFlowHookPath);
		}
		return oWorkFlowHook;
	}

	/**
	 * 通过流程运行api上下文，获取配置文件中配置的自定义的图形类,输入path优先.
	 */
	public static IBPMGraphInfo getBPMGraphInfo(MidVE _VE, String bpmGraphInfoPath) throws Throwable {
		IBPMGraphInfo oBPMGraphInfo = null;
		if (bpmGraphInfoPath == null || bpmGraphInfoPath.length() <= 0) {
			MetaSetting metaSetting = _VE.getMetaFactory().getSetting();
			if (metaSetting != null) {
				MetaBPMSetting bpmSetting = metaSetting.getBPMSetting();
				if (bpmSetting != null) {
					bpmGraphInfoPath = bpmSetting.getBPMGraphInfoPath();
				}
			}
		}
		if (bpmGraphInfoPath != null && bpmGraphInfoPath.length() != 0) {
			oBPMGraphInfo = (IBPMGraphInfo) ReflectHelper.newInstance(_VE, bpmGraphInfoPath);
		}
		return oBPMGraphInfo;
	}

	/**
	 * 通过流程运行api上下文，获取配置文件中配置的自定义的流程节点自定义处理类,输入path优先.
	 */
	public static IBPMNodeAction getBPMNodeAction(MidVE _VE, String nodeActionPath) throws Throwable {
		IBPMNodeAction oBPMNodeAction = null;
		if (nodeActionPath == null || nodeActionPath.length() <= 0) {
			MetaSetting metaSetting = _VE.getMetaFactory().getSetting();
			if (metaSetting != null) {
				MetaBPMSetting bpmSetting = metaSetting.getBPMSetting();
				if (bpmSetting != null) {
					nodeActionPath = bpmSetting.getBPMNodeAction();
				}
			}
		}
		if (nodeActionPath != null && nodeActionPath.length() != 0) {
			oBPMNodeAction = (IBPMNodeAction) ReflectHelper.newInstance(_VE, nodeActionPath);
		}
		return oBPMNodeAction;
	}

	/**
	 * 通过流程运行api上下文，获取配置文件中配置的自定义的委托校验类,输入path优先.
	 */
	public static IDelegateCheck getDelegateCheck(MidVE _VE, String delegateCheckPath) throws Throwable {
		IDelegateCheck oDelegateCheck = null;
		if (delegateCheckPath == null || delegateCheckPath.length() <= 0) {
			MetaSetting metaSetting = _VE.getMetaFactory().getSetting();
			if (metaSetting != null) {
				MetaBPMSetting bpmSetting = metaSetting.getBPMSetting();
				if (bpmSetting != null) {
					delegateCheckPath = bpmSetting.getDelegateCheck();
				}
			}
		}
		if (delegateCheckPath != null && delegateCheckPath.length() != 0) {
			oDelegateCheck = (IDelegateCheck) ReflectHelper.newInstance(_VE, delegateCheckPath);
		}
		return oDelegateCheck;
	}

	/**
	 * 添加委托动作日志
	 * 
	 * @throws Throwable
	 */
	public static RLog addDelegateLog(BPMContext _context, RWorkitem _currentWorkitem, long _operatorID,
			long _delegateOID, String _comment) throws Throwable {
		// Requires an active BPM instance in the context. The log ID and log index both come from
		// that instance, so each call consumes a new pair.
		BPMInstance theInstance = _context.getActiveBPMInstance();
		RLog theRLog = new RLog(theInstance.getInstanceID());

		int logID = theInstance.getInstanceData().getInstance().applyNewLogID();
		int logIndex = theInstance.getInstanceData().getInstance().applyNewLogIndexID();
		theRLog.setLogID(logID);
		theRLog.setLogIndex(logIndex);

		// Creation and finish times are both set to now, so the delegation is logged as a step
		// that is already complete.
		theRLog.setCreatTime(new Timestamp(new Date().getTime()));
		theRLog.setFinishTime(new Timestamp(new Date().getTime()));
		// The workitem ID is set to the fixed value -2 rather than the current workitem's ID,
		// while the name is copied from that workitem.
		theRLog.setWorkitemID(-2L);
		theRLog.setWorkitemName(_currentWorkitem.getWorkItemName());
		theRLog.setWorkitemState(2);

		theRLog.setNodeID(_currentWorkitem.getNodeID()); // 日志中nodeID赋值为实际委托动作的任务节点id,而不是流程启动节点

		theRLog.setOperatorID(_operatorID);

		// The default text is always built, then replaced when a non-empty comment is supplied.
		String defaultComment = defaultUserInfo(_context, _currentWorkitem.getWorkItemID(), _operatorID, _delegateOID);
		if (_comment != null && !_comment.isEmpty()) {
			defaultComment = _comment;
		}
		theRLog.setUserInfo(defaultComment);

		return theRLog;
	}

	/**
	 * Reads the Name of both operators from the Operator dictionary and formats them, with the
	 * workitem ID, through BPMError message 36.
	 */
	private static String defaultUserInfo(BPMContext _context, long _currentWorkItem, long _operatorID,
			long _delegateOID) throws Throwable {
		// 格式“操作人姓名操作了任务ID任务,给份名姓名执行”
		String operatorName = TypeConvertor
				.toString(DictCacheUtil.getDictValue(_context.getVE(), "Operator", _operatorID, "Name"));
		String delegateName = TypeConvertor
				.toString(DictCacheUtil.getDictValue(_context.getVE(), "Operator", _delegateOID, "Name"));
		return BPMError.formatMessage(_context.getEnv(), 36, operatorName,
				_currentWorkItem, delegateName);
	}

	/**
	 * 判断该表单是否绑定了流程
	 */
	public static boolean checkBPMProcess(DefaultContext _context) throws Throwable {
		// Without a document there is nothing to check, so the result is false. Otherwise the
		// binding lookup by data object key and form key decides, and that lookup may rebuild the
		// form-rights table when a template answers.
		Document doc = _context.getDocument();
		if (doc == null) {
			return false;
		}
		String formKey = _context.getFormKey();
		String metaKey = doc.getMetaDataObject().getKey();
		MetaProcessMap mapInfo = BPMUtil.getMapInfoByMetaKey(_context, metaKey, formKey);
		if (mapInfo != null) {
			return true;
		}
		return false;
	}

}
