/*
 * Shows a read-only log in white monospaced text on black inside a scroll pane. Each addText call
 * appends one line to the pane and also prints the same text to standard output.
 */
package synefen;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

/**
 * Debug panel for developer
 * 
 */
public class DebugPanel extends JPanel 
{
    private JTextPane textPane = null;
    /**
     * Counts lines added since the last clear, which addText uses to decide when to reset.
     */
    private int numberOfLines = 0;
    
    public DebugPanel() 
    {
        textPane = new JTextPane();
        textPane.setText("Debug info:\n");
        textPane.setEditable(false);
        
        textPane.setFont(new Font("monospaced",Font.PLAIN,12));
        
        textPane.setText("Debug output:\n");
        textPane.setBackground(Color.BLACK);
        textPane.setForeground(Color.WHITE);
        
        setLayout(new BorderLayout());
        
        JScrollPane scrollpane = new JScrollPane();
        scrollpane.getViewport().add(textPane);
        add(scrollpane,BorderLayout.CENTER); 
        setPreferredSize(new Dimension(200,500));
    }

    public void addText(String data) 
    {
        // When 500 lines have been added, the pane is replaced by a header and the count restarts,
        // so the text never grows past about 500 entries.
        if(numberOfLines == 500) {
            textPane.setText("Clearing screen... \n Debug info:\n");
            numberOfLines = 0;
        }
        // Rebuilds the whole text on each call, prefixing '>' and adding a newline.
        textPane.setText(textPane.getText()+ ">"+ data +"\n"); 
        numberOfLines++;
        System.out.println(data);
    }
}
