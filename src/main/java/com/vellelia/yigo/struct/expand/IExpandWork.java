package com.vellelia.yigo.struct.expand;

import java.util.List;

import com.vellelia.yigo.common.struct.IPairItem;
import com.vellelia.yigo.struct.expand.processor.DimensionItem;

/**
 * One part of an expansion (the template's cells, its heads, the data), run by AbstractExpandMaster
 * over the same dimensions.
 */
public interface IExpandWork<S extends IExpandField, F extends IExpandField> {

	/**
	 * @param fixedKeys keys of the fields that stay as they are
	 * @param rows one dimension tree (root) per expand field
	 * @param cols column dimensions, where the caller has them; may be null
	 */
	public void doWork(List<String> fixedKeys, List<DimensionItem<IPairItem, S, F>> rows,
			List<DimensionItem<IPairItem, S, F>> cols) throws Throwable;

	/** The key the expanded table goes under, made from the key of the table it was expanded from. */
	public default String getExpandTargetKey(String key) {
		// A table keyed Sales gives Sales_Expand; DataTableExpandWork adds its result under this
		// key, so changing it moves where results go.
		return key + "_Expand";
	}
}
