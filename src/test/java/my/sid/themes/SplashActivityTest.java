package my.sid.themes;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void onceGrantedTheSplashOpensTheMainScreenWithTheProjects() throws Exception {
        Themes.reset();
        Themes.project("Blue");
        ListView list = StartApp.launch().findViewById(R.id.projectlist);
        assertEquals(1, list.getCount() - list.getHeaderViewsCount());
    }
}
