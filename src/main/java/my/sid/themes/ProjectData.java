/*
 * Plain holder for one theme project's metadata and folder path. It converts to and from a Bundle
 * so it can travel in an Intent between screens. The metadata keys come from MTZ's tag constants,
 * and the path uses the key "URIDATA".
 */
package my.sid.themes;

import android.os.Bundle;

import my.sid.themes.mtz.MTZ;

public class ProjectData {

    public String Title;

    private String Designer;
    private String Author;
    private String Versi;
    private String UIVersi;
    private String Desc;
    private String URIData;

    /**
     * Rebuilds a project from a Bundle made by convertToBundle. A missing key leaves that field
     * null, since Bundle.getString returns null for absent keys.
     */
    public static ProjectData BundletoProjectData(Bundle bundle) {
        ProjectData pd = new ProjectData();

        pd.setTitle(bundle.getString(MTZ.TAGTITLE));
        pd.setDesigner(bundle.getString(MTZ.TAGDESIGNER));
        pd.setAuthor(bundle.getString(MTZ.TAGAUTHOR));
        pd.setVersi(bundle.getString(MTZ.TAGVERSION));
        pd.setUIVersi(bundle.getString(MTZ.TAGUIVERSION));
        pd.setDesc(bundle.getString(MTZ.TAGDESC));
        pd.setURIData(bundle.getString("URIDATA"));

        return pd;
    }

    /**
     * Writes under the same keys BundletoProjectData reads, so a round trip keeps all seven
     * values.
     */
    public Bundle convertToBundle() {
        Bundle itemBundle = new Bundle();

        itemBundle.putString(MTZ.TAGTITLE, getTitle());
        itemBundle.putString(MTZ.TAGDESIGNER, getDesigner());
        itemBundle.putString(MTZ.TAGAUTHOR, getAuthor());
        itemBundle.putString(MTZ.TAGVERSION, getVersi());
        itemBundle.putString(MTZ.TAGUIVERSION, getUIVersi());
        itemBundle.putString(MTZ.TAGDESC, getDesc());
        itemBundle.putString("URIDATA", getURIData());

        return itemBundle;
    }

    /**
     * Folder path of the project on disk. The list uses it for the row title, and delete uses it
     * to find the folder to remove.
     */
    public String getURIData() {
        return URIData;
    }

    public void setURIData(String data) {
        URIData = data;

    }

    public String getAuthor() {
        return Author;
    }

    public String getDesc() {
        return Desc;
    }

    public String getDesigner() {
        return Designer;
    }

    public String getTitle() {
        return Title;
    }

    public String getUIVersi() {
        return UIVersi;
    }

    public String getVersi() {
        return Versi;
    }

    public void setAuthor(String val) {
        Author = val;

    }

    public void setDesc(String val) {
        Desc = val;

    }

    public void setDesigner(String val) {
        Designer = val;
    }

    public void setTitle(String val) {
        Title = val;

    }

    public void setUIVersi(String val) {
        UIVersi = val;

    }

    public void setVersi(String val) {
        Versi = val;

    }


}
