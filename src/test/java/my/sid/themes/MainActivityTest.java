/*
 * Drives MainActivity under Robolectric along the user's paths: listing project folders, the
 * stretching header picture, importing .mtz files through the system picker, packing and applying,
 * deleting, the options menu, the wallpapers screen, the first-run tutorial and the
 * description.xml round trip. Each test starts from emptied app storage via Themes.reset, which
 * also makes background tasks run at once on the calling thread. That lets results be checked
 * right after a click followed by Themes.idle. Files to import are written beside STR.DIR rather
 * than inside it, so they stay outside the folder that reset empties.
 */
package my.sid.themes;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static my.sid.themes.Themes.clickDialog;
import static my.sid.themes.StartApp.rows;
import static my.sid.themes.Themes.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipDescription;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.android.material.bottomappbar.BottomAppBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import my.sid.themes.mtz.Desc;
import my.sid.themes.mtz.Info;
import my.sid.themes.utils.STR;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.FileHeader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Acts as a download folder; being the parent of STR.DIR, files put here are not wiped by
     * Themes.reset.
     */
    private final File download = new File(STR.DIR).getParentFile();

    @Before
    public void setUp() {
        Themes.reset();
    }

    private MainActivity start() {
        // setup runs create, start and resume and makes the activity visible, so its views can be
        // found and clicked.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void pick(MainActivity main, File file) {
        pick(main, Uri.fromFile(file));
    }

    private static void pick(MainActivity main, Uri uri) {
        // Answers the latest startActivityForResult with RESULT_OK and the chosen Uri, as the
        // picker would. getNextStartedActivityForResult removes that request, so every pick needs
        // a fresh selector click first.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(uri));
        // Lets main-looper work posted by the result, such as dialogs and toasts, run for up to
        // three simulated seconds.
        Themes.idle();
    }

    private File theme(String name) throws Exception {
        // Zip with description.xml from setInfo, a wallpaper whose bytes are just "jpg", and an
        // entry com.android.systemui that is itself a zip, so nested unpacking can be checked.
        return Themes.write(new File(download, name), Themes.zip(
                "description.xml", Info.setInfo("Blue", "", "", "", "", "A blue theme"),
                "wallpaper/default_wallpaper.jpg", "jpg",
                "com.android.systemui", Themes.zip("res/values/colors.xml", "<resources/>")));
    }

    @Test
    public void listShowsOneRowPerReadableProjectUnderItsOwnName() throws Exception {
        Themes.project("Blue");
        Themes.project("Red");
        // A folder with no description.xml is expected to give no row.
        new File(STR.PROJECT_DIR, "NoDescription").mkdirs();
        List<String> rows = rows(start());
        // Row order follows the folder listing, which is not fixed, so rows are sorted before
        // comparing.
        rows.sort(null);
        assertEquals(Arrays.asList("Blue", "Red"), rows);
    }

    @Test
    public void headerPictureStretchesWhenPulledDownAndComesBack() {
        MainActivity main = start();
        ListView list = main.findViewById(R.id.projectlist);
        ImageView header = main.findViewById(R.id.layout_header_image);
        main.onWindowFocusChanged(true);
        // The height before any pull; the drag below should end at exactly twice this and the
        // release should restore it.
        int normal = header.getLayoutParams().height;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Pulling about 1980 px in 10 px steps is far more than the stretch needs, so the picture
        // should stop at its cap rather than short of it.
        for (int y = 20; y < 2000; y += 10) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, y, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        assertEquals(2 * normal, header.getLayoutParams().height);
        // Lifting the finger is expected to spring the header back to its normal height.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, 10, 2000, 0));
        assertEquals(normal, header.getLayoutParams().height);
    }

    @Test
    public void importUnpacksTheThemeAndItsNestedArchivesAndListsIt() throws Exception {
        MainActivity main = start();
        main.findViewById(R.id.selector).performClick();
        Intent chooser = shadowOf(main).peekNextStartedActivityForResult().intent;
        String type = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType();
        assertTrue(type, ClipDescription.compareMimeTypes("application/octet-stream", type));
        pick(main, theme("Blue.mtz"));
        File project = new File(STR.PROJECT_DIR, "Blue");
        assertTrue(new File(project, "description.xml").isFile());
        // The nested com.android.systemui zip must be unpacked into a folder of the same name.
        assertTrue(new File(project, "com.android.systemui/res/values/colors.xml").isFile());
        assertEquals(Arrays.asList("Blue"), rows(main));
    }

    @Test
    public void importOfAnExistingNameAsksAndContinueUnpacksIntoACopy() throws Exception {
        Themes.project("Blue");
        MainActivity main = start();
        main.findViewById(R.id.selector).performClick();
        pick(main, theme("Blue.mtz"));
        // While the name-clash dialog is open nothing new may land in the existing Blue; the
        // positive button then unpacks into Blue_copy, giving two rows.
        assertFalse(new File(STR.PROJECT_DIR, "Blue/com.android.systemui").exists());
        clickDialog(BUTTON_POSITIVE);
        assertTrue(new File(STR.PROJECT_DIR, "Blue_copy/com.android.systemui").isDirectory());
        assertEquals(2, rows(main).size());
    }

    @Test
    public void importRefusesOtherFilesCorruptThemesAndEntriesOutsideTheTarget() throws Exception {
        MainActivity main = start();
        main.findViewById(R.id.selector).performClick();
        // A file not ending in .mtz is refused with a toast and no project folder is made.
        pick(main, Themes.write(new File(download, "notes.txt"), "hello".getBytes()));
        assertEquals("Select .MTZ File", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(STR.PROJECT_DIR, "notes").exists());

        main.findViewById(R.id.selector).performClick();
        // A downloads-provider Uri that cannot be opened here must give its own toast.
        pick(main, Uri.parse("content://com.android.providers.downloads.documents/document/7"));
        assertEquals("Cannot open this file", ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.selector).performClick();
        // A file named .mtz that is not a zip is reported as corrupted.
        pick(main, Themes.write(new File(download, "Broken.mtz"), "not a zip".getBytes()));
        assertEquals("Theme is Corrupted. Try another theme", ShadowToast.getTextOfLatestToast());

        // Clears the toast left by Broken.mtz, so the last check proves this import raised its
        // own.
        ShadowToast.reset();
        main.findViewById(R.id.selector).performClick();
        // The "../x" entry would land outside the project folder if unpacked as named; the whole
        // import must be refused, so even description.xml is not kept.
        pick(main, Themes.write(new File(download, "Evil.mtz"), Themes.zip("description.xml", "<a/>", "../x", "x")));
        assertFalse(new File(STR.PROJECT_DIR, "x").exists());
        assertFalse(new File(STR.PROJECT_DIR, "Evil/description.xml").exists());
        assertEquals("Theme is Corrupted. Try another theme", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void packWritesTheMtzAndYesHandsItToTheThemeManager() throws Exception {
        File project = Themes.project("Blue");
        Themes.write(new File(project, "com.android.systemui/res/a.png"), "a".getBytes());
        MainActivity main = start();
        // Row 1 is the first project, since the list header is row 0.
        tapRow(main, 1, "Pack and Apply");
        File mtz = new File(STR.OUTPUT_DIR, "MyTheme.mtz");
        List<String> entries = new ArrayList<>();
        for (Object h : new ZipFile(mtz).getFileHeaders()) {
            entries.add(((FileHeader) h).getFileName());
        }
        // The packed mtz must hold description.xml, the png wallpaper made by Themes.project and
        // com.android.systemui as one entry with no trailing slash, not as a folder of files.
        assertTrue(entries.toString(), entries.containsAll(Arrays.asList(
                "description.xml", "wallpaper/default_wallpaper.png", "com.android.systemui")));

        // Confirming hands the written mtz path to the theme manager's apply activity.
        clickDialog(BUTTON_POSITIVE);
        Intent apply = shadowOf(main).getNextStartedActivity();
        assertEquals("com.android.thememanager.ApplyThemeForScreenshot", apply.getComponent().getClassName());
        assertEquals(mtz.getPath(), apply.getStringExtra("theme_file_path"));
    }

    @Test
    public void deleteRemovesThatThemeAndClearAllRemovesEvery() throws Exception {
        Themes.project("Blue");
        Themes.project("Red");
        MainActivity main = start();
        // The first row's name is read before deleting, as which project comes first depends on
        // listing order.
        String first = rows(main).get(0);
        tapRow(main, 1, "Delete");
        clickDialog(BUTTON_POSITIVE);
        assertFalse(new File(STR.PROJECT_DIR, first).exists());
        assertEquals(1, rows(main).size());

        // Clear all from the menu must empty both the list and the projects folder.
        shadowOf(main).clickMenuItem(R.id.deleteall);
        clickDialog(BUTTON_POSITIVE);
        assertEquals(0, rows(main).size());
        assertEquals(0, new File(STR.PROJECT_DIR).list().length);
    }

    @Test
    public void optionsMenuEntries() {
        MainActivity main = start();
        shadowOf(main).clickMenuItem(R.id.info);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Each of these entries must start some activity; only that an intent was started is
        // checked.
        for (int item : new int[]{R.id.privacypolicy, R.id.rate, R.id.share}) {
            shadowOf(main).clickMenuItem(item);
            assertNotNull(shadowOf(main).getNextStartedActivity());
        }
        shadowOf(main).clickMenuItem(R.id.exitapp);
        // In the exit dialog the negative button opens a market: link and the positive one
        // finishes the activity.
        clickDialog(BUTTON_NEGATIVE);
        assertEquals("market", shadowOf(main).getNextStartedActivity().getData().getScheme());
        shadowOf(main).clickMenuItem(R.id.exitapp);
        clickDialog(BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
    }

    @Test
    public void cardAndBarButtonOpenTheWallpapersWhichShowTheProjectsPictures() throws Exception {
        Themes.project("Blue");
        MainActivity main = start();
        main.findViewById(R.id.wallpaperNavi).performClick();
        Intent card = shadowOf(main).getNextStartedActivity();
        assertEquals(WallpaperActivity.class.getName(), card.getComponent().getClassName());
        ArrayList<View> nav = new ArrayList<>();
        ((BottomAppBar) main.findViewById(R.id.appBar)).findViewsWithText(nav, "Wallpapers", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        nav.get(0).performClick();
        assertEquals(WallpaperActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Opened with the card's intent, the screen must show Blue's single png as one row whose
        // ImageView got a decoded picture.
        WallpaperActivity wallpapers = Robolectric.buildActivity(WallpaperActivity.class, card).setup().get();
        ListView list = Themes.find(wallpapers.getWindow().getDecorView(), ListView.class);
        assertEquals(1, list.getCount());
        assertNotNull(((ImageView) list.getAdapter().getView(0, null, list)).getDrawable());
    }

    @Test
    public void tutorialShowsUntilItsSecondTargetIsTapped() {
        MainActivity main = start();
        tapTarget(main, R.id.selector);
        tapTarget(main, R.id.wallpaperNavi);
        // A second launch must show no overlay, so finishing the tutorial is remembered beyond the
        // first activity.
        assertNull(Themes.find(start().getWindow().getDecorView(), TapTargetView.class));
    }

    private static void tapTarget(MainActivity main, int target) {
        Themes.idle();
        TapTargetView tut = Themes.find(main.getWindow().getDecorView(), TapTargetView.class);
        int[] at = new int[2];
        View view = main.findViewById(target);
        view.getLocationOnScreen(at);
        // Taps the centre of the target in screen coordinates, where the overlay expects the
        // touch.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        tut.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        tut.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        Themes.idle();
    }

    @Test
    public void descriptionWrittenBySetInfoReadsBack() {
        File dir = new File(STR.PROJECT_DIR, "Blue");
        dir.mkdirs();
        // Text with &, <, > and both quote kinds must read back unchanged; the description is
        // matched by prefix only, and getURIData gives the project folder.
        Desc.SaveDesc(dir.getPath(), Info.setInfo("Sky & Sea <2>", "", "", "", "", "Calm \"blue\" & 'green'").toString());
        ProjectData data = Desc.getDesc(dir + "/description.xml");
        assertEquals("Sky & Sea <2>", data.getTitle());
        assertTrue(data.getDesc().startsWith("Calm \"blue\" & 'green'"));
        assertEquals(dir.getPath(), data.getURIData());
    }
}
