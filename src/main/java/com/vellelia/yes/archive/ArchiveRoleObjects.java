/*
 * Holds the data-object keys assigned to one archive role; the constructor keeps the given list
 * itself, not a copy.
 */
package com.vellelia.yes.archive;

import java.util.ArrayList;
import java.util.List;

/**
 * 角色对应的归档部件
 *
 */
public class ArchiveRoleObjects {
	private List<String> objectKeys = new ArrayList<String>();
	public ArchiveRoleObjects(List<String> objectKeys){
		this.objectKeys = objectKeys;
	}
	public List<String> getObjectKeys() {
		return objectKeys;
	}
}
