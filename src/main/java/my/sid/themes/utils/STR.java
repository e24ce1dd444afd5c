/*
 * Storage paths built from the external storage root; output, temp and project folders all sit
 * under DIR.
 */
package my.sid.themes.utils;

import android.os.Environment;

public class STR {
    public static String DIR = Environment.getExternalStorageDirectory() + "/.My Themer";
    public static String OUTPUT_DIR = DIR+"/MTZ Themes";
    public static String TEMP_DIR = STR.DIR + "/.Temp";
    public static String PROJECT_DIR = STR.DIR + "/Project";
}
