/*
 * Key for one (map key, source document OID) pair that collects the target OIDs grouped under it.
 * Its ordering, by map key and then source OID, lets it key a TreeMap.
 */
package com.vellelia.yes.mid.io.map;

import java.util.ArrayList;

public class PushValuePara implements Comparable<PushValuePara> {
	private String mapKey;
	private Long srcDocOID;
	private ArrayList<Long> selectRows = null;
	
	public PushValuePara(String mapKey, Long srcDocOID) {
		super();
		this.mapKey = mapKey;
		this.srcDocOID = srcDocOID;
	}
	
	public void addOID(Long docOID){
		// selectRows stays null until the first addOID. PushValue treats a null selection as all
		// rows.
		if(this.selectRows == null){
			this.selectRows = new ArrayList<Long>();
		}
		this.selectRows.add(docOID);
	}
	
	public String getMapKey(){
		return this.mapKey;
	}
	
	public Long getSrcDocOID(){
		return this.srcDocOID;
	}
	
	public ArrayList<Long> getSelectRows(){
		return this.selectRows;
	}

	@Override
	public int compareTo(PushValuePara o) {
		if(o == this){
			return 0;
		}
		// Both fields must be non-null, or comparison throws a NullPointerException.
		int result = this.mapKey.compareTo(o.getMapKey());
		if(result == 0){
			return this.srcDocOID.compareTo(o.getSrcDocOID());
		}
		return result;
	}
}
