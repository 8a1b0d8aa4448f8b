/*
 * Keyed collection of MetaAttachment elements, read from an AttachmentCollection element.
 */
package com.vellelia.yigo.meta.bpm.process.attachment;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.AbstractBPMCollection;

/**
 * The attachments of a process, keyed by key.
 */
public class MetaAttachmentCollection extends AbstractBPMCollection<MetaAttachment> {

	public static final String TAG_NAME = "AttachmentCollection";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaAttachmentCollection();
	}

	@Override
	protected MetaAttachment createChildMetaElement(String tagName) {
		// Case is ignored, so attachment and ATTACHMENT both match. Any other tag gives null, and
		// the base collection then adds nothing.
		return tagName.equalsIgnoreCase(MetaAttachment.TAG_NAME) ? new MetaAttachment() : null;
	}
}
