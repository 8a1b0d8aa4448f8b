/*
 * Collects the SubQuerys operands of a union in the order they are added, along with an all flag
 * fixed at construction.
 */
package com.vellelia.yes.mid.mysqls.processselect;

import java.util.ArrayList;
import java.util.List;

public class Unions implements IComplexSQL {
	private List<SubQuerys> subSelects;
	private final boolean all;

	public Unions(boolean all) {
		this.all = all;
		this.subSelects = new ArrayList<>();
	}

	public boolean isAll() {
		return all;
	}

	public void addSubSelects(final SubQuerys subSelects) {
		this.subSelects.add(subSelects);
	}

	/**
	 * Returns the live list, so changes made by callers are seen here too.
	 */
	public List<SubQuerys> getSubSelectsList() {
		return subSelects;
	}
}
