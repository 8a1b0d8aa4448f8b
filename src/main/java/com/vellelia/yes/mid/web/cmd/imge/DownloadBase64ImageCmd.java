/*
 * Service command DownloadBase64Image: returns an image as an InputStream, or null when none is
 * found. doCmd normalizes the path and refuses any path with a '..' segment. It then lets
 * MobileImageDpiUtil swap in a device-specific variant. Depending on sourceType, it tries the
 * form's /Resource/ folder and then the attachment provider.
 */
package com.vellelia.yes.mid.web.cmd.imge;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.util.MetaResolverUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.file.util.AttachmentUtil;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.swing.ImageIcon;

public class DownloadBase64ImageCmd extends DefaultServiceCmd {
	private String formKey = "";
	private String path = "";
	private String project = "";

	/**
	 * A value of -1 marks an option the request did not send; dealArguments overwrites these
	 * fields only for keys present in the request.
	 */
	private int sourceType = -1;
	private int dpi = -1;
	private int deviceType = -1;
	private boolean isThumbnail = false;// 判断当前请求是否为缩略图

	public DownloadBase64ImageCmd() {

	}

	public DownloadBase64ImageCmd(String formKey, String path) {
		this.formKey = formKey;
		this.path = path;
	}

	public DownloadBase64ImageCmd(String formKey, String path, int sourceType, int dpi, int deviceType) {
		this.formKey = formKey;
		this.path = path;
		this.sourceType = sourceType;
		this.dpi = dpi;
		this.deviceType = deviceType;
	}

	public void dealArguments(DefaultContext context, StringHashMap<Object> params) throws Throwable {
		this.path = TypeConvertor.toString(params.get("path"));
		this.formKey = TypeConvertor.toString(params.get("formKey"));
		if(params.containsKey("sourceType"))
			this.sourceType = TypeConvertor.toInteger(params.get("sourceType"));
		if(params.containsKey("dpi"))
			this.dpi = TypeConvertor.toInteger(params.get("dpi"));
		if(params.containsKey("deviceType"))
			this.deviceType = TypeConvertor.toInteger(params.get("deviceType"));
		if(params.containsKey("thumbnail"))
			this.isThumbnail = TypeConvertor.toBoolean(params.get("thumbnail"));
		if(params.containsKey("project")){
		    this.project = TypeConvertor.toString(params.get("project"));
		}
	}

	public Object doCmd(DefaultContext context) throws Throwable {
		// Backslashes become slashes before the check, so "img\..\a.png" is caught as well.
		path = path.replace("\\", "/");
		if (hasParentSegment(path))
			return null;
		// The path changes only for sourceType 2 when both dpi and deviceType are set.
		path = MobileImageDpiUtil.getdpiPathForDevice(context, path, this.sourceType, this.dpi, this.deviceType,
				this.formKey);
		// sourceType -1 tries both sources: first the form resource, then the attachment provider.
		if (sourceType == 2 || sourceType == -1) {
			IMetaFactory metaFactory = context.getVE().getMetaFactory();
			// When no project was sent, the form's own project key is filled in.
			if(project==null || project.isEmpty()){
	            project = metaFactory.getMetaForm(formKey).getProject().getKey();
			}
			InputStream in = MetaResolverUtil.loadResourceInputStream(metaFactory, formKey, "/Resource/" + path);
			if (in != null) {
				return in;
			}
		}
		// The attachment provider needs a form key, so without one nothing further is tried.
		if (formKey == null || formKey.isEmpty())
			return null;
		if (sourceType == 1 || sourceType == -1) {
			byte[] result = AttachmentUtil.newProvider("", context.getVE()).download(context, formKey, path);
			if (result == null)
				return null;
			ByteArrayInputStream in = new ByteArrayInputStream(result);
			return in;
		}
		return null;
	}

	/**
	 * Returns the input unchanged unless sourceType is 1 and a thumbnail was requested. Otherwise
	 * it re-encodes the image as JPEG at quality 0.1 and returns the new bytes as a stream, or
	 * null if reading or writing fails.
	 */
	private InputStream compressFile(InputStream in) {
		if (this.sourceType != 1)
			return in;
		if (!this.isThumbnail)
			return in;
		InputStream tin = null;
		try {
			BufferedImage image = ImageIO.read(in);
			image.flush();
			image = toBufferedImage(image);
			if (image == null) {
				return tin;
			}
			// 得到指定Format图片的writer
			Iterator<ImageWriter> iter = ImageIO.getImageWritersByFormatName("jpeg");// 得到迭代器
			ImageWriter writer = iter.next(); // 得到writer

			// 得到指定writer的输出参数设置(ImageWriteParam )
			ImageWriteParam iwp = writer.getDefaultWriteParam();
			iwp.setCompressionMode(ImageWriteParam.MODE_EXPLICIT); // 设置可适当压缩
			iwp.setCompressionQuality(0.1f); // 设置压缩质量参数

			iwp.setProgressiveMode(ImageWriteParam.MODE_DISABLED);

			ColorModel colorModel = ColorModel.getRGBdefault();
			// 指定压缩时使用的色彩模式
			iwp.setDestinationType(new javax.imageio.ImageTypeSpecifier(colorModel, colorModel.createCompatibleSampleModel(16, 16)));

			// 开始打包图片，写到buffer里
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			IIOImage iIamge = new IIOImage(image, null, null);
			writer.setOutput(ImageIO.createImageOutputStream(buffer));
			writer.write(null, iIamge, iwp);

			byte t[] = buffer.toByteArray();
			tin = new ByteArrayInputStream(t);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tin;
	}

	/**
	 * Splits on '/' and trims each part, so "a/ .. /b" counts as a parent segment while "..." or
	 * "a..b" do not.
	 */
	private static boolean hasParentSegment(String path) {
		for (String segment : path.split("/")) {
			if ("..".equals(segment.trim())) {
				return true;
			}
		}
		return false;
	}

	public IServiceCmd<DefaultContext> newInstance() {
		return new DownloadBase64ImageCmd();
	}

	public String getCmd() {
		return "DownloadBase64Image";
	}

	public boolean getNeedServiceRight() {
		return true;
	}

	// 此方法是将Image对象转换为BufferedImage对象
	private static BufferedImage toBufferedImage(Image image) {
		// An image that is already a BufferedImage is returned as it is; the code below handles
		// only other Image types.
		if (image instanceof BufferedImage) {
			return (BufferedImage) image;
		}

		// This code ensures that all the pixels in the image are loaded
		ImageIcon ii = new ImageIcon(image);
		BufferedImage bimage = null;
		// The copy is drawn into a 16-bit 5-5-5 RGB image of the same size.
		int type = BufferedImage.TYPE_USHORT_555_RGB;
		bimage = new BufferedImage(image.getWidth(null), image.getHeight(null), type);
		// Copy image to buffered image
		Graphics2D g = (Graphics2D) bimage.getGraphics();
		g.drawImage(image, 0, 0, ii.getImageObserver());
		// 将纯黑像素替换为白色
		for (int i = 0; i < bimage.getWidth(null); i++) {
			for (int j = 0; j < bimage.getHeight(null); j++) {
				if (bimage.getRGB(i, j) == -16777216)
					bimage.setRGB(i, j, 16777215);
			}
		}
		g.drawImage(image, 0, 0, ii.getImageObserver());
		g.dispose();
		return bimage;
	}
}
