package unnamed;

import javax.microedition.lcdui.Font;

public final class Assets {
	// Java Code Comment: Font of the menu header
	public static final Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
}
