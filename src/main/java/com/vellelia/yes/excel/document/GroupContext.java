/*
 * Two lookups for group output: definition text to group level, and group level to display text.
 */
package com.vellelia.yes.excel.document;

import java.util.HashMap;

public class GroupContext {
	private HashMap<String, Integer> definitionMap;
	private HashMap<Integer, String> displayValueMap;
	public GroupContext(){
		this.definitionMap = new HashMap<String, Integer>();
		this.displayValueMap = new HashMap<Integer, String>();
	}
	
	/**
	 * Null definitions are ignored; a repeated definition keeps the last level given.
	 */
	public void addDefinition(Integer level,String definition) {
		if(definition != null){
			this.definitionMap.put(definition,level);
		}
	}
	public void setDefinitionMap(HashMap<String, Integer> definitionMap) {
		this.definitionMap = definitionMap;
	}
	public Integer getGroupLevel(String definition) {
		return this.definitionMap.get(definition);
	}
	public HashMap<String, Integer> getDefinitionMap(){
		return this.definitionMap;
	}
	public void putDisplayValue(Integer level,String displayValue){
		if(level != null && displayValue != null){
			this.displayValueMap.put(level,displayValue);
		}
	}
	public String getDisplayValue(Integer level){
		String displayValue = "";
		// Level -1 returns an empty string without a lookup; a level never stored returns null.
		if(level != -1){
			displayValue = this.displayValueMap.get(level);
		}
		return displayValue;
	}
}
