/*
 * Builds BPM exceptions whose message comes from a numeric error code in three steps. The code
 * selects a resource key from a static map. StringTable turns that key into locale-specific text.
 * SimpleStringFormat then fills in the arguments the caller supplies. The map is filled once in
 * the static initializer, so every code a caller passes must be registered there. Instances can
 * only be created through getBPMError, which pairs the code with its already formatted message;
 * formatMessage can be called alone when only the text is needed.
 */
package com.vellelia.yes.bpm.common.exception;

import com.vellelia.yes.bpm.i18n.StringTable;
import com.vellelia.yigo.common.exception.CoreException;
import com.vellelia.yigo.common.i18n.ILocale;
import com.vellelia.yigo.common.util.SimpleStringFormat;

import java.util.HashMap;

/**
 * Each exception carries one of the error codes below plus the fixed group code from getGroupCode.
 * The codes are not contiguous: they run 1 to 29 and 32 to 58. PARTICIPATORS_CACL_ERROR (29) is
 * declared after 32 and 33, so pick a new code by checking the values, not by its position in the
 * list.
 */
public class BPMError extends CoreException {
	/**
	 * The class declares no instance fields of its own, so its serialized form is whatever its
	 * superclass defines.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Define的节点类型错误
	 */
	public static final int NO_DEFINE_NODE_TYPE = 1;
	/**
	 * 参与人计算有误 */
	public static final int PARTICIPATOR_ERROR = 2;
	/**
	 * 转授权错误 */
	public static final int DELEGATE_RIGHT_ERROR = 3;
	/**
	 * 流程实例已经被启动 */
	public static final int INSTANCE_STARTED = 4;
	/**
	 * 工作项启动时，超出指定时间范围，不能执行.
	 */
	public static final int WORKITEM_DATA_TIME_OUT = 5;
	/**
	 * 没有找到未处理的工作项  
	 */
	public static final int NO_ACTIVE_WORKITEM = 6;
	/**
	 * 没有找到指定数据
	 */
	public static final int NO_MAP_DATA = 7;
	/**
	 * 没有找到指定的流程定义 
	 */
	public static final int NO_PROCESS_DEFINATION = 8;
	/**
	 * 没有找到指定的绑定流程
	 */
	public static final int NO_BINDING_PROCESS = 9;
	/**
	 * 没有执行动态绑定
	 */
	public static final int NO_DYNAMIC_BINDING_PROCESS = 10;
	/**
	 *没有找到流程文件定义对应的版本号 
	 */
	public static final int NO_PROCESS_DEFINATION_VERID = 11;
	/**
	 *流程实例不存在 
	 */
	public static final int NO_INSTANCE_DATA = 12;
	/**
	 * 没有找到委派的源人员 
	 */
	public static final int DELEGATE_MISS_SRC = 13;
	/**
	 * 没有找到委派的目标人员 
	 */
	public static final int DELEGATE_MISS_TGT = 14;
	/**
	 * 没有找到指定的节点 
	 */
	public static final int NO_NODE_EXIST = 15;
	/**
	 * 没有找到上下文 
	 */
	public static final int NO_BPM_CONTEXT = 16;
	/**
	 *工作流回退错误 
	 */
	public static final int ROLLBACK_ERROR = 17;
	/**
	 *没有找到对应的铺示模板
	 */
	public static final int NO_STANDARD_FORM = 18;
	/**
	 *没有指定表单
	 */
	public static final int NO_FORM = 19;
	/**
	 *没有指定的流程执行路径
	 */
	public static final int NO_PATH = 20;
	/**
	 * 附件丢失
	 */
	public static final int MISS_ATTACHMENT = 21;
	/**
	 * 转授权开始时间比结束时间后
	 */
	public static final int DELEGATE_ENDTIME_BEFORE_STARTTIME = 22;
	/**
	 * 流程实例已暂停
	 */
	public static final int INSTANCE_PAUSED = 23;
	/**
	 * 工作项完成时无权限
	 */
	public static final int COMMIT_RIGHT_ERROR = 24;
	/**
	 * 工作项完成时出现异常
	 */
	public static final int COMMIT_ERROR = 25;
	/**
	 * 转出时没有找到后向回退的待办项
	 */
	public static final int COMMIT_NO_BACKSITE = 26;
	/**
	 * 后向回退条件 例如：当前节点的已发送数大于等于2，而实际没有找到后向节点的已发送
	 */
	public static final int COMMIT_NO_BACKSITE_OPT = 27;
	/**
	 * 转出时没有有效的转出节点
	 */
	public static final int COMMIT_NO_TRANSITTO = 28;
	/**
	 * 自定义人员时，越过限定人员
	 */
	public static final int OUT_OF_PARTICIPATORS = 32;
	/**
	 * 分发功能，目前暂未支持
	 */
	public static final int DISTRIBUTE_NOT_SUPPORT = 33;
	/**
	 * 计算参与人有异常
	 */
	public static final int PARTICIPATORS_CACL_ERROR = 29;
	/**
	 * 转办功能，目前暂未支持
	 */
	public static final int TRANSFER_NOT_SUPPORT = 34;
	/**
	 * 转出时没有目标人员
	 */
	public static final int TRANSITTO_NO_PARTICIPATOR = 35;
	/**
	 * 默认的转授权日志
	 */
	public static final int DEFAULT_DELEGATE_LOG_USERINFO = 36;
	/**
	 * 默认的逆向转授权日志
	 */
	public static final int DEFAULT_RETREATE_DELEGATE_LOG_USERINFO = 37;
	/**
	 * 不允许撤销
	 */
	public static final int NOT_ALLOWED_REVOKE = 38;
	/**
	 * 抄送发送异常
	 */
	public static final int MESSAGE_SEND_ERROR = 39;
	/**
	 * 不支持的消息操作
	 */
	public static final int MESSAGE_NOT_SUPPORT = 40;
	/**
	 * 无参与人时不允许自动忽略
	 */
	public static final int NO_PARTICIPATOR_AUTO_IGNORE_NOT_SUPPORT = 41;
	/**
	 * 正向转出时，但是找不到相应的转出节点
	 */
	public static final int COMMIT_NO_STRAIGHTSITE = 42;
	/**
	 * 操作者与转授权不一致
	 */
	public static final int OPERATOR_DISACCORD = 43;
	/**
	 * 没有可撤回的工作项
	 */
	public static final int NO_REVOKE_WORKITEM = 44;
	/**
	 * 撤回时没有计算到人员
	 */
	public static final int REVOKE_NO_PARTICIPATOR = 45;
	/**
	 * 节点未执行，不存在节点数据映射
	 */
	public static final int NODE_NOT_EXECDATAMAP = 46;
	/**
	 * 没有定义内置流程代码
	 */
	public static final int NO_INLINE_PROCESS_KEY = 47;
	/**
	 * 不允许热部署旧版本
	 */
	public static final int NOT_ALLOWED_HOT_DEPLOY_LOW_VERSION = 48;
	/**
	 * 不允许撤回部署比较新版本的流程
	 */
	public static final int NOT_ALLOWED_REVOKE_DEPLOY_HIGH_VERSION = 49;
	/**
	 * 没有部署的目标流程
	 */
	public static final int NO_TARGET_PROCESS_OF_DEPLOY = 50;
	/**
	 * 没有指定processKey或者版本号
	 */
	public static final int NO_PROCESSKEY_OR_VERID = 51;
	/**
	 * 不允许热部署
	 */
	public static final int NOT_ALLOWED_HOT_DEPLOY = 52;
	/**
	 * 不允许撤回热部署
	 */
	public static final int NOT_ALLOWED_REVOKE_DEPLOY = 53;
	/**
	 * 重复部署流程
	 */
	public static final int REPEAT_PROCESS_DEPLOY = 54;
	/**
	 * 数据类型错误
	 */
	public static final int DATA_TYPE_ERROR = 55;
	/**
	 * 保存流程模板时进行重复保存
	 */
	public static final int REPEAT_PROCESS_SAVE = 56;
	/**
	 * 不允许删除已部署的流程
	 */
	public static final int NOT_ALLOWED_DELETE_DEPLOYED_PROCESS = 57;
	/**
	 * 已经转授权该参与人员
	 */
	public static final int PARTICIPATOR_EXIST = 58;
	
