/*
 * Main screen that lists unpacked theme projects and lets the user import, pack, edit or delete
 * them. onCreate wires the views and calls ListThemes once, which adds the parallax header and
 * fills the list through getList. The picker from SelectTheme returns through onActivityResult
 * under request code 777, then unZipTheme unpacks the chosen file into STR.PROJECT_DIR. Every path
 * that changes the project folders ends in getList, including onFinishTask, so the list is rebuilt
 * from disk. The "is_first_time" preference in the "themer" file gates a two-step tutorial, and
 * the flag is only cleared when its second step is tapped.
 */
package my.sid.themes;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import my.sid.themes.explore.Explorer;
import my.sid.themes.mtz.Desc;
import my.sid.themes.mtz.MTZ;
import my.sid.themes.utils.ParallaxScollListView;
import my.sid.themes.utils.STR;
import my.sid.themes.utils.Utils;
import my.sid.themes.utils.onFinish;
import my.sid.themes.utils.unzip;
import my.sid.themes.utils.zip;

import org.apache.commons.io.FileUtils;

import spencerstudios.com.bungeelib.Bungee;

public class MainActivity extends AppCompatActivity implements onFinish {


    /**
     * Assigned in onCreate before ListThemes runs, because ListThemes, getList and
     * onWindowFocusChanged all use it.
     */
    public ParallaxScollListView listview;

    private AdView adView;
    /**
     * Replaced by a new adapter on every getList call rather than updated in place.
     */
    ProjectAdapter adapter;
    private CardView cardViewWall;

