package my.sid.themes.explore;

/**
 * Receives a breadcrumb tap with the full folder path to open.
 */
public interface PathButton {
    void onPathButtonClick(String path);
}
