package com.vellelia.yes.common.util;

/**
 * The file and path helpers of com.vellelia.yigo.common.util.FileUtil under this package's name.
 */
public class FileUtil extends com.vellelia.yigo.common.util.FileUtil {
}
