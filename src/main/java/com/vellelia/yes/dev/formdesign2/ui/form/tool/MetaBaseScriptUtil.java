/*
 * Converts a script's type, run type and content to and from one text of the form
 * Type:<t>,RunType:<r>,Content:<body>.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.tool;

import com.vellelia.yigo.common.def.ScriptRunType;
import com.vellelia.yigo.common.def.ScriptType;
import com.vellelia.yigo.meta.common.MetaBaseScript;

public class MetaBaseScriptUtil {
	private static final String TYPE = "Type:";
	private static final String RUNTYPE ="RunType:";
	private static final String CONTENT="Content:";
	/**
	 * Expects text starting with Type: and holding at least two commas. Only the first two commas
	 * split fields, so commas in the content survive. Example: Type:A,RunType:B,Content:\nx gives
	 * A, B and content \nx.
	 */
	public static void String2BaseMetaScript(String script,MetaBaseScript metaScript){
		int index = script.indexOf(",");
		String type = script.substring(TYPE.length(), index);
		metaScript.setType(ScriptType.parse(type));
		
		script = script.substring(index+1);
		index = script.indexOf(",");
		String runType = script.substring(RUNTYPE.length(),index);
		metaScript.setRunType(ScriptRunType.parse(runType));
		
		script = script.substring(index+1);
		script = script.substring(CONTENT.length());
		metaScript.setContent(script);
	}
	public static String baseMetaScript2String(MetaBaseScript metaScript){
		StringBuilder s = new StringBuilder();
		String type = ScriptType.toString(metaScript.getType());
		String runType = ScriptRunType.toString(metaScript.getRunType());
		s.append(TYPE).append(type).append(",").append(RUNTYPE).append(runType).append(",").append(CONTENT);
		
		String content = metaScript.getContent();
		// The body always follows Content: on a new line, so content that already starts with a
		// newline parses back unchanged. Null content throws here.
		if(content.startsWith("\n")){
			s.append(content);
		} else{
			s.append("\n").append(content);
		}
		
		return s.toString();
	}
}
