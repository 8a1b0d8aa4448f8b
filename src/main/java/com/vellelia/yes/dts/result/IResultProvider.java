/*
 * Contract for building a call's return value from a Document, requested field names and row
 * bookmarks.
 */
package com.vellelia.yes.dts.result;

import com.vellelia.yigo.struct.document.Document;

import java.util.List;
import java.util.Map;

/**
 * 提供MI2MD后，一些特殊的返回值
 *
 */
public interface IResultProvider {

    public Object getResult(Document doc, List<String> fields, Map<String, int[]> bookMarks) throws Throwable;
}
