/*
 * Runs a modal preferences dialog that loads font, color scheme, image path, serial pole display
 * port and option flags from AppConfig, then writes them back when OK is pressed. showDialog
 * builds a fresh dialog and calls setupUI. The create* methods in setupUI read AppConfig and build
 * the widgets and the shared static fields. After that, actionPerformed handles the buttons, and
 * the combo-box listeners update the pending font and preview through updateFont. updateSettings
 * saves everything, and it only works after setupUI, because it reads the widgets built there.
 */
package synefen;

import gnu.io.CommPortIdentifier;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import uvterm.config.AppConfig;
import uvterm.config.ColorScheme;

public class PreferenceChooser extends JComponent implements ActionListener
{    
    private static JPanel preview;
    private static JLabel fontLabel;
    private static JCheckBox chkMouse, chkLocalEdit, chkTabbing;
    private static JComboBox cbcomms;
    /**
     * The pending font choice. createFontPanel loads it from config, the combo listeners change
     * it, and updateSettings saves it. It is static, so it is shared by every instance.
     */
    private static Font font;
    private static String fontName;
    private static int fontSize;
    private static int fontStyle;

    /**
     * The values showDialog returns. ERROR_OPTION stays in place when the dialog is closed without
     * pressing OK or Cancel, for example with the window's close control.
     */
    public static int ERROR_OPTION = 0;
    public static int ACCEPT_OPTION = 2;
    public static int CANCEL_OPTION = 4;
    /**
     * Only one dialog is kept, and showDialog disposes of the previous one before building
     * another.
     */
    private static JDialog dialog;

    private int returnValue;

    /**
     * These stay null until a scheme button is pressed. updateSettings writes colors only when
     * foreColor has been set.
     */
    private Color foreColor, backColor, invertColor, dlgbackColor;
    private JTextField txtImagePath;
    /**
     * The top button of the scheme panel, showing the active scheme's main color and name.
     * updateSettings saves its color as activeSchemeColor.
     */
    private ColorButton currentColor;
    private static String currentScheme = null;

    //Font selection
    private JComboBox cbfst = null;

    /**
     * Places the font panel in the center and the scheme list on the east. Below them go the
     * paths, the server options, the additional options and the OK/Cancel buttons. Every create*
     * call here reads AppConfig and assigns the fields that the handlers and updateSettings use
     * later.
     */
    public void setupUI() {
        // Font selection
        JPanel fontPanel = createFontPanel();
        fontPanel.setBorder(BorderFactory.createTitledBorder("Font Selection"));

        // Color selection        
        JPanel colorPanel = createColorPanel();

        JButton butOK = new JButton("OK");
        butOK.setToolTipText("Apply Changes");
        butOK.setActionCommand("OK");
        butOK.addActionListener(this);

        JButton butCancel = new JButton("Cancel");
        butCancel.setToolTipText("Cancel Changes");
        butCancel.setActionCommand("Cancel");
        butCancel.addActionListener(this);

        JPanel misc = createMiscPanel();
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttonPanel.add(butOK);
        buttonPanel.add(butCancel);

        JPanel pathPanel = createPathPanel();
        JPanel optionsPanel = createOptionsPanel();
        JPanel bottomPanel = new JPanel(new BorderLayout());
        JPanel bottomBottomPanel = new JPanel(new BorderLayout());

        bottomPanel.add(pathPanel, BorderLayout.NORTH);
        bottomPanel.add(optionsPanel, BorderLayout.CENTER);
        bottomBottomPanel.add(misc, BorderLayout.NORTH);
        bottomBottomPanel.add(buttonPanel, BorderLayout.SOUTH);
        bottomPanel.add(bottomBottomPanel, BorderLayout.SOUTH);

        // Add to main pane
        setLayout(new BorderLayout());
        add(fontPanel, BorderLayout.CENTER);
        add(colorPanel, BorderLayout.EAST);
        add(bottomPanel, BorderLayout.SOUTH);
    }

