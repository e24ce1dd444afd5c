/*
 * Browses the folder tree under a project's root path, showing the current folder's entries in a
 * list and a bar of ancestor folders above it. getDir is the central step: it records curPath,
 * rebuilds the breadcrumb bar through getPathArray and refills the list through ExplorerAdapter.
 * Long-pressing a folder, Back, breadcrumb taps, creating, deleting, renaming and finished import
 * copies all end by calling getDir, so the screen always reflects the disk after each action. A
 * short tap on any entry offers Delete or Rename. root must be set before the first getDir,
 * because getPathArray strips it from every path.
 */
package my.sid.themes.explore;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;

import my.sid.themes.ProjectData;
import my.sid.themes.R;
import my.sid.themes.utils.Task;
import my.sid.themes.utils.Utils;
import my.sid.themes.utils.onFinish;

public class Explorer extends AppCompatActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, onFinish, PathButton {

    // Suggestions offered when creating a new folder
    String[] folder = {
            "com.android.contacts",
            "com.android.deskclock",
            "com.android.fileexplorer",
            "com.android.mms",
            "com.android.packageinstaller",
            "com.android.phone",
            "com.android.providers.downloads.ui",
            "com.android.settings",
            "com.android.systemui",
            "com.android.thememanager",
            "com.android.updater",
            "com.lbe.security.miui",
            "com.miui.antispam",
            "com.miui.backup",
            "com.miui.home",
            "com.miui.player",
            "com.miui.securitycenter",
            "com.miui.yellowpage",
            "com.wali.miui.networkassistant",
            "com.xiaomi.market",
            "framework-miui-res",
            "framework-res",
            "icons",
            "fancy_icons",
            "res",
            "drawable-hdpi",
            "drawable-mdpi",
            "drawable",
            "drawable-xhdpi",
            "drawable-xxhdpi",
            "drawable-xxxhdpi",
            "preview",
            "wallpaper"
    };


    ListView lv;
    ProjectData data;
    PathAdapter adapter;
    HorizontalListView hlist;
    /**
     * Breadcrumb entries for curPath, rebuilt on every getDir and owned by the current
     * PathAdapter.
     */
    ArrayList<PathData> pd;

