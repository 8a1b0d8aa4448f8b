/*
 * Decides whether an XML file contains any element matching a tag set that subclasses supply, by
 * running a SAX pass in which startElement raises a flag. The constructor fills the tag set from
 * getTags before any parsing. accepted then resets the flag, parses the file and returns the flag.
 */
package com.vellelia.yes.dev.refactor.base;

import com.vellelia.yigo.common.dom.DomSAXReader;
import com.vellelia.yigo.common.dom.IDomSAXReaderListener;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashSet;

import org.xml.sax.Attributes;

public abstract class IFileFilter implements IDomSAXReaderListener {
	
	private HashSet<String> setFilter = null;
	private boolean accepted = false;
	
	public IFileFilter() {
		accepted = false;
		setFilter = new HashSet<String>();
		
		// getTags runs here, before any subclass constructor body, so it must not rely on subclass
		// fields.
		String[] filters = getTags();
		for (String filter : filters) {
			setFilter.add(filter);
		}
	}
	
	protected abstract String[] getTags();

	public boolean accepted(File file) {
		accepted = false;
		DomSAXReader reader = new DomSAXReader(null, this);
		try {
			FileInputStream fi = new FileInputStream(file);
			reader.start(fi, "");
			fi.close();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// A file that cannot be opened yields false; a parse failure yields true only if a
		// matching element was already seen.
		return accepted;
	}
	
	@Override
	public void startElement(Object obj, String namespace, String localName, String qName, String any, Attributes attr) {
		if (setFilter.contains(any)) {
			accepted = true;
		}
	}
	
	@Override
	public boolean stopParse(boolean breturn, String any) {
		return true;
	}
	
	@Override
	public void endElement(String namespace, String localName, String qName) {
	}
}
