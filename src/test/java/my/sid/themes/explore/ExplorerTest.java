/*
 * Exercises the Explorer file browser on a project opened from the main screen: listing with icons
 * and sizes, moving in by long press and out by path bar or back, deleting and renaming, making
 * folders, and copying chosen files or folders in. setUp builds project Blue with description.xml,
 * a wallpaper and icons/res/a.png, so each test starts from the same three top entries. The
 * helpers read names from the list rows' views and paths from the tags of the path bar's children,
 * so checks see what the screen shows.
 */
package my.sid.themes.explore;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static my.sid.themes.Themes.clickDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import my.sid.themes.MainActivity;
import my.sid.themes.R;
import my.sid.themes.Themes;
import my.sid.themes.utils.STR;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExplorerTest {

    private File project;
    private Explorer explorer;

    /** Opens the project from the main screen's row popup, as the user does. */
    @Before
    public void setUp() throws Exception {
        Themes.reset();
        project = Themes.project("Blue");
        Themes.write(new File(project, "icons/res/a.png"), "icon".getBytes());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Edit in row 1's popup starts Explorer, and that started intent is reused so Explorer
        // opens on this project.
        Themes.tapRow(main, 1, "Edit");
        explorer = Robolectric.buildActivity(Explorer.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private List<String> entries() {
        List<String> names = new ArrayList<>();
        ListView lv = explorer.findViewById(R.id.explist);
        for (int i = 0; i < lv.getCount(); i++) {
            names.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.exnamafile)).getText().toString());
        }
        // Sorted because the folder listing order is not fixed.
        names.sort(null);
        return names;
    }

    private List<String> pathBar() {
        // The path bar's only child is the row holding one view per folder level, and each view's
        // tag is read as that level's full path.
        ViewGroup row = (ViewGroup) ((ViewGroup) explorer.findViewById(R.id.pathnamelist)).getChildAt(0);
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            paths.add((String) row.getChildAt(i).getTag());
        }
        return paths;
    }

    private int position(String name) {
        ListView lv = explorer.findViewById(R.id.explist);
        int p = 0;
        // Walks positions from 0, comparing each FileData name with the wanted one.
        while (!((FileData) lv.getItemAtPosition(p)).getNamafile().equals(name)) {
            p++;
        }
        return p;
    }

    private void longPress(String name) {
        ListView lv = explorer.findViewById(R.id.explist);
        // getChildAt counts from the first visible row, so this offset turns an adapter position
        // into a child index.
        View row = lv.getChildAt(position(name) - lv.getFirstVisiblePosition());
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
        // Idling three simulated seconds between down and up outlasts the long-press timeout, so
        // the gesture counts as a long press, not a tap.
        Themes.idle();
        lv.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 20, y, 0));
        Themes.idle();
    }

    private void tapAndChoose(String name, int choice) {
        ((ListView) explorer.findViewById(R.id.explist)).performItemClick(null, position(name), 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
    }

    private static void typeAndOk(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        clickDialog(BUTTON_POSITIVE);
    }

    @Test
    public void opensOnTheProjectWithIconsAndSizes() {
        assertEquals(Arrays.asList("description.xml", "icons", "wallpaper"), entries());
        ListView lv = explorer.findViewById(R.id.explist);
        for (int p = 0; p < lv.getCount(); p++) {
            FileData item = (FileData) lv.getItemAtPosition(p);
            View row = lv.getAdapter().getView(p, null, lv);
            // Folders must show an empty size text and the folder icon; files a non-empty size and
            // the file icon.
            assertEquals(item.isIsdirectory(), ((TextView) row.findViewById(R.id.filesize)).getText().length() == 0);
            assertEquals(item.isIsdirectory() ? R.drawable.folder : R.drawable.file,
                    shadowOf(((ImageView) row.findViewById(R.id.exic)).getDrawable()).getCreatedFromResId());
        }
        assertEquals(Arrays.asList(project.getPath()), pathBar());
    }

    @Test
    public void goesInByLongPressOutByPathBarAndBackLeavesAtTheRoot() {
        longPress("icons");
        longPress("res");
        assertEquals(Arrays.asList("a.png"), entries());
        // Long press enters folders without opening the tap's choice dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(Arrays.asList(project.getPath(), project + "/icons", project + "/icons/res"), pathBar());
        ((ViewGroup) ((ViewGroup) explorer.findViewById(R.id.pathnamelist)).getChildAt(0)).getChildAt(1).performClick();
        assertEquals(Arrays.asList("res"), entries());
        // Back first goes up to the root's three entries and only a second back finishes.
        explorer.onBackPressed();
        assertEquals(3, entries().size());
        assertFalse(explorer.isFinishing());
        explorer.onBackPressed();
        assertTrue(explorer.isFinishing());
    }

    @Test
    public void deleteAndRenameRefusingAnExistingName() {
        tapAndChoose("icons", 0);
        assertFalse(new File(project, "icons").exists());
        tapAndChoose("wallpaper", 1);
        // A rename to an existing name is refused with a toast and leaves wallpaper as it was; the
        // next rename to walls succeeds.
        typeAndOk("description.xml");
        assertEquals("The name already exist", ShadowToast.getTextOfLatestToast());
        tapAndChoose("wallpaper", 1);
        typeAndOk("walls");
        assertEquals(Arrays.asList("description.xml", "walls"), entries());
    }

    @Test
    public void newFolderSuggestsNamesAndRefusesAnExistingOne() {
        shadowOf(explorer).clickMenuItem(R.id.fldrcreatenewfolder);
        AutoCompleteTextView input = (AutoCompleteTextView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        // Typing a prefix should offer com.android.systemui first in the dropdown, yet OK creates
        // the folder from the typed text as it stands.
        input.setText("com.android.sys");
        input.showDropDown();
        Themes.idle();
        assertEquals("com.android.systemui", ((TextView) input.getAdapter().getView(0, null, (ViewGroup) input.getParent())).getText().toString());
        clickDialog(BUTTON_POSITIVE);
        assertTrue(new File(project, "com.android.sys").isDirectory());

        shadowOf(explorer).clickMenuItem(R.id.fldrcreatenewfolder);
        // A folder name already present is refused with a toast.
        typeAndOk("icons");
        assertEquals("This folder already exists.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void importResultsCopyFilesAndFoldersIntoTheFolderShown() throws Exception {
        // Source files sit outside the app folder, in the parent of STR.DIR.
        File outside = new File(STR.DIR).getParentFile();
        File a = Themes.write(new File(outside, "in/a.txt"), "a".getBytes());
        longPress("icons");
        // Request code 1 carries a list of files copied into the folder shown, icons here; code 2
        // carries one folder copied with its contents.
        explorer.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("upload", new ArrayList<>(Arrays.asList(a))));
        Themes.idle();
        assertEquals(Arrays.asList("a.txt", "res"), entries());
        explorer.onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("upload", a.getParentFile()));
        Themes.idle();
        assertTrue(new File(project, "icons/in/a.txt").isFile());
        assertEquals(Arrays.asList("a.txt", "in", "res"), entries());
    }
}
