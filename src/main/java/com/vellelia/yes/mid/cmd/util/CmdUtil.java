/*
 * Helpers for commands: resolveDocument turns a JSON document into a Document and binds it to the
 * context, and split breaks a string of key:{value} pairs into a map.
 */
package com.vellelia.yes.mid.cmd.util;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.document.Document;

import java.util.HashMap;

import org.json.JSONObject;

public class CmdUtil {

	public static Document resolveDocument(DefaultContext _context, String _docJson) throws Throwable {
		if (_docJson == null || _docJson.isEmpty()) {
			return null;
		}
		JSONObject doc = new JSONObject(_docJson);
		MetaDataObject metaObject = _context.getVE().getMetaFactory().getDataObject(JSONHelper.readFromJSON(doc, "object_key", ""));
		// The Document is built on the metadata named by "object_key" (empty when absent), filled
		// from the same JSON, and only then stored on the context.
		Document document = new Document(metaObject,-1L);
		
		document.fromJSON(doc);
		_context.setDocument(document);
		return document;
	}
	
	public static final HashMap<String, String> split(String _args) {
		HashMap<String, String> argMap = null;
		if (_args != null && !_args.isEmpty()) {
			int len = _args.length();
			
			String key = "";
			char ch;
			int start = 0;
			int brackets = 0;
			
			// Trace: "a:{x},b:{y{z}}" gives a→"x" and b→"y{z}", since only a brace returning to
			// depth zero closes a value; keys are trimmed, values are not, a repeated key keeps
			// its last value, and input without braced values returns null.
			for (int i = 0; i < len; i++) {
				ch = _args.charAt(i);
				if (ch == ':' && brackets == 0) {
					key = _args.substring(start, i).trim();
				} else if (ch == ',' && brackets == 0) {
					start = i + 1;
				} else if (ch == '{') {
					if (brackets == 0) {
						start = i + 1;
					}
					brackets++;
				} else if (ch == '}') {
					brackets--;
					if (brackets == 0) {
						String value = _args.substring(start, i);
						if (argMap == null) {
							argMap = new HashMap<String, String>();
						}
						argMap.put(key, value);
					}
				}
			}
		}
		return argMap;
	}

}
