package unnamed;

import javax.microedition.lcdui.Font;

public final class Fonts {
	// Java Code Comment: Font of the menu rows
	public static final Font standard = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
}
