/*
 * Holds the root group of the business-process resource tree, created empty.
 */
package com.vellelia.yes.design.basis.meta;

/**
 * 业务流程资源对象
 */
public class ResBPM {

	private ResBPMGroup root = null;

	public ResBPM() {
		root = new ResBPMGroup();
	}

	public ResBPMGroup getRoot() {
		return root;
	}
}
