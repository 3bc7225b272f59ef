package uvterm.config;

import java.awt.Color;
import java.util.HashMap;

/**
 * A named set of colours with a font style, read from one line of schemes.txt.
 */
public class ColorScheme {

    private static final String[] KEYS = {"main", "foreground", "background", "invert", "dlgbackground"};

    private String name;
    private HashMap<String, Color> colors = new HashMap<String, Color>();
    private int style;

    /**
     * line is name|main|foreground|background|invert|dlgbackground|style, colours as #rrggbb and
     * style the font style index 0 to 3.
     */
    public ColorScheme(String line) {
        String[] parts = line.split("\\|");
        name = parts[0];
        for (int i = 0; i < KEYS.length; i++) {
            colors.put(KEYS[i], Color.decode(parts[i + 1]));
        }
        style = Integer.parseInt(parts[KEYS.length + 1]);
    }

    public String getName() {
        return name;
    }

    public Color getColor(String key) {
        return colors.get(key);
    }

    public int getStyle() {
        return style;
    }
}
