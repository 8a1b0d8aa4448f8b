/*
 * Holds one operator's rights on one document as three string lists, which move to and from
 * storage as comma-joined text. The set...ByString methods split a column value and append its
 * parts. The get...String methods join a list back with commas, so [a, b] becomes "a,b" and an
 * empty list becomes the empty string. The list getters return the live lists, so callers such as
 * addPerm change the object through them directly.
 */
package com.vellelia.yes.bpm.schema;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermInfo {
	/**
	 * Both IDs stay at -1 when the no-argument constructor is used.
	 */
	private Long operatorID=-1L;  //操作人员ID
	private Long SOID=-1L; //单据ID
	private List<String> optList = new ArrayList<String>(); //编辑权限表格Key
	private List<String> enableList = new ArrayList<String>(); //不可编辑字段
	private List<String> unVisibleList = new ArrayList<String>(); //不可见字段
	
	/**
	 * True only when all three lists are empty; the IDs are not considered.
	 */
	public boolean isEmpty() {
		if(this.optList.isEmpty()&&this.enableList.isEmpty()&&this.unVisibleList.isEmpty()){
			return true;
		}
		return false;
	}

	public PermInfo(){
		
	}
	
	public PermInfo(Long operator, Long SOID){
		this.operatorID = operator;
		this.SOID = SOID;
	}
	
	public void setOperatorID(Long operatorID){
		this.operatorID = operatorID;
	}
	
	public Long getOperatorID(){
		return operatorID;
	}
	
	public void setSOID(Long SOID){
		this.SOID = SOID;
	}
	
	public Long getSOID(){
		return SOID;
	}
	
	public List<String> getOptList(){
		return optList;
	}
	
	public List<String> getEnableList(){
		return enableList;
	}
	
	/**
	 * Returns the same list that setUnVisibleByString and addVisiable fill and getUnVisibleString
	 * joins.
	 */
	public List<String> getVisibleList(){
		return unVisibleList;
	}
	
	public void addOpt(String key){
		optList.add(key);
	}
	
	public void addOptList(List<String> optList){
		if(optList!=null)
			this.optList.addAll(optList);
	}

	public void addEnable(String key){
		enableList.add(key);
	}
	
	public void addEnableList(List<String> enableList){
		if(enableList!=null)
			this.enableList.addAll(enableList);
	}
	
	public void addVisiable(String key){
		unVisibleList.add(key);
	}
	
	public void addVisibleList(List<String> visibleList){
		if(visibleList!=null)
			this.unVisibleList.addAll(visibleList);
	}
	
	public boolean containOpt(String key){
		return optList.contains(key);
	}
	
	public boolean containEnable(String key){
		return enableList.contains(key);
	}
	
	public boolean containVisiable(String key){
		return unVisibleList.contains(key);
	}
	
	/**
	 * Appends rather than replaces, so calling twice accumulates entries, and null or empty input
	 * adds nothing. String.split drops trailing empty parts, so "a,b," yields [a, b], while ",a"
	 * yields an empty key followed by a.
	 */
	public void setOptsByString(String opts){
		if(opts!=null && opts.length()>0){
		    List<String> tmpList = Arrays.asList(opts.split(","));  
		    this.optList.addAll(tmpList);
		}
	}
	
	public void setEnableByString(String enables){
		if(enables!=null && enables.length()>0){
		    List<String> tmpList = Arrays.asList(enables.split(","));  
		    this.enableList.addAll(tmpList);
		}
	}
	
	public void setUnVisibleByString(String unVisible){
		if(unVisible!=null && unVisible.length()>0){
		    List<String> tmpList = Arrays.asList(unVisible.split(","));  
		    this.unVisibleList.addAll(tmpList);
		}
	}
	
	public String getOptString(){
		StringBuffer sb = new StringBuffer();
		for(String opt : optList){
			sb.append(opt);
			sb.append(",");
		}
		// Drops the comma left after the last entry by the loop.
		if(sb.length()>0)
			sb.deleteCharAt(sb.length() -1);
		return sb.toString();
	}
	
	public String getEnableString(){
		StringBuffer sb = new StringBuffer();
		for(String opt : enableList){
			sb.append(opt);
			sb.append(",");
		}
		if(sb.length()>0)
			sb.deleteCharAt(sb.length() -1);
		return sb.toString();
	}

	public String getUnVisibleString(){
		StringBuffer sb = new StringBuffer();
		for(String opt : unVisibleList){
			sb.append(opt);
			sb.append(",");
		}
		if(sb.length()>0)
			sb.deleteCharAt(sb.length() -1);
		return sb.toString();
	}

	
}
