/*
 * Accepts files whose parse reports a "Form" element, for the walks over Form folders.
 */
package com.vellelia.yes.dev.refactor.reference;

import com.vellelia.yes.dev.refactor.base.IFileFilter;

final class FormFileFilter extends IFileFilter {
	private ExtractReferenceAction owner = null;
	
	FormFileFilter(ExtractReferenceAction owner) {
		super();
		this.owner = owner;
	}

	@Override
	protected final String[] getTags() {
		return new String[] {"Form"};
	}
}
