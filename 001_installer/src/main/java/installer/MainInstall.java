/*
 * Console implementation of IConsoleOutput used in silent mode: it prints progress to standard
 * output and pauses on standard input after each error. Process checks Java, waits for ENTER, runs
 * Main.InstallFiles with itself as the console, then prompts with the completion status.
 */
package installer;

import base.IConsoleOutput;
import base.InstallObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class MainInstall  implements IConsoleOutput {

	/**
	 * Standard input and output, so silent mode also runs without an attached terminal.
	 */
	private BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
	
	public MainInstall() {
		DisplayOutput("Silent Mode initiated");
	}

    @Override
    public void DisplayOutput(String value) {
        // The leading %n starts each message on a new line, so a prompt printed without a newline
        // is ended by the next message.
        System.out.printf("%n%s", value);
    }

    private String readLine(String format, Object... args) {
        System.out.printf(format, args);
        // Flushes so the prompt is visible before the read blocks.
        System.out.flush();
        try {
            return input.readLine();
        } catch (IOException exc) {
            // Null also comes back at end of input; every caller ignores the result, so the
            // install just proceeds.
            return null;
        }
    }

    @Override
    public void ShowError(String value, boolean fatal) {
        // Waits for ENTER even when the error is not fatal; a fatal error then exits with status 1.
        readLine("An Error Occured\n%s\nPress <ENTER> key to continue", value);
        if (fatal)
            System.exit(1);
    }
	
	public void Process() {
		try {			
			
			DisplayOutput("Installing " + Main.ProductName + " - Version " + Main.version);
			try {
				InstallObject.CheckJava();
			} catch (Exception exc) {
				// A fatal ShowError exits the process, so the install never continues past a
				// failed Java check.
				ShowError(exc.getMessage(), true);
			}
			
			DisplayOutput("For Browser Integration the Following is required to be pre-installed:\n" + 
						  "libgnome2-0\n" +
						  "Please ensure that these Prereqs are installed first before continuing");
			DisplayOutput("Press <ENTER> to continue");
			// Blocks until ENTER; with closed input the read returns at once and the install goes
			// on.
			readLine("");
		} catch (Exception exc) {
			ShowError(exc.getMessage(),true);
			return;
		}

		try {
			Main.InstallFiles(this);
		} catch (Exception exc) {
			ShowError(InstallObject.StackTrace2String(
                    "There was an error Installing", exc), true);
		}

		readLine(Main.GetCompleteStatus() + "\nPress <ENTER> key to continue");
	}
}
