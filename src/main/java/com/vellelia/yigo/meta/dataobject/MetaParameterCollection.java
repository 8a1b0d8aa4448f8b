/*
 * Keeps the parameters of a statement or filter as an unkeyed list in the order the loader met
 * them. Each Parameter child tag appends one new parameter, and any other tag adds nothing and
 * yields null. getDataTypes reads the parameters' type codes back in that same order.
 */
package com.vellelia.yigo.meta.dataobject;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The parameters of a statement or filter (element ParameterCollection), in the order of the
 * statement's placeholders.
 */
public class MetaParameterCollection extends GenericNoKeyCollection<MetaParameter> {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "ParameterCollection";

	/** The DataType codes of the parameters, in order. */
	public List<Integer> getDataTypes() {
		// Builds a new list on every call, so changing it leaves the collection alone. An empty
		// collection gives an empty list. For example, two parameters with codes 1002 and 1001
		// give [1002, 1001].
		List<Integer> types = new ArrayList<Integer>();
		for (MetaParameter parameter : this) {
			types.add(parameter.getDataType());
		}
		return types;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		MetaParameter parameter = null;
		// Each Parameter tag appends at the end, so list position follows file order.
		if (MetaParameter.TAG_NAME.equals(tagName)) {
			parameter = new MetaParameter();
			add(parameter);
		}
		return parameter;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaParameterCollection();
	}
}
