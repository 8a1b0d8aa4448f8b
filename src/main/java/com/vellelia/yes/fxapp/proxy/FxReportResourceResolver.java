/*
 * Loads report resources and archived data files for one form. Each load first reads from the
 * local solution through the meta factory. If the file is missing, it is downloaded from the
 * server's attach endpoint to the matching path under the solution path, and then read locally
 * again. Data files sit under the form's attach data path when one is configured, and under a Data
 * folder otherwise.
 */
package com.vellelia.yes.fxapp.proxy;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.fxapp.download.DownLoadFile;
import com.vellelia.yes.report.util.PrintPathUtil;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.report.delegate.IResourceResolver;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.proxy.FileServiceProxyFactory;
import com.vellelia.yigo.view.proxy.IFileServiceProxy;

import java.io.File;
import java.io.InputStream;

public class FxReportResourceResolver implements IResourceResolver {

	/**
	 * This is the endpoint missing files are fetched from; it is fixed when the resolver is
	 * constructed.
	 */
	private String fileUrlString = ProxySetting.getURL() + "/attach"; // 附件下载的路径
	private VE ve = null;
	private String formKey = null;
	private IFileServiceProxy proxy = null;
	private DownLoadFile downloader = null;

	public FxReportResourceResolver(VE ve, String formKey) {
		this.ve = ve;
		this.formKey = formKey;
		proxy = FileServiceProxyFactory.getInstance().newProxy(ve);
		downloader = new DownLoadFile();
	}

	@Override
	public InputStream loadResource(String path) {
		InputStream in = null;
		IMetaFactory metaFactory = ve.getMetaFactory();
		// The same relative path is used for the local lookup, as the remote name to download, and
		// as the suffix of the local target.
		String sourcePath = "Resource" + File.separatorChar + path;
		try {
			in = metaFactory.loadResource(sourcePath);
			if (in == null) {
				// 本地不存在该资源再下载
				String targetPath = metaFactory.getSolutionPath()
						+ File.separator + sourcePath; // 自己拼接本地文件路径
				downloader
						.download(fileUrlString, sourcePath, targetPath, true); // 下载远程服务器上的报表文件
				in = metaFactory.loadResource(sourcePath); // 二次从本地读取
			}
		} catch (Throwable e) {
			// Any failure is printed and swallowed, so the caller receives null rather than an
			// exception.
			e.printStackTrace();
		}
		return in;
	}

	@Override
	public InputStream loadDataResource(String path) {
		InputStream in = null;

		try {
			in = loadInputStream(path);
			// A download happens only when the local file is missing, but the stream is always
			// opened again afterwards, so a failed download still yields null.
			if (in == null) { // 本地不存在
				String dataPath = getDataPath(path);
				IMetaFactory metaFactory = ve.getMetaFactory();
				String targetPath = metaFactory.getSolutionPath()
						+ File.separator + dataPath; // 自己拼接本地文件路径
				downloader.download(fileUrlString, dataPath, targetPath, true);
			}
			// 再次加载文件
			in = loadInputStream(path);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return in;
	}

	private InputStream loadInputStream(String path) throws Throwable {
		IMetaFactory metaFactory = ve.getMetaFactory();
		String dataPath = getDataPath(path);
		return metaFactory.loadResource(dataPath);
	}

	/**
	 * 获取服务器端归档的数据路径
	 */
	private String getDataPath(String path) throws Throwable {
		// For example, with no attach data path and a path of a.xml, the result is Data/a.xml;
		// with an attach path X, it is X/a.xml (using the platform separator).
		String dataPath = PrintPathUtil.getAttachDataPath(formKey);

		if (StringUtil.isBlankOrNull(dataPath)) {
			dataPath = "Data" + File.separatorChar + path;
		} else {
			dataPath = dataPath + File.separatorChar + path;
		}
		return dataPath;
	}
}