	/**
	 * Maps each error code to the StringTable key that names its message. Only the static block
	 * below writes it, and formatMessage reads it. For a code with no entry, get returns null, and
	 * that null is passed on as the lookup key.
	 */
	private static final HashMap<Integer, String> errorInfoMap = new HashMap<Integer, String>();
	/**
	 * Registers one key for each declared constant, 56 entries in all. A new code needs both its
	 * constant and a put here, or its message lookup receives a null key. The order of the puts
	 * does not matter, because each code is distinct.
	 */
	static
	{
		errorInfoMap.put(NO_DEFINE_NODE_TYPE, StringTable.NoDefineNodeType);
		errorInfoMap.put(PARTICIPATOR_ERROR, StringTable.ParticipatorError);	
		errorInfoMap.put(DELEGATE_RIGHT_ERROR, StringTable.DelegateRightError);
		errorInfoMap.put(INSTANCE_STARTED, StringTable.InstanceStarted);
		errorInfoMap.put(WORKITEM_DATA_TIME_OUT, StringTable.WorkitemDataTimeout);
		errorInfoMap.put(NO_ACTIVE_WORKITEM, StringTable.NoActiveWorkitem);
		errorInfoMap.put(NO_MAP_DATA, StringTable.NoMApData);
		errorInfoMap.put(NO_PROCESS_DEFINATION, StringTable.NoProcessDefination);
		errorInfoMap.put(NO_BINDING_PROCESS, StringTable.NoBindingProcess);
		errorInfoMap.put(NO_DYNAMIC_BINDING_PROCESS, StringTable.NoDynamicBindingProcess);
		errorInfoMap.put(NO_PROCESS_DEFINATION_VERID, StringTable.NoProcessDefinationVerID);
		errorInfoMap.put(NO_INSTANCE_DATA, StringTable.NoInstanceData);
		errorInfoMap.put(DELEGATE_MISS_SRC, StringTable.DelegateMissSrc);
		errorInfoMap.put(DELEGATE_MISS_TGT, StringTable.DelegateMissTgt);
		errorInfoMap.put(NO_NODE_EXIST, StringTable.NoNodeExist);
		errorInfoMap.put(NO_BPM_CONTEXT, StringTable.NoBPMContext);
		errorInfoMap.put(ROLLBACK_ERROR, StringTable.RollbackError);
		errorInfoMap.put(NO_STANDARD_FORM, StringTable.NoStandardForm);
		errorInfoMap.put(NO_FORM, StringTable.NoForm);
		errorInfoMap.put(NO_PATH, StringTable.NoPath);
		errorInfoMap.put(MISS_ATTACHMENT, StringTable.MissAttachment);
		// This code maps to the field EndTimeBeforeStartTime, whose key text is
		// "StartTimeBeforeEndTime"; the message resources must use that text.
		errorInfoMap.put(DELEGATE_ENDTIME_BEFORE_STARTTIME, StringTable.EndTimeBeforeStartTime);
		errorInfoMap.put(INSTANCE_PAUSED, StringTable.InstancePaused);
		errorInfoMap.put(COMMIT_RIGHT_ERROR, StringTable.CommitRightError);
		errorInfoMap.put(COMMIT_ERROR, StringTable.CommitError);
		errorInfoMap.put(COMMIT_NO_BACKSITE, StringTable.CommitNOBacksite);
		errorInfoMap.put(COMMIT_NO_BACKSITE_OPT, StringTable.CommitNOBacksiteOpt);
		errorInfoMap.put(OUT_OF_PARTICIPATORS, StringTable.OutOfParticipators);
		// The key text behind CommitNoTranstTo is "CommitNoTransitTo", and that spelling is what
		// the resources need.
		errorInfoMap.put(COMMIT_NO_TRANSITTO, StringTable.CommitNoTranstTo);
		errorInfoMap.put(PARTICIPATORS_CACL_ERROR, StringTable.ParticipatorsCaclError);
		errorInfoMap.put(DISTRIBUTE_NOT_SUPPORT, StringTable.DistributeNotSupport);
		errorInfoMap.put(TRANSFER_NOT_SUPPORT, StringTable.TransferNotSupport);
		errorInfoMap.put(TRANSITTO_NO_PARTICIPATOR, StringTable.TransitToNoParticipator);
		// Codes 36 and 37 take the same lookup path, so formatMessage can build their text without
		// any exception being created.
		errorInfoMap.put(DEFAULT_DELEGATE_LOG_USERINFO, StringTable.DefaultDelegateLogUserInfo);
		errorInfoMap.put(DEFAULT_RETREATE_DELEGATE_LOG_USERINFO, StringTable.DefaultRetreateDelegateLogUserInfo);
		errorInfoMap.put(NOT_ALLOWED_REVOKE, StringTable.NotAllowedRevoke);
		errorInfoMap.put(MESSAGE_SEND_ERROR, StringTable.MessageSendError);
		errorInfoMap.put(MESSAGE_NOT_SUPPORT, StringTable.MessageNotSupport);
		errorInfoMap.put(NO_PARTICIPATOR_AUTO_IGNORE_NOT_SUPPORT, StringTable.NoParticipatorAutoIgnoreNotSupport);
		errorInfoMap.put(COMMIT_NO_STRAIGHTSITE, StringTable.CommitNOStraightsite);
		errorInfoMap.put(OPERATOR_DISACCORD, StringTable.OperatorDisaccord);
		errorInfoMap.put(NO_REVOKE_WORKITEM, StringTable.NoRevokeWorkitem);
		errorInfoMap.put(REVOKE_NO_PARTICIPATOR, StringTable.RevokeNoParticipator);	
		errorInfoMap.put(NODE_NOT_EXECDATAMAP, StringTable.NodeNotExecdatamap);
		errorInfoMap.put(NO_INLINE_PROCESS_KEY, StringTable.NoInlineProcessKey);
		errorInfoMap.put(NOT_ALLOWED_HOT_DEPLOY_LOW_VERSION, StringTable.NotAllowedHotDeployLowVersion);
		errorInfoMap.put(NOT_ALLOWED_REVOKE_DEPLOY_HIGH_VERSION, StringTable.NotAllowedRevokeDeployHighVersion);
		errorInfoMap.put(NO_TARGET_PROCESS_OF_DEPLOY, StringTable.NoTargetProcessOfDeploy);
		errorInfoMap.put(NO_PROCESSKEY_OR_VERID, StringTable.NoProcessKeyOrVerID);
		errorInfoMap.put(NOT_ALLOWED_HOT_DEPLOY, StringTable.NotAllowedHotDeploy);
		errorInfoMap.put(NOT_ALLOWED_REVOKE_DEPLOY, StringTable.NotAllowedRevokeDeploy);
		errorInfoMap.put(REPEAT_PROCESS_DEPLOY, StringTable.RepeatProcessDeploy);
		errorInfoMap.put(DATA_TYPE_ERROR, StringTable.DataTypeError);
		errorInfoMap.put(REPEAT_PROCESS_SAVE, StringTable.RepeatProcessSave);
		errorInfoMap.put(NOT_ALLOWED_DELETE_DEPLOYED_PROCESS, StringTable.NotAllowedDeleteDeployProcess);
		errorInfoMap.put(PARTICIPATOR_EXIST, StringTable.ParticipatorExist);
	}
	
