/*
 * Orders ImageDpi objects by ascending dpi: the sign of the difference between the first and
 * second dpi decides which comes first.
 */
package com.vellelia.yes.mid.web.cmd.imge;

import java.util.Comparator;

final class ImageDpiComparator implements Comparator {
	@Override
	public final int compare(Object first, Object second) {
		ImageDpi firstDpi = (ImageDpi) first;
		ImageDpi secondDpi = (ImageDpi) second;
		return firstDpi.dpi - secondDpi.dpi;
	}
}
