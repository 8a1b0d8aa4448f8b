/*
 * Declares the error codes for this exception group as int constants and turns a code into a
 * localized message. formatMessage maps each code it knows to a StringTable key, looks up the text
 * for the given locale, and hands that text with the varargs to SimpleStringFormat.
 * createException runs that lookup and wraps the result with the same code, so code and message
 * stay in step. Every instance reports group code 0x8006 through getGroupCode.
 */
package com.vellelia.yigo.mid.base;

import com.vellelia.yes.mid.i18n.StringTable;
import com.vellelia.yigo.common.exception.CoreException;
import com.vellelia.yigo.common.i18n.ILocale;
import com.vellelia.yigo.common.util.SimpleStringFormat;

public class MidCoreException  extends CoreException {

	private static final long serialVersionUID = 1L;

	/**
	 * Codes are hexadecimal literals, so 0X0000000A is 10 and 0X00000010 is 16. Apart from
	 * 0X000000D1, every code here lies between 2 and 57.
	 */
	public static final int MULTI_INSTANCE_4_SAVE = 0X00000002;
	
	/**
	 * CHECK_RULE_NOT_PASS has no case in formatMessage, so a message built for it starts from a
	 * null format. The same holds for codes 5 to 9, 0x0C, 0x11, 0x12, 0x15 and 0x16.
	 */
	public static final int CHECK_RULE_NOT_PASS = 0X00000003;
	
	public static final int DATA_MISSING = 0X00000004;
	
	public static final int MISS_DB_COLUMN_ERROR = 0X00000005;
	
	public static final int UNDEFINE_COLUMN_TYPE_ERROR = 0X00000006;
	
	public static final int UNSUPPORED_JDBC_TYPE = 0X00000007;
	
	public static final int UNPARSE_TYPE = 0X00000008;
	
	public static final int DATA_VERSION_ERROR = 0X00000009;
	
	public static final int UPLOAD_ATTACHMENT_FAILED = 0X0000000A;
	
	public static final int DELETE_ATTACHMENT_FAILED = 0X0000000B;
	
	public static final int DOWNLOAD_ATTACHMENT_FAILED = 0X0000000C;
	
	public static final int ATTACHMENTSERVICE_NOT_SET = 0X0000000D;
	
	/**
	 * 附件后缀不支持
	 */
	public static final int ATTACHMENTSERVICE_SUFFIX_NOT_SUPPORT = 0X000000D1;
	
	/**
	 * 唯一性校验不通过
	 */
	public static final int UNIQUE_PRIMARY = 0X0000000E;

	/**
	 * 数据已过期
	 */
	public static final int DATA_OVERTIME = 0X0000000F;

	/**
	 * 迁移规则校验冲突
	 */
	public static final int MIGRATION_RULE_CHECK_CONFLICT = 0X00000010;
	
	/**
	 * 未实现自定义条件
	 */
	public static final int CUSTOM_CONDITION_NO_IMPL = 0X00000011;
	
	/**
	 * 没有权限取数
	 */
	public static final int NO_DATAOBJECT_ACCESS_PERMISSION = 0X00000012;
	
	/**
	 * 枚举集合索引名称重复
	 */
	public static final int DUPLICATE_INDEX_NAME = 0X00000013;
	
	/**
	 * groupkey为空
	 */
	public static final int GROUP_KEY_NULL = 0X00000014;
	
	/**
	 * 该功能连接器未实现
	 */
	public static final int UNIMPLEMENTED_SERVICE = 0X00000015;
	
	/**
	 * 未设置数据迁移服务
	 */
	public static final int DATATRANSFERSERVICE_NOT_SET = 0X00000016;

	/**
	 * 关联数据存在，不能删除
	 */
	public static final int MAPED_DATA_NO_DELETE = 0X00000017;
	
	/**
	 * 0行记录不能复制带入
	 */
	public static final int MAP_ROW_ZERO = 0X00000018;
	
	/**
	 * 选择字段未定义
	 */
	public static final int SELECT_COLUMN_UNDEFINED = 0X00000019;
	
