/*
 * Holds the resource keys for BPM messages as string constants. It resolves a key to
 * locale-specific text through one LocaleStringTable, created from this class on first use and
 * kept for later calls. The value of each constant is the key text that gets looked up, and it is
 * not always identical to the field name.
 */
package com.vellelia.yes.bpm.i18n;

import com.vellelia.yigo.common.i18n.ILocale;
import com.vellelia.yigo.common.i18n.LocaleStringTable;

/**
 * 消息资源
 *
 */
public class StringTable {
	/**
	 * The value of each constant, not the field name, is what must appear in the message
	 * resources. BPMError stores these values in its code-to-key map.
	 */
	public static final String NoDefineNodeType  				= "NoDefineNodeType";
	public static final String ParticipatorError 				= "ParticipatorError";
	public static final String DelegateRightError  				= "DelegateRightError";
	public static final String InstanceStarted  				= "InstanceStarted";
	public static final String WorkitemDataTimeout 				= "WorkitemDataTimeout";	
	public static final String NoActiveWorkitem  				= "NoActiveWorkitem";	
	public static final String NoMApData  						= "NoMApData";
	public static final String NoProcessDefination 				= "NoProcessDefination";	
	public static final String NoBindingProcess  				= "NoBindingProcess";	
	public static final String NoDynamicBindingProcess  		= "NoDynamicBindingProcess";
	public static final String NoProcessDefinationVerID 		= "NoProcessDefinationVerID";
	public static final String NoInstanceData  					= "NoInstanceData";	
	public static final String DelegateMissSrc  				= "DelegateMissSrc";	
	public static final String DelegateMissTgt  				= "DelegateMissTgt";	
	public static final String NoNodeExist  					= "NoNodeExist";
	public static final String NoBPMContext  					= "NoBPMContext";	
	public static final String RollbackError  					= "RollbackError";	
	public static final String NoStandardForm  					= "NoStandardForm";	
	public static final String NoForm  							= "NoForm";	
	public static final String NoPath  							= "NoPath";	
	public static final String MissAttachment  					= "MissAttachment";
	/**
	 * StartInstance, CommitWorkItem and RevocateCommited have no entry in BPMError's map, so they
	 * can only be resolved by passing them to getString directly.
	 */
	public static final String StartInstance  					= "StartInstance";	
	public static final String CommitWorkItem  					= "CommitWorkItem";
	public static final String RevocateCommited  				= "RevocateCommited";
	/**
	 * The field EndTimeBeforeStartTime holds the key text "StartTimeBeforeEndTime", so the
	 * resources must define the message under that text.
	 */
	public static final String EndTimeBeforeStartTime  			= "StartTimeBeforeEndTime";
	public static final String InstancePaused  					= "InstancePaused";	
	public static final String CommitRightError  				= "CommitRightError";
	public static final String CommitError  					= "CommitError";
	public static final String CommitNOBacksite  				= "CommitNOBacksite";
	public static final String CommitNOBacksiteOpt  			= "CommitNOBacksiteOpt";
	/**
	 * TransitTo is another key with no entry in BPMError's map; it resolves only through a direct
	 * getString call.
	 */
	public static final String TransitTo 						= "TransitTo";
	public static final String OutOfParticipators 				= "OutOfParticipators";
	/**
	 * The field spelled CommitNoTranstTo carries the key "CommitNoTransitTo", and the resource
	 * entry must use the spelling of the value.
	 */
	public static final String CommitNoTranstTo 				= "CommitNoTransitTo";
	public static final String ParticipatorsCaclError  			= "ParticipatorsCaclError";	
	public static final String DistributeNotSupport  			= "DistributeNotSupport";	
	public static final String TransferNotSupport 				= "TransferNotSupport";
	public static final String TransitToNoParticipator  		= "TransitToNoParticipator";
	public static final String DefaultDelegateLogUserInfo		= "DefaultDelegateLogUserInfo";
	public static final String DefaultRetreateDelegateLogUserInfo	= "DefaultRetreateDelegateLogUserInfo";
	/**
	 * DefaultRevokeUserInfo, and DefaultMessageUserInfo further down, are also absent from
	 * BPMError's map.
	 */
	public static final String DefaultRevokeUserInfo = "DefaultRevokeUserInfo";
	public static final String NotAllowedRevoke = "NotAllowedRevoke";
	public static final String MessageSendError  = "MessageSendError";
	public static final String MessageNotSupport  = "MessageNotSupport";
	public static final String DefaultMessageUserInfo  = "DefaultMessageUserInfo";
	public static final String NoParticipatorAutoIgnoreNotSupport  = "NoParticipatorAutoIgnoreNotSupport";
	public static final String CommitNOStraightsite  = "CommitNOStraightsite";
	public static final String OperatorDisaccord  = "OperatorDisaccord";
	public static final String NoRevokeWorkitem = "NoRevokeWorkitem";
	public static final String RevokeNoParticipator = "RevokeNoParticipator";
	
	public static final String NodeNotExecdatamap = "NodeNotExecdatamap";
	public static final String NoInlineProcessKey = "NoInlineProcessKey";
	public static final String NotAllowedHotDeployLowVersion = "NotAllowedHotDeployLowVersion";
	public static final String NotAllowedRevokeDeployHighVersion = "NotAllowedRevokeDeployHighVersion";
	
	public static final String NoTargetProcessOfDeploy = "NoTargetProcessOfDeploy";
	public static final String NoProcessKeyOrVerID = "NoProcessKeyOrVerID";
	public static final String NotAllowedHotDeploy = "NotAllowedHotDeploy";
	public static final String NotAllowedRevokeDeploy = "NotAllowedRevokeDeploy";
	public static final String RepeatProcessDeploy = "RepeatProcessDeploy";
	
	public static final String DataTypeError = "DataTypeError";
	public static final String RepeatProcessSave = "RepeatProcessSave";
	public static final String NotAllowedDeleteDeployProcess = "NotAllowedDeleteDeployProcess";
	public static final String ParticipatorExist = "ParticipatorExist";
	
	
	/**
	 * Null until the first getString call, which creates it from StringTable.class; every later
	 * call reuses that same instance.
	 */
	private static LocaleStringTable stringTable = null;
	/**
	 * Fixed group name under which getString looks up every key in the locale string table.
	 */
	private static final String BPMMID = "BPMMid";

	/**
	 * Looks up key for the given locale in the BPMMID group of the shared table, creating the
	 * table first if this is the first call. Example: getString(locale, "", "NoForm") asks the
	 * table for the "NoForm" entry in group "BPMMid" for that locale and returns what the table
	 * gives back.
	 */
	public static String getString(ILocale locale, String context, String key) {
		if (stringTable == null) {
			stringTable = new LocaleStringTable(StringTable.class);
		}
		return stringTable.getString(locale, BPMMID, key);
	}
	
}
