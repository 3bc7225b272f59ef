/*
 * Checks how URLPanel completes a bare host name into a URL and how it reports a missing address.
 * The container here only keeps the last message and level it receives.
 */
package synefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.HeadlessException;

import org.junit.Test;

import uvterm.interfaces.IUVTermContainer;

public class URLPanelTest {

    private static class Container implements IUVTermContainer {
        String message;
        int level;

        public void updateDebug(String message, int level) {
            this.message = message;
            this.level = level;
        }
    }

    @Test
    public void guessesTheProtocolFromTheHost() {
        URLPanel panel = new URLPanel("ftp.example.org", new Container());
        assertEquals("ftp://ftp.example.org", panel.URL);
        panel.loadURL("www.example.org");
        assertEquals("http://www.example.org", panel.URL);

        // This Java has no gopher handler, so the guessed gopher URL is warned about (the warning
        // dialog cannot open without a display) and the previous URL stays.
        try {
            panel.loadURL("gopher.example.org");
        } catch (HeadlessException exc) {
        }
        assertEquals("http://www.example.org", panel.URL);
    }

    @Test
    public void nullAddressIsReportedAtLevelOne() {
        Container container = new Container();
        // A null address leaves URL null and sends a level-1 message to the container instead of
        // throwing.
        URLPanel panel = new URLPanel(null, container);
        assertNull(panel.URL);
        assertEquals(1, container.level);
        assertTrue(container.message.startsWith("Unable to display URLPanel - "));
    }
}
