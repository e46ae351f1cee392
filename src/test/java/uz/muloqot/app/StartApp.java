package uz.muloqot.app;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The app's start in its host (see README): the replacement backend starts, Robolectric creates
 * the application and launches the launcher activity as Android does, and what the screen shows
 * is printed and saved to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Rule public Host host = new Host();

    @Test
    public void start() throws Exception {
        host.start();
        System.out.println("Backend: " + host.server.url());
        System.out.print(host.screen());
        File screenshot = new File("target/screen.png");
        host.screenshot(screenshot);
        System.out.println("Screenshot: " + screenshot.getAbsolutePath());
    }
}
