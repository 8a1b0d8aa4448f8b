/*
 * Pairs an operation type with a list of positional parameters, which BaseGraphController reads by
 * index. Instances come only from the two static factories.
 */
package com.vellelia.yes.dev.graph.base;

import com.vellelia.yes.dev.graph.base.type.EOptType;

import java.util.ArrayList;
import java.util.List;

public class OptAction {
	private EOptType optType = EOptType.None;
	private List<Object> lstParas = null;

	private OptAction(EOptType optType, List<Object> lstParas) {
		this.optType = optType;
		this.lstParas = lstParas;
	}

	private OptAction(EOptType optType, Object... paras) {
		this.optType = optType;
		this.lstParas = new ArrayList<Object>();
		for (Object obj : paras) {
			this.lstParas.add(obj);
		}
	}

	public EOptType getOptType() {
		return this.optType;
	}

	public List<Object> getOptParas() {
		return this.lstParas;
	}

	public static OptAction createOptAction(EOptType optType, Object... paras) {
		return new OptAction(optType, paras);
	}

	/**
	 * This overload keeps the caller's list itself rather than copying it, unlike the varargs
	 * overload.
	 */
	public static OptAction createOptAction(EOptType optType, List<Object> lstPars) {
		return new OptAction(optType, lstPars);
	}
}
