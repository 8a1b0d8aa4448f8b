package com.vellelia.yes.mid.mobile.web.cmd.imge;

import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * Crops an image read from a stream and writes the result, rescaled if needed, under the
 * solution's Temp folder. An instance keeps the crop in subImag between calls, so cut must run
 * before save.
 */
public class CutImage {

	private BufferedImage subImag;

	/**
	 * 调用图片切割的方法
	 * 
	 * @param context
	 *            上下文
	 * @param imageType
	 *            图片类型
	 * @param x
	 *            开始切割的x坐标
	 * @param y
	 *            开始切割的y坐标
	 * @param width
	 *            客户端要求的宽
	 * @param height
	 *            客户端要求的高
	 * @param newWidth
	 *            要切割图片的宽
	 * @param newHeight
	 *            要切割图片的高
	 * @param input
	 *            原始文件流
	 * @throws Throwable
	 *             异常
	 * @return 将图片切割成功后保存的新路径
	 */
	public String process(DefaultContext context, String imageType, int x, int y, int width, int height, int newWidth, int newHeight,
			InputStream input) throws Throwable {
		// 根据起始坐标和要切割的宽高切割指定的图片 大小
		this.cut(input, x, y, newWidth, newHeight);
		// The crop is written to the solution's Temp folder, not to attachment storage; the caller
		// copies it on from this returned path.
		String tarPath = CoreSetting.getInstance().getSolutionPath() + File.separator + "Temp";
		// 新的保存路径
		String path = this.save(imageType, tarPath, width, height);
		input.close(); // /关闭流
		return path;
	}

	/**
	 * 根据起始坐标和要切割的宽高切割指定的图片
	 * 
	 * @param input
	 *            原文件流
	 * @param startX
	 *            开始切割的x坐标
	 * @param startY
	 *            开始切割的y坐标
	 * @param width
	 *            要切割图片的宽
	 * @param height
	 *            要切割图片的高
	 * @throws IOException
	 *             IO异常
	 */
	public void cut(InputStream input, int startX, int startY, int width, int height) throws IOException {
		// ImageIO.read returns null when no installed reader recognises the stream, and the next
		// line then throws NullPointerException.
		BufferedImage bufImg = ImageIO.read(input); // 从流读取图片

		// getSubimage throws RasterFormatException when the rectangle reaches outside the image,
		// e.g. x=100 with width=50 on an 120-pixel-wide image.
		subImag = bufImg.getSubimage(startX, startY, width, height); // 切图

		input.close(); // /关闭流
	}

	/**
	 * 保存图片
	 * 
	 * @param imgType
	 *            图片的具体类型 例如png jpg
	 * @param tarPath
	 *            图片保存的具体路径
	 * @param width
	 *            客户端指定的宽度
	 * @param height
	 *            客户端指定的高度
	 * @return 图片的具体全路径
	 * @throws IOException
	 *             异常
	 */
	public String save(String imgType, String tarPath, int width, int height) throws IOException {
		// Five characters from a 36-symbol set give 36^5 = 60,466,176 names. Existing files are
		// not checked, so a clash overwrites the older file.
		String imgName = this.getRandomString(5); // 随机名称
		File file = new File(tarPath);

		if (!file.exists()) {
			file.mkdirs();
		}

		String path = tarPath + File.separator + imgName + "." + imgType; // 新图的地址
		BufferedImage tmpImg;

		// When the crop already has the requested size it is written unchanged; any other size
		// goes through rescaling.
		if (subImag.getWidth() == width && subImag.getHeight() == height) // 如果客户端要求的文件大小和原始文件大小一致 就不进行压缩处理
		{
			ImageIO.write(subImag, imgType, new File(path));
		} else // 否则 进行压缩处理 再进行文件的复制 到对应的文件路径
		{
			// TYPE_INT_RGB has no alpha channel, so transparent pixels in the crop lose their
			// transparency in the rescaled output.
			tmpImg = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
			tmpImg.getGraphics().drawImage(subImag.getScaledInstance(width, height, Image.SCALE_SMOOTH), 0, 0, null);
			ImageIO.write(tmpImg, imgType, new File(path));
		}

		return path;
	}

	/**
	 * 随机生成字符串
	 * 
	 * @param length
	 *            长度
	 * @return 生成的字符串
	 */
	public String getRandomString(int length) {
		String base = "abcdefghijklmnopqrstuvwxyz0123456789";

		Random random = new Random();
		StringBuffer sb = new StringBuffer();

		for (int i = 0; i < length; i++) {
			int number = random.nextInt(base.length());
			sb.append(base.charAt(number));
		}

		// The result is length + 3 characters, e.g. "k3z9atmp" for length 5.
		return sb.toString() + "tmp"; // 随机字符串
	}

}