	/**
	 * 集团ID不存在
	 */
	public static final int CLUSTERID_NOT_EXIST = 0X0000001A;
	
	/**
	 * 迁移方案正在运行，不能修改
	 */
	public static final int MIGRATION_CANNOT_MODIF = 0X0000001B;
	
	/**
	 * 父数据不存在
	 */
	public static final int PARENT_DATA_NOT_EXIST = 0X0000001C;

	/**
	 * 主表与扩展表字段关联检查不通过
	 */
	public static final int RELATION_CHECK_FAILED = 0X0000001D;
	
	/**
	 * 租户黑名单操作限制
	 */
	public static final int IN_BLACKLIST = 0X0000001E;
	
	/**
	 * 禁止取数
	 */
	public static final int FORBIDDEN_LOAD = 0X0000001F;
	
	/**
	 * 找不到提供者
	 */
	public static final int NO_PROVIDER_DEFINED = 0X0000002A;
	
	/**
	 * 附件服务中数据不存在
	 */
	public static final int ATTACHMENT_DATA_NOT_EXIST = 0X0000002B;
	
	/**
	 * Values 0x2A to 0x2D belong to NO_PROVIDER_DEFINED, ATTACHMENT_DATA_NOT_EXIST and the two
	 * constants here. That is why SOID_MISS below jumps from OID_MISS (0x29) to 0x30, leaving 0x2E
	 * and 0x2F unused.
	 */
	public static final int CACHE_ALREADY_EXISTS = 0X0000002C;
	
	public static final int FILE_NOT_EXISTS = 0X0000002D;

	/**
	 * 禁止保存
	 */
	public static final int FORBIDDEN_SAVE = 0X00000020;

	/**
	 * 禁止删除
	 */
	public static final int FORBIDDEN_DELETE = 0X00000021;
	
	/**
	 * 上下文冲突
	 */
	public static final int CONFLICT_CONTEXT = 0X00000022;
	
	/**
	 * 缓存未定义
	 */
	public static final int CACHE_UNDEFINED = 0X00000023;
	
	/**
	 * 缓存属性未定义
	 */
	public static final int CACHE_PROPERTIES_UNDEFINED = 0X00000024;
	
	/**
	 * A new code must differ from every constant already used as a case label in formatMessage, or
	 * that switch will not compile. The next free values in the main run are 0x2E, 0x2F and 0x3A.
	 */
	public static final int INVALID_FILE = 0X00000025;
	
	/**
	 * 上传文件存在导入项未在当前版本下定义的字段，或者别名与当前版本字段定义不一致。
	 */
	public static final int IMPORT_COLUMN_UNDEFINED = 0X00000026;
	
	/**
	 * 用户在没有保存/删除的情况下，编辑表格其他控件
	 */
	public static final int FOCUS_CHANGE_DENY_CHECK = 0X00000027;
	
	/**
	 * 缺少表
	 */
	public static final int TABLE_MISS = 0X00000028;
	
	/**
	 * 缺少OID
	 */
	public static final int OID_MISS = 0X00000029;
	
	/**
	 * 缺少SOID
	 */
	public static final int SOID_MISS = 0X00000030;
	
	/**
	 * 无权限
	 */
	public static final int PERMISSION_DENIED = 0X00000031;
	
	/**
	 * 缺少数据对象
	 */
	public static final int DATAOBJECT_MISS = 0X00000032;
	
	/**
	 * 文件名重复
	 */
	public static final int DUPLICATE_FILENAME = 0X00000033;
	
	/**
	 * 不支持热部署
	 */
	public static final int HOT_DEPLOY_NOT_SUPPORT = 0X00000034;
	
	/**
	 * 资源状态错误
	 */
	public static final int ERROR_RESOURCE_STATE = 0X00000035;
	
	/**
	 * 服务端无法找到所需部署文件
	 */
	public static final int RESOURCE_NOT_FOUND = 0X00000036;
	
	/**
	 * 正在更新配置文件
	 */
	public static final int SERVER_CONFIG_UPDATING = 0X00000037;
	
	/**
	 * 上传的文件大小超过了限制。
	 */
	public static final int FILESIZE_NOT_SUPPORT = 0X00000038;
	
