/*
 * Runs file copies on a background thread behind a modal, non-cancellable progress dialog. Each of
 * the three tasks shows its dialog in onPreExecute, copies with Utils in doInBackground and
 * records any IOException in a failed flag. In onPostExecute it dismisses the dialog, shows a
 * message if the flag is set and then calls the listener. The flag is written on the background
 * thread and read only after doInBackground returns, when AsyncTask hands control back to the UI
 * thread.
 */
package my.sid.themes.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class Task {
    /**
     * Copies a whole folder tree from source to target through Utils.CopyDIR.
     */
    public static class CopyFolderTask extends AsyncTask<Void,Void,Void>{

        private File source;
        private File target;
        private onFinish listener;
        private ProgressDialog pd;
        /**
         * Set in doInBackground when the copy throws; read in onPostExecute to choose the failure
         * message.
         */
        private boolean failed;
        public CopyFolderTask(onFinish listener, Context context, File src, File t){
            this.source = src;
            this.target = t;
            this.pd =new ProgressDialog(context);
            this.pd.setTitle("Copying...");
            this.pd.setMessage("Please Wait...");
            this.pd.setIndeterminate(true);
            this.pd.setCancelable(false);
            this.listener = listener;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            this.pd.dismiss();
            if (this.failed) {
                // The dialog's own context is used for the toast, since the task keeps no separate
                // Context field.
                Toast.makeText(this.pd.getContext(), "Copy failed", Toast.LENGTH_LONG).show();
            }
            // Callers get no result value; success or failure is shown only through the toast.
            this.listener.onFinishTask();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // An error shows a message; the listener still runs after a partial copy.
            try {
                // A source that is a plain file is copied as a single file, since CopyDIR handles
                // both cases.
                Utils.CopyDIR(this.source,this.target);
            } catch (IOException e) {
                e.printStackTrace();
                this.failed = true;
            }
            return null;
        }
    }


    /**
     * Copies a single file in the background; the listener fires whether or not the copy
     * succeeded, after a message if it failed.
     */
    public static class CopyTask extends AsyncTask<Void,Void,Void>{
        private File source;
        private File target;
        private onFinish listener;
        private ProgressDialog pd;
        private boolean failed;
        public CopyTask(onFinish listener, Context context, File src,File t){
            this.source = src;
            this.target = t;
            this.pd =new ProgressDialog(context);
            this.pd.setTitle("Copying...");
            this.pd.setMessage("Please Wait...");
            this.pd.setIndeterminate(true);
            this.pd.setCancelable(false);
            this.listener = listener;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            this.pd.dismiss();
            if (this.failed) {
                Toast.makeText(this.pd.getContext(), "Copy failed", Toast.LENGTH_LONG).show();
            }
            this.listener.onFinishTask();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.pd.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // An existing target file is overwritten, because CopyFile opens it with a
                // FileOutputStream.
                Utils.CopyFile(this.source,this.target);
            } catch (IOException e) {
                e.printStackTrace();
                this.failed = true;
            }
            return null;
        }
    }
    /**
     * Copies several files into one target folder, each keeping its own name.
     */
    public static class CopyAllTask extends AsyncTask<Void,Void,Void>{
        private ArrayList<File> sources;
        /**
         * Must be an existing folder; each source file becomes target/<name>.
         */
        File target;
        private onFinish listener;
        private ProgressDialog pd;
        private boolean failed;
        public CopyAllTask(onFinish listener, Context context, ArrayList<File> src, File t){
            this.sources = src;
            this.target = t;
            this.pd =new ProgressDialog(context);
            this.pd.setTitle("Copying...");
            this.pd.setMessage("Please Wait...");
            this.pd.setIndeterminate(true);
            this.pd.setCancelable(false);
            this.listener = listener;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            this.pd.dismiss();
            if (this.failed) {
                Toast.makeText(this.pd.getContext(), "Copy failed", Toast.LENGTH_LONG).show();
            }
            this.listener.onFinishTask();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.pd.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The first failure stops the loop, so later files are skipped; a message says so and
            // the listener is still called.
            try {
                // Two sources with the same name write to the same target file, so the later copy
                // replaces the earlier one.
                for (File f : this.sources)
                    Utils.CopyFile(f,new File(target.getAbsolutePath() + "/" + f.getName()));
            } catch (IOException e) {
                e.printStackTrace();
                this.failed = true;
            }
            return null;
        }
    }
}
