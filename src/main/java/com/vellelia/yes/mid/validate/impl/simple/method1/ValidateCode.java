/*
 * Each call makes a fresh image and code. It fills the picture white, draws LINE_COUNT lines in
 * random colours, then picks and draws CODE_COUNT characters, and returns the code text with the
 * PNG bytes. The instance keeps only its size and one random source, which supplies positions,
 * colours and characters.
 */
package com.vellelia.yes.mid.validate.impl.simple.method1;

import com.vellelia.yes.mid.validate.impl.ValidateCodeInfo;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;

import javax.imageio.ImageIO;

/**
 * Draws a random code of letters and digits over interference lines into a PNG picture of the
 * given size.
 */
public class ValidateCode {
	// letters and digits that are not easily mistaken for each other
	private static final char[] CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789".toCharArray();
	private static final int CODE_COUNT = 4;
	private static final int LINE_COUNT = 20;

	private final SecureRandom random = new SecureRandom();
	private int width = 80;
	private int height = 30;

	public ValidateCode() {
	}

	public ValidateCode(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public ValidateCodeInfo getValidataCodeInfo() throws IOException {
		BufferedImage image = new BufferedImage(this.width, this.height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		try {
			g.setColor(Color.WHITE);
			g.fillRect(0, 0, this.width, this.height);
			for (int i = 0; i < LINE_COUNT; i++) {
				g.setColor(randomColor());
				int x = this.random.nextInt(this.width);
				int y = this.random.nextInt(this.height);
				// Each line starts at a random point and ends up to half the width right and half
				// the height down from it. The +1 keeps nextInt's bound positive when a side is
				// below 2 px. For example, width 80 gives a start x of 0-79 and a horizontal
				// length of 0-40.
				g.drawLine(x, y, x + this.random.nextInt(this.width / 2 + 1), y + this.random.nextInt(this.height / 2 + 1));
			}
			// Splits the width into CODE_COUNT + 1 slots. With the default 80 px each slot is 16
			// px, and the characters start at x 8, 24, 40 and 56.
			int charWidth = this.width / (CODE_COUNT + 1);
			// The font is 2 px shorter than the picture, and the baseline sits 4 px above the
			// bottom. For a 30 px picture these are 28 and 26.
			int fontHeight = this.height - 2;
			g.setFont(new ImgFontByte().getFont(fontHeight));
			StringBuilder code = new StringBuilder();
			for (int i = 0; i < CODE_COUNT; i++) {
				char c = CHARS[this.random.nextInt(CHARS.length)];
				code.append(c);
				g.setColor(randomColor());
				g.drawString(String.valueOf(c), (i + 1) * charWidth - charWidth / 2, this.height - 4);
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(image, "png", out);
			return new ValidateCodeInfo(code.toString(), out.toByteArray());
		} finally {
			// Releases the graphics context even when PNG writing throws.
			g.dispose();
		}
	}

	private Color randomColor() {
		// Each colour component is below 200, so lines and characters stay darker than the white
		// ground.
		return new Color(this.random.nextInt(200), this.random.nextInt(200), this.random.nextInt(200));
	}
}
