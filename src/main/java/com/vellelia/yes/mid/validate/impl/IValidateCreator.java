/*
 * Contract for producing validation code info, either with defaults or with a given length and
 * line count.
 */
package com.vellelia.yes.mid.validate.impl;

import java.io.IOException;

public interface IValidateCreator {
	public ValidateCodeInfo createValidateCode() throws IOException;

	public ValidateCodeInfo createValidateCode(int length, int lineCount) throws IOException;
}