    /**
     * Request codes matched in onActivityResult to pick between copying a list of files and
     * copying a whole folder.
     */
    private int IMPORTFILE = 1;
    private int IMPORTFOLDER = 2;
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.foldermenu, menu);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed pick leaves the folder unchanged and nothing is copied.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == IMPORTFILE) {
            // The "upload" extra holds the picked files; all of them are copied into the folder
            // now shown, and the task reports back through onFinishTask.
            ArrayList<File> to_copy = (ArrayList<File>) data.getSerializableExtra("upload");
            Task.CopyAllTask a = new Task.CopyAllTask(this, this, to_copy, new File(curPath));
            a.execute();
        } else if (requestCode == IMPORTFOLDER) {
            // Here the extra's string form is used as the source folder path, which is copied
            // under its own name, so "/x/icons" lands in curPath + "/icons".
            String folder = data.getSerializableExtra("upload").toString();
            Task.CopyFolderTask a = new Task.CopyFolderTask(this, this, new File(folder), new File(curPath + "/" + new File(folder).getName()));
            a.execute();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.fldrcreatenewfolder:
                AlertDialog.Builder builder = new AlertDialog.Builder(Explorer.this);
                builder.setTitle("Create New Folder Here");
                final AutoCompleteTextView input = new AutoCompleteTextView(Explorer.this);
                ArrayAdapter<String> a = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, folder);
                input.setAdapter(a);
                input.setInputType(InputType.TYPE_CLASS_TEXT);
                builder.setView(input);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The name is resolved against curPath, and mkdirs also creates any
                        // missing levels, so "res/drawable" makes both folders.
                        File nw = new File(curPath + "/" + input.getText().toString());
                        if (nw.exists()) {
                            Toast.makeText(Explorer.this, "This folder already exists.", Toast.LENGTH_LONG).show();
                            return;
                        }
                        if (!nw.mkdirs()) {
                            Toast.makeText(Explorer.this, "Cannot create this folder.", Toast.LENGTH_LONG).show();
                        }
                        // The listing is reloaded even after a failed mkdirs, so it never shows a
                        // folder that was not made.
                        getDir(curPath);
                    }
                });


                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
                break;
        }
        // Every item, including the handled one, is passed on to the default handling.
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The project data arrives as a bundle under "data"; its URI data becomes the root that
        // Back and the breadcrumbs never go above.
        data = ProjectData.BundletoProjectData(getIntent().getBundleExtra("data"));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.explorer);
        hlist = findViewById(R.id.pathnamelist);
        lv = findViewById(R.id.explist);
        lv.setOnItemClickListener(this);
        lv.setOnItemLongClickListener(this);
        root = data.getURIData();
        getDir(root);
    }

    private String root;

    private String curPath;

    /**
     * Shows dirPath: updates curPath first so later actions and the breadcrumbs use it, then lists
     * the folder in the order File.listFiles returns, which is not guaranteed to be sorted.
     */
    void getDir(String dirPath) {
        ArrayList<FileData> item = new ArrayList<>();
        curPath = dirPath;
        getPathArray(dirPath);
        File f = new File(dirPath);
        File[] files = f.listFiles();
        for (File file : files) {
            FileData ex = new FileData();
            ex.setIsdirectory(file.isDirectory());
            // Hidden or unreadable entries are left out of the list entirely.
            if (!file.isHidden() && file.canRead()) {
                ex.setDirfile(file.getPath());
                ex.setNamafile(file.getName());
                item.add(ex);
            }
        }
        ExplorerAdapter exp = new ExplorerAdapter(this, item);
        lv.setAdapter(exp);
    }

    /**
     * Builds one breadcrumb per path level below root. With root "/r" and dir "/r/a/b", stripping
     * root gives "/a/b", split gives "", "a", "b", and the crumbs become "/r", "/r/a", "/r/a/b"
     * named r, a, b. At the root itself the split yields one empty part, so only the root crumb
     * appears.
     */
    private void getPathArray(String dir) {
        pd = new ArrayList<>();
        dir = dir.replace(root, "");
        String a[] = dir.split("/");
        String p = root;
        for (String s : a) {
            PathData path = new PathData();
            // An empty part keeps the previous path, which is how the leading empty part turns
            // into the root crumb.
            p = s.isEmpty() ? p : p + "/" + s;
            path.setPathDir(p);
            path.setPathName(new File(p).getName());
            pd.add(path);
        }
        adapter = new PathAdapter(this, pd);
        hlist.setAdapter(adapter);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        FileData ex = (FileData) lv.getItemAtPosition(position);
        File file = new File(ex.getDirfile());
        if (file.isDirectory()) {
            if (file.canRead()) {
                getDir(ex.getDirfile());
            }
        }
        // A folder's long press is used up, so its release taps nothing in the new listing.
        return file.isDirectory();
    }

    @Override
    public void onBackPressed() {
        Log.e("CURRENT", curPath);
        Log.e("ROOT", root);
        // Back only leaves the screen at root; below it, each press moves one level up through
        // getParent.
        if (curPath.equals(root)) {
            super.onBackPressed();
        } else {
            File f = new File(curPath);
            getDir(f.getParent());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A short tap on any entry, file or folder, opens the edit choices rather than navigating.
        FileData fd = (FileData) lv.getItemAtPosition(position);
        final File selected = new File(fd.getDirfile());
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Edit");
        CharSequence[] cs = {"Delete", "Rename"};
        builder.setItems(cs, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        // Deletion goes through the shared delete helper; the listing is then
                        // reloaded from disk.
                        Utils.deleteTheme(selected);
                        getDir(curPath);
                        break;
                    case 1:
                        AlertDialog.Builder b = new AlertDialog.Builder(Explorer.this);
                        b.setTitle("Enter new name");
                        final EditText input = new EditText(Explorer.this);
                        input.setInputType(InputType.TYPE_CLASS_TEXT);
                        b.setView(input);
                        b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The new name stays in the same parent folder, so rename never
                                // moves an entry elsewhere.
                                File newFile = new File(selected.getParent() + "/" + input.getText().toString());
                                // An existing target is refused up front rather than left to
                                // renameTo.
                                if (newFile.exists()) {
                                    Toast.makeText(Explorer.this, "The name already exist", Toast.LENGTH_LONG).show();
                                    return;
                                }
                                if (!selected.renameTo(newFile)) {
                                    Toast.makeText(Explorer.this, "Cannot rename it to this name", Toast.LENGTH_LONG).show();
                                }
                                getDir(curPath);
                            }
                        });

                        b.show();
                        break;
                }
            }
        });
        builder.create().show();
    }

    @Override
    public void onFinishTask() {
        getDir(curPath);
    }

    @Override
    public void onPathButtonClick(String path) {
        getDir(path);
    }
}
