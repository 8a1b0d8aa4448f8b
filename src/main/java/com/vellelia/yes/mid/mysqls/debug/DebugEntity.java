/*
 * Collects the debug rows of one session in insertion order and renders them as a text report:
 * each row gets a "###" heading, then its parameter lines and its result in a fenced block
 * labelled with the result's text type.
 */
package com.vellelia.yes.mid.mysqls.debug;

import com.vellelia.yes.common.util.StringUtil;

import java.util.ArrayList;

public class DebugEntity  {
	
	private ArrayList<DebugRow>  debugRowList = new ArrayList<>();
	
	public void addDebugRow(DebugRow debugRow) {
		this.debugRowList.add(debugRow);
	}

	public String toDebugText() {
		
		String strParas = null;
		String strResult = null;
		
		StringBuilder sb = new StringBuilder();
		for(DebugRow row : this.debugRowList) {
			sb.append(new StringBuilder("### ").append(row.getKey()).append("\n").toString());
			
			//添加参数信息（若有）
			strParas = row.getParasString();
			if(!StringUtil.isBlankOrNull(strParas)) {
				sb.append("【参数】: \n").append(row.getParasString());
			}
			
			//添加结果信息
			Object result = row.getResult();
			// Both the raw result and its string form are checked, so a row whose result is null
			// or blank prints only its heading and parameters.
			if(!StringUtil.isBlankOrNull(result)) {
				strResult = result.toString();
				if(!StringUtil.isBlankOrNull(strResult)) {
					// The opening fence uses the enum constant name, for example "```sql", as the
					// block label.
					sb.append("【结果】: \n")
					.append("```").append(row.getResultTextType().toString()).append("\n")
					.append(strResult).append("\n")
					.append("```").append("\n");
				}
			}
		}
		
		return sb.toString();
	}
	
}
