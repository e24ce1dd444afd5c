/*
 * Holds the tag names of a theme description and packs a project folder into a theme archive in
 * the background. PackMTZ creates the temp folder and shows a modal dialog, then sorts the project
 * folder's top-level entries. Files and the wallpaper, fonts and preview folders go into the
 * archive directly, while any other non-empty folder is first zipped into the temp folder and
 * added as one file. Afterwards the temp folder is deleted, applying the result is offered, and
 * the listener is called whether packing worked or not.
 */
package my.sid.themes.mtz;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import my.sid.themes.ProjectData;
import my.sid.themes.utils.STR;
import my.sid.themes.utils.onFinish;
import my.sid.themes.utils.zip;

import org.apache.commons.io.FileUtils;

public class MTZ {

    /**
     * Tag names shared by Info when writing a description and by Desc when reading one.
     */
    public static String TAGMAIN = "MIUI-Theme";
    public static String TAGTITLE = "title";
    public static String TAGDESIGNER = "designer";
    public static String TAGAUTHOR = "author";
    public static String TAGVERSION = "version";
    public static String TAGUIVERSION = "uiVersion";
    public static String TAGDESC = "description";
    public static class PackMTZ extends AsyncTask<Void,Void,String>{

        private ProgressDialog dialog;
        /**
         * Called last in onPostExecute, on both success and failure.
         */
        private onFinish listener;
        /**
         * Its data location is the folder whose entries are packed.
         */
        private ProjectData data;
        @SuppressLint("StaticFieldLeak")
        private Context context;
        public PackMTZ(onFinish listener,Context context,ProjectData proj){
            this.dialog=new ProgressDialog(context);
            this.listener = listener;
            dialog.setIndeterminate(true);
            dialog.setTitle("Packing Theme ");
            dialog.setMessage("Wait for a moment. Time depends on theme size.");
            dialog.setCancelable(false);
            this.data = proj;
            this.context=context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created before the background work starts because ziptoTemp writes its intermediate
            // archives into this folder.
            File f = new File(STR.TEMP_DIR);
            if (!f.exists()){
                f.mkdirs();
            }
            this.dialog.show();
        }

        private void deleteDir(){
            File f = new File(STR.TEMP_DIR);
            try {
                FileUtils.deleteDirectory(f);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            this.dialog.dismiss();
            // Removes the intermediate per-folder archives once the final archive has been written
            // or has failed.
            deleteDir();
            if (s != null) {
                ApplyTheme();
            } else {
                Toast.makeText(this.context, "Packing failed", Toast.LENGTH_LONG).show();
            }
            this.listener.onFinishTask();
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Only the top level is sorted; subfolders are handled by zipping their parent folder
            // whole.
            File[] files =new File(data.getURIData()).listFiles();
            ArrayList<String> toZipIndir = new ArrayList<>();
            ArrayList<String> toZipOutdir = new ArrayList<>();
            ArrayList<String> toTempZip = new ArrayList<>();
            for (File file : files){
                String fname=file.getName();
                if (file.isDirectory()){
                    // an empty folder holds nothing to pack, and zip4j refuses to add one
                    String[] inside = file.list();
                    if (inside != null && inside.length == 0) {
                        continue;
                    }
                    // these folders are stored as plain folders, the rest are zipped separately
                    if (fname.equals("wallpaper")||fname.equals("fonts")||fname.equals("preview")){
                        toZipIndir.add(file.getAbsolutePath());
                    } else {
                        toTempZip.add(file.getAbsolutePath());
                    }
                } else {
                    toZipOutdir.add(file.getAbsolutePath());
                }
            }
            // For example, a folder named icons becomes a zip file TEMP_DIR/icons with no
            // extension, which is then added at the archive's root under that name;
            // unzip.UnzipTask expands such files back into folders.
            for (String folder : toTempZip){
                File f = new File(folder);
                String zipped = zip.ziptoTemp(folder, f.getName());
                // One failed folder stops packing, and the null result makes onPostExecute show
                // the failure message.
                if (zipped == null) {
                    return null;
                }
                toZipOutdir.add(zipped);
            }
            // The name MyTheme must match the path ApplyTheme builds, since ApplyTheme does not
            // use the returned path.
            return zip.makesomeZIP(toZipOutdir,toZipIndir,"MyTheme");
        }

        /**
         * Shown only when doInBackground returned the packed file's path.
         */
        private void ApplyTheme(){
            AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
            builder.setTitle("Theme Packed. Apply Now");
            builder.setCancelable(false);
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    String filepath= STR.OUTPUT_DIR +"/MyTheme.mtz";
                    // The archive path goes to an external activity, named by its component, under
                    // the bundle key theme_file_path; NEW_TASK is set so the start also works from
                    // a context that is not an Activity.
                    Intent apply=new Intent(Intent.ACTION_MAIN);
                    apply.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    apply.setComponent(ComponentName.unflattenFromString("com.android.thememanager/com.android.thememanager.ApplyThemeForScreenshot"));
                    Bundle bundle = new Bundle();
                    bundle.putString("theme_file_path", filepath);
                    bundle.putString("api_called_from", "My Themes");
                    apply.putExtras(bundle);
                    PackMTZ.this.context.startActivity(apply);
                }
            });

            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.create().show();
        }
    }
}
