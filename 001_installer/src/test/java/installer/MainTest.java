/*
 * Exercises the installer through a console that records messages instead of showing them. A full
 * install is redirected into a temporary folder, failures must name what failed, and a silent-mode
 * run in a child JVM with no usable Java must exit with 1. The completion status is checked for
 * each architecture and error flag. The tests change static fields of Main and InstallObject and
 * system properties, and the last two restore what they change.
 */
package installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import base.IConsoleOutput;
import base.InstallObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Keeps each message in order and stores an error as fatal:message, so a test can check both
     * the flag and the text; a fatal error does not end the JVM here.
     */
    private static class RecordingConsole implements IConsoleOutput {
        ArrayList<String> output = new ArrayList<String>();
        ArrayList<String> errors = new ArrayList<String>();

        public void DisplayOutput(String value) {
            output.add(value);
        }

        public void ShowError(String value, boolean fatal) {
            errors.add(fatal + ":" + value);
        }
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()));
    }

    /** Fonts still go to /usr/share/fonts, so this runs as root like the install itself. */
    @Test
    public void installsProductIntoTheGivenFolders() throws Exception {
        File root = tmp.getRoot();
        // Every place the install writes to is moved under the temporary folder: the product and
        // shared directories, the Java library directory, the directory of home directories and
        // the current user's home.
        Main.InstallDir = root + "/UVTerm";
        Main.SharedDir = root + "/Shared";
        InstallObject.JAVA_HOME = root + "/jre";
        InstallObject.HomeDir = root + "/home";
        // A home directory with no matching account: the test expects one non-fatal error for it
        // and still a desktop launcher inside it.
        new File(root, "home/no-such-user-here").mkdirs();
        System.setProperty("user.home", root + "/me");
        RecordingConsole console = new RecordingConsole();

        Main.InstallFiles(console);

        assertTrue(new File(root, "UVTerm/UVTerm.jar").isFile());
        assertTrue(new File(root, "UVTerm/logo.png").isFile());
        assertTrue(new File(root, "Shared/resources/RXTXcomm.jar").isFile());
        assertTrue(new File(root, "jre/librxtxSerial.so").isFile());
        assertTrue(new File("/usr/share/fonts/VeraMono.ttf").isFile());

        File script = new File(root, "UVTerm/UVTerm.sh");
        assertTrue(script.canExecute());
        // The start script must run the jar by its bare name after its cd, with the Java from
        // GetJavaPath, passing on the script's arguments.
        assertTrue(read(script).contains(InstallObject.GetJavaPath() + "\" -jar \"UVTerm.jar\" \"$@\""));
        for (String desktop : new String[] {"me/Desktop", "home/no-such-user-here/Desktop"}) {
            String launcher = read(new File(root, desktop + "/UVTerm.desktop"));
            // Each launcher runs the start script by absolute path; the trailing newline pins the
            // value to the end of its line.
            assertTrue(launcher.contains("Exec=" + script.getAbsolutePath() + "\n"));
            assertTrue(launcher.contains("Icon=" + root + "/UVTerm/logo.png\n"));
        }

        // Exactly one error, non-fatal and about the account-less user, and the log must end with
        // the permissions step.
        assertEquals(1, console.errors.size());
        assertTrue(console.errors.get(0).startsWith("false:Unable to setup Poll Display for user no-such-user-here\n"));
        assertEquals("Setting permissions...", console.output.get(console.output.size() - 1));
    }

    @Test
    public void failuresNameWhatFailed() throws Exception {
        // A jar path with no such resource, so InstallFiles must throw with the full resource path
        // in its message.
        InstallObject missing = new InstallObject();
        missing.description = "Missing";
        missing.jarPath = "install_files/";
        missing.installPath = tmp.getRoot().getPath();
        missing.installFiles = new ArrayList<String>();
        missing.installFiles.add("nothing.here");
        try {
            missing.InstallFiles(new RecordingConsole());
            fail("a file the jar lacks was installed");
        } catch (Exception exc) {
            assertTrue(exc.getMessage().contains("install_files/nothing.here"));
        }

        try {
            // RunProcess merges the error stream into the output it reads, so the text ls prints
            // for a missing path reaches the exception message.
            InstallObject.RunProcess("ls " + tmp.getRoot() + "/absent");
            fail("a failing command passed");
        } catch (Exception exc) {
            assertTrue(exc.getMessage().contains("No such file"));
        }

        String javaHome = System.getProperty("java.home");
        // GetJavaPath reads java.home on each call, so pointing it at an empty folder leaves no
        // bin/java for CheckJava to find.
        System.setProperty("java.home", tmp.getRoot().getPath());
        try {
            InstallObject.CheckJava();
            fail("a missing Java passed");
        } catch (Exception exc) {
            assertTrue(exc.getMessage().contains(tmp.getRoot().getPath()));
        } finally {
            System.setProperty("java.home", javaHome);
        }
    }

    /** Run from a script, with no terminal, silent mode shows a fatal error and exits with 1. */
    @Test
    public void silentFatalErrorWithoutTerminalFails() throws Exception {
        String javaHome = System.getProperty("java.home");
        // The fake java.home links only conf and lib to the real ones, so the child JVM can still
        // start while bin/java is absent.
        File noJava = tmp.newFolder("java");
        for (String dir : new String[] {"conf", "lib"})
            Files.createSymbolicLink(new File(noJava, dir).toPath(), new File(javaHome, dir).toPath());
        Process process = new ProcessBuilder(javaHome + "/bin/java", "-Djava.awt.headless=true", "-Djava.home=" + noJava,
                "-cp", System.getProperty("java.class.path"), "installer.Main", "-silent").redirectErrorStream(true).start();
        // Closing the child's input leaves it with nothing to read, as when it is started from a
        // script.
        process.getOutputStream().close();
        String output = new String(process.getInputStream().readAllBytes());
        // The wait is bounded, so a child that hangs fails the test instead of blocking it.
        assertTrue(process.waitFor(60, TimeUnit.SECONDS));
        assertTrue(output, output.contains("No usable Java was found at " + noJava + "/bin/java"));
        assertEquals(1, process.exitValue());
    }

    @Test
    public void completeStatusReportsErrorsAndArchitecture() {
        String arch = System.getProperty("os.arch");
        try {
            System.setProperty("os.arch", "x86");
            Main.browserInstallError = false;
            assertEquals("Installation of UVTerm completed Successfully !", Main.GetCompleteStatus());

            // On amd64 with the error flag set, the status must carry the error and the 64-bit
            // note and drop the success text.
            System.setProperty("os.arch", "amd64");
            Main.browserInstallError = true;
            String status = Main.GetCompleteStatus();
            assertTrue(status.contains("Errors Installing Mozilla"));
            assertTrue(status.contains("<b>Since this is a 64-bit environment"));
            assertFalse(status.contains("Successfully"));
        } finally {
            System.setProperty("os.arch", arch);
            Main.browserInstallError = false;
        }
    }
}
