package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuPanel {
	// Java Code Comment: items[n] is the row added with id n
	public MenuItem[] items = new MenuItem[4];
	// Java Code Comment: Selection bar; its height sets each row's band
	public Image cursor;
	public int selected;
	public boolean visible;
	public boolean levelCompleteMode;

	private MenuItem header;
	private String headerKey;
	private String[] keys = new String[4];
	private int count;

	public MenuPanel() {
		try {
			this.cursor = Image.createImage("/cursor.png");
		} catch (IOException e) {
			System.out.println("cursor: " + e);
		}
	}

	// Java Code Comment: A row with id 0..3, or the header (id -2), which starts a new menu
	public void add(int id, String key, MenuItem item) {
		if (id < 0) {
			this.header = item;
			this.headerKey = key;
			this.items = new MenuItem[4];
			this.keys = new String[4];
			this.count = 0;
		} else {
			this.items[id] = item;
			this.keys[id] = key;
			this.count = Math.max(this.count, id + 1);
		}
	}

	// Java Code Comment: Selects the first selectable row
	public void layout() {
		this.selected = 0;
		while (this.selected < this.count - 1 && !this.items[this.selected].selectable) {
			this.selected++;
		}
	}

	public void setStyle(String key, Font font, Font selectedFont) {
		if (key.equals(this.headerKey)) {
			this.header.font = font;
			this.header.selectedFont = selectedFont;
		}
		for (int i = 0; i < this.count; i++) {
			if (key.equals(this.keys[i])) {
				this.items[i].font = font;
				this.items[i].selectedFont = selectedFont;
			}
		}
	}

	public void paint(Graphics g) {
		this.paintItem(g, this.header, this.header.text, false);
		for (int i = 0; i < this.count; i++) {
			MenuItem item = this.items[i];
			this.paintItem(g, item, item.text.length() > 0 ? item.text : this.keys[i], i == this.selected);
		}
	}

	// Java Code Comment: A row fills the band from y + h/2 to y + 3h/2, h being the cursor's height
	private void paintItem(Graphics g, MenuItem item, String label, boolean chosen) {
		int w = this.cursor.getWidth();
		int h = this.cursor.getHeight();
		g.setColor(chosen ? item.selectedBarColor : item.barColor);
		g.fillRect(item.x - w / 2, item.getY() + h / 2, w, h);
		if (chosen) {
			g.drawImage(this.cursor, item.x, item.getY() + h / 2, Graphics.TOP | Graphics.HCENTER);
		}
		Font font = chosen ? item.selectedFont : item.font;
		g.setFont(font);
		g.setColor(chosen ? item.selectedTextColor : item.textColor);
		g.drawString(label, item.x, item.getY() + h - font.getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
	}

	// Java Code Comment: UP and DOWN (or 2 and 8) move among the selectable rows
	public void handleKey(int keyCode) {
		int step = keyCode == -1 || keyCode == '2' ? -1 : keyCode == -2 || keyCode == '8' ? 1 : 0;
		for (int i = this.selected + step; step != 0 && i >= 0 && i < this.count; i += step) {
			if (this.items[i].selectable) {
				this.selected = i;
				return;
			}
		}
	}

	public String getSelectedKey() {
		return this.keys[this.selected];
	}
}
