package com.vellelia.distro.tech.bizlock.api.struct;

import com.vellelia.distro.tech.bizlock.api.TagDataOption;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the business-lock engine's lock description: the tag definitions, in the order of
 * the tag values of a lock.
 */
public class LockOption {
	private final List<TagDataOption> tagOptions = new ArrayList<>();

	public LockOption appendTagOption(TagDataOption option) {
		tagOptions.add(option);
		return this;
	}

	public List<TagDataOption> getTagOptions() {
		return tagOptions;
	}
}
