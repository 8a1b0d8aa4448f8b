package com.vellelia.yigo.meta.flatcanvas.node;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.flatcanvas.convertor.IContentHandler;
import com.vellelia.yigo.meta.flatcanvas.convertor.INode;

import java.util.Arrays;
import java.util.List;

import org.w3c.dom.Element;

/**
 * What data a section stands for: a table of its own (tablekey) or the table of an enclosing
 * section, and the sign field and value (and amount) that light it up.
 */
public class MetaFCDataBind extends AbstractMetaFCObject {

	public static final String TAG_NAME = "DataBind";

	/**
	 * The order here is the order in which the properties are shown.
	 */
	private static final List<String> ATTRS_DATABIND = Arrays.asList("standfor", "tablekey", "signkey", "signvalue",
			"amountkey", "maxamount");

	/**
	 * A section inside a table takes that table, so it offers no table key of its own.
	 */
	private static final List<String> ATTRS_DATABIND_IN_TABLE = Arrays.asList("standfor", "signkey", "signvalue",
			"amountkey", "maxamount");

	/**
	 * Only changes which keys are offered. A tablekey that is already set is still kept and saved.
	 */
	private boolean sectionInTable = false;

	public String getStandfor() {
		return TypeConvertor.toString(get("standfor"));
	}

	public String getCurTableKey() {
		return TypeConvertor.toString(get("tablekey"));
	}

	public String getSignKey() {
		return TypeConvertor.toString(get("signkey"));
	}

	public String getSignValue() {
		return TypeConvertor.toString(get("signvalue"));
	}

	/**
	 * Read again on each getPropItemKeys call, so a change takes effect on the next property
	 * listing.
	 */
	public void setIsSectionInTable(boolean sectionInTable) {
		this.sectionInTable = sectionInTable;
	}

	@Override
	public List<String> getPropItemKeys() {
		return sectionInTable ? ATTRS_DATABIND_IN_TABLE : ATTRS_DATABIND;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	protected void loadChild(Element elem) {
	}

	@Override
	protected boolean isCollection() {
		return false;
	}

	@Override
	protected boolean saveChild(IContentHandler saveHandler, INode node) {
		return false;
	}
}
