package installer;

import base.IConsoleOutput;
import base.InstallObject;

import java.io.Console;

public class MainInstall  implements IConsoleOutput {

	/**
	 * Silent mode needs an attached terminal, because System.console() returns null without one.
	 */
	private Console console = System.console();
	
	public MainInstall() {
		DisplayOutput("Silent Mode initiated");
	}

    @Override
    public void DisplayOutput(String value) {
        console.printf("%n%s", value);
    }

    @Override
    public void ShowError(String value, boolean fatal) {
        // Waits for ENTER even when the error is not fatal; a fatal error then exits with status
        // 0.
        console.readLine("An Error Occured\n%s\nPress <ENTER> key to continue", value);
        if (fatal)
            System.exit(0);
    }
	
	public void Process() {
		try {			
			
			DisplayOutput("Installing " + Main.ProductName + " - Version " + Main.version);
			try {
				// Without a usable Java the exit happens here, before any files are installed.
				InstallObject.CheckJava();
			} catch (Exception exc) {
				ShowError(exc.getMessage(), true);
			}
			
			DisplayOutput("For Browser Integration the Following is required to be pre-installed:\n" + 
						  "libgnome2-0\n" +
						  "Please ensure that these Prereqs are installed first before continuing");
			DisplayOutput("Press <ENTER> to continue");
			console.readLine();
		} catch (Exception exc) {
			ShowError(exc.getMessage(),true);
			return;
		}

		try {
			Main.InstallFiles(this);
		} catch (Exception exc) {
			// Any exception during installation ends the process.
			ShowError(InstallObject.StackTrace2String(
                    "There was an error Installing", exc), true);
		}

		console.readLine(Main.GetCompleteStatus() + "\nPress <ENTER> key to continue");
	}
}
