package synefen;

import java.awt.BorderLayout;
import java.awt.EventQueue;

import javax.swing.JButton;
import javax.swing.JFrame;

import uvterm.interfaces.IUVTermContainer;

/**
 * The controls' example: a URL panel for the address given as the first argument beside a debug
 * panel that shows what it reports, and a button that opens the preferences.
 */
public class ControlsExample extends JFrame implements IUVTermContainer {

    private DebugPanel debugPanel = new DebugPanel();

    public ControlsExample(String address) {
        super("UVTerm");
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        URLPanel urlPanel = new URLPanel(address, this);
        if (urlPanel.URL != null)
            debugPanel.addText("URL: " + urlPanel.URL);

        JButton preferences = new JButton("Preferences...");
        preferences.addActionListener(e -> debugPanel.addText("Preferences returned "
                + new PreferenceChooser().showDialog(this)));

        add(debugPanel, BorderLayout.CENTER);
        add(urlPanel, BorderLayout.EAST);
        add(preferences, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(null);
    }

    public void updateDebug(String message, int level) {
        debugPanel.addText("[" + level + "] " + message);
    }

    public static void main(String[] args) {
        EventQueue.invokeLater(() -> new ControlsExample(args.length > 0 ? args[0] : null).setVisible(true));
    }
}
