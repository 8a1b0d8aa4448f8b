/*
 * Static gateway that every authority check goes through: each method fetches the provider
 * registered in AuthorityProviderFactory, reads the form code and activity from the context header
 * through AuthorityParaUtil, and forwards them to the provider. When no provider is registered, or
 * the form code is blank, methods return a permissive or empty result instead of calling it. Check
 * methods turn a non-blank provider message into a RuntimeException, while the SQL methods adapt
 * the provider's SqlString to the PrepareSQL type used by callers.
 */
package com.vellelia.yes.mid.authority.util;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.authority.AuthorityProviderFactory;
import com.vellelia.yes.mid.authority.IAuthorityProvider;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceEvent;
import com.vellelia.yigo.mid.base.RightsContext;
import com.vellelia.yigo.mid.rights.RightsObject;
import com.vellelia.yigo.struct.document.Document;

import java.util.List;

import org.json.JSONObject;

public class AuthorityCheckUtil {
	 /**
     * 获取查询的入口菜单
     * @param context
     * @param entryObj 当前入口的原始JSON串
     */
	public static JSONObject getEntry(DefaultContext context, JSONObject entryObj) throws Throwable {
		// With no provider the entry JSON comes back unchanged, so menus show as configured.
		IAuthorityProvider p = getProvider();
        if (p == null) {
            return entryObj;
        }
		return p.getEntry(context, entryObj);
	}

	/**
	 * 获取单据ToolBar中按钮的权限
	 * @param context
	 */
	public static RightsObject getFormRights(RightsContext context, IServiceEvent event) throws Throwable {
		IAuthorityProvider p = getProvider();
        if (p == null) {
        	// With no provider, grant every operation right on the context's form key rather than
        	// returning null.
        	RightsObject RightsObject = new RightsObject(context.getFormKey());
        	RightsObject.setAllOptRights(true);
            return RightsObject;
        }
		return p.getFormRights(context, event);
	}

	/**
	 * 保存前操作权限校验
	 * @param context
	 */
	public static void checkBeforeSave(DefaultContext context) throws Throwable {
		IAuthorityProvider p = getProvider();
        if (p == null) {
            return;
        }
		String formKey = AuthorityParaUtil.getFCode(context);
		String operation = AuthorityParaUtil.getActivity(context);
		// A blank form code returns without asking the provider; a non-blank message from the
		// provider aborts the save by being thrown.
		if(StringUtil.isBlankOrNull(formKey)) return;
		String msg = p.authorityCheck(context, formKey, operation);
		if (!StringUtil.isBlankOrNull(msg)) {
			throw new RuntimeException(msg);
		}
	}

	/**
	 * 删除前操作权限校验
	 * @param context
	 */
	public static void checkBeforeDelete(DefaultContext context) throws Throwable {
		IAuthorityProvider p = getProvider();
        if (p == null) {
            return;
        }
		// Same check as checkBeforeSave; the Activity header, not the method called, tells the
		// provider which operation is being done.
		String formKey = AuthorityParaUtil.getFCode(context);
		String operation = AuthorityParaUtil.getActivity(context);
		if(StringUtil.isBlankOrNull(formKey)) return;
		String msg = p.authorityCheck(context, formKey, operation);
		if (!StringUtil.isBlankOrNull(msg)) {
			throw new RuntimeException(msg);
		}
	}
	
	/**
	 * 通过Document的MetaDataObject校验loadRightsType
	 * @param context
	 * @param document
	 */
	public static void checkAfterLoad(DefaultContext context, Document document) throws Throwable {
		IAuthorityProvider p = getProvider();
        if (p == null) {
            return;
        }
		String formKey = AuthorityParaUtil.getFCode(context);
		String operation = AuthorityParaUtil.getActivity(context);
		if(StringUtil.isBlankOrNull(formKey)) return;
		String msg = p.authorityCheck(context, formKey, operation);
		// The message only aborts the load when the document's data object has load rights type 1;
		// for any other type a failing check is ignored.
		if (!StringUtil.isBlankOrNull(msg) && document.getMetaDataObject().getLoadRightsType() == 1) {
			throw new RuntimeException(msg);
		}
	}

