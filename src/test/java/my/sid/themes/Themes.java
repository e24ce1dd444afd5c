package my.sid.themes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import my.sid.themes.mtz.Desc;
import my.sid.themes.mtz.Info;
import my.sid.themes.utils.STR;
import my.sid.themes.utils.Utils;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Test helpers: theme files on the emulated storage, and taps on dialogs and popups. */
public class Themes {

    /** Empties the app's folder and runs background tasks in place. */
    public static void reset() {
        Utils.deleteTheme(new File(STR.DIR));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** A project folder as an import leaves it: description.xml and a wallpaper. */
    public static File project(String name) throws IOException {
        File dir = new File(STR.PROJECT_DIR, name + "/wallpaper");
        dir.mkdirs();
        Utils.CopyFile(new File("src/main/res/drawable/header.png"), new File(dir, "default_wallpaper.png"));
        Desc.SaveDesc(dir.getParent(), Info.setInfo(name, "", "", "", "", "About " + name).toString());
        return dir.getParentFile();
    }

    /** Zip bytes of name, content, name, content... */
    public static byte[] zip(Object... entries) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            for (int i = 0; i < entries.length; i += 2) {
                out.putNextEntry(new ZipEntry((String) entries[i]));
                out.write(entries[i + 1] instanceof byte[] ? (byte[]) entries[i + 1] : entries[i + 1].toString().getBytes());
            }
        }
        return bytes.toByteArray();
    }

    public static File write(File file, byte[] data) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return file;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** Taps a button (DialogInterface.BUTTON_*) of the dialog shown last. */
    public static void clickDialog(int which) {
        Dialog d = ShadowDialog.getLatestDialog();
        Button b = d instanceof androidx.appcompat.app.AlertDialog
                ? ((androidx.appcompat.app.AlertDialog) d).getButton(which) : ((android.app.AlertDialog) d).getButton(which);
        b.performClick();
        idle();
    }

    /** Taps a row of the main screen's list (the header is row 0) and this entry of its popup. */
    public static void tapRow(MainActivity main, int row, String entry) {
        ListView list = main.findViewById(R.id.projectlist);
        list.performItemClick(list.getChildAt(row), row, row);
        clickPopup(main, entry);
    }

    /** Taps the entry with this title in the popup menu shown last. */
    public static void clickPopup(Activity activity, String title) {
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        ListView menu = find(windows.get(windows.size() - 1), ListView.class);
        for (int i = 0; i < menu.getCount(); i++) {
            View row = menu.getAdapter().getView(i, null, menu);
            if (title.equals(find(row, TextView.class).getText().toString())) {
                menu.performItemClick(row, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no popup entry " + title);
    }

    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
