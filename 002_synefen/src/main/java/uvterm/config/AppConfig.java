/*
 * Loads the settings once, when the class initializes, from .uvterm.properties in the user's home,
 * and a missing file gives empty settings. Each setProperty rewrites the whole file, so a change
 * is saved at once. The class-path resources fonts.txt and schemes.txt are read at the same time
 * into their non-blank lines, trimmed, and each schemes line is parsed into a ColorScheme.
 */
package uvterm.config;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * The user's settings, kept in a properties file in the home directory and written on each change,
 * and the schemes and font families shipped with the product.
 */
public class AppConfig {

    /**
     * Must stay above props: static fields initialize in order, and load reads this file.
     */
    private static final File file = new File(System.getProperty("user.home"), ".uvterm.properties");
    private static final Properties props = load();

    /** The colour schemes of schemes.txt. */
    public static final List<ColorScheme> schemeProps = new ArrayList<ColorScheme>();
    /** The upper-cased font families of fonts.txt that the preferences may offer. */
    public static final List<String> fontProps = readLines("fonts.txt");

    static {
        // Runs after schemeProps is created; a line ColorScheme cannot parse throws and fails the
        // class's initialization.
        for (String line : readLines("schemes.txt")) {
            schemeProps.add(new ColorScheme(line));
        }
    }

    private static Properties load() {
        Properties loaded = new Properties();
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                loaded.load(in);
            } catch (IOException exc) {
                // A static initializer cannot throw a checked exception, so read failures are
                // rethrown unchecked.
                throw new IllegalStateException("Unable to read " + file, exc);
            }
        }
        return loaded;
    }

    private static List<String> readLines(String name) {
        List<String> lines = new ArrayList<String>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                AppConfig.class.getResourceAsStream(name), StandardCharsets.UTF_8))) {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                if (!line.isBlank())
                    lines.add(line.trim());
            }
        } catch (IOException exc) {
            throw new IllegalStateException("Unable to read " + name, exc);
        }
        return lines;
    }

    public static String getProperty(String key, String defaultValue) {
        return props.getProperty(key, defaultValue);
    }

    public static void setProperty(String key, String value) {
        props.setProperty(key, value);
        // The value is set in memory before the store, so if writing fails it still holds for this
        // run but is not saved.
        try (OutputStream out = new FileOutputStream(file)) {
            props.store(out, "UVTerm settings");
        } catch (IOException exc) {
            throw new IllegalStateException("Unable to write " + file, exc);
        }
    }

    /**
     * Stores the colour as r,g,b.
     */
    public static void setColor(String key, Color color) {
        // For example, Color(255, 128, 0) is stored as 255,128,0, and any alpha is dropped.
        setProperty(key, color.getRed() + "," + color.getGreen() + "," + color.getBlue());
    }
}
