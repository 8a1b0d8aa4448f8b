/*
 * Image helpers for uploads: creating the default IImageProvider by class name, rescaling an image
 * into a JPEG under the form's attachment directory, and packing crop and compression options into
 * a map. compressImage places its output through resolveInside, which rejects paths outside the
 * attachment data path.
 */
package com.vellelia.yigo.mid.file.util;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.ReflectUtil;
import com.vellelia.yes.struct.filedata.FileData;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.file.provider.IImageProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.w3c.dom.Element;

public class ImageUtil {

	public static IImageProvider newDefaultProvider() throws Throwable {
		// Loaded by fully qualified name at run time; the cast fails if that class does not
		// implement IImageProvider.
		return (IImageProvider) ReflectUtil.newInstance("com.vellelia.yigo.mid.file.provider.DefaultUploadImageProvider");
	}
	
	/**
	 * 图片压缩
	 * @param context
	 * @param formKey 表单标识
	 * @param inputStream 输入流
	 * @param width 压缩后的宽度
	 * @param height 压缩后的高度
	 * @param fileData 文件数据
	 * @param oid 业务主键
	 */
	public static void compressImage(DefaultContext context, String formKey, InputStream inputStream, int width, int height, FileData fileData, long oid) throws Throwable {
		// If neither dimension is positive, nothing is resized: the stream is closed and no file
		// is written.
		if ((width <= 0 && height <= 0) && inputStream != null) {
			inputStream.close();
			return;
		}
		java.awt.image.BufferedImage bufferedImage = javax.imageio.ImageIO.read(inputStream);
		int newWidth = -1;
		int newHeight = -1;
		// 宽和高都>0的情况：以传来的宽和高输出
		if (width > 0 && height > 0) {
			newWidth = width;
			newHeight = height;
		}
		// 宽>0且高<=0的情况：宽度以传来的结果输出，高度根据宽度比例计算
		else if (width > 0 && height <= 0) {
			newWidth = width;
			// Keeps the aspect ratio with integer division: an 800x600 image with width 200 gives
			// 600*200/800 = 150.
			newHeight = bufferedImage.getHeight() * width / bufferedImage.getWidth();
		}
		// 宽<=0且高>0的情况：高度以传来的结果输出，宽度根据高度比例计算
		else if (width <= 0 && height > 0) {
			newHeight = height;
			// An 800x600 image with height 300 gives 800*300/600 = 400.
			newWidth = bufferedImage.getWidth() * height / bufferedImage.getHeight();
		}
		// TYPE_INT_RGB has no alpha channel, as JPEG output needs, and drawImage scales the source
		// to the new size.
		java.awt.image.BufferedImage newBufferedImage = new java.awt.image.BufferedImage(newWidth, newHeight, java.awt.image.BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g2d = (java.awt.Graphics2D) newBufferedImage.getGraphics();
		g2d.drawImage(bufferedImage, 0, 0, newWidth, newHeight, null);
		// The file goes under a "temp" subpath, joined with File.separatorChar.
		String uploadPath = AttachmentUtil.newProvider("", context.getVE()).getUploadPath(context, "temp" + File.separatorChar + fileData.getFileName(), formKey, oid, "");
		String attachDataPath = AttachmentUtil.getAttachDataPath(formKey, context.getVE().getMetaFactory());
		// 输出压缩的文件对象
		File target = resolveInside(attachDataPath, uploadPath);
		// Creates missing directories, such as the temp folder, before the stream opens the file.
		target.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(target);
		// 调用压缩之后输出的缩略图
		javax.imageio.ImageIO.write(newBufferedImage, "jpeg", new java.io.ByteArrayOutputStream());
		// 声明按照jpg 的方式进行压缩
		javax.imageio.ImageWriter writer = javax.imageio.ImageIO.getImageWritersBySuffix("jpg").next();
		// 声明文件输出流
		javax.imageio.stream.ImageOutputStream ios = javax.imageio.ImageIO.createImageOutputStream(out);
		writer.setOutput(ios);
		javax.imageio.metadata.IIOMetadata meta = writer.getDefaultImageMetadata(new javax.imageio.ImageTypeSpecifier(newBufferedImage), null);
		// Requested in the native JPEG metadata format, whose app0JFIF node carries the density
		// attributes.
		Element root = (Element) meta.getAsTree("javax_imageio_jpeg_image_1.0");
		// 设置JFIF的分辨率
		Element jfif = (Element) root.getElementsByTagName("app0JFIF").item(0);
		jfif.setAttribute("Xdensity", Integer.toString(100));
		jfif.setAttribute("Ydensity", Integer.toString(100));
		javax.imageio.plugins.jpeg.JPEGImageWriteParam param = (javax.imageio.plugins.jpeg.JPEGImageWriteParam) writer.getDefaultWriteParam();
		// 使用显式指定的压缩模式
		param.setCompressionMode(javax.imageio.plugins.jpeg.JPEGImageWriteParam.MODE_EXPLICIT);
		// 压缩质量设置为 0.8
		param.setCompressionQuality(0.8f);
		writer.write(meta, new javax.imageio.IIOImage(newBufferedImage, null, null), null);
		ios.close();
		writer.dispose();
		out.close();
		inputStream.close();
	}
	
	/**
	 * Canonicalizes both paths, which resolves ".." and links, then compares whole name elements:
	 * with base /data/attach, "temp/../../etc" resolves to /data/etc and is rejected, and so is
	 * /data/attachX.
	 */
	private static File resolveInside(String basePath, String relativePath) throws IOException {
		File base = new File(basePath + "/").getCanonicalFile();
		File target = new File(basePath + "/" + relativePath).getCanonicalFile();
		if (!target.toPath().startsWith(base.toPath())) {
			throw new IOException("Invalid file path: " + relativePath);
		}
		return target;
	}
	
	public static StringHashMap<Object> newArguments(boolean needCut, String imgType, int x, int y, int newWidth, int newHeight, boolean updateDB, String componentKey, int compressWidth, int compressHeight) {
		 // Each key matches its parameter name and holds the boxed value, in the StringHashMap
		 // type that the IImageProvider upload methods take as arguments.
		 StringHashMap<Object> arguments = new StringHashMap<Object>();
		 arguments.put("needCut", needCut);
		 arguments.put("imgType", imgType);
		 arguments.put("x", x);
		 arguments.put("y", y);
		 arguments.put("newWidth", newWidth);
		 arguments.put("newHeight", newHeight);
		 arguments.put("updateDB", updateDB);
		 arguments.put("componentKey", componentKey);
		 arguments.put("compressWidth", compressWidth);
		 arguments.put("compressHeight", compressHeight);
		 return arguments;
	}
	
}
