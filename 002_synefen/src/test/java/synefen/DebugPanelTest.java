/*
 * Checks that DebugPanel echoes each added line to standard output and shows it after a > in its
 * text pane. It also checks that the 501st line clears the pane and starts again under a new
 * heading.
 */
package synefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.JScrollPane;
import javax.swing.JTextPane;

import org.junit.Test;

public class DebugPanelTest {

    @Test
    public void echoesLinesAndClearsAt500() {
        DebugPanel panel = new DebugPanel();
        JTextPane pane = (JTextPane) ((JScrollPane) panel.getComponent(0)).getViewport().getView();
        PrintStream out = System.out;
        ByteArrayOutputStream echoed = new ByteArrayOutputStream();
        // Standard output is swapped to capture the echo and restored in finally, so later tests
        // print normally.
        System.setOut(new PrintStream(echoed, true));
        try {
            for (int i = 1; i <= 500; i++)
                panel.addText("line " + i);
        } finally {
            System.setOut(out);
        }
        assertTrue(echoed.toString().startsWith("line 1" + System.lineSeparator()));
        assertTrue(pane.getText().startsWith("Debug output:\n>line 1\n"));
        assertTrue(pane.getText().endsWith(">line 500\n"));

        panel.addText("line 501");
        assertEquals("Clearing screen... \n Debug info:\n>line 501\n", pane.getText());
    }
}