    /**
     * Branches on the action command. The commands are all different, so at most one branch runs
     * for an event. OK and Cancel set the value showDialog returns and hide the modal dialog,
     * which lets showDialog's blocking setVisible call return.
     */
    public void actionPerformed(ActionEvent e) {

        if (e.getActionCommand().equalsIgnoreCase("OK")) {
            returnValue = ACCEPT_OPTION;
            if (dialog != null) {
                dialog.setVisible(false);
            }
            // Settings are saved only on OK. Cancel writes nothing, although the static font
            // fields keep the edited values until createFontPanel loads them again.
            updateSettings();
        }

        if (e.getActionCommand().equalsIgnoreCase("Cancel")) {
            returnValue = CANCEL_OPTION;
            if (dialog != null) {
                dialog.setVisible(false);
            }
        }
        if (e.getActionCommand().equalsIgnoreCase("ImagePath")) {
            JFileChooser fs = new JFileChooser();
            fs.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            fs.setAcceptAllFileFilterUsed(false);
            fs.setMultiSelectionEnabled(false);
            // Opens a directory-only chooser over the button's container. The path field is
            // read-only, so this chooser is the only way to change it.
            int retval = fs.showOpenDialog(((JButton) e.getSource()).getParent());
            if (retval == JFileChooser.APPROVE_OPTION) {                
                txtImagePath.setText(fs.getSelectedFile().getAbsolutePath());
            }
        }
        if (e.getActionCommand().equals("Color")) {
            ColorButton selected = (ColorButton) e.getSource();
            // Each scheme button's name holds its index in AppConfig.schemeProps, set in
            // createColorPanel, and that index is parsed back here.
            ColorScheme objColorScheme = AppConfig.schemeProps.get(Integer.parseInt(selected.getName()));
            currentScheme = objColorScheme.getName();
            currentColor.setColor(objColorScheme.getColor("main"));
            currentColor.setButtonCaption(objColorScheme.getName() + " (Selected)");
            foreColor = objColorScheme.getColor("foreground");
            backColor = objColorScheme.getColor("background");
            invertColor = objColorScheme.getColor("invert");
            dlgbackColor = objColorScheme.getColor("dlgbackground");
            // Uses the scheme's style as the index into the style combo. Changing the selection
            // can run that combo's listener, which sets fontStyle and refreshes the preview.
            cbfst.setSelectedIndex(objColorScheme.getStyle());
        }
    }

    /* create the color scheme panel */
    private JPanel createColorPanel() {
        // One row per scheme, plus one row for the current-scheme button at the top.
        JPanel colorPanel = new JPanel(new GridLayout(AppConfig.schemeProps.size() + 1, 0, 0, 3));
        colorPanel.setBorder(BorderFactory.createTitledBorder("Color Scheme"));

        String colorValues;
        String[] colorParsed;

        // Stored as "r,g,b" and defaulting to white. A value without three integers throws here,
        // and showDialog catches that exception while building the dialog.
        colorValues = AppConfig.getProperty("activeSchemeColor", "255,255,255");
        colorParsed = colorValues.split(",");

        currentScheme = AppConfig.getProperty("activeScheme", "Custom");
        Color currColor = new Color(Integer.parseInt(colorParsed[0]), Integer.parseInt(colorParsed[1]), Integer.parseInt(colorParsed[2]));
        currentColor = new ColorButton(currColor, currentScheme, true);

        colorPanel.add(currentColor);

        ColorScheme objColorScheme = null;

        // Adds one clickable button per scheme in list order. Each button is tagged with its index
        // so actionPerformed can find the scheme again.
        for (int i = 0; i < AppConfig.schemeProps.size(); i++) {
            objColorScheme = AppConfig.schemeProps.get(i);
            ColorButton colorButton = new ColorButton(objColorScheme.getColor("main"), objColorScheme.getName(), true);
            colorButton.setName(String.valueOf(i));
            colorButton.setActionCommand("Color");
            colorButton.addActionListener(this);            
            colorButton.setPreferredSize(new Dimension(200, 20));
            colorPanel.add(colorButton);
        }

        return colorPanel;
    }


