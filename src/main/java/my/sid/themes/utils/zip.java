/*
 * Creates the app's working folders and builds zip archives with zip4j at normal deflate
 * compression. ziptoTemp turns one folder into a zip inside the temp folder. makesomeZIP builds
 * the final .mtz in the output folder from folders kept under their own names and files placed at
 * the archive root.
 */
package my.sid.themes.utils;

import android.util.Log;

import java.io.File;
import java.util.ArrayList;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

public class zip {
    /**
     * Creates the output, temp and project folders where absent; existing folders are left as they
     * are.
     */
    public static void directory (){
        File out_file = new File(STR.OUTPUT_DIR);
        if (!out_file.exists()){
            out_file.mkdirs();
        }
        File temp_dir = new File(STR.TEMP_DIR);
        if (!temp_dir.exists()){
            temp_dir.mkdirs();
        }
        File proj_dir = new File(STR.PROJECT_DIR);
        if (!proj_dir.exists()){
            proj_dir.mkdirs();
        }
    }

    /**
     * Zips the contents of source (without the folder itself) into TEMP_DIR/fzip. Returns null if
     * zipping failed.
     */
    public static String ziptoTemp(String source,String fzip){
        // fzip is used as given, with no extension added, so the result is named like the folder
        // it came from.
        File out = new File(STR.TEMP_DIR + "/" + fzip);
        try {
            ZipFile zipFile = new ZipFile(out);
            ZipParameters parameters = new ZipParameters();
            parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
            parameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);
            parameters.setIncludeRootFolder(false);
            zipFile.addFolder(source,parameters);
        } catch (ZipException e) {
            e.printStackTrace();
            return null;
        }
        return out.getAbsolutePath();
    }
    /**
     * When the output file already exists, zip4j adds to it rather than starting fresh. Returns
     * null if zipping failed.
     */
    public static String makesomeZIP(ArrayList<String> _files, ArrayList<String> folder, String fileName){
        String path = null;

        try {
            directory();
            path = STR.OUTPUT_DIR + "/" + fileName + ".mtz";
            ZipFile zipFile = new ZipFile(path);
            // Folders added with these parameters keep their own name as the top entry, for
            // example wallpaper/... inside the archive.
            ZipParameters parameters = new ZipParameters();
            parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
            parameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);
            ZipParameters rootparam = new ZipParameters();
            rootparam.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
            rootparam.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);
            // Files added with these parameters land directly at the archive root under their own
            // names.
            rootparam.setIncludeRootFolder(false);
            for (String f : folder) {
                zipFile.addFolder(f, parameters);
                Log.e("FOLDER",f);
            }
            for (String f : _files){
                zipFile.addFile(new File(f),rootparam);
            }

        } catch (ZipException e) {
            e.printStackTrace();
            // Returning null here is how callers learn the archive was not made.
            path = null;
        }

        return path;
    }
}
