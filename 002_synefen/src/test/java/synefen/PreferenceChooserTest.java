/*
 * Drives the preferences dialog through its buttons without showing it. Picking a scheme and
 * pressing OK must write the settings file in the user's home: the scheme's name, its main and
 * foreground colours as r,g,b, its font style and pole set to Off. A second dialog must open on
 * that scheme and leave the file unchanged on Cancel.
 */
package synefen;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.AbstractButton;

import org.junit.Test;

import uvterm.config.AppConfig;
import uvterm.config.ColorScheme;

public class PreferenceChooserTest {

    private static final File settings = new File(System.getProperty("user.home"), ".uvterm.properties");

    /**
     * Walks the component tree depth first, so buttons nested inside panels are found too.
     */
    private static List<AbstractButton> buttons(Container container, List<AbstractButton> found) {
        for (Component child : container.getComponents()) {
            if (child instanceof AbstractButton)
                found.add((AbstractButton) child);
            if (child instanceof Container)
                buttons((Container) child, found);
        }
        return found;
    }

    /**
     * Matches a button by its visible text, so a scheme button is found by the scheme's name; no
     * match fails the test.
     */
    private static AbstractButton button(PreferenceChooser chooser, String text) {
        for (AbstractButton button : buttons(chooser, new ArrayList<AbstractButton>())) {
            if (text.equals(button.getText()))
                return button;
        }
        throw new AssertionError("no button " + text);
    }

    private static String rgb(Color color) {
        return color.getRed() + "," + color.getGreen() + "," + color.getBlue();
    }

    private static Properties saved() throws Exception {
        Properties props = new Properties();
        try (FileInputStream in = new FileInputStream(settings)) {
            props.load(in);
        }
        return props;
    }

    @Test
    public void okSavesTheSchemeAndCancelSavesNothing() throws Exception {
        // get(2) needs at least three schemes loaded from schemes.txt.
        ColorScheme scheme = AppConfig.schemeProps.get(2);
        PreferenceChooser chooser = new PreferenceChooser();
        chooser.setupUI();
        button(chooser, scheme.getName()).doClick();
        button(chooser, "OK").doClick();

        Properties props = saved();
        assertEquals(scheme.getName(), props.getProperty("activeScheme"));
        assertEquals(rgb(scheme.getColor("main")), props.getProperty("activeSchemeColor"));
        assertEquals(rgb(scheme.getColor("foreground")), props.getProperty("foreground"));
        assertEquals(String.valueOf(scheme.getStyle()), props.getProperty("fontStyle"));
        assertEquals("Off", props.getProperty("pole"));

        // The next dialog opens with the saved scheme; its Cancel writes nothing.
        PreferenceChooser next = new PreferenceChooser();
        next.setupUI();
        // The first ColorButton in the tree is taken as the current-scheme swatch, which must show
        // the saved name and main colour.
        ColorButton current = (ColorButton) buttons(next, new ArrayList<AbstractButton>()).stream()
                .filter(b -> b instanceof ColorButton).findFirst().get();
        assertEquals(scheme.getName(), current.getText());
        assertEquals(scheme.getColor("main"), current.getColor());
        button(next, AppConfig.schemeProps.get(0).getName()).doClick();
        button(next, "Cancel").doClick();
        // Comparing the whole saved property set shows Cancel wrote nothing, even after another
        // scheme was clicked.
        assertEquals(props, saved());
    }
}
