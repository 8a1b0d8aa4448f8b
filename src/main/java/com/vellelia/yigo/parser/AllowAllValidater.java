/*
 * Validater that accepts every string, so a filter using it keeps everything.
 */
package com.vellelia.yigo.parser;

final class AllowAllValidater implements Validater{

	@Override
	public final boolean validate(String k) {
		return true;
	}

}
