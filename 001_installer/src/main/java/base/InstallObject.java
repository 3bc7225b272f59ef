package base;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

/**
 * A group of files copied out of the installer's jar into one directory, and the helpers the
 * install steps share.
 */
public class InstallObject {

    public static String sep = File.separator;
    /** The directory the running Java loads its own native libraries from. */
    public static String JAVA_HOME = System.getProperty("sun.boot.library.path");
    /** The directory holding one home directory per user. */
    public static String HomeDir = "/home";

    public String description;
    public String installPath;
    public String jarPath;
    public ArrayList<String> installFiles;

    /**
     * Makes installPath when it is missing.
     */
    public File CheckInstallPath() throws Exception {
        File path = new File(installPath);
        if (!path.isDirectory() && !path.mkdirs())
            throw new Exception("Unable to create the " + description + " directory " + installPath);
        return path;
    }

    /**
     * Copies each of installFiles from jarPath in the installer's jar into installPath.
     */
    public void InstallFiles(IConsoleOutput console) throws Exception {
        console.DisplayOutput("Installing " + description + "...");
        for (String name : installFiles) {
            try (InputStream in = InstallObject.class.getClassLoader().getResourceAsStream(jarPath + name)) {
                if (in == null)
                    throw new Exception("The installer does not hold " + jarPath + name);
                Files.copy(in, new File(installPath, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException exc) {
                throw new Exception("Unable to install " + name + " into " + installPath, exc);
            }
        }
    }

    /**
     * The resources shared by the products, to be installed into path.
     */
    public static ArrayList<InstallObject> GetSharedObjects(String path) {
        InstallObject shared = new InstallObject();
        shared.description = "Shared Resources";
        shared.jarPath = "install_files/resources/";
        shared.installPath = path;
        shared.installFiles = new ArrayList<String>();
        shared.installFiles.add("RXTXcomm.jar");

        ArrayList<InstallObject> objects = new ArrayList<InstallObject>();
        objects.add(shared);
        return objects;
    }

    /**
     * Runs the command and waits for it; a non-zero exit throws with what it printed.
     */
    public static void RunProcess(String command) throws Exception {
        Process process = new ProcessBuilder(command.split(" ")).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes());
        if (process.waitFor() != 0)
            throw new Exception(command + " failed: " + output);
    }

    /**
     * The users of this machine, one for each directory in HomeDir.
     */
    public static String[] GetUserNames() {
        ArrayList<String> users = new ArrayList<String>();
        File[] homes = new File(HomeDir).listFiles();
        if (homes != null) {
            for (File home : homes) {
                if (home.isDirectory())
                    users.add(home.getName());
            }
        }
        return users.toArray(new String[0]);
    }

    public static void CheckJava() throws Exception {
        File java = new File(GetJavaPath());
        if (!java.isFile() || !java.canExecute())
            throw new Exception("No usable Java was found at " + java.getPath());
    }

    public static String GetJavaPath() {
        return System.getProperty("java.home") + sep + "bin" + sep + "java";
    }

    /**
     * Writes an executable script in dir that starts jarName from dir with the script's arguments.
     */
    public static File CreateStartScript(String javaPath, String dir, String jarName) throws Exception {
        File script = new File(dir, jarName.replaceFirst("\\.jar$", "") + ".sh");
        try (PrintWriter out = new PrintWriter(new FileWriter(script))) {
            out.println("#!/bin/sh");
            out.println("cd \"" + dir + "\"");
            out.println("exec \"" + javaPath + "\" -jar \"" + jarName + "\" \"$@\"");
        }
        script.setExecutable(true, false);
        return script;
    }

    /**
     * Writes a launcher name.desktop onto the Desktop of user, which is either a home directory or
     * a user name from GetUserNames.
     */
    public static void CreateDesktopShortcut(String comment, String exec, String iconPath, String name,
            String appPath, String user) throws Exception {
        File home = new File(user).isAbsolute() ? new File(user) : new File(HomeDir, user);
        File desktop = new File(home, "Desktop");
        if (!desktop.isDirectory() && !desktop.mkdirs())
            throw new Exception("Unable to create " + desktop.getPath());
        try (PrintWriter out = new PrintWriter(new FileWriter(new File(desktop, name + ".desktop")))) {
            out.println("[Desktop Entry]");
            out.println("Type=Application");
            out.println("Name=" + name);
            out.println("Comment=" + comment);
            out.println("Exec=" + exec);
            out.println("Icon=" + iconPath);
            out.println("Path=" + appPath);
        }
    }

    public static String StackTrace2String(String message, Exception exc) {
        StringWriter trace = new StringWriter();
        exc.printStackTrace(new PrintWriter(trace));
        return message + "\n" + trace;
    }
}
