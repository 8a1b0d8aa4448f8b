/*
 * Starts the application in steps driven by main. It reads a version number from version.xml in
 * the application directory, finds the smartclient-<version> subdirectory with that number, and
 * puts every jar in it on a new class loader that becomes the current thread's context loader. It
 * then reflectively calls the static init method of com.vellelia.yes.start.AppStart with the
 * command-line arguments. Any failure along the way is printed by main and not rethrown.
 */
package com.vellelia.yes;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 本类不依赖任何第三方jar，这样能保证不会编译出错
 *
 */
public class Launcher {

	public static void main(String[] args) {
		String path = PathUtil.getAppPath(Launcher.class);
		try {
			
			double version = Launcher.getLocalVersion(path);
			System.out.println("got starter version : " + version);

			File smartclient = Launcher.getSmartClientDirectory(path, version);
			if (smartclient == null) {
				throw new RuntimeException("no smartclient file with version : " + version);
			}
			Launcher.loadJar(smartclient);
			// The name is resolved through the context loader that loadJar just set, and passing
			// true runs AppStart's static initializers here.
			Class<?> clazz = Class.forName("com.vellelia.yes.start.AppStart", true, Thread.currentThread().getContextClassLoader());
			Method m = clazz.getMethod("init", String[].class);
			// Wrapping args in an Object array passes it as the single String[] parameter instead
			// of spreading it as varargs; the target argument is ignored for a static method.
			m.invoke(clazz, new Object[] {args});
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	private static double getLocalVersion(String path) throws Throwable {
		// This stays 1.0 when the file is missing or its root element is not Version. A
		// non-numeric no attribute throws NumberFormatException, which reaches main's catch.
		double ver = 1d;
		File version = new File(path + File.separator + "version.xml");
		if (version.exists()) {
			try (InputStream in = new FileInputStream(version)) {
				Document document = Launcher.createDocument(in);
				Element root = document.getDocumentElement();
				if (root != null) {
					String tagName = root.getTagName();
					if ("Version".equals(tagName)) {
						String value = root.getAttribute("no");
						ver = Double.parseDouble(value);
					}
				}
			}
		} else {
			System.out.println("version file not exists, run 1.0");
		}
		return ver;
	}
	
	private static File getSmartClientDirectory(String path, double version) {
		File parent = new File(path);
		File smartclient = null;
		File[] files = parent.listFiles();
		for (int i = 0; i < files.length; i++) {
			File child = files[i];
			String fileName = child.getName();
			if (child.isDirectory() && fileName.startsWith("smartclient-")) {
				String value = fileName.substring("smartclient-".length());
				// Only digits with an optional decimal part pass, so parseDouble below cannot
				// fail. Matching is numeric, so smartclient-2.10 matches version 2.1, and the
				// first match in listFiles order wins.
				if (!value.matches("^\\d+$") && !value.matches("^\\d+(\\.\\d+)?$")) {
					continue;
				}
				double dVal = Double.parseDouble(value);
				if (dVal == version) {
					smartclient = child;
					break;
				}
			}
		}
		return smartclient;
	}
	
	private static void loadJar(File file) throws Throwable {
		System.out.println("loading starter jar ...");
		File[] files = file.listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				return name.endsWith(".jar");
			}
		});
		if (files != null) {
			// JavaFX's jars last: on Java 17 they lie beside the program's jar (Java 8 had JavaFX in
			// the JRE, ahead of it), and the program's stand-ins for JavaFX 8 internals
			// (com.sun.javafx...) have to be found before JavaFX's own classes of those names.
			Arrays.sort(files, new Comparator<File>() {
				@Override
				public int compare(File a, File b) {
					// False sorts before true, which puts non-javafx jars first. Arrays.sort on
					// objects is stable, so each group keeps its listFiles order.
					return Boolean.compare(a.getName().startsWith("javafx-"), b.getName().startsWith("javafx-"));
				}
			});
			final ArrayList<URL> urlArray = new ArrayList<URL>();
			for (File jar : files) {
				URL url = jar.toURI().toURL();
				urlArray.add(url);
			}
			URL[] vURL = urlArray.toArray(new URL[0]);
			// With the system loader as parent, classes on the launcher's own classpath are found
			// before any in these jars.
			URLClassLoader classLoader = new URLClassLoader(vURL, ClassLoader.getSystemClassLoader());
			Thread.currentThread().setContextClassLoader(classLoader);
		}
		System.out.println("loading starter jar success !");
	}

	private static Document createDocument(InputStream in) throws Exception {
		Document document = null;

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// external entities are not resolved
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setExpandEntityReferences(false);

		DocumentBuilder builder = factory.newDocumentBuilder();

		document = builder.parse(in);

		return document;

	}
}
