/*
 * Removes the cache entry for one resource file and leaves the file itself on disk. doAction
 * streams the file through a SAX reader with this object as the listener, and startElement records
 * the element tag and its Key attribute. doPostDelete then picks the cache utility that matches
 * that tag. The tagName and key fields are the only state shared between parsing and cleanup.
 */
package com.vellelia.yes.dev.resource.action;

import com.vellelia.yes.design.basis.cache.util.CacheDataMapUtil;
import com.vellelia.yes.design.basis.cache.util.CacheDataMigrationUtil;
import com.vellelia.yes.design.basis.cache.util.CacheDataObjectUtil;
import com.vellelia.yes.design.basis.cache.util.CacheFormUtil;
import com.vellelia.yes.design.basis.cache.util.CacheProcessUtil;
import com.vellelia.yes.design.basis.cache.util.CacheRelationUtil;
import com.vellelia.yes.design.basis.cache.util.CacheReportUtil;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.common.dom.DomSAXReader;
import com.vellelia.yigo.common.dom.IDomSAXReaderListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.xml.sax.Attributes;

public class DeleteCacheObjectAction implements IDomSAXReaderListener {
	private String resource = "";

	private String solutionKey = "";

	private String key = null;

	private String tagName = null;

	public DeleteCacheObjectAction(String solutionKey, String filePath) {
		this.solutionKey = solutionKey;
		this.resource = filePath;
	}

	/**
	 * Returns at once for a path that is not a regular file, so directories and missing paths are
	 * ignored.
	 */
	public void doAction() {
		File file = new File(resource);

		if (!file.isFile() || file.exists() == false) {
			return;
		}

		InputStream in = null;
		try {
			in = new FileInputStream(file);

			// Reset so that a parse failing before any element leaves no tag, and doPostDelete
			// then removes nothing.
			this.tagName = null;

			DomSAXReader reader = new DomSAXReader(null, this);
			reader.start(in, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			// Read and parse errors are only printed; cleanup still runs below with whatever tag
			// was captured.
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// 处理cache
		this.doPostDelete();
	}

	protected void doPostDelete() {
		// Each tag maps to one cache utility; an Entry tag or any unlisted tag leaves the cache
		// unchanged.
		if ("Form".equals(this.tagName)) {
			CacheFormUtil.delete(this.key);
		} else if ("Map".equals(this.tagName)) {
			CacheDataMapUtil.delete(this.key);
		} else if ("DataMigration".equals(this.tagName)) {
			CacheDataMigrationUtil.delete(this.key);
		} else if ("DataObject".equals(this.tagName)) {
			CacheDataObjectUtil.delete(this.key);
		} else if ("Process".equals(this.tagName)) {
			CacheProcessUtil.delete(this.key);
		} else if ("Report".equals(this.tagName)) {
			CacheReportUtil.delete(this.key);
		} else if ("Entry".equals(this.tagName)) {
		} else if ("Path".equals(this.tagName)) {
			CacheRelationUtil.delete(this.key);
		}
	}

	@Override
	public void startElement(Object context, String uri, String localName, String qName, String tagName, Attributes attributes) {
		// Overwritten on every call, so the values used are those of the last element reported
		// before parsing ended.
		this.tagName = tagName;

		this.key = DomHelper.readAttr(attributes, "Key", "");
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
	}

	@Override
	public boolean stopParse(boolean isEnd, String name) {
		return true;
	}
}
