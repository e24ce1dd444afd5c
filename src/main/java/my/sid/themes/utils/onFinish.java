/*
 * Callback the tasks invoke from onPostExecute, on the UI thread, when finished.
 */
package my.sid.themes.utils;

public interface onFinish {
    void onFinishTask();
}
