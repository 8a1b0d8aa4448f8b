/*
 * Sorts a list of files in place by the order FileNameComparator gives.
 */
package com.vellelia.yes.dev.resource;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class ResourceTreeUtil {
	
	public static void sort(ArrayList<File> fileNames) {
		Collections.sort(fileNames, new FileNameComparator());
	}
	
}
