/*
 * Resolves a macro key for a form or a data object by searching in order and taking the first hit:
 * the object's own macros, then its project's common definition, then the global common
 * definition. A missing collection or common definition counts as no match, so the result is null
 * only when every step misses.
 */
package com.vellelia.yes.tools.scope;

import com.vellelia.yigo.meta.common.MetaMacro;
import com.vellelia.yigo.meta.common.MetaMacroCollection;
import com.vellelia.yigo.meta.commondef.MetaCommonDef;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.intf.IMetaProject;

public class MacroUtils {

	/**
	 * 查找表单可用的宏：先在表单自身的宏中查找，再到表单所属项目的公共定义，最后到全局公共定义
	 */
	public static MetaMacro findMacro(IMetaFactory metaFactory, MetaForm metaForm, String key) throws Throwable {
		MetaMacro macro = findMacro(metaForm.getMacroCollection(), key);
		if (macro == null) {
			macro = findCommonMacro(metaFactory, metaForm.getProject(), key);
		}
		return macro;
	}

	/**
	 * 查找数据对象可用的宏：先在数据对象自身的宏中查找，再到所属项目的公共定义，最后到全局公共定义
	 */
	public static MetaMacro findMacro(IMetaFactory metaFactory, MetaDataObject dataObject, String key) throws Throwable {
		MetaMacro macro = findMacro(dataObject.getMacroCollection(), key);
		if (macro == null) {
			macro = findCommonMacro(metaFactory, dataObject.getProject(), key);
		}
		return macro;
	}

	private static MetaMacro findCommonMacro(IMetaFactory metaFactory, IMetaProject project, String key) throws Throwable {
		MetaMacro macro = null;
		// Without a project the project step is skipped, but the global step below still runs.
		if (project != null) {
			MetaCommonDef commonDef = metaFactory.getCommondDef(project.getKey());
			if (commonDef != null) {
				macro = findMacro(commonDef.getMacroCollection(), key);
			}
		}
		// 项目中未定义时，回退到全局定义中查找
		if (macro == null) {
			MetaCommonDef commonDef = metaFactory.getCommondDef("");
			if (commonDef != null) {
				macro = findMacro(commonDef.getMacroCollection(), key);
			}
		}
		return macro;
	}

	private static MetaMacro findMacro(MetaMacroCollection macros, String key) {
		// A form, data object or common definition without macros gives null here instead of
		// failing.
		return macros == null ? null : macros.get(key);
	}
}