    @Override
    protected void onCreate(Bundle s) {
        super.onCreate(s);
        setContentView(R.layout.hello);

        listview = findViewById(R.id.projectlist);

        // Defaults to true, so the tutorial shows on every launch until showTutWallpapers stores
        // false.
        SharedPreferences sp = getSharedPreferences("themer", MODE_PRIVATE);
        boolean isFirstTime = sp.getBoolean("is_first_time", true);
        if (isFirstTime) {
            Log.d("TAG", "FIRST TIME");
            showTut();
        }
        // The Audience Network SDK is initialized before the banner AdView is created and asked to
        // load.
        AudienceNetworkAds.initialize(this);

        adView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();

        cardViewWall = findViewById(R.id.wallpaperNavi);

        cardViewWall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this, WallpaperActivity.class);
                startActivity(i);
                Bungee.slideUp(MainActivity.this);
            }
        });

        // ListThemes adds a header view, so it must run only once per activity; calling it again
        // would stack a second header.
        ListThemes();
        SelectTheme();


        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        zip.directory();
        BottomAppBar bar = findViewById(R.id.appBar);

        // Makes the BottomAppBar the action bar, so onCreateOptionsMenu inflates R.menu.mainmenu
        // into it.
        setSupportActionBar(bar);

        bar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    Intent i = new Intent(MainActivity.this, WallpaperActivity.class);
                    startActivity(i);
                    Bungee.slideUp(MainActivity.this);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(MainActivity.this, "Not found", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Attaches the header image as the list's parallax image, fills the rows, and installs the row
     * popup menu for pack, edit and delete.
     */
    public void ListThemes() {

        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View view = layoutInflater.inflate(R.layout.header, null);

        ImageView headerImg = view.findViewById(R.id.layout_header_image);
        listview.setParallaxImageView(headerImg);
        // The header takes list position 0, so theme rows start at position 1.
        listview.addHeaderView(view);

        getList();
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Position 0 is the header, which has no ProjectData behind it, so it gets no
                // menu.
                if (position != 0) {
                    final int pos = position;
                    PopupMenu popup = new PopupMenu(MainActivity.this, v);
                    MenuInflater inflater = popup.getMenuInflater();
                    inflater.inflate(R.menu.hello, popup.getMenu());
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            // getItemAtPosition works on the header-aware position, so pos maps to
                            // the right ProjectData without subtracting the header.
                            ProjectData pd = (ProjectData) listview.getItemAtPosition(pos);
                            switch (item.getItemId()) {
                                case R.id.menucompile:
                                    // The activity is passed both as the context and as the
                                    // onFinish callback.
                                    new MTZ.PackMTZ(MainActivity.this, MainActivity.this, pd).execute();
                                    return true;
                                case R.id.menuedit:
                                    // The project travels to Explorer as a Bundle built by
                                    // ProjectData.convertToBundle, under the extra "data".
                                    startActivity(new Intent(MainActivity.this, Explorer.class).putExtra("data", pd.convertToBundle()));
                                    return true;
                                case R.id.menudelete:
                                    // Read before the dialog shows, so the Yes handler deletes the
                                    // folder of the row that was tapped.
                                    final String folder = pd.getURIData();

                                    AlertDialog.Builder ab = new AlertDialog.Builder(MainActivity.this);
                                    ab.setTitle("Delete this Theme?");
                                    ab.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    });
                                    ab.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Before the chosen project folder is removed, the
                                            // shared output and temp folders are wiped. Deletion
                                            // errors are only printed, and the remaining steps
                                            // still run.
                                            File output = new File(STR.OUTPUT_DIR);
                                            try {
                                                FileUtils.deleteDirectory(output);
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                            File temp = new File(STR.TEMP_DIR);
                                            try {
                                                FileUtils.deleteDirectory(temp);
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                            Utils.deleteTheme(new File(folder));
                                            // Rebuilds the list from disk so the deleted theme's
                                            // row disappears.
                                            getList();
                                        }
                                    });
                                    ab.show();

                                    return true;
                                default:
                                    return false;

                            }
                        }
                    });
                    popup.show();
                }
            }
        });
    }

    /**
     * Wires the floating button to a system content picker. The result arrives in onActivityResult
     * under request code 777.
     */
    public void SelectTheme() {
        FloatingActionButton buttonselector = findViewById(R.id.selector);
        buttonselector.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Any earlier packed output is cleared before a new theme is picked.
                File output = new File(STR.OUTPUT_DIR);
                try {
                    FileUtils.deleteDirectory(output);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    // The temp folder is created if it is missing, since later unpack or pack
                    // steps may expect it.
                    File tmpfol = new File(STR.TEMP_DIR);
                    if (!tmpfol.exists()) {
                        tmpfol.mkdirs();
                    }
                    Intent getTheme = new Intent(Intent.ACTION_GET_CONTENT);

                    getTheme.addCategory(Intent.CATEGORY_OPENABLE);
                    // Any MIME type is offered because the picker is not filtered to .mtz; the
                    // file name is checked afterwards in onActivityResult.
                    getTheme.setType("*/*");
                    // 777 must match the request code tested in onActivityResult.
                    startActivityForResult(Intent.createChooser(getTheme, "Pick MTZ file"), 777);
                } catch (android.content.ActivityNotFoundException ex) {
                    Log.e("Choose Other", "Choose from internal file manager");
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled pick returns a result code other than RESULT_OK and is ignored, so data is
        // only read after a successful pick.
        if (resultCode == RESULT_OK) {

            if (requestCode == 777) {
                Uri uri = data.getData();
                String path = null;
                try {
                    // Utils.getPath turns the content Uri into a file path. If it throws, path
                    // stays null and the toast below is shown.
                    path = Utils.getPath(this, uri);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                if (path == null) {
                    Toast.makeText(getApplicationContext(), "Cannot open this file", Toast.LENGTH_SHORT).show();
                    return;
                }
                File file = new File(path);
                String fileName = file.getName();
                // The test is case-sensitive and needs no dot: "Dark.mtz" passes, "Dark.MTZ" is
                // rejected with the toast.
                if (fileName.endsWith("mtz")) {
                    Log.e("MTZ", path);
                    unZipTheme(path);

                } else {
                    Toast.makeText(getApplicationContext(), "Select .MTZ File", Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    /**
     * Builds the rows from disk. Each entry of STR.PROJECT_DIR is read through its
     * description.xml, and the folder is created first if it is missing.
     */
    private void getList() {
        File file = new File(STR.PROJECT_DIR);
        if (!file.exists()) {
            file.mkdirs();
        }

        List<ProjectData> list = new ArrayList<ProjectData>();
        File[] files = file.listFiles();
        // Each child of the project folder counts as one candidate theme, whether it is a file or
        // a folder.
        for (File f : files) {
            try {
                // For example, a folder "Dark" is read from "<PROJECT_DIR>/Dark/description.xml".
                ProjectData data = Desc.getDesc(f + "/description.xml");
                list.add(data);

            } catch (Exception e) {
                // An entry whose description cannot be parsed is skipped, so it never appears in
                // the list.
                Log.e("HI", "HELLO");
            }
        }
        // The list is rebuilt in full each time; ProjectAdapter keeps this list as its data.
        adapter = new ProjectAdapter(getApplicationContext(), list);

        listview.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.mainmenu, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Wipes the output, temp and project folders. getList then recreates an empty project
            // folder, and the list shows no rows.
            case R.id.deleteall:
                AlertDialog.Builder ab = new AlertDialog.Builder(MainActivity.this);
                ab.setTitle("Clear all Themes?");
                ab.setMessage("This will clear all your themes and its data.Do you want to delete all themes?");
                ab.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        File output = new File(STR.OUTPUT_DIR);
                        try {
                            FileUtils.deleteDirectory(output);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        File temp = new File(STR.TEMP_DIR);
                        try {
                            FileUtils.deleteDirectory(temp);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        File project = new File(STR.PROJECT_DIR);
                        try {
                            FileUtils.deleteDirectory(project);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        getList();
                    }
                });
                ab.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
                ab.create().show();
                break;
            case R.id.exitapp:
                AlertDialog.Builder ex = new AlertDialog.Builder(MainActivity.this);
                ex.setTitle("Exit");
                ex.setMessage("Do you really want to Exit?");
                // OK closes this activity.
                ex.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                });
                // The negative button opens the store page instead of cancelling.
                ex.setNegativeButton("Rate this App", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The market: scheme targets an installed store app, using this app's
                        // package name.
                        Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        try {
                            startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/details?id=" + getApplicationContext().getPackageName())));
                        }
                    }
                });
                ex.create().show();
                break;
            case R.id.info:
                AlertDialog.Builder abInfo = new AlertDialog.Builder(MainActivity.this);
                abInfo.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
                abInfo.setTitle("Information");
                abInfo.setMessage("Some Themes may not be applied fully/partially because they are corrupted.Try another theme if this problem occurs.");
                abInfo.create().show();
                break;
            case R.id.privacypolicy:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://policy.example/privacy")));
                break;
            case R.id.rate:
                // Same store launch and web fallback as the Rate button in the exit dialog.
                Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/details?id=" + getApplicationContext().getPackageName())));
                }
                break;
            case R.id.share:
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Download the latest My Themes to Apply 3rd Party MIUI Themes: https://store.example/apps/my-themes");
                shareIntent.setType("text/plain");
                startActivity(shareIntent);
                break;
            default:
                break;

        }
        // Every branch breaks to here, so the superclass result is returned even for items handled
        // above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Unpacks the picked theme into a project folder named after the file without its last
     * extension. A name with no dot is ignored silently.
     */
    private void unZipTheme(String path) {
        final File f = new File(path);
        final int fl = f.getName().lastIndexOf(".");
        if (fl != -1) {
            final String name = f.getName().substring(0, fl);

            // For "Dark.mtz" the target is STR.PROJECT_DIR + "/Dark". This task only runs when no
            // project with that name exists.
            final unzip.UnzipTask task = new unzip.UnzipTask(MainActivity.this, MainActivity.this, f, STR.PROJECT_DIR + "/" + name);

            // If a project with the same name exists, the user can cancel, or continue and unpack
            // into "Dark_copy" instead.
            if (cekProjectName(name)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle("Existing File");
                builder.setMessage("This \"" + name + "\" already exist.");
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface p1, int p2) {

                    }

                });
                builder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface p1, int p2) {
                        new unzip.UnzipTask(MainActivity.this, MainActivity.this, f, STR.PROJECT_DIR + "/" + name + "_copy").execute();
                    }
                });
                builder.show();
            } else {
                task.execute();
            }
        }
    }

    /**
     * Compares the name with the names of all entries directly under STR.PROJECT_DIR, matching
     * exactly and case-sensitively.
     */
    private boolean cekProjectName(String name) {
        File projectD = new File(STR.PROJECT_DIR);
        File[] file = projectD.listFiles();

        List<String> listcek = new ArrayList<>();

        for (File files : file) {
            listcek.add(files.getName());
        }
        return listcek.contains(name);
    }

    @Override
    public void onFinishTask() {
        getList();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {

            // Reapplied each time the window regains focus.
            listview.setViewsBounds(2);
        }

    }

    @Override
    protected void onResume() {

        super.onResume();

    }

    /**
     * First tutorial step, pointing at the theme picker button. It cannot be dismissed without
     * tapping the target, and a tap moves to the wallpaper step.
     */
    public void showTut() {
        TapTargetView.showFor(this,
                TapTarget.forView(findViewById(R.id.selector), "Choose Theme", "Select downloaded .mtz from here")
                        .cancelable(false)
                        .drawShadow(true)
                        .descriptionTextColor(R.color.colorPrimaryDark)
                        .textColor(R.color.white)
                        .targetCircleColor(R.color.colorPrimaryDark)
                        .tintTarget(false),
                new TapTargetView.Listener() {
                    @Override
                    public void onTargetClick(TapTargetView view) {
                        super.onTargetClick(view);
                        showTutWallpapers();
                    }
                });
    }

    public void showTutWallpapers() {
        TapTargetView.showFor(this,
                TapTarget.forView(findViewById(R.id.wallpaperNavi), "Daily New Wallpapers ", "Tap to View")
                        .cancelable(false)
                        .drawShadow(true)
                        .descriptionTextColor(R.color.colorPrimaryDark)
                        .textColor(R.color.white)
                        .targetCircleColor(R.color.colorPrimaryDark)
                        .tintTarget(false),
                new TapTargetView.Listener() {
                    @Override
                    public void onTargetClick(TapTargetView view) {
                        super.onTargetClick(view);
                        // The first-run flag is cleared only here, after both steps are tapped. An
                        // abandoned tutorial shows again on the next launch.
                        SharedPreferences sp = getSharedPreferences("themer", MODE_PRIVATE);
                        boolean isFirstTime = sp.getBoolean("is_first_time", true);
                        if (isFirstTime) {
                            Log.d("TAG", "FIRST TIME");
                            // commit writes the flag synchronously before the tutorial closes.
                            sp.edit().putBoolean("is_first_time", false).commit();
                        }
                    }
                });
    }


    @Override
    protected void onDestroy() {
        // The banner is destroyed before the activity is torn down. The null check covers the case
        // where onCreate did not reach its creation.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

}
