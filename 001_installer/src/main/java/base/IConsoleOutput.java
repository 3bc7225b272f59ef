package base;

/**
 * Where the installer reports its progress and errors: the console in silent mode, the window
 * otherwise.
 */
public interface IConsoleOutput {

    void DisplayOutput(String value);

    /**
     * A fatal error ends the program once it has been shown.
     */
    void ShowError(String value, boolean fatal);
}
