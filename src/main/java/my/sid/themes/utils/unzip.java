/*
 * Unpacks theme archives with zip4j. extract first checks that every entry lands inside the target
 * folder, then extracts everything, and returns the folder, or null on a zip error. UnzipTask runs
 * extract in the background behind a modal dialog and then unpacks each nested archive in place,
 * so it becomes a folder of the same name. It calls the listener on the UI thread whether or not
 * unpacking succeeded.
 */
package my.sid.themes.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Objects;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

public class unzip {
    public static File extract(File path, String to) {
        try {
            ZipFile zipFile = new ZipFile(path);
            File directory = new File(to);
            // The folder is created before the check, so it remains even when extraction is
            // refused.
            if (!directory.exists()) {
                directory.mkdirs();
            }
            checkEntries(zipFile, directory);
            zipFile.extractAll(to);
            return directory;
        } catch (ZipException e) {
            Log.e("extract(file,string)", e.getMessage());
            return null;
        }
    }

    private static void checkEntries(ZipFile zipFile, File directory) throws ZipException {
        List headers = zipFile.getFileHeaders();
        if (headers == null) {
            return;
        }
        try {
            // Adding a separator to both sides keeps a sibling such as /x/outdir from passing as
            // inside /x/out. An entry ../a under /x/out resolves to /x/a/, which fails the prefix
            // test and stops the extraction before anything is written.
            String base = directory.getCanonicalPath() + File.separator;
            for (Object o : headers) {
                String name = ((FileHeader) o).getFileName();
                String target = new File(directory, name).getCanonicalPath() + File.separator;
                if (!target.startsWith(base)) {
                    throw new ZipException("Entry is outside of the target directory: " + name);
                }
            }
        } catch (IOException e) {
            // Path resolution errors are turned into ZipException, so extract reports them as a
            // failed extraction.
            throw new ZipException(e.getMessage());
        }
    }
    public static class UnzipTask extends AsyncTask<Void, Void, Void> {

        private ProgressDialog pd;
        private File zipfile;
        private String extractTo;
        private onFinish listener;
        private Context context;

        public UnzipTask(onFinish listener, Context context, File zipfile, String extractTo) {
            this.pd = new ProgressDialog(context);
            pd.setTitle("Unpacking MTZ ");
            pd.setMessage("Please wait...This may take few seconds.");
            pd.setIndeterminate(true);
            pd.setCancelable(false);
            this.context = context;
            this.zipfile = zipfile;
            this.extractTo = extractTo;
            this.listener = listener;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.show();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            pd.dismiss();
            this.listener.onFinishTask();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // A null from extract becomes an exception here, which the catch below turns into
                // the corrupt-theme message.
                File dir = Objects.requireNonNull(extract(this.zipfile, this.extractTo));

                File[] files = dir.listFiles();
                Log.e("BG", "file list : " + Integer.toString(files.length));

                // nested archives inside the theme are unpacked into folders of the same name
                for (File file : files) {
                    // Every file except .xml and .psd is treated as an archive; a file that fails
                    // to open as a zip is left as it is, and its empty "_" folder is removed.
                    if (file.isFile() && !file.getName().endsWith("xml") && !file.getName().endsWith("psd")) {
                        // The temporary name gets a _ prefix so it does not clash with the archive
                        // being read; for example, icons is unpacked into _icons, icons is
                        // deleted, and _icons is renamed to icons.
                        File extrdir = new File(this.extractTo + "/_" + file.getName());
                        if (!extrdir.exists()) {
                            extrdir.mkdirs();
                        }
                        File unext = extract(file, extrdir.getAbsolutePath());
                        if (unext != null) {
                            if (file.exists()) {
                                file.delete();
                            }
                            File newfile = new File(this.extractTo + "/" + file.getName());
                            extrdir.renameTo(newfile);
                        } else {
                            extrdir.delete();
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("Corrupt Theme", "Try Again");
                // doInBackground runs off the UI thread, so the toast is posted to the main
                // looper.
                Handler handler = new Handler(context.getMainLooper());
                handler.post(new Runnable() {
                    public void run() {
                        Toast.makeText(UnzipTask.this.context, "Theme is Corrupted. Try another theme", Toast.LENGTH_LONG).show();
                    }
                });
            }
            return null;
        }
    }
}
