/*
 * Records, for one updated row, which columns changed, which hold a ValueDiff, and three
 * version-ID flags. Instances serve as HashMap keys, so rows with the same pattern share one
 * update statement and batch.
 */
package com.vellelia.yes.mid.dbcache.commit;

import java.util.BitSet;

public class UpdateRowState {
	
	// even bit - has value, odd bit - is diff value
	private final BitSet bitState;
	boolean verID;
	boolean verIDValue;
	boolean checkVerID;
	
	public UpdateRowState(int n) {
		bitState = new BitSet(n * 2);
	}
	
	public void hasValue(int index) {
		bitState.set(index * 2);
	}
	
	public void hasNoValue(int index) {
		bitState.clear(index * 2);
	}
	
	public boolean isHasValue(int index) {
		return bitState.get(index * 2);
	}
	
	public void setDiffValue(int index) {
		bitState.set(index * 2 + 1);
	}
	
	public void setNoDiffValue(int index) {
		bitState.clear(index * 2 + 1);
	}
	
	public boolean isDiffValue(int index) {
		return bitState.get(index * 2 + 1);
	}
	
	public boolean hasVerID() {
		return verID;
	}
	
	public void setHasVerID() {
		this.verID = true;
	}
	
	public boolean hasVerIDValue() {
		return verIDValue;
	}
	
	public void setHasVerIDValue() {
		this.verIDValue = true;
	}
	
	public boolean isCheckVerID() {
		return checkVerID;
	}
	
	public void setCheckVerID(boolean checkVerID) {
		this.checkVerID = checkVerID;
	}
	
	@Override
	public int hashCode() {
		// Consistent with equals: the BitSet hash shifted left three bits plus one bit per flag.
		// Because it covers mutable fields, an instance must not change after it is used as a key.
		return bitState.hashCode() * 8 + (verID ? 4 : 0) + (verIDValue ? 2 : 0) + (checkVerID ? 1 : 0);
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof UpdateRowState)) {
			return false;
		}
		UpdateRowState another = (UpdateRowState) obj;
		return bitState.equals(another.bitState)
				&& verID == another.verID 
				&& verIDValue == another.verIDValue
				&& checkVerID == another.checkVerID;
	}
	
	/**
	 * Only the column bits count; the version flags alone do not make a row non-empty.
	 */
	public boolean isEmpty() {
		return bitState.isEmpty();
	}

}
