package com.vellelia.yes.struct.filedata;

/**
 * File data answering a ranged download: part of a file, with its content type, length and
 * range set (see FileData).
 */
public class RangeFileData extends FileData {
}
