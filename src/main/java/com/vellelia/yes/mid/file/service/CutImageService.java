/*
 * Crops a region out of an image under the solution directory, scales it if needed, and writes it
 * as a new file in the solution's Temp folder, returning that file's path. process checks the
 * source path and then calls cut, which stores the cropped region in the subImag field. It then
 * calls save, which writes that field out, so cut must run before save on the same instance.
 */
package com.vellelia.yes.mid.file.service;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Random;

import javax.imageio.ImageIO;

public class CutImageService extends GeneralService<DefaultContext> {

	/**
	 * Region left by the last cut call and read by save; it ties the two calls to one instance.
	 */
	private BufferedImage subImag;

	@Override
	public String getServiceName() {
		return "CutImage";
	}

	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmdKey) {
		return null;
	}

	@Override
	protected Object[][] getCmdImplTable() {
		return null;
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		return null;
	}

	@Override
	public Object process(DefaultContext context, String cmdKey, StringHashMap<Object> paras) throws Throwable {
		// Backslashes become forward slashes before the path check.
		String srcPath = ((String) paras.get("srcPath")).replaceAll("\\\\", "/");
		String imgType = (String) paras.get("imgType");
		int x = TypeConvertor.toInteger(paras.get("x"));
		int y = TypeConvertor.toInteger(paras.get("y"));
		// newWidth and newHeight are the crop size passed to cut, while width and height are the
		// output size passed to save.
		int newWidth = TypeConvertor.toInteger(paras.get("newWidth"));
		int newHeight = TypeConvertor.toInteger(paras.get("newHeight"));
		int width = TypeConvertor.toInteger(paras.get("width"));
		int height = TypeConvertor.toInteger(paras.get("height"));
		// The source must resolve canonically to somewhere below the solution root; the trailing
		// separator keeps a sibling such as "/solution2" from matching "/solution".
		String rootPath = new File(CoreSetting.getInstance().getSolutionPath()).getCanonicalPath() + File.separator;
		if (!new File(srcPath).getCanonicalPath().startsWith(rootPath)) {
			throw new IOException("Invalid source path: " + srcPath);
		}
		this.cut(srcPath, x, y, newWidth, newHeight);
		String targetPath = CoreSetting.getInstance().getSolutionPath() + File.separator + "Temp";
		return this.save(imgType, targetPath, width, height);
	}

	public void cut(String srcPath, int x, int y, int width, int height) throws IOException {
		// getSubimage throws a RasterFormatException when the region x..x+width or y..y+height
		// reaches outside the image.
		BufferedImage bi = ImageIO.read(new File(srcPath));
		this.subImag = bi.getSubimage(x, y, width, height);
	}

	public String save(String imgType, String targetPath, int newWidth, int newHeight) throws IOException {
		// The name is five random lowercase letters or digits plus "tmp", e.g. "k3f9atmp.png" for
		// type "png".
		String tmpName = getRandomString(5);
		File tagetDir = new File(targetPath);
		tagetDir.mkdirs();
		String filePath = targetPath + File.separator + tmpName + "." + imgType;
		// When the crop already has the output size it is written unchanged; otherwise it is
		// smoothly scaled into a new RGB image, which has no alpha channel.
		if (this.subImag.getWidth() == newWidth && this.subImag.getHeight() == newHeight) {
			ImageIO.write(this.subImag, imgType, new File(filePath));
		} else {
			BufferedImage outImag = new BufferedImage(newWidth, newHeight, BufferedImage.TYPE_INT_RGB);// 输出的图片
			outImag.getGraphics().drawImage(this.subImag.getScaledInstance(newWidth, newHeight, Image.SCALE_SMOOTH), 0,
					0, null);
			ImageIO.write(outImag, imgType, new File(filePath));
		}
		return filePath;
	}

	/**
	 * Picks each character uniformly from the 36 letters and digits and appends "tmp", so length 5
	 * gives an 8-character name.
	 */
	public String getRandomString(int length) { // length表示生成字符串的长度
		String base = "abcdefghijklmnopqrstuvwxyz0123456789";
		Random random = new Random();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < length; i++) {
			int number = random.nextInt(base.length());
			sb.append(base.charAt(number));
		}
		return sb.toString() + "tmp";
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new CutImageService();
	}

}
