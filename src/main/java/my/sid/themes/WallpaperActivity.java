/*
 * Collects every jpg, jpeg, png or webp file from the wallpaper folder of each project folder
 * under STR.PROJECT_DIR. It shows them one under another in a ListView built in code, and decodes
 * each picture only when its row is drawn.
 */
package my.sid.themes;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import my.sid.themes.utils.STR;

/**
 * Shows the pictures in each project's wallpaper folder.
 */
public class WallpaperActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle s) {
        super.onCreate(s);
        List<File> images = new ArrayList<>();
        for (File project : new File(STR.PROJECT_DIR).listFiles()) {
            File[] files = new File(project, "wallpaper").listFiles();
            // listFiles gives null when a project has no wallpaper folder, so an empty array is
            // looped over instead and that project adds nothing.
            for (File f : files == null ? new File[0] : files) {
                // Lower-casing first lets "A.JPG" match, and matches needs the whole name to fit,
                // so "a.png.txt" is skipped.
                if (f.getName().toLowerCase().matches(".*\\.(jpe?g|png|webp)")) {
                    images.add(f);
                }
            }
        }
        ListView lv = new ListView(this);
        lv.setAdapter(new ArrayAdapter<File>(this, 0, images) {
            @Override
            public View getView(int position, View v, ViewGroup parent) {
                // The layout id 0 given to the adapter is never used, because this override builds
                // or reuses the row itself.
                ImageView iv = v == null ? new ImageView(getContext()) : (ImageView) v;
                iv.setAdjustViewBounds(true);
                iv.setImageBitmap(BitmapFactory.decodeFile(getItem(position).getPath()));
                return iv;
            }
        });
        setContentView(lv);
    }
}
