package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextRenderer {
	// Java Code Comment: Style 3 is the HUD and loading text, style 4 the button text
	private static final int BUTTON_STYLE = 4;

	// Java Code Comment: Draws text with the largest font no taller than size pixels
	public static void drawString(Graphics g, String text, int x, int y, int anchor, int size, int style) {
		Font font = font(size, style);
		g.setFont(font);
		g.setColor(style == BUTTON_STYLE ? 0xFFFF00 : 0xFFFFFF);
		g.drawString(text, x, y, anchor == 0 ? Graphics.TOP | Graphics.LEFT : anchor);
	}

	public static int stringWidth(String text, int size) {
		return font(size, 0).stringWidth(text);
	}

	private static Font font(int size, int style) {
		int face = style == BUTTON_STYLE ? Font.STYLE_BOLD : Font.STYLE_PLAIN;
		Font font = Font.getFont(Font.FACE_PROPORTIONAL, face, Font.SIZE_SMALL);
		int[] sizes = { Font.SIZE_MEDIUM, Font.SIZE_LARGE };
		for (int i = 0; i < sizes.length; i++) {
			Font larger = Font.getFont(Font.FACE_PROPORTIONAL, face, sizes[i]);
			if (larger.getHeight() <= size) {
				font = larger;
			}
		}
		return font;
	}
}