	/**
	 * 不支持上传的文件的类型或者后缀。
	 */
	public static final int FILETYPE_NOT_SUPPORT = 0X00000039;
	
	/**
	 * Stores the message exactly as given. To get the localized text that matches the code, go
	 * through createException instead of passing a message here.
	 */
	public MidCoreException(int _errorCode, String _message) {
		super(_errorCode, _message);
	}
	
	/**
	 * Returns the same group code for every instance. The error code values overlap with
	 * SessionException's: 2 is MULTI_INSTANCE_4_SAVE here and USER_NOT_LOGIN there. Only the group
	 * codes, 0x8006 here against 0x800A there, differ.
	 */
	protected int getGroupCode() {
		return 0X8006;
	}
	
	/**
	 * The strings in the switch are StringTable keys, not the text shown. The looked-up template
	 * and objs then go together to SimpleStringFormat.format, whose result is returned unchanged.
	 */
	public static String formatMessage(ILocale localeObj, int _errorCode, Object ... objs){
		// Starts as null, unlike SessionException's empty string, but the line after the switch
		// always overwrites it with the format result.
		String message = null;
		// Stays null for any code without a case, including codes that belong to other exception
		// classes.
		String format = null;
		switch(_errorCode){
		case MULTI_INSTANCE_4_SAVE:
			format = StringTable.getString(localeObj, "", "MultiInstance4Save");
			break;
		case DATA_MISSING:
			format = StringTable.getString(localeObj, "", "DataMissing");
			break;
		case UPLOAD_ATTACHMENT_FAILED:
			format = StringTable.getString(localeObj, "", "UploadAttachmentFail");
			break;
		case DELETE_ATTACHMENT_FAILED:
			format = StringTable.getString(localeObj, "", "DeleteAttachMentFailed");
			break;
		case ATTACHMENTSERVICE_NOT_SET:
			format = StringTable.getString(localeObj, "", "AttachmentServiceNotSet");
			break;
		// 0X000000D1 is 209 in decimal. That puts it outside the 2 to 57 range the other codes
		// use, so it cannot collide with UNIQUE_PRIMARY (0x0E) or its neighbours.
		case ATTACHMENTSERVICE_SUFFIX_NOT_SUPPORT:
			format = StringTable.getString(localeObj, "", "AttachmentServiceSuffixNotSupport");
			break;
		case UNIQUE_PRIMARY:
			format = StringTable.getString(localeObj, "", "UniquePrimary");
			break;
		case DATA_OVERTIME:
			format = StringTable.getString(localeObj, "", "DataOvertime");
			break;
		case MIGRATION_RULE_CHECK_CONFLICT:
			format = StringTable.getString(localeObj, "", "MigrationRuleCheckConflict");
			break;
		case DUPLICATE_INDEX_NAME:
			format = StringTable.getString(localeObj, "", "DuplicateIndexName");
			break;
		case GROUP_KEY_NULL:
			format = StringTable.getString(localeObj, "", "GroupKeyNull");
			break;
		case MAPED_DATA_NO_DELETE:
			format = StringTable.getString(localeObj, "", "MapedDataNoDelete");
			break;
		case MAP_ROW_ZERO:
			format = StringTable.getString(localeObj, "", "MapRowZero");
			break;
		case SELECT_COLUMN_UNDEFINED:
			format = StringTable.getString(localeObj, "", "SelectColumnUndefined");
			break;
		case CLUSTERID_NOT_EXIST:
			format = StringTable.getString(localeObj, "", "ClusterIDNotExist");
			break;
		case MIGRATION_CANNOT_MODIF:
			format = StringTable.getString(localeObj, "", "MigrationCannotModify");
			break;
		case PARENT_DATA_NOT_EXIST:
			format = StringTable.getString(localeObj, "", "ParentDataNotExist");
			break;
		case RELATION_CHECK_FAILED:
			format = StringTable.getString(localeObj, "", "RelationCheckFailed");
			break;
		case IN_BLACKLIST:
			format = StringTable.getString(localeObj, "", "InBlacklist");
			break;
		case FORBIDDEN_LOAD:
			format = StringTable.getString(localeObj, "", "ForbiddenLoad");
			break;
		case NO_PROVIDER_DEFINED:
			format = StringTable.getString(localeObj, "", "NoProviderDefined");
			break;
		case ATTACHMENT_DATA_NOT_EXIST:
			format = StringTable.getString(localeObj, "", "AttachmentDataNotExist");
			break;
		case CACHE_ALREADY_EXISTS:
			format = StringTable.getString(localeObj, "", "CacheAlreadyExists");
			break;
		case FILE_NOT_EXISTS:
			format = StringTable.getString(localeObj, "", "FileNotExists");
			break;
		case FORBIDDEN_SAVE:
			format = StringTable.getString(localeObj, "", "ForbiddenSave");
			break;
		case FORBIDDEN_DELETE:
			format = StringTable.getString(localeObj, "", "ForbiddenDelete");
			break;
		case CONFLICT_CONTEXT:
			format = StringTable.getString(localeObj, "", "ConflictContext");
			break;
		case CACHE_UNDEFINED:
			format = StringTable.getString(localeObj, "", "CacheUndefined");
			break;
		case CACHE_PROPERTIES_UNDEFINED:
			format = StringTable.getString(localeObj, "", "CachePropertiesUndefined");
			break;
		case INVALID_FILE:
			format = StringTable.getString(localeObj, "", "InvalidFile");
			break;	
		case IMPORT_COLUMN_UNDEFINED:
			format = StringTable.getString(localeObj, "", "ImportColumnUndefined");
			break;	
		case FOCUS_CHANGE_DENY_CHECK:
			format = StringTable.getString(localeObj, "", "FocusChangeDenyCheck");
			break;	
		case TABLE_MISS:
			format = StringTable.getString(localeObj, "", "TableMiss");
			break;	
		case OID_MISS:
			format = StringTable.getString(localeObj, "", "OidMiss");
			break;
		case SOID_MISS:
			format = StringTable.getString(localeObj, "", "SoidMiss");
			break;
		case PERMISSION_DENIED:
			format = StringTable.getString(localeObj, "", "PermissionDenied");
			break;
		case DATAOBJECT_MISS:
			format = StringTable.getString(localeObj, "", "DataObjectMiss");
			break;
		case DUPLICATE_FILENAME:
			format = StringTable.getString(localeObj, "", "DuplicateFileName");
			break;
		case HOT_DEPLOY_NOT_SUPPORT:
			format = StringTable.getString(localeObj, "", "HotDeployNotSupport");
			break;
		case ERROR_RESOURCE_STATE:
			format = StringTable.getString(localeObj, "", "ErrorResourceState");
			break;
		case RESOURCE_NOT_FOUND:
			format = StringTable.getString(localeObj, "", "ResourceNotFound");
			break;
		case SERVER_CONFIG_UPDATING:
			format = StringTable.getString(localeObj, "", "ServerConfigUpdating");
			break;
		case FILESIZE_NOT_SUPPORT:
			format = StringTable.getString(localeObj, "", "FileSizeNoSupport");
			break;
		case FILETYPE_NOT_SUPPORT:
			format = StringTable.getString(localeObj, "", "FileTypeNoSupport");
			break;
		// An unmatched code lands here with format still null, and nothing is thrown at this
		// point.
		default:
			break;
		}
		// Runs even when format is null, with no guard like SessionException's, so the outcome for
		// an unmatched code depends on how SimpleStringFormat.format treats a null template. For
		// example, formatMessage(locale, DATA_OVERTIME) looks up "DataOvertime" and formats it
		// with an empty objs array.
		message = SimpleStringFormat.format(format, objs);
		return message;
	}
	
	/**
	 * Builds the message and the exception from the same code. For example,
	 * createException(locale, UNIQUE_PRIMARY, name) yields code 0x0E (14) with the "UniquePrimary"
	 * text formatted using name.
	 */
	public static MidCoreException createException(ILocale localeObj, int _errorCode, Object ... objs){
		String message = formatMessage(localeObj, _errorCode, objs);
		return new MidCoreException(_errorCode, message);
	}
}
