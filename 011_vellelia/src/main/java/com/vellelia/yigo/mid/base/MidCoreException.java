/*
 * Defines the error codes for middle-tier failures and turns a code into a localized message.
 * formatMessage uses a switch to pick a string-table key for each code it knows. It reads that key
 * for the given locale and fills in the caller's parameters with SimpleStringFormat.
 * createException runs that step and passes the resulting text, together with the same code, to a
 * new MidCoreException. The code is used twice: once to choose the message and once handed to the
 * CoreException constructor.
 */
package com.vellelia.yigo.mid.base;

import com.vellelia.yes.mid.i18n.StringTable;
import com.vellelia.yigo.common.exception.CoreException;
import com.vellelia.yigo.common.i18n.ILocale;
import com.vellelia.yigo.common.util.SimpleStringFormat;

public class MidCoreException extends CoreException {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Codes are plain ints matched by value in formatMessage. Any new code that gets its own case
	 * there needs an unused value, since duplicate case labels do not compile.
	 */
	public static final int MULTI_INSTANCE_4_SAVE = 2; // 保存时，多个关系文档对应的数据库表保存重复数据
	public static final int CHECK_RULE_NOT_PASS = 3; // 所有数据校验规则不通过
	public static final int DATA_MISSING = 4; // 数据源缺失
	public static final int MISS_DB_COLUMN_ERROR = 5;
	public static final int UNDEFINE_COLUMN_TYPE_ERROR = 6;
	public static final int UNSUPPORED_JDBC_TYPE = 7;
	public static final int UNPARSE_TYPE = 8;
	public static final int DATA_VERSION_ERROR = 9;
	
	public static final int UPLOAD_ATTACHMENT_FAILED = 10; // 上传附件失败
	public static final int DELETE_ATTACHMENT_FAILED = 11;
	public static final int DOWNLOAD_ATTACHMENT_FAILED = 12; // 下载附件失败
	public static final int ATTACHMENTSERVICE_NOT_SET = 13;
	/**
	 * Numbered far outside the rest of the sequence; it still has its own case in formatMessage,
	 * so the gap has no effect on the lookup.
	 */
	public static final int ATTACHMENTSERVICE_SUFFIX_NOT_SUPPORT = 209; //扩展名不支持
	
	public static final int UNIQUE_PRIMARY = 14; // 不能在一张表中同时选择多个Primary
	public static final int DATA_OVERTIME = 15;
	public static final int MIGRATION_RULE_CHECK_CONFLICT = 16;
	public static final int CUSTOM_CONDITION_NO_IMPL = 17;//插件还没有实现的自定义查询方式
	public static final int NO_DATAOBJECT_ACCESS_PERMISSION = 18; //用户没有数据对象的访问权限
	public static final int DUPLICATE_INDEX_NAME = 19; //在多个自定义查询中使用同一索引
	public static final int GROUP_KEY_NULL = 20; //分页查询中，分组的列有Null值
	
	public static final int UNIMPLEMENTED_SERVICE = 21;
	public static final int DATATRANSFERSERVICE_NOT_SET = 22;	
	
	public static final int MAPED_DATA_NO_DELETE = 23;// 关联过目标数据的源数据不能删除
	public static final int MAP_ROW_ZERO = 24; // 映射关系小于1
	public static final int SELECT_COLUMN_UNDEFINED = 25; // select column未定义
	
	public static final int CLUSTERID_NOT_EXIST = 26;//集群编号不存在
	
	public static final int MIGRATION_CANNOT_MODIF = 27;//迁移关系已被使用，无法修改
	
	public static final int PARENT_DATA_NOT_EXIST = 28;
	
	public static final int RELATION_CHECK_FAILED = 29;
	
	public static final int IN_BLACKLIST = 30;
	public static final int FORBIDDEN_LOAD = 31;
	
	/**
	 * Values 42 to 45 appear here, ahead of 32 to 41, but declaration order has no meaning; only
	 * the numeric value is matched in the switch.
	 */
	public static final int NO_PROVIDER_DEFINED = 42;
    public static final int ATTACHMENT_DATA_NOT_EXIST = 43;
    
    public static final int CACHE_ALREADY_EXISTS = 44; // 缓存已存在
    
    public static final int FILE_NOT_EXISTS = 45;
	
	public static final int FORBIDDEN_SAVE = 32;
	public static final int FORBIDDEN_DELETE = 33;
	
	public static final int CONFLICT_CONTEXT = 34;
	public static final int CACHE_UNDEFINED = 35;
	public static final int CACHE_PROPERTIES_UNDEFINED = 36;
	public static final int INVALID_FILE = 37;//无效文件类型
	
	public static final int IMPORT_COLUMN_UNDEFINED = 38;
	
