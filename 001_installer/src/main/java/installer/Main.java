/*
 * Installs the product onto a Unix-like system, either through a Swing screen or in a console-only
 * silent mode chosen by the first command-line argument. Both paths end in InstallFiles. It
 * creates the install and shared directories, copies fixed file lists through InstallObject
 * instances, adds each user name from GetUserNames to device groups, writes a start script and
 * desktop shortcuts, and finally resets permissions. Progress and errors go back through the
 * IConsoleOutput passed in. GetCompleteStatus builds the closing message from browserInstallError
 * and the CPU architecture.
 */
package installer;

import base.IConsoleOutput;
import base.InstallObject;

import java.awt.EventQueue;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.UIManager;

public class Main {

	public static String ProductName = "UVTerm";
	/**
	 * Static fields initialise in textual order, so this relies on ProductName already being set
	 * above it; moving it higher would embed null in the path.
	 */
	public static String InstallDir = "/usr/local/UnibaseSolutions" + InstallObject.sep + Main.ProductName;
	public static String SharedDir = "/usr/local/UnibaseSolutions/Shared";
	/**
	 * Only GetCompleteStatus reads this; when true the closing message asks for a manual browser
	 * install instead of reporting success.
	 */
	public static boolean browserInstallError = false;
    public final static String version = "04.00.04";

	public static void main(String[] args) {
		boolean silent = false;
		try {
			// With no arguments args[0] throws and the empty catch leaves silent false, so the GUI
			// is the default; equalsIgnoreCase also accepts "-SILENT".
			if (args[0].equalsIgnoreCase("-silent"))
				silent = true;
		} catch (Exception exc) {
			
		}
		
		final boolean fsilent = silent;

		// Both modes run on the event dispatch thread, so in silent mode the whole install,
		// including its blocking reads from standard input, runs on that thread.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					// A failure to set the system look and feel is swallowed and Swing keeps its
					// default look.
					if (!fsilent)
						UIManager.setLookAndFeel(UIManager
								.getSystemLookAndFeelClassName());
				} catch (Exception exc) {
				}

