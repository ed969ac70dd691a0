/*
 * Runs DesktopLauncher in a child JVM whose home and working directory are a freshly emptied
 * desktop folder, with OpenAL Soft set to its null driver so no sound device is needed. It waits
 * for the preferences file the game writes on first launch, then checks that the process is still
 * alive 4 seconds later.
 */
package com.briraren.bancosonidos;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.files.FileHandle;

import org.junit.Test;

import java.io.File;

/** The desktop start opens its LWJGL3 window, runs the game and keeps running. */
public class DesktopLauncherTest {

    @Test
    public void desktopStartRunsTheGame() throws Exception {
        File dir = new File("desktop").getAbsoluteFile();
        new FileHandle(dir).deleteDirectory();
        dir.mkdirs();
        ProcessBuilder builder = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-Duser.home=" + dir, "-cp", System.getProperty("java.class.path"),
                DesktopLauncher.class.getName());
        builder.directory(dir).redirectErrorStream(true).redirectOutput(new File(dir, "out.log"));
        builder.environment().put("ALSOFT_DRIVERS", "null");
        Process process = builder.start();
        try {
            File prefs = new File(dir, ".prefs/.preferencesBancoSonidos");
            // 300 polls of 100 ms give about 30 seconds, and the loop stops early if the child
            // process exits.
            for (int i = 0; i < 300 && !prefs.exists() && process.isAlive(); i++) {
                Thread.sleep(100);
            }
            // Fails the test if the child process died or timed out before create() wrote the
            // preferences.
            assertTrue("create() stored the first-launch preferences", prefs.exists());
            Thread.sleep(4000);
            assertTrue("still running after loading the main screen", process.isAlive());
        } finally {
            process.destroy();
        }
    }
}
