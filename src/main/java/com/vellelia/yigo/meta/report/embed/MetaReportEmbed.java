/*
 * Holds the children of an Embed element. For each child tag it is asked about, it builds a text,
 * image or chart object and adds that object to itself, while it ignores any other tag.
 */
package com.vellelia.yigo.meta.report.embed;

import com.vellelia.yigo.meta.base.AbstractCompositeObject;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericCompositeCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaReportEmbed extends GenericCompositeCollection {
	public static final String TAG_NAME = "Embed";

	@Override
	public int getCompositeType() {
		return -1;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return "Embed";
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		AbstractCompositeObject resultMetaObject = null;
		if ("Text".equals(tagName)) {
			resultMetaObject = new MetaReportText();
			this.add(resultMetaObject);
		} else if ("Image".equals(tagName)) {
			resultMetaObject = new MetaReportImage();
			this.add(resultMetaObject);
		} else if ("Chart".equals(tagName)) {
			resultMetaObject = new MetaReportChart();
			this.add(resultMetaObject);
		}

		return resultMetaObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		// Returns a new, empty Embed that does not carry over this one's children.
		return new MetaReportEmbed();
	}
}
