/*
 * Records one logged SQL step: a key naming the step, its result, the parameters used and the
 * result's text format, and renders the parameters one per line for the debug report.
 */
package com.vellelia.yes.mid.mysqls.debug;

import java.util.Arrays;
import java.util.List;

/***
 * 记录每条SQL执行的日志
 *
 */
public class DebugRow {
	private String key;
	private Object[] paras;
	private Object result;
	private EResultTextType resultTextType;
	
	public DebugRow(String key, Object result, Object[] paras, EResultTextType resultTextType) {
		this.key = key;
		this.result = result;
		this.paras = paras;
		this.resultTextType = resultTextType;
	}

	public String getKey() {
		return key;
	}

	public Object getResult() {
		return result;
	}
	
	public EResultTextType getResultTextType() {
		return this.resultTextType;
	}
	
	public Object[] getParas() {
		return paras;
	}
	
	public String getParasString() {
		StringBuilder sb = new StringBuilder();
		
		// Null parameters are skipped and each other parameter ends with a newline.
		for (Object para : paras) {
			if(para != null) {
				// A List is printed via Arrays.toString, so a list of 1 and 2 becomes "[1, 2]".
				if (para instanceof List) {
					List l = (List) para;
					sb.append(Arrays.toString(l.toArray())).append("\n");
				} else {
					sb.append(para.toString()).append("\n");
				}
			}
		}
		
		return sb.toString();
	}

}
