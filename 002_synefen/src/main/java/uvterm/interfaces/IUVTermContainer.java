package uvterm.interfaces;

/**
 * The window that holds the controls, and takes their debug output.
 */
public interface IUVTermContainer {

    void updateDebug(String message, int level);
}
