package com.vellelia.distro.tech.bizlock.api;

/**
 * Stand-in for the business-lock engine's read/write share tag, whose value is the lock mode.
 */
public class RWShareModel extends TagDataOption {

	public RWShareModel(String code, String caption) {
		super(code, caption);
	}

}