	public static final int FOCUS_CHANGE_DENY_CHECK = 39;
	public static final int TABLE_MISS = 40;
	public static final int OID_MISS = 41; // oid 缺失
    public static final int SOID_MISS = 48;//SOID 缺失
    public static final int PERMISSION_DENIED = 49; // 没有权限
    public static final int DATAOBJECT_MISS = 50; // 数据对象不存在
    public static final int DUPLICATE_FILENAME = 51; // 文件名重复
	public static final int HOT_DEPLOY_NOT_SUPPORT = 52; // 热部署功能没有开启
	public static final int ERROR_RESOURCE_STATE = 53; // 错误的资源状态
	public static final int RESOURCE_NOT_FOUND = 54; // 资源不存在
    public static final int SERVER_CONFIG_UPDATING = 55; // 服务器配置更新异常
	
	/**
	 * createException calls this with the text from formatMessage; calling it directly passes
	 * whatever message is given straight to CoreException, with no string-table lookup.
	 */
	public MidCoreException(int errorCode, String errorMsg) {
		super(errorCode, errorMsg);
	}
	
	/**
	 * Fixed group number for every MidCoreException, whatever its errorCode; SessionException
	 * returns 32778 and UserException returns 32786, so the three classes report different groups.
	 */
	protected int getGroupCode() {
        return 32774;
    }
	
