package my.sid.themes.explore;

/**
 * One breadcrumb entry: the folder's full path, used for navigation, and its last name part, shown
 * as the label.
 */
public class PathData {
	public String PathDir;
	public String PathName;
	public String getPathDir() {
		return PathDir;
	}
	public void setPathDir(String pathDir) {
		PathDir = pathDir;
	}
	public String getPathName() {
		return PathName;
	}
	public void setPathName(String pathName) {
		PathName = pathName;
	}
	
}
