/*
 * Supplies the web designer's function classes to the platform's function registration. One method
 * returns the full-name function classes for design, dictionary, workflow and print. The other
 * returns the short-name classes.
 */
package com.vellelia.erp.webdesigner.service;

import com.vellelia.erp.function.IRegisterFunction;
import com.vellelia.erp.webdesigner.service.common.DesignFunction;
import com.vellelia.erp.webdesigner.service.common.DesignShortNameFunction;
import com.vellelia.erp.webdesigner.service.common.DictFunction;
import com.vellelia.erp.webdesigner.service.print.PrintFunction;
import com.vellelia.erp.webdesigner.service.workflow.WFFunction;
import com.vellelia.erp.webdesigner.service.workflow.WFShortNameFunction;

public class DesignFunctionRegister implements IRegisterFunction {
	@Override
	public Class<?>[] functionClsInit() throws ClassNotFoundException {
		Class<?>[] design = new Class[] { DesignFunction.class, DictFunction.class, WFFunction.class, PrintFunction.class };
		return design;
	}

	@Override
	public Class<?>[] shortFunctionClsInit() throws ClassNotFoundException {
		// Short-name classes are returned apart from the array built in functionClsInit, and this
		// array holds exactly these two classes.
		return new Class[] { DesignShortNameFunction.class, WFShortNameFunction.class };
	}
}
