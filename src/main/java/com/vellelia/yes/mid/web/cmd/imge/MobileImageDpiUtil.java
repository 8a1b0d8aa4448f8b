/*
 * Chooses a device-specific variant of an image resource for mobile clients, acting only for
 * resource images (sourceType 2) with a known dpi and device type. For device type 3 it lists the
 * image's folder and picks the '.dpiNNN'-tagged file closest at or above the requested dpi. It
 * searches the form project's resolver first and then the default one. For device type 4 it probes
 * for '@Nx' and then '@NX' file names. '/Resource/' is stripped from the chosen path so callers
 * can prefix it again.
 */
package com.vellelia.yes.mid.web.cmd.imge;

import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.IMetaResolverFactory;
import com.vellelia.yigo.meta.util.MetaResolverUtil;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MobileImageDpiUtil {
	/**
	 * 移动终端获取屏幕dpi与设备类型匹配的图片路径
	 * 
	 * @param path
	 *            原始路径
	 * @param sourceType
	 *            文件来源
	 * @param dpi
	 *            设备dpi
	 * @param deviceType
	 *            0未知，1:wp 2:IPhone 3:Android 4:IPad
	 * @param formKey
	 *            当前formKey
	 * @return 与设备dpi相匹配的图片路径
	 * @throws Throwable
	 */
	public static String getdpiPathForDevice(DefaultContext context, String path, int sourceType, int dpi,
			int deviceType, String formKey) throws Throwable {
		// Any other sourceType, or a dpi or deviceType left at -1, returns the path untouched.
		if (sourceType != 2 || dpi == -1 || deviceType == -1)
			return path;
		String newpath = "";
		// 计算dpi路径并判断当前资源文件是否存在
		if (deviceType == 3) {// android
			// For "icons/home.png" this gives the file name "home.png" and the folder
			// "/Resource/icons/".
			String[] array = path.split("/");
			String tmpFileNmae = array[array.length - 1];
			String filePath = "/Resource/"
					+ path.substring(0, path.length() - tmpFileNmae.length());
			newpath = getAndroidMatchDpiImagePath(context, filePath, tmpFileNmae, dpi, formKey);
		} else if (deviceType == 4) { // ios
			newpath = getIOSMatchDpiImagePath(context, path, dpi, deviceType, formKey);
		}
		// Device types other than 3 and 4, and Android folders with no matching file, leave
		// newpath empty, so the original path is used.
		if (newpath.isEmpty()) {
			newpath = path;
		}
		newpath = newpath.replace("\\", "/");
		// Removes every "/Resource/" occurrence, so "/Resource/icons/home.dpi320.png" becomes
		// "icons/home.dpi320.png".
		newpath = newpath.replace("/Resource/", "");
		return newpath;
	}

	// 获取iOS可用的图片，文件名后跟@2x或@3x
	private static String getIOSMatchDpiImagePath(DefaultContext context, String path, int dpi, int deviceType, String formKey)
			throws Throwable {
		String[] array = path.split("/");
		String tmpFileNmae = array[array.length - 1];
		String filePath = "/Resource/"
				+ path.substring(0, path.length() - tmpFileNmae.length());
		String fileName = tmpFileNmae;
		String[] str = fileName.split("\\.");
		if (str.length == 2) {
			fileName = str[0] + "@" + dpi + "x." + str[1];
		}
		String newPath = filePath + fileName;
		// 查找返回
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		InputStream in = MetaResolverUtil.loadResourceInputStream(metaFactory, formKey, newPath);
		if (in != null) {
			// Only the file's existence is tested, so the stream is closed at once.
			in.close();
			return newPath;
		}
		// 按@2X和@3X查找
		if (str.length == 2) {
			fileName = str[0] + "@" + dpi + "X." + str[1];
		}
		newPath = filePath + fileName;
		// 查找返回
		in = MetaResolverUtil.loadResourceInputStream(metaFactory, formKey, newPath);
		if (in != null) {
			in.close();
			return newPath;
		}
		// 未找到，返回原路径
		return path;
	}

	// 获取最接近Android的dpi图片。
	private static String getAndroidMatchDpiImagePath(DefaultContext context, String path, String path1, int dpi,
			String formKey) throws Throwable {
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		String formProject = metaFactory.getMetaForm(formKey).getProject().getKey();
		IMetaResolverFactory factory = metaFactory.getMetaResolverFactory(formProject);
		// A project without its own resolver factory searches the default factory directly. When
		// the project factory finds nothing, the search also falls back to the default factory.
		if (factory == null) {
			factory = metaFactory.getMetaResolverFactory();
			return getAndroidMatchDpiImagePath(factory, path, path1, dpi, formKey);
		} else {
			String filePath = getAndroidMatchDpiImagePath(factory, path, path1, dpi, formKey);
			if (filePath == null || filePath.isEmpty()) {
				factory = metaFactory.getMetaResolverFactory();
				return getAndroidMatchDpiImagePath(factory, path, path1, dpi, formKey);
			} else
				return filePath;
		}
	}

	private static String getAndroidMatchDpiImagePath(IMetaResolverFactory factory, String path, String path1, int dpi,
			String formKey) throws Throwable {
		IMetaResolver metaResolver = factory.newMetaResolver("");
		List<String> names = new ArrayList<String>();
		List<Boolean> flags = new ArrayList<Boolean>();
		List realPaths = new ArrayList();
		// names and flags are filled in parallel, one entry per listed item; items whose flag is
		// true are skipped below.
		metaResolver.listResource(path, null, realPaths, names, flags);
		Iterator<String> nameItor = names.iterator();
		Iterator<Boolean> flagItor = flags.iterator();
		LinkedList<ImageDpi> dpiManyPaths = new LinkedList<ImageDpi>();
		while (nameItor.hasNext()) {
			String str = nameItor.next();
			boolean flag = flagItor.next().booleanValue();
			if (!flag) {
				String tmpPath1 = getDeleteDPIName(str);
				// Only files whose name equals the requested one after removing the dpi tag become
				// candidates. The untagged file itself qualifies, with dpi -1.
				if (tmpPath1.equals(path1)) {
					ImageDpi imageDpi = new ImageDpi();
					imageDpi.dpi = getDpiByName(str);
					imageDpi.path = (path + File.separatorChar + str);
					dpiManyPaths.add(imageDpi);
				}
			}
		}
		// Sorted by ascending dpi, so the untagged file (-1) comes first.
		Collections.sort(dpiManyPaths, new Comparator<ImageDpi>() {
			public int compare(ImageDpi o1, ImageDpi o2) {
				return o1.dpi - o2.dpi;
			}
		});
		ImageDpi dpiTop = null;
		Iterator<ImageDpi> dpis = dpiManyPaths.iterator();
		// Takes the first candidate at or above the requested dpi: with 160, 320 and 480
		// available, a request for 240 picks 320.
		while (dpis.hasNext()) {
			ImageDpi id = dpis.next();
			if (id.dpi >= dpi) {
				dpiTop = id;
				break;
			}
		}
		// If every candidate is below the request, the highest one is used; at 600 the example
		// above picks 480.
		if ((dpiTop == null) && (dpiManyPaths.size() > 0)) {
			dpiTop = dpiManyPaths.getLast();
		}
		// With no candidates at all the result is "", which the caller replaces with the original
		// path.
		if (dpiTop == null) {
			return "";
		}
		return dpiTop.path;
	}

	private static int getDpiByName(String fileName) {
		// Matches ".dpi" in any letter case, followed by digits and an optional trailing dot.
		Pattern p = Pattern.compile("\\.[Dd][Pp][Ii][1234567890]+[.]?");
		Matcher m = p.matcher(fileName);
		int start = 0;
		int end = 0;
		if (!m.find()) {
			return -1;
		}
		// Keeps the last match, so in "a.dpi1.dpi2.png" only ".dpi2." counts.
		do {
			start = m.start();
			end = m.end();
		} while (m.find());
		// Skips the four characters ".dpi": for "home.dpi320.png" it reads "320.", which Double
		// parses as 320.
		String dpi = fileName.substring(start + 4, end);
		return Double.valueOf(dpi).intValue();
	}

	private static String getDeleteDPIName(String fileName) {
		Pattern p = Pattern.compile("\\.[Dd][Pp][Ii][1234567890]+[.]?");
		Matcher m = p.matcher(fileName);
		int start = 0;
		int end = 0;
		if (!m.find()) {
			return fileName;
		}
		do {
			start = m.start();
			end = m.end();
		} while (m.find());
		// end - 1 leaves the trailing dot in place, so "home.dpi320.png" loses ".dpi320" and
		// becomes "home.png". replace removes every occurrence of that text.
		fileName = fileName.replace(fileName.subSequence(start, end - 1), "");
		return fileName;
	}
}
