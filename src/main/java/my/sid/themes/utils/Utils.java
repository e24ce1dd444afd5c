/*
 * File helpers: recursive delete and copy, single-file copy, human-readable sizes and turning a
 * content or file Uri into a filesystem path.
 */
package my.sid.themes.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;

public class Utils {
    /**
     * Deletes children before the folder itself, since File.delete removes only empty folders.
     */
    public static void deleteTheme(File file){
        if (file.isDirectory()){
            File[] children = file.listFiles();
            for (File child : children){
                deleteTheme(child);
            }
        }
        file.delete();
    }
    /**
     * Mirrors src into dest: folders are created level by level and files are copied byte for
     * byte, overwriting existing files. mkdir creates one level only, so the parent of the
     * top-level dest must already exist.
     */
    public static void CopyDIR(File src, File dest) throws IOException {
        if(src.isDirectory()) {

            //if directory not exists, create it
            if (!dest.exists()) {
                dest.mkdir();
            }

            //list all the directory contents
            String files[] = src.list();

            for (int i=0 ; i < src.listFiles().length ;i++) {
                //construct the src and dest file structure
                File srcFile = new File(src, files[i]);
                File destFile = new File(dest, files[i]);
                //recursive copy
                CopyDIR(srcFile, destFile);
            }

        } else {
            //if file, then copy it
            //Use bytes stream to support all file types
            try (InputStream in = new FileInputStream(src);
                 OutputStream out = new FileOutputStream(dest)) {

                byte[] buffer = new byte[1024];

                int length;
                //copy the file content in bytes
                while ((length = in.read(buffer)) > 0) {
                    out.write(buffer, 0, length);
                }
            }
        }
    }
    public static void CopyFile(File src, File dest) throws IOException {
        try (FileInputStream f=new FileInputStream(src);
             FileOutputStream f_out=new FileOutputStream(dest)) {
            FileChannel s =f.getChannel();
            s.transferTo(0, s.size(), f_out.getChannel());
        }
    }

    /**
     * Picks the unit from the base-1024 logarithm and prints at most one decimal. For 1536,
     * log10(1536)/log10(1024) is about 1.06, so the group is 1 and the result is 1.5 KB; for 1000
     * the group is 0, giving 1,000 B. Zero or negative sizes give 0 with no unit.
     */
    public static String getReadableSize(long s){
        if (s <= 0){
            return  "0";
        } else {
            final String[] unit = new String[]{"B","KB","MB","GB","TB"};
            double Log = Math.log10(s);
            double LogUnit = Math.log10(1024);
            int digitGroup = (int) (Log/LogUnit);
            return new DecimalFormat("#,##0.#").format(s/Math.pow(1024,digitGroup)) + " " + unit[digitGroup];
        }
    }
    /**
     * Content Uris are resolved by querying the provider's _data column; file Uris give their path
     * directly. Any other scheme, an empty result or any query error returns null.
     */
    public static String getPath(Context context, Uri uri) throws URISyntaxException {
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = { "_data" };
            Cursor cursor = null;

            try {
                cursor = context.getContentResolver().query(uri, projection, null, null, null);
                int column_index = cursor.getColumnIndexOrThrow("_data");
                if (cursor.moveToFirst())
                    return cursor.getString(column_index);
            } catch (Exception e) {
            } finally {
                // Closed here so the cursor is released on every path, including the early return.
                if (cursor != null) cursor.close();
            }
        }
        else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }
}