	/**
	 * Maps errorCode to a string-table key, fetches that entry for locale, then formats it with
	 * paras. For example, TABLE_MISS (40) selects key TableMiss, and that entry's localized text
	 * is then filled from paras.
	 */
	public static String formatMessage(ILocale locale, int errorCode, Object... paras) {
		// Stays null for any code whose case sets nothing or that falls through to default.
		String formatStr = null;
		switch(errorCode){
		case MULTI_INSTANCE_4_SAVE:
			formatStr = StringTable.getString(locale,"", "MultiInstance4Save");// 保存时，多个关系文档对应的数据库表保存重复数据
            break;
		// This case and the other empty ones only break, leaving formatStr null:
		// MISS_DB_COLUMN_ERROR through UNPARSE_TYPE, DOWNLOAD_ATTACHMENT_FAILED and
		// CUSTOM_CONDITION_NO_IMPL.
		case CHECK_RULE_NOT_PASS:
            break;
		case DATA_MISSING:
			formatStr = StringTable.getString(locale,"", "DataMissing"); // 数据源缺失
            break;
		case MISS_DB_COLUMN_ERROR:
            break;
		case UNDEFINE_COLUMN_TYPE_ERROR:
            break;
		case UNSUPPORED_JDBC_TYPE:
            break;
		case UNPARSE_TYPE:
            break;
		case UNIQUE_PRIMARY:
			formatStr = StringTable.getString(locale,"", "UniquePrimary"); 
            break;
		case DATA_OVERTIME:
			formatStr = StringTable.getString(locale,"", "DataOvertime"); 
            break;
		case MIGRATION_RULE_CHECK_CONFLICT:
			formatStr = StringTable.getString(locale,"", "MigrationRuleCheckConflict"); 
            break;
		case GROUP_KEY_NULL:
			formatStr = StringTable.getString(locale,"", "GroupKeyNull"); 
			break;
		case UPLOAD_ATTACHMENT_FAILED:
			formatStr = StringTable.getString(locale,"", "UploadAttachmentFail"); 
            break;
		case DOWNLOAD_ATTACHMENT_FAILED:
            break;
		case ATTACHMENTSERVICE_NOT_SET:
			formatStr = StringTable.getString(locale,"", "AttachmentServiceNotSet"); 
			break;
		case DELETE_ATTACHMENT_FAILED:
			// The key text is what gets looked up, not the constant name: this code uses
			// DeleteAttachMentFailed and UPLOAD_ATTACHMENT_FAILED uses UploadAttachmentFail.
			// Renaming a constant therefore leaves lookups unchanged, while editing a key string
			// changes which entry is read.
			formatStr = StringTable.getString(locale, "", "DeleteAttachMentFailed"); 
		    break;
		case ATTACHMENTSERVICE_SUFFIX_NOT_SUPPORT:
			formatStr = StringTable.getString(locale, "", "AttachmentServiceSuffixNotSupport"); 
		    break;
		case CUSTOM_CONDITION_NO_IMPL:
            break;
		case DUPLICATE_INDEX_NAME:
			formatStr = StringTable.getString(locale, "", "DuplicateIndexName"); 
            break;
		case MAPED_DATA_NO_DELETE:
			formatStr = StringTable.getString(locale, "", "MapedDataNoDelete"); 
            break;
		case MAP_ROW_ZERO:
			formatStr = StringTable.getString(locale, "", "MapRowZero"); 
            break;
		case SELECT_COLUMN_UNDEFINED:
			formatStr = StringTable.getString(locale, "", "SelectColumnUndefined"); 
            break;
		case CLUSTERID_NOT_EXIST:
			formatStr = StringTable.getString(locale, "", "ClusterIDNotExist"); 
            break;
		case MIGRATION_CANNOT_MODIF:
			formatStr = StringTable.getString(locale, "", "MigrationCannotModify"); 
            break;
		case PARENT_DATA_NOT_EXIST:
			formatStr = StringTable.getString(locale, "", "ParentDataNotExist"); 
			break;
		case RELATION_CHECK_FAILED:
			formatStr = StringTable.getString(locale, "", "RelationCheckFailed"); 
            break;
	    case IN_BLACKLIST:
			formatStr = StringTable.getString(locale, "", "InBlacklist"); 
            break;
	    case FORBIDDEN_LOAD:
			formatStr = StringTable.getString(locale, "", "ForbiddenLoad"); 
            break;
	    case FORBIDDEN_SAVE:
			formatStr = StringTable.getString(locale, "", "ForbiddenSave"); 
            break;
	    case FORBIDDEN_DELETE:
			formatStr = StringTable.getString(locale, "", "ForbiddenDelete"); 
            break;
	    case CONFLICT_CONTEXT:
			formatStr = StringTable.getString(locale, "", "ConflictContext"); 
            break;
	    case CACHE_UNDEFINED:
			formatStr = StringTable.getString(locale, "", "CacheUndefined"); 
	    	break;
	    case CACHE_PROPERTIES_UNDEFINED:
			formatStr = StringTable.getString(locale, "", "CachePropertiesUndefined"); 
	    	break;
	    case INVALID_FILE:
			formatStr = StringTable.getString(locale, "", "InvalidFile"); 
	    	break;
	    case IMPORT_COLUMN_UNDEFINED:
			formatStr = StringTable.getString(locale, "", "ImportColumnUndefined"); 
    		break;
	    case FOCUS_CHANGE_DENY_CHECK:
			formatStr = StringTable.getString(locale, "", "FocusChangeDenyCheck"); 
    		break;
	    case TABLE_MISS:
			formatStr = StringTable.getString(locale, "", "TableMiss"); 
    		break;
		case OID_MISS:
			formatStr = StringTable.getString(locale, "", "OidMiss");
			break;
		case NO_PROVIDER_DEFINED:
			formatStr = StringTable.getString(locale, "", "NoProviderDefined");
			break;
		case ATTACHMENT_DATA_NOT_EXIST:
			formatStr = StringTable.getString(locale, "", "AttachmentDataNotExist");
			break;
		case CACHE_ALREADY_EXISTS:
			formatStr = StringTable.getString(locale, "", "CacheAlreadyExists");
			break;
		case FILE_NOT_EXISTS:
			formatStr = StringTable.getString(locale, "", "FileNotExists");
			break;
		case SOID_MISS:
			formatStr = StringTable.getString(locale, "", "SoidMiss");
			break;
		case PERMISSION_DENIED:
			formatStr = StringTable.getString(locale, "", "PermissionDenied");
			break;
        case DATAOBJECT_MISS:
            formatStr = StringTable.getString(locale, "", "DataObjectMiss");
            break;
        case DUPLICATE_FILENAME:
            formatStr = StringTable.getString(locale, "", "DuplicateFileName");
            break;
        case HOT_DEPLOY_NOT_SUPPORT:
        	formatStr = StringTable.getString(locale, "", "HotDeployNotSupport");
            break;
        case ERROR_RESOURCE_STATE:
        	formatStr = StringTable.getString(locale, "", "ErrorResourceState");
        	break;
        case RESOURCE_NOT_FOUND:
        	formatStr = StringTable.getString(locale, "", "ResourceNotFound");
        	break;
        case SERVER_CONFIG_UPDATING:
        	formatStr = StringTable.getString(locale, "", "ServerConfigUpdating");
        	break;
		// Reached by any code without a case above, such as DATA_VERSION_ERROR,
		// NO_DATAOBJECT_ACCESS_PERMISSION or UNIMPLEMENTED_SERVICE, so formatStr keeps its null
		// start value.
		default:
			break;
		}
		// Runs for every code, including those where formatStr is still null. paras are passed as
		// given, and the formatted result is returned without further change.
		return SimpleStringFormat.format(formatStr, paras);
	}
	
	 /**
	  * Formats first and then builds the exception, so the one errorCode drives both the message
	  * lookup and the constructor. For example, createException(locale, OID_MISS, id) reads key
	  * OidMiss and yields an exception with code 41.
	  */
	 public static MidCoreException createException(ILocale locale,
	            int errorCode, Object... paras) {
	        String errorMsg = formatMessage(locale, errorCode, paras);
	        return new MidCoreException(errorCode, errorMsg);
	}
}
