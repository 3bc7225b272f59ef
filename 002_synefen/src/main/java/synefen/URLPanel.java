/*
 * Holds a browser-style panel built from an address string. The constructor first normalizes the
 * address with loadURL, then sets a border layout and a preferred size. Any exception from those
 * steps is caught and passed, with the argument 1, to the container's updateDebug instead of being
 * thrown.
 */
package synefen;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;

import uvterm.interfaces.IUVTermContainer;
import uvterm.utils.UVTermIconsFactory;

public class URLPanel extends JPanel {

    private JToolBar jBrowserToolBar = new JToolBar();
    private JButton jStopButton = new JButton("Stop", UVTermIconsFactory.getImageIcon("icons/Stop.png"));
    private JButton jRefreshButton = new JButton("Refresh", UVTermIconsFactory.getImageIcon("icons/Reload.png"));
    private JButton jForwardButton = new JButton("Forward", UVTermIconsFactory.getImageIcon("icons/Forward.png"));
    private JButton jBackButton = new JButton("Back", UVTermIconsFactory.getImageIcon("icons/Back.png"));
    private JPanel jAddrToolBarPanel = new JPanel();
    private JPanel jBrowserPanel = new JPanel();
    JTextField txtStatus = null;
    /**
     * The address after loadURL has normalized it. It stays null if no form of the text parses.
     */
    String URL = null;

    public URLPanel(String urlString, final IUVTermContainer termObject) {
        try {
            loadURL(urlString);
            initDisplay();
        } catch (Exception exc) {
            termObject.updateDebug("Unable to display URLPanel - " + exc.getMessage(), 1);
        }
    }

    private void initDisplay() throws Exception {
        this.setLayout(new BorderLayout());
        this.setPreferredSize(new Dimension(300, 500));        
    }

    private void updateStatus(String msg) {
        txtStatus.setText(msg);
        txtStatus.repaint();
    }

    public void loadURL(String urlString) {
        URL curUrl = null;
        try {
            try {
                curUrl = new URL(urlString);
            } catch (MalformedURLException e) {
                // no protocol given, guess it from the host prefix
                if (urlString.toLowerCase().startsWith("ftp.")) {
                    curUrl = new URL("ftp://" + urlString);
                } else if (urlString.toLowerCase().startsWith("gopher.")) {
                    curUrl = new URL("gopher://" + urlString);
                } else {
                    curUrl = new URL("http://" + urlString);
                }
            }
            // Stores the normalized form, including any prefix that was added.
            URL = curUrl.toString();
        } catch (MalformedURLException mue) {
            // Shown when even the prefixed form is rejected. URL then keeps its previous value,
            // which is null on first construction.
            JOptionPane.showMessageDialog(null, "The given URL is not valid:" + urlString, "Warning", JOptionPane.WARNING_MESSAGE);
        }
    }
}
