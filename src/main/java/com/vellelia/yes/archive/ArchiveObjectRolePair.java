/*
 * Pairs a data object with the archive role it is processed under, so Archive.work can collect
 * every pair before running any action.
 */
package com.vellelia.yes.archive;

import com.vellelia.yigo.meta.archive.MetaArchiveRole;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;

public class ArchiveObjectRolePair {
	private MetaDataObject object = null;
	private MetaArchiveRole role = null;
	public ArchiveObjectRolePair(MetaDataObject object,MetaArchiveRole role){
		this.object = object;
		this.role = role;
	}
	public MetaDataObject getObject() {
		return object;
	}
	public MetaArchiveRole getRole() {
		return role;
	}	
}
