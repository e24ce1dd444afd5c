/*
 * Checks that the picker's isItemVisible accepts folders, even one with a dot in its name, and
 * files ending in .mtz in any letter case. It must reject other files, including one named just
 * mtz with no dot.
 */
package my.sid.themes;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FilteredFilePickerFragmentTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void showsFoldersAndMtzFilesOnly() throws Exception {
        FilteredFilePickerFragment picker = new FilteredFilePickerFragment();
        assertTrue(picker.isItemVisible(dir.newFolder("themes.d")));
        assertTrue(picker.isItemVisible(dir.newFile("a.MTZ")));
        assertFalse(picker.isItemVisible(dir.newFile("a.txt")));
        assertFalse(picker.isItemVisible(dir.newFile("mtz")));
    }
}
