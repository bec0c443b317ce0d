import java.awt.Font;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/** The "Mercer Island" theme of the Metal look and feel, and the program's fixed-pitch font. */
public class ThemeMercer extends DefaultMetalTheme {
	private static final Font staticTextAreaFont = new Font(Font.MONOSPACED, Font.PLAIN, 12);

	private static final ColorUIResource primary1 = new ColorUIResource(51, 102, 102);
	private static final ColorUIResource primary2 = new ColorUIResource(102, 153, 153);
	private static final ColorUIResource primary3 = new ColorUIResource(153, 204, 204);

	@Override
	public String getName() {
		return "Mercer Island";
	}

	@Override
	protected ColorUIResource getPrimary1() {
		return primary1;
	}

	@Override
	protected ColorUIResource getPrimary2() {
		return primary2;
	}

	@Override
	protected ColorUIResource getPrimary3() {
		return primary3;
	}

	/** The fixed-pitch font of read-only text areas and their labels. */
	static Font getStaticTextAreaFont() {
		return staticTextAreaFont;
	}
}
