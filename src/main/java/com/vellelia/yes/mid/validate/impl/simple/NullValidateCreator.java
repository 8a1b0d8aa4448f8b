/*
 * Creator that produces no validation code: both overloads ignore any arguments and return null,
 * so callers must handle a null result.
 */
package com.vellelia.yes.mid.validate.impl.simple;

import com.vellelia.yes.mid.validate.impl.IValidateCreator;
import com.vellelia.yes.mid.validate.impl.ValidateCodeInfo;

public class NullValidateCreator implements IValidateCreator {

	@Override
	public ValidateCodeInfo createValidateCode(int length, int lineCount) {
		return null;
	}

	@Override
	public ValidateCodeInfo createValidateCode() {
		return null;
	}

}
