/*
 * Shows a window with a prerequisites notice above a read-only log and an Install button. Pressing
 * the button disables it and starts a new thread that checks for a usable Java and then runs
 * Main.InstallFiles with this window as its console. Progress lines reach the log through the
 * event queue. An error opens a modal dialog, and a fatal one ends the program with status 1. When
 * the install returns, a dialog shows the completion status.
 */
package installer;

import base.IConsoleOutput;
import base.InstallObject;

import java.awt.BorderLayout;
import java.awt.EventQueue;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The installer window: what MainInstall does on a console.
 */
public class MainScreen extends JFrame implements IConsoleOutput {

    private JTextArea output = new JTextArea(20, 60);

    public MainScreen() {
        super(Main.ProductName + " Installer");
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        add(new JLabel("<html><b>Installing " + Main.ProductName + " - Version " + Main.version + "</b><br>For Browser Integration the Following is required to be pre-installed:<br>"
                + "libgnome2-0<br>"
                + "Please ensure that these Prereqs are installed first before continuing</html>"), BorderLayout.NORTH);
        output.setEditable(false);
        add(new JScrollPane(output), BorderLayout.CENTER);

        final JButton install = new JButton("Install");
        install.addActionListener(e -> {
            // Disabling the button first keeps a second click from starting another install while
            // one is running.
            install.setEnabled(false);
            // The install runs off the event thread, so the window can still repaint the log lines
            // that DisplayOutput queues.
            new Thread(this::Process).start();
        });
        add(install, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(null);
    }

    private void Process() {
        try {
            InstallObject.CheckJava();
            Main.InstallFiles(this);
        } catch (Exception exc) {
            // ShowError with fatal set calls System.exit(1), so the completion dialog below is
            // reached only when the install returned without throwing.
            ShowError(InstallObject.StackTrace2String("There was an error Installing", exc), true);
        }
        // The message is rendered as HTML, so each newline of the status text becomes a <br>.
        JOptionPane.showMessageDialog(this, "<html>" + Main.GetCompleteStatus().replace("\n", "<br>") + "</html>");
    }

    @Override
    public void DisplayOutput(String value) {
        // The install runs off the event thread; the text area is changed on it.
        EventQueue.invokeLater(() -> output.append(value + "\n"));
    }

    @Override
    public void ShowError(String value, boolean fatal) {
        JOptionPane.showMessageDialog(this, value, "An Error Occured", JOptionPane.ERROR_MESSAGE);
        // A non-fatal error returns here once the dialog is dismissed, so the install goes on.
        if (fatal)
            System.exit(1);
    }
}
