/*
 * Launches the app from its launcher intent with storage granted, via StartApp.launch, and expects
 * the main screen to list the one project made beforehand.
 */
package my.sid.themes;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void onceGrantedTheSplashOpensTheMainScreenWithTheProjects() throws Exception {
        Themes.reset();
        Themes.project("Blue");
        assertEquals(Arrays.asList("Blue"), StartApp.rows(StartApp.launch()));
    }
}
