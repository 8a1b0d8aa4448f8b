/*
 * Builds validation code info by constructing a ValidateCode and asking it for its info. The
 * two-argument form passes length and line count through only when both are positive.
 */
package com.vellelia.yes.mid.validate.impl.simple;

import com.vellelia.yes.mid.validate.impl.IValidateCreator;
import com.vellelia.yes.mid.validate.impl.ValidateCodeInfo;
import com.vellelia.yes.mid.validate.impl.simple.method1.ValidateCode;

import java.io.IOException;

public class SimpleValidateCreator implements IValidateCreator {

	@Override
	public ValidateCodeInfo createValidateCode() throws IOException {
		ValidateCode code = new ValidateCode();
		return code.getValidataCodeInfo();
	}

	@Override
	public ValidateCodeInfo createValidateCode(int length, int lineCount) throws IOException {
		ValidateCode code;
		// A zero or negative value in either argument falls back to the no-argument constructor,
		// so (4, 0) behaves like the default overload.
		if ((length > 0) && (lineCount > 0)) {
			code = new ValidateCode(length, lineCount);
		} else {
			code = new ValidateCode();
		}
		return code.getValidataCodeInfo();
	}
}