    private JPanel createMiscPanel(){
        JPanel miscPanel = new JPanel();
        miscPanel.setBorder(BorderFactory.createTitledBorder("Additional Options"));
        String value = null;
        // A six-column grid that currently holds only the tabbing check box.
        miscPanel.setLayout(new GridLayout(0,6,5,0));

       
        //add tabbing support check box
        value = AppConfig.getProperty("tabbing", "0");

        chkTabbing = new JCheckBox("Allow Multiple Tabs");
        chkTabbing.setToolTipText("click to enable/disable tabbed UVTerm session support");

        // A stored "1" means checked. Any other value, including the default "0", leaves the box
        // unchecked.
        if (value.equalsIgnoreCase("1")) {
            chkTabbing.setSelected(true);
        }
        miscPanel.add(chkTabbing);


        return miscPanel;
    }

    private JPanel createFontPanel() {
        JPanel fontPanel = new JPanel();
        fontPanel.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.HORIZONTAL;

        fontName = AppConfig.getProperty("fontName", "Bitstream Vera Sans Mono");

        // Config stores the style as 0 to 3, mapped to PLAIN, BOLD, ITALIC and BOLD|ITALIC. Those
        // Font constants have the same numbers, so the saved value reads back unchanged. An
        // unknown value such as 5 falls to PLAIN.
        switch (Integer.parseInt(AppConfig.getProperty("fontStyle", "0"))) {
            case 1:
                fontStyle = Font.BOLD;
                break;
            case 2:
                fontStyle = Font.ITALIC;
                break;
            case 3:
                fontStyle = Font.BOLD | Font.ITALIC;
                break;
            default:
                fontStyle = Font.PLAIN;
                break;
        }

        fontSize = Integer.parseInt(AppConfig.getProperty("fontSize", "12"));

        font = new Font(fontName, fontStyle, fontSize);

        {	// Add labels to panel
            JLabel label = new JLabel("Name");
            c.weightx = 0.5;
            c.gridx = 0;
            c.gridy = 0;
            fontPanel.add(label, c);
            label = new JLabel("Style");
            c.gridx = 1;
            fontPanel.add(label, c);
            label = new JLabel("Size");
            c.gridx = 2;
            fontPanel.add(label, c);
        }
        
        // Font family drop down
        int fnselectedIndex = 0;
        Vector fonts = new Vector(1, 1);
        // getAllFonts returns one entry per face, so families repeat. The contains check keeps
        // each family once. Only families that are listed in AppConfig.fontProps, compared in
        // upper case, are offered.
        Font fontList[] = GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts();
        String cfontName;

        for (int i = 0; i < fontList.length; i++) {
            cfontName = fontList[i].getFamily();
            if (!fonts.contains(cfontName) && AppConfig.fontProps.contains(cfontName.toUpperCase())) {
                fonts.addElement(cfontName);
                // Remembers where the saved family lands. If that family is not offered, the first
                // entry stays selected.
                if (cfontName.equalsIgnoreCase(fontName)) {
                    fnselectedIndex = fonts.size() - 1;
                }
            }
        }

        JComboBox cbf = new JComboBox(fonts);
        cbf.setSelectedIndex(fnselectedIndex);

        cbf.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                JComboBox cb = (JComboBox) e.getSource();
                fontName = (String) cb.getSelectedItem();
                updateFont();
            }
        });

        c.insets = new Insets(0, 2, 0, 2);
        c.gridx = 0;
        c.gridy = 1;
        fontPanel.add(cbf, c);

        // Font styles
        final Object[] styles = new Object[]{"Regular", "Bold", "Italic", "Bold-Italic"};

        cbfst = new JComboBox(styles);
        // fontStyle can be used as an index because the constants 0 to 3 line up with the four
        // entries in styles.
        cbfst.setSelectedIndex(fontStyle);

        cbfst.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                JComboBox cb = (JComboBox) e.getSource();

                switch (cb.getSelectedIndex()) {
                    case 1:
                        fontStyle = Font.BOLD;
                        break;
                    case 2:
                        fontStyle = Font.ITALIC;
                        break;
                    case 3:
                        fontStyle = Font.BOLD | Font.ITALIC;
                        break;
                    default:
                        fontStyle = Font.PLAIN;
                        break;
                }
                updateFont();
            }
        });
        c.gridx = 1;
        fontPanel.add(cbfst, c);

        // Font sizes
        int fsselectedIndex = 0;
        Vector fontsizes = new Vector();
        // Offers sizes 4 to 72, with size n at index n-4. For example, a size of 12 is added when
        // i is 11, giving index 8. A saved size outside this range leaves index 0, which is size
        // 4.
        for (int i = 3; i < 72; i++) {
            fontsizes.add(String.valueOf(i + 1));
            if (fontSize == (i + 1)) {
                fsselectedIndex = i - 3;
            }

        }
        JComboBox cbfs = new JComboBox(fontsizes);
        cbfs.setSize(10,10);
        cbfs.setSelectedIndex(fsselectedIndex);
        cbfs.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                JComboBox cb = (JComboBox) e.getSource();
                fontSize = Integer.parseInt((String) cb.getSelectedItem());
                updateFont();
            }
        });
        c.gridx = 2;
        // Lets the size combo span the remaining columns of the first two rows.
        c.gridwidth=2;
        fontPanel.add(cbfs, c);

        // Font preview
        preview = new JPanel();
        preview.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED), "Preview"));
        fontLabel = new JLabel("Sample");
        fontLabel.setFont(font);
        // The label starts with the font loaded from config. updateFont replaces its font on each
        // change.
        preview.add(fontLabel, BorderLayout.WEST);
        preview.add(Box.createVerticalStrut(100), BorderLayout.EAST);
        c.gridx = 0;
        c.gridy = 3;
        // The preview takes the full width of the three columns, below the combo boxes.
        c.gridwidth = 3;
        fontPanel.add(preview, c);

        return fontPanel;
    }

    /*
     * add an options panel with pole display port, and mouse support 
     * and whether to enable local edit support or not
     */
    private JPanel createOptionsPanel(){        
        JPanel optionsPanel = new JPanel();
        optionsPanel.setBorder(BorderFactory.createTitledBorder("Server Options"));
        String value = null;
        // A six-column grid holding label and control pairs: the port list, mouse support and
        // local edit support.
        optionsPanel.setLayout(new GridLayout(0,6,5,0));

        JLabel lbl = new JLabel("Poll Display");
        optionsPanel.add(lbl);
        
        // The saved port name, or "Off" when none is stored.
        value = AppConfig.getProperty("pole", "Off");

        Vector serial_ports = new Vector();
        // "Off" is always entry 0, so serial ports begin at index 1.
        serial_ports.add("Off");
        Enumeration commPorts = CommPortIdentifier.getPortIdentifiers();
        int commindex = 0;
        int commcnt = 0;
        CommPortIdentifier port = null;

        while (commPorts.hasMoreElements())
        {
            port = (CommPortIdentifier) commPorts.nextElement();
            // Only serial ports are listed. commcnt is each port's position after "Off", so a
            // saved name that matches the second serial port gives index 2. With no match, "Off"
            // stays selected.
            if (port.getPortType() == CommPortIdentifier.PORT_SERIAL)
            {
                commcnt++;
                serial_ports.add(port.getName());
                if (value.equals(port.getName())){
                    commindex = commcnt;
                }
            }
        }
        

        cbcomms = new JComboBox(serial_ports);
        cbcomms.setSelectedIndex(commindex);
        cbcomms.setToolTipText("Please select the Pole Display Port or 'Off' for None");
       
        optionsPanel.add(cbcomms);

        value = AppConfig.getProperty("mouse", "0");
        lbl = new JLabel("Mouse Support");
        optionsPanel.add(lbl);
        chkMouse = new JCheckBox();
        chkMouse.setToolTipText("click to enable/disable Mouse support");

        // Same rule as the other flags: only "1" checks the box.
        if (value.equalsIgnoreCase("1")) {
            chkMouse.setSelected(true);
        }
        optionsPanel.add(chkMouse);

        value = AppConfig.getProperty("localEdit", "0");
        lbl = new JLabel("Local Edit Support");

        optionsPanel.add(lbl);
        chkLocalEdit = new JCheckBox();
        chkLocalEdit.setToolTipText("click to enable/disable Local Edit support");

        if (value.equalsIgnoreCase("1")) {
            chkLocalEdit.setSelected(true);
        }
        optionsPanel.add(chkLocalEdit);

        return optionsPanel;
    }


    private JPanel createPathPanel() {
        JPanel imagePanel = new JPanel();
        imagePanel.setLayout(new BorderLayout());
        imagePanel.setBorder(BorderFactory.createTitledBorder("Paths"));

        //add the image path label
        JLabel lbl = new JLabel("Image Path:",JLabel.LEFT);
        imagePanel.add(lbl, BorderLayout.WEST);

        //add the text field
        txtImagePath = new JTextField(40);
        txtImagePath.setToolTipText("Please select your Image Path");
        txtImagePath.setEditable(false);
        // Gives null when no imagePath is stored, which leaves the field empty.
        String returnPath = AppConfig.getProperty("imagePath", null);
        txtImagePath.setText(returnPath);
        imagePanel.add(txtImagePath, BorderLayout.CENTER);
        
        //add a button to the panel
        JButton filebut = new JButton("...");
        filebut.setActionCommand("ImagePath");
        filebut.addActionListener(this);
        imagePanel.add(filebut, BorderLayout.EAST);

        return imagePanel;
    }    

    /**
     * Returns ACCEPT_OPTION, CANCEL_OPTION or ERROR_OPTION. returnValue is reset first.
     * setVisible(true) on the modal dialog blocks until OK, Cancel or closing hides it, and only
     * then is the result read.
     */
    public int showDialog(JFrame parent) {
        if (dialog != null) {
            dialog.dispose();
        }
        returnValue = ERROR_OPTION;
        dialog = new JDialog(parent, "Preferences", true);
        dialog.setResizable(false);
        
        // If building throws, an error message is shown, and the partly built component is still
        // placed in the dialog and displayed.
        try {
            setupUI();
        } catch (Exception e) {
            JOptionPane.showMessageDialog(parent, "An exception has occured, please contact your System Admin", "Error", JOptionPane.ERROR_MESSAGE);
        }
        dialog.getContentPane().add(this);
        dialog.pack();
        dialog.setLocationRelativeTo(parent);
        dialog.setVisible(true);

        return returnValue;
    }

    /**
     * Rebuilds the font from the three static fields and applies it to the preview label. It is
     * called after any one of name, style or size changes.
     */
    private void updateFont() {
        font = new Font(fontName, fontStyle, fontSize);
        fontLabel.setFont(font);
    }

    /**
     * Writes each setting back to AppConfig as a string. Flags are stored as "1" or "0", and the
     * style as its Font constant, which createFontPanel's 0 to 3 mapping reads back.
     */
    private void updateSettings(){
        String value = null;
        
        // update the config file with the new image path 
        AppConfig.setProperty("imagePath", txtImagePath.getText());

        // update with new font and configuration
        AppConfig.setProperty("fontName", fontName);
        AppConfig.setProperty("fontStyle", String.valueOf(fontStyle));
        AppConfig.setProperty("fontSize", String.valueOf(fontSize));

        //colors
         if(foreColor != null){
            AppConfig.setColor("foreground",foreColor);
            AppConfig.setColor("background",backColor);
            AppConfig.setColor("invert",invertColor);
            AppConfig.setColor("dlgbackground",dlgbackColor);
            AppConfig.setColor("activeSchemeColor",currentColor.getColor());
            AppConfig.setProperty("activeScheme",currentScheme);
        }
         
        //pole display port
        AppConfig.setProperty("pole", (String) cbcomms.getSelectedItem());

        //enable/disable mouse support
        value = "0";
        if (chkMouse.isSelected()) {
            value = "1";
        }
        AppConfig.setProperty("mouse", value);
        
        //enable/disable local edit support
        value = "0";
        if (chkLocalEdit.isSelected()) {
            value = "1";
        }
        AppConfig.setProperty("localEdit",value);

        //enable/disable Tabbing support
        value = "0";
        if (chkTabbing.isSelected()) {
            value = "1";
        }
        AppConfig.setProperty("tabbing", value);
    }

}
