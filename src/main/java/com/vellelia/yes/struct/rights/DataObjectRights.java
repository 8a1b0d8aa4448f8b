/*
 * Holds the new, save, load and delete permission flags for one data object key, filled from the
 * first row of a table and combined across several sources by merge, where a flag once true stays
 * true. The is* accessors also answer true whenever hasAllOptRights is set, while the get*
 * accessors return only the stored flag as 1 or 0.
 */
package com.vellelia.yes.struct.rights;

import com.vellelia.yigo.struct.datatable.DataTable;

public class DataObjectRights implements Cloneable{

	private boolean newOpt = false;

	private boolean saveOpt = false;

	private boolean loadOpt = false;

	private boolean deleteOpt = false;

	private boolean hasAllOptRights = false;

	private String dataObjectKey = null;

	public DataObjectRights(String dataObjectKey){
		this.dataObjectKey = dataObjectKey;
	}

	/**
	 * Only the first row is read; if the table has no rows, first() is false and the rights, key
	 * included, stay as they were. Only the value 1 grants a right, so 0 or 2 both deny it.
	 */
	public static void fromDataTable(DataObjectRights rights,DataTable table){
		if(table.first()){
			rights.dataObjectKey = table.getString("DataObjectKey");
			rights.newOpt = (table.getInt("NewOpt") == 1) ? true : false;
			rights.saveOpt = (table.getInt("SaveOpt") == 1) ? true : false;
			rights.loadOpt = (table.getInt("LoadOpt") == 1) ? true : false;
			rights.deleteOpt = (table.getInt("DeleteOpt") == 1) ? true : false;
		}
	}

	public boolean isNewOpt() {
		// hasAllOptRights overrides the single flag, and the same rule holds for the other is*
		// methods.
		return hasAllOptRights || newOpt;
	}

	/**
	 * Ignores hasAllOptRights: with hasAllOptRights true and newOpt false, isNewOpt gives true but
	 * getNewOpt gives 0.
	 */
	public int getNewOpt() {
		return (newOpt ? 1 : 0);
	}

	public void setNewOpt(boolean newOpt) {
		this.newOpt = newOpt;
	}

	public boolean isSaveOpt() {
		return hasAllOptRights || saveOpt;
	}

	public int getSaveOpt() {
		return (saveOpt ? 1 : 0);
	}

	public void setSaveOpt(boolean saveOpt) {
		this.saveOpt = saveOpt;
	}

	public boolean isLoadOpt() {
		return hasAllOptRights || loadOpt;
	}

	public int getLoadOpt() {
		return (loadOpt ? 1 : 0);
	}

	public void setLoadOpt(boolean loadOpt) {
		this.loadOpt = loadOpt;
	}

	public boolean isDeleteOpt() {
		return hasAllOptRights || deleteOpt;
	}

	public int getDeleteOpt() {
		return (deleteOpt ? 1 : 0);
	}

	public void setDeleteOpt(boolean deleteOpt) {
		this.deleteOpt = deleteOpt;
	}

	public String getDataObjectKey() {
		return dataObjectKey;
	}

	public void setDataObjectKey(String dataObjectKey) {
		this.dataObjectKey = dataObjectKey;
	}

	/**
	 * Works as a logical OR: each flag ends true if either side had it, and merge never clears a
	 * flag. The keys must be equal or a RuntimeException is thrown.
	 */
	public void merge(DataObjectRights dataObjectRights){
		if (!this.dataObjectKey.equals(dataObjectRights.dataObjectKey)) {
			throw new RuntimeException("不同数据源的权限无法合并.");
		}
		if(!this.hasAllOptRights && dataObjectRights.hasAllOptRights){
			this.hasAllOptRights = true;
		}
		if (!this.newOpt && dataObjectRights.newOpt) {
			this.newOpt = dataObjectRights.newOpt;
		}
		if (!this.saveOpt && dataObjectRights.saveOpt) {
			this.saveOpt = dataObjectRights.saveOpt;
		}
		if (!this.loadOpt && dataObjectRights.loadOpt) {
			this.loadOpt = dataObjectRights.loadOpt;
		}
		if (!this.deleteOpt && dataObjectRights.deleteOpt) {
			this.deleteOpt = dataObjectRights.deleteOpt;
		}
	}
	
	@Override
	public DataObjectRights clone() throws CloneNotSupportedException{
		// A shallow copy is enough because every field is a primitive or an immutable String.
		return (DataObjectRights) super.clone();
	}

	public boolean isHasAllOptRights() {
		return hasAllOptRights;
	}

	public void setHasAllOptRights(boolean hasAllOptRights) {
		this.hasAllOptRights = hasAllOptRights;
	}
	
}
