/*
 * Shows the current colour in an anonymous 24 by 12 icon, filled and outlined in black. The icon
 * reads the colour field on each paint, so setColor only needs a repaint. The caption always
 * becomes the tool tip, and it becomes the text only when showCaption is true.
 */
package synefen;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * A button showing a colour swatch, with its caption as text or, when showCaption is false, as
 * its tool tip only.
 */
public class ColorButton extends JButton {

    private Color color;
    private boolean showCaption;

    public ColorButton(Color color, String caption, boolean showCaption) {
        this.color = color;
        this.showCaption = showCaption;
        setIcon(new Icon() {
            public void paintIcon(Component c, Graphics g, int x, int y) {
                g.setColor(ColorButton.this.color);
                g.fillRect(x, y, getIconWidth(), getIconHeight());
                g.setColor(Color.BLACK);
                // One is taken off the width and height because drawRect covers one pixel more
                // than its size, which keeps the outline on the filled area.
                g.drawRect(x, y, getIconWidth() - 1, getIconHeight() - 1);
            }

            public int getIconWidth() {
                return 24;
            }

            public int getIconHeight() {
                return 12;
            }
        });
        setButtonCaption(caption);
    }

    public void setColor(Color color) {
        this.color = color;
        repaint();
    }

    public Color getColor() {
        return color;
    }

    public void setButtonCaption(String caption) {
        // A null text leaves only the swatch, and the caption stays readable as the tool tip.
        setText(showCaption ? caption : null);
        setToolTipText(caption);
    }
}
