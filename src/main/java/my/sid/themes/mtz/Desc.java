/*
 * Reads and writes a theme's description file. SaveDesc writes the given text as description.xml
 * inside a folder and returns whether that worked. getDesc reads a description file whole and
 * parses it with XMLParser. It then looks up the tags named by the MTZ constants into a new
 * ProjectData and records the file's parent folder as the project's data location.
 */
package my.sid.themes.mtz;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import my.sid.themes.ProjectData;
import my.sid.themes.utils.XMLParser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Desc {

    public static boolean SaveDesc(String uri, String s) {
        try {
            // Any description.xml already in the folder is replaced.
            FileWriter fw = new FileWriter(new File(uri, "description.xml"));
            BufferedWriter bw = new BufferedWriter(fw);
            bw.write(s);
            bw.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static ProjectData getDesc(String uri_file) {
        ProjectData data = new ProjectData();
        XMLParser parser = new XMLParser();

        String xml = readdesc(uri_file).toString();
        Document doc = parser.getDomElement(xml);
        // Each matching element overwrites the same fields, so with several the last one wins;
        // with none, only the data location is set.
        NodeList nl = doc.getElementsByTagName(MTZ.TAGMAIN);

        for(int i=0 ; i < nl.getLength();i++) {
            Element e = (Element) nl.item(i);
            data.setTitle(parser.getValue(e , MTZ.TAGTITLE));
            data.setDesigner(parser.getValue(e,MTZ.TAGDESIGNER));
            data.setAuthor(parser.getValue(e, MTZ.TAGAUTHOR));
            data.setVersi(parser.getValue(e, MTZ.TAGVERSION));
            data.setUIVersi(parser.getValue(e, MTZ.TAGUIVERSION));
            data.setDesc(parser.getValue(e, MTZ.TAGDESC));
        }
        // PackMTZ later lists this folder to find what to pack.
        data.setURIData(new File(uri_file).getParent());
        return data;
    }

    private static StringBuilder readdesc(String filedesc) {
        StringBuilder text = new StringBuilder();
        File file = new File(filedesc);

        try {
            BufferedReader br = new BufferedReader(new FileReader(file));
            String line;

            while ((line = br.readLine()) != null ) {
                text.append(line);
                text.append('\n');
            }
            br.close();
        }
        catch (IOException e) {
        }
        return  text;
    }
}
