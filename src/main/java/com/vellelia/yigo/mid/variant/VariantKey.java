/*
 * Identifies a stored variant by its docID plus a map of extra options; two keys are equal only
 * when both the docID and the options map are equal, and the hash combines the same two parts.
 */
package com.vellelia.yigo.mid.variant;

import com.vellelia.yes.common.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 变量唯一标示
 */
public class VariantKey {

	// 变量唯一标示
	private String docID;
	
	// 备用条件
	private Map<String, Object> options;

	public VariantKey(String _docID) {
		this.docID = _docID;
		this.options = new HashMap<String, Object>();
	}
	
	public VariantKey(String _docID, Map<String, Object> _options) {
		this.docID = _docID;
		// A null map becomes an empty one so getOption, equals and hashCode never dereference
		// null; a non-null map is kept as given, not copied.
		if(_options == null) {
			this.options = new HashMap<String, Object>();
		}else {
			this.options = _options;
		}
	}

	public String getDocID() {
		return docID;
	}

	public Object getOption(String key) {
		return options.get(key);
	}

	public void validKeys() {
		if (StringUtil.isBlankOrNull(docID)) {
			throw new RuntimeException("docID is empty!");
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof VariantKey) {
			VariantKey other = (VariantKey) obj;
			if (docID.equals(other.docID) && this.options.equals(other.options)) {
				return true;
			}
			return false;
		}
		return false;
	}

	@Override
	public int hashCode() {
		int result = 17;
		result = 31 * result + docID.hashCode();
		return result = 31 * result + options.hashCode();
	}

}
