/*
 * Picks the template subclass for a form type and builds the form from it: 1 bill, 2 dictionary, 3
 * view, 6 chain dictionary. createCommonForm always uses the common template and takes no form
 * type.
 */
package com.vellelia.yes.dev.formdesign2.template;

import com.vellelia.yigo.meta.form.MetaForm;

public class TemplateUtil {
	
	/**
	 * 根据类型和相关信息构造form对象
	 */
	public static MetaForm createTemplateForm(String solutionPath, String billKey, String caption,
			String tableKey, int formType, String refObjectKey, boolean isRef) throws Exception {
		AbstractTemplate template = null;
		switch (formType) {
			case 1: {
				template = new BillTemplate(solutionPath, billKey, caption, tableKey, refObjectKey, isRef);
				break;
			}
			case 2: {
				template = new DictTemplate(solutionPath, billKey, caption, tableKey, refObjectKey, isRef);
				break;
			}
			case 3: {
				template = new ViewTemplate(solutionPath, billKey, caption, tableKey, refObjectKey, isRef);
				break;
			}
			case 6: {
				template = new ChainDictTemplate(solutionPath, billKey, caption, tableKey, refObjectKey, isRef);
				break;
			}
		}
		
		// Any other form type, such as 4 or 5, matches no case and yields null rather than an
		// exception.
		if (template == null){
			return null;
		}else {
			return template.createFormByTemplate();
		}
	}
	
	/**
	 * 通用模板，用来建立表单
	 */
	public static MetaForm createCommonForm(String solutionPath, String billKey, String caption) throws Exception{
		CommonTemplate template = new CommonTemplate(solutionPath, billKey, caption);
		
		return template.createFormByTemplate();
	}
}
