/*
 * Maps an integer variant type to the IVariantIO that stores that type's data.
 */
package com.vellelia.yigo.mid.variant;

import com.vellelia.yigo.common.json.JSONSerializable;

public interface IVariantIOFactory<T extends JSONSerializable> {
	public IVariantIO<T> getVariantIO(int variantType);
}