				if (!fsilent) {
					MainScreen screen = new MainScreen();
					screen.setVisible(true);
				} else {
					MainInstall main = new MainInstall();
					main.Process();
				}
			}
		});

	}

	/**
	 * Installs the fonts, shared resources, native libraries and product files,
	 * then sets up Poll Display, shortcuts and permissions.
	 */
	public static void InstallFiles(IConsoleOutput console) throws Exception {
		File dir = new File(InstallDir);
		if (!dir.exists())
			dir.mkdirs();

		File sharedDir = new File(SharedDir);
		if (!sharedDir.exists())
			sharedDir.mkdirs();
        
        File dirPath;
        InstallObject baseObject = new InstallObject();
        baseObject.description = "Installation Directory";

        baseObject.installPath = InstallDir;
        dirPath = baseObject.CheckInstallPath();
        // Opens permissions on the path CheckInstallPath returns before any files land there; the
        // same tree is set to 755 again at the end, after the copies.
        InstallObject.RunProcess("chmod -R 755 " + dirPath.getAbsolutePath());
        
		InstallObject fontObject = new InstallObject();
		fontObject.description = "Font Files";

		fontObject.installPath = "/usr/share/fonts";
		// A macOS system is detected by "OS X" in os.name and gets the system font folder; any
		// other OS gets the shared Linux font directory.
		if (System.getProperty("os.name").contains("OS X" ))
			fontObject.installPath = "/Library/Fonts";			

		fontObject.jarPath = "install_files/fonts/";
		fontObject.installFiles = new ArrayList<String>();
		Collections.addAll(fontObject.installFiles, 
                "Vera.ttf",
                "VeraBd.ttf",
                "VeraBI.ttf",
                "VeraIt.ttf",
                "VeraMoBd.ttf",
                "VeraMoBI.ttf",
                "VeraMoIt.ttf",
                "VeraMono.ttf",
                "VeraSe.ttf",
                "VeraSeBd.ttf");

		dirPath = fontObject.CheckInstallPath();
        fontObject.InstallFiles(console);

		File resources = new File(sharedDir.getPath() + InstallObject.sep
                + "resources");
		if (!resources.exists() )
			resources.mkdir();		
		// Each object returned for the resources path installs its own file list, so an exception
		// here stops the whole install.
		ArrayList<InstallObject> sharedFiles = InstallObject.GetSharedObjects(resources.getPath());
		for (InstallObject i : sharedFiles) {
			i.InstallFiles(console);
		}
		
		InstallObject embedObject = new InstallObject();
		embedObject.description = "Java Embed Files to "	+ InstallObject.JAVA_HOME;
		
		embedObject.jarPath = "install_files/java/";
		embedObject.installPath =  InstallObject.JAVA_HOME + InstallObject.sep;
		   embedObject.installFiles = new ArrayList<String>();
		   
			if (System.getProperty("os.name").contains("OS X"))	{
				// On macOS the single native library goes into the install directory; elsewhere
				// the two .so libraries go into JAVA_HOME.
				embedObject.installPath = dir.getPath() + InstallObject.sep;
				Collections.addAll(embedObject.installFiles, 
                    "librxtxSerial.jnilib");
		   } else {
		       Collections.addAll(embedObject.installFiles, 
                 "librxtxParallel.so", 
                 "librxtxSerial.so");
		   }

		dirPath = embedObject.CheckInstallPath();
		// A failure copying the native libraries is reported, and the install goes on.
		try {
			embedObject.InstallFiles(console);
		} catch (Exception exc) {
			console.ShowError(InstallObject.StackTrace2String("Unable to install " + embedObject.description, exc), false);
		}
   	    InstallObject productObject = new InstallObject();
		productObject.description = Main.ProductName + " Files";
		
		productObject.jarPath = "install_files/";
		productObject.installPath = dir.getPath() + InstallObject.sep;

		productObject.installFiles = new ArrayList<String>();
        Collections.addAll(productObject.installFiles, 
            "UVTerm.jar",
            "logo.png"
                );

        dirPath = productObject.CheckInstallPath();
		productObject.InstallFiles(console);
		
			console.DisplayOutput("Setting up Poll Display...");
		// The same user list serves both the group setup below and the per-user shortcuts; a
		// failure for one user is reported and the loop moves on.
		String[] userPaths = InstallObject.GetUserNames();		
		for (int i = 0; i < userPaths.length;  i++)	{
		    try {
                SetupPollDisplay(userPaths[i]);
            } catch (Exception exc) {
                console.ShowError("Unable to setup Poll Display for user " + userPaths[i]
                        + "\n" + exc.getMessage(), false);
            }				
		
		}
		
		try {
			console.DisplayOutput("Creating shortcuts...");
			
			File images = new File("/usr/local/UnibaseSolutions/images");
			if (!images.exists() || !images.isDirectory() )
				images.mkdirs();

			// The start script is built from the Java path, the install directory with a trailing
			// separator, and the jar name copied above.
			File desktopScript = InstallObject.CreateStartScript(InstallObject.GetJavaPath(), dir.getAbsolutePath() + InstallObject.sep,
                    "UVTerm.jar");
			String exec = desktopScript.getAbsolutePath();
			
			String iconPath = InstallDir + InstallObject.sep + "logo.png";			
			String appPath = dir.getAbsolutePath();
			// The first shortcut goes to the home of the account running the installer, then one
			// more for each listed user.
			InstallObject.CreateDesktopShortcut("",exec, iconPath , Main.ProductName, appPath, System.getProperty("user.home"));
			
			
			//User based shortcut names
			for (int i = 0; i < userPaths.length;  i++)	{
				 InstallObject.CreateDesktopShortcut("", exec, iconPath , Main.ProductName, appPath, userPaths[i]);				
			}
			
		} catch (Exception exc) {
			console.ShowError(InstallObject.StackTrace2String("Unable to Create Shortcut", exc), false);
		}
		
		
		console.DisplayOutput( "Setting permissions...");
		// This second pass covers the files copied after the first chmod.
		InstallObject.RunProcess("chmod -R 755 " + dir.getAbsolutePath() );		
	}

    /**
     * Adds the user to the uucp and lock groups for Poll Display.
     */
    private static void SetupPollDisplay(String user) throws Exception {
        // An empty name is skipped so usermod is never run without a user argument.
        if ("".equals(user))
            return;
                
		// The -a flag appends to the user's supplementary groups; without it -G would replace the
		// existing memberships.
		InstallObject.RunProcess("usermod -a -G uucp " + user);
		InstallObject.RunProcess("usermod -a -G lock " + user);
        
    }

	/**
	 * Return completion status 
	 */
	public static String GetCompleteStatus() {
		String message =  "Installation of " + Main.ProductName + " completed";
		if (browserInstallError) {  
			message += ". \nBut there were Errors Installing Mozilla, Please install Mozilla Manually";
		} else {
			message += " Successfully !";
		}
		
		// Any value other than "x86" or 32-bit Linux's "i386", for example "amd64", adds the 32-bit
		// warning.
		if (!System.getProperty("os.arch").matches("x86|i386")) {
			// Because matches must cover the whole value, "x86_64" also reaches this branch.
			message += "\n<b>Since this is a 64-bit environment, Please ensure that you change the shortcut to run the 32-bit environment\n" +
							"As " + Main.ProductName + " due to native library restrictions only runs in a 32-bit environment profile</b>";
			
		}
		
		return message;
	}

}