	// 组代码
	protected int getGroupCode() {
		// Returns the same value for every BPMError, whatever its error code; the per-error value
		// comes from the constructor argument instead. Changing this number changes it for all BPM
		// errors at once.
		return 32777;
	}

	/**
	 * Private, so callers must go through getBPMError, which ensures the message was produced from
	 * the same errorCode stored in the exception.
	 */
	private BPMError(int errorCode, String message) {
		super(errorCode, message);
	}
	
	/**
	 * Resolves the text for errorCode in the given locale and substitutes args into it. Example:
	 * formatMessage(locale, NO_NODE_EXIST, "N1") looks up 15 in errorInfoMap and gets the key
	 * "NoNodeExist". It fetches that key's text for the locale from StringTable, then hands the
	 * text and "N1" to SimpleStringFormat.format. With no args, the resolved text is passed on
	 * with an empty argument array.
	 */
	public static String formatMessage(ILocale locale, int errorCode, Object... args) {
		return SimpleStringFormat.format(StringTable.getString(locale, "", errorInfoMap.get(errorCode)), args);
	}
	
	/**
	 * Returns the exception rather than throwing it, so the caller writes throw
	 * BPMError.getBPMError(...). The message is built before construction, so the stored message
	 * is already localized. Example: getBPMError(locale, INSTANCE_PAUSED) yields a BPMError with
	 * code 23 and the text found under "InstancePaused".
	 */
	public static final BPMError getBPMError(ILocale locale, int errorCode, Object... args) {
		String message = formatMessage(locale, errorCode, args);
		return new BPMError(errorCode, message);
	}
	


}
