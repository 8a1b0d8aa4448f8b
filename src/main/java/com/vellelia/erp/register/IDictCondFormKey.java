/*
 * Service interface whose implementations add dictionary-to-condition form key pairs.
 */
package com.vellelia.erp.register;

import java.util.HashMap;

public interface IDictCondFormKey {
	//return Map<字典的表单key, 条件表单的表单Key>
	public HashMap<String, String> init();
}
