/*
 * Describes what a field's dictionary filter depends on: a dependency level from EDepandType plus
 * a map from each dependent field key to a captured value. Keys are registered with null values
 * while the form is analysed, and initDepandValue can fill the values later. Clone copies both the
 * level and the map, so a snapshot can later be compared with equals against another state.
 */
package com.vellelia.yes.mid.cmd.richdocument.dictfilter.depand;

import com.vellelia.yes.common.struct.StringHashMap;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class DepandInfo {
	private StringHashMap<Object> depandFieldValues;
	private EDepandType depType = null;
	
	public DepandInfo(EDepandType depType) {
		this.depType = depType;
		this.depandFieldValues = new StringHashMap<Object>();
	}
	
	public EDepandType getDepType() {
		return this.depType;
	}
	
	public void addDepandFieldKey(String fieldKey) {
		// Registering a key that is already present resets its value to null.
		this.depandFieldValues.put(fieldKey, null);
	}
	
	public void addDepandFieldKeys(Collection<String> depandFields) {
		for(String fieldKey : depandFields) {
			this.addDepandFieldKey(fieldKey);
		}
	}
	
	public Collection<String> getDepandFieldKeys(){
		return this.depandFieldValues.keySet();
	}
	
	public void initDepandValue(String fieldKey, Object value) {
		this.depandFieldValues.put(fieldKey, value);
	}
	
	public int sizeOfDepandFields() {
		return this.depandFieldValues.size();
	}
	
	public boolean containDepandFieldKey(String key) {
		return this.depandFieldValues.containsKey(key);
	}
	
	public Object getDepandFieldValue(String key) {
		return this.depandFieldValues.get(key);
	}
	
	/**
	 * The keys and values are put into a new map, but the value objects themselves are shared with
	 * the original.
	 */
	public DepandInfo Clone() {
		DepandInfo retDepandInfo = new DepandInfo(this.depType);
		for(String fieldKey : this.getDepandFieldKeys()) {
			retDepandInfo.initDepandValue(fieldKey, this.getDepandFieldValue(fieldKey));
		}
		return retDepandInfo;
	}
	
	@Override
	public boolean equals(Object otherObj) {
		if(otherObj == null) {
			return false;
		}
		if(otherObj instanceof DepandInfo) {
			DepandInfo otherDepandInfo = (DepandInfo)otherObj;
			// Equal sizes, together with every key of this map being present in the other, means
			// the two key sets are identical.
			if(this.depandFieldValues.size() != otherDepandInfo.sizeOfDepandFields()) {
				return false;
			}
			Set<Map.Entry<String, Object>> entrys = this.depandFieldValues.entrySet();
			for(Map.Entry<String, Object> entry : entrys) {
				if(!otherDepandInfo.containDepandFieldKey(entry.getKey())) {
					return false;
				}
				else {
					Object value1 = entry.getValue();
					Object value2 = otherDepandInfo.getDepandFieldValue(entry.getKey());
					// Two null values count as equal, while a null on only one side does not.
					if(value1 == null && value2 != null) {
						return false;
					}
					
					if(value1 != null && !value1.equals(value2)) {
						return false;
					}
				}
			}
			return true;
		}
		return false;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((this.depType == null) ? 0 : this.depType.hashCode());
		result = prime * result + ((this.depandFieldValues == null) ? 0 : this.depandFieldValues.hashCode());
		return result;
	}
}