	/**
	 * 操作权限检查：增加、删除、修改校验
	 * @param context
	 */
	public static String checkOperation(DefaultContext context) throws Throwable {
		// Unlike the before-save check, this hands the provider's message back to the caller
		// instead of throwing; null means no provider or a blank form code.
		IAuthorityProvider p = getProvider();
        if (p == null) {
            return null;
        }
		String formKey = AuthorityParaUtil.getFCode(context);
		String operation = AuthorityParaUtil.getActivity(context);
		if(StringUtil.isBlankOrNull(formKey)) return null;
		return p.authorityCheck(context, formKey, operation);
	}

    /**
     * 获取指定表的权限SqlString
     */
	public static String getTableAuthoritySql(DefaultContext context, MetaTable table, PrepareSQL prepareSQL) throws Throwable {
		IAuthorityProvider p = getProvider();
        if (p == null) {
            return "";
        }
		String formKey = AuthorityParaUtil.getFCode(context);
		String operation = AuthorityParaUtil.getActivity(context);
		if(StringUtil.isBlankOrNull(formKey)) return "";
		// The key passed is the context's form key, while formKey is the FCode header, so the two
		// can differ.
		SqlString p2 = p.tableAuthoritySql(context, formKey, operation, context.getFormKey(), table);
		// Parameters go into the caller's PrepareSQL and only the SQL text is returned, so the
		// caller must place the text in the same statement those values are bound to.
		prepareSQL.addAllValue(p2.getParameterList());
		return p2.getSql();
	}

	/**
	 * Dict权限控制
	 * @param context
	 * @param itemKey 字段Key
	 * @return 权限SqlString
	 */
	public static PrepareSQL dictAuthoritySql(DefaultContext context, String itemKey,String alias , int type) throws Throwable {
		IAuthorityProvider p = getProvider();
        if (p == null) {
            return null;
        }
		String formKey = AuthorityParaUtil.getFCode(context);
		String operation = AuthorityParaUtil.getActivity(context);
		if(StringUtil.isBlankOrNull(formKey)) return null;
		// Header values are read again here rather than reusing formKey and operation; the result
		// is a fresh PrepareSQL holding the provider's SQL and its parameters.
		SqlString p2 = p.dictAuthoritySql(context, AuthorityParaUtil.getFCode(context), AuthorityParaUtil.getActivity(context), itemKey,alias,type);
		PrepareSQL prepareSQL = new PrepareSQL();
		prepareSQL.setSQL(p2.getSql());
		prepareSQL.addAllValue(p2.getParameterList());
		return prepareSQL;
	}
	
	public static Boolean hasDictRights(DefaultContext context, String condition, long oid) throws Throwable {
		IAuthorityProvider p = getProvider();
        if (p == null) {
            return true;
        }
		
		String formKey = AuthorityParaUtil.getFCode(context);
		String operation = AuthorityParaUtil.getActivity(context);
		// Both a missing provider and a blank form code count as having the right.
		if(StringUtil.isBlankOrNull(formKey)) return true;
		return p.dictIdCheck(context, formKey, operation,condition, oid);
	}

	/**
	 * 是否启用权限控制
	 */
	public static boolean isAuthorityEnabled() {
		IAuthorityProvider p = getProvider();
        if (p == null) {
            return false;
        }
		return p.isAuthorityEnabled();
	}
	
	/*
	 * 当前页面是否有权限显示，始终返回true
	 */
	public static boolean hasEntryRights(DefaultContext context, String formKey) {
		return true;
	}
	
	/**
	 * 获取当前页面有权限的字典ID
	 * @param context
	 * @param formKey
	 * @return
	 */
	public static List<Long> getHasRightsDictIDs(DefaultContext context,String formKey){
		throw new RuntimeException("根据ItemKey,获取当前界面有权限的字典ID值范围 未实现");
	}
	
	private static IAuthorityProvider getProvider() {
		return AuthorityProviderFactory.getAuthorityProvider();
	}
}
