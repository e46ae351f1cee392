package uz.muloqot.app;

import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import uz.muloqot.app.ui.ChooseLanguageActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule public Host host = new Host();

    @Test
    public void freshStartOpensLanguageChoice() {
        assertTrue(host.start() instanceof ChooseLanguageActivity);
    }
}
