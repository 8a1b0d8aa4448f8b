package com.vellelia.yigo.common.def;

/**
 * The kind of an Excel template: one document per file or a batch of documents, each in the
 * current layout or the old (V0) one; a stamp template itself is Single (one document), Batch
 * (documents one after another on a sheet) or MultiBatch (a sheet a document). valueOf takes the
 * exact constant name.
 */
public enum EExcelTemplateType {
	/**
	 * ordinal() follows this order. Inserting a constant shifts every one after it.
	 */
	Single, SingleBatch, Single_V0, SingleBatch_V0, Batch, MultiBatch
}
