package uvterm.utils;

import javax.swing.ImageIcon;

public class UVTermIconsFactory {

    /**
     * Loads the image at path from the class path.
     */
    public static ImageIcon getImageIcon(String path) {
        return new ImageIcon(UVTermIconsFactory.class.getClassLoader().getResource(path));
    }
}
