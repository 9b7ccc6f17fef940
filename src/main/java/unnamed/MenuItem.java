package unnamed;

import javax.microedition.lcdui.Font;

public final class MenuItem {
	String text;
	// Java Code Comment: Text colour, selected text colour, bar colour, selected bar colour
	int textColor;
	int selectedTextColor;
	int barColor;
	int selectedBarColor;
	Font font;
	Font selectedFont;
	// Java Code Comment: Centre x and top y
	int x;
	private int y;
	boolean selectable;

	public MenuItem(String text, int textColor, int selectedTextColor, int barColor,
			int selectedBarColor, Font font, int x, int y, boolean selectable) {
		this.text = text;
		this.textColor = textColor;
		this.selectedTextColor = selectedTextColor;
		this.barColor = barColor;
		this.selectedBarColor = selectedBarColor;
		this.font = font;
		this.selectedFont = font;
		this.x = x;
		this.y = y;
		this.selectable = selectable;
	}

	public int getY() {
		return this.y;
	}
}
