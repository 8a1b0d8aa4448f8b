/*
 * Holds one shared, ordered list of BaseDesignControl2 instances behind a singleton created on
 * first call. Callers add controls, read them by index or iterator, and clear the list, and every
 * caller of getInstance sees the same list.
 */
package com.vellelia.yes.dev;

import com.vellelia.yes.dev.formdesign2.ui.form.control.BaseDesignControl2;

import java.util.ArrayList;
import java.util.Iterator;

public class CopyComponentUtil {

	private ArrayList<BaseDesignControl2> list = null;

	private static CopyComponentUtil INSTANCE = null;

	private CopyComponentUtil() {
		list = new ArrayList<BaseDesignControl2>();
	}

	public static CopyComponentUtil getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new CopyComponentUtil();

		}
		return INSTANCE;
	}

	public void add(BaseDesignControl2 control) {
		list.add(control);
	}

	public int size() {
		return list.size();
	}

	public void clear() {
		list.clear();
	}

	public BaseDesignControl2 get(int index) {
		return list.get(index);
	}

	public Iterator<BaseDesignControl2> iterator() {
		return list.iterator();
	}

}
