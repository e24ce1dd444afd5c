/*
 * Builds the text of a theme description document whose tag names match the MTZ constants that
 * Desc.getDesc reads back. Title and description come from the arguments; the designer, author and
 * version elements hold fixed text.
 */
package my.sid.themes.mtz;

import android.text.TextUtils;

public class Info {
    public static StringBuilder setInfo(String title, String Designer,
                                        String Author, String Version, String UIVersion, String desc) {
        String De = "My Themer";
        // The note is added only when the description lacks the marker text in De, so building
        // again from a description that was read back does not add it twice.
        String RealDes = desc + (desc.contains(De) ? "" : "\n\nTheme edited by " + De +". Developed by:- Jordan Ellis");
        StringBuilder r = new StringBuilder();
        r.append("<?xml version=\"1.0\" encoding=\"utf-8\" standalone=\"no\"?>");
        r.append("\n<MIUI-Theme>");
        r.append("\n\t");
        // Title and description are XML-escaped, so a '<' or '&' in them reads back as typed.
        r.append("<title>" + TextUtils.htmlEncode(title) + "</title>");
        r.append("\n\t");
        r.append("<designer>" + De + "</designer>");
        r.append("\n\t");
        r.append("<author>Jordan Ellis</author>");
        r.append("\n\t");
        r.append("<version>1</version>");
        r.append("\n\t");
        r.append("<uiVersion>1.0</uiVersion>");
        r.append("\n\t");
        r.append("<description>" + TextUtils.htmlEncode(RealDes) + "</description>");
        r.append("\n</MIUI-Theme>");
        return r;
    }
}
