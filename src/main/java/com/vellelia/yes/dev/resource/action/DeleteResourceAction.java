/*
 * Abstract template for deleting one resource file. doAction parses the file to learn its root tag
 * and Key attribute, deletes the file, and then calls the subclass hook doPostDelete, which reads
 * the protected tagName and key fields.
 */
package com.vellelia.yes.dev.resource.action;

import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.common.dom.DomSAXReader;
import com.vellelia.yigo.common.dom.IDomSAXReaderListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.xml.sax.Attributes;

public abstract class DeleteResourceAction implements IDomSAXReaderListener {
	protected String resource = "";

	protected String projectKey = "";
	
	protected String solutionPath = "";

	protected String key = null;

	protected String tagName = null;

	public DeleteResourceAction(String solutionPath, String projectKey, String filePath) {
		this.solutionPath = solutionPath;
		this.projectKey = projectKey;
		this.resource = filePath;
	}

	public void doAction() {
		File file = new File(resource);

		if (!file.isFile() || file.exists() == false) {
			return;
		}

		InputStream in = null;
		try {
			in = new FileInputStream(file);

			// Reset so that a failed parse leaves no tag for the hook.
			this.tagName = null;

			DomSAXReader reader = new DomSAXReader(null, this);
			reader.start(in, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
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

		// Parsing must run first because the tag and key come from the file's content, and the
		// stream is closed in finally before this delete. The return value is ignored, so
		// doPostDelete runs even if the file could not be deleted.
		file.delete();

		// 处理cache
		this.doPostDelete();
	}

	@Override
	public void startElement(Object context, String uri, String localName, String qName, String tagName, Attributes attributes) {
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
	
	protected abstract void doPostDelete();
}
