/*
 * Holds one row of the explorer listing, filled by Explorer.getDir and read back by
 * ExplorerAdapter and the click handlers: display name, full path and whether the entry is a
 * folder.
 */
package my.sid.themes.explore;

public class FileData {

    public String namafile;
    public String dirfile;
    public boolean isdirectory;

    public String getNamafile() {
        return namafile;
    }

    public void setNamafile(String namafile) {
        this.namafile = namafile;
    }

    public String getDirfile() {
        return dirfile;
    }

    public void setDirfile(String dirfile) {
        this.dirfile = dirfile;
    }

    public boolean isIsdirectory() {
        return isdirectory;
    }

    public void setIsdirectory(boolean isdirectory) {
        this.isdirectory = isdirectory;
    }
}
