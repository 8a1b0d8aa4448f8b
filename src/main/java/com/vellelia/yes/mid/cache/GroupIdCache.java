/*
 * Plain serializable holder of four fields describing one group. The getters and setters only
 * store and return values, so nothing here derives the hash code from the JSON string or checks
 * that the two match.
 */
package com.vellelia.yes.mid.cache;

import java.io.Serializable;

/**
 * 基于分组的GroupId的缓存对象
 */

public class GroupIdCache implements Serializable {

	/**
	 * A fixed serial version keeps serialized instances readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	// 每组的GroupId
	private Long groupId;

	// groupValueJsonStr对应的hashCode
	private Long hashCode;

	// 该组的分组字段包含的键集合
	private String groupKeys;

	// 该组的分组字段值所组成的json字符串
	private String groupValueJsonStr;


	public Long getGroupId() {
		return groupId;
	}


	public void setGroupId(Long groupId) {
		this.groupId = groupId;
	}


	public Long getHashCode() {
		return hashCode;
	}


	public void setHashCode(Long hashCode) {
		this.hashCode = hashCode;
	}


	public String getGroupKeys() {
		return groupKeys;
	}


	public void setGroupKeys(String groupKeys) {
		this.groupKeys = groupKeys;
	}


	public String getGroupValueJsonStr() {
		return groupValueJsonStr;
	}


	public void setGroupValueJsonStr(String groupValueJsonStr) {
		this.groupValueJsonStr = groupValueJsonStr;
	}


}
