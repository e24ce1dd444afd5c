package my.sid.themes;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nononsenseapps.filepicker.FilePickerFragment;

import java.io.File;

public class FilteredFilePickerFragment extends FilePickerFragment {
    private static final String EXTENSION = ".mtz";


    /**
     * Returns the text from the last dot of the whole path, with the dot included, or null if
     * there is no dot. For example "themes/Blue.MTZ" gives ".MTZ". A dot in a parent folder name
     * also counts.
     */
    @Nullable
    private String extension(@NonNull File file) {
        String filename = file.getPath();
        int dotPosition = filename.lastIndexOf(".");
        if (dotPosition < 0) {
            return null;
        }else {
            return filename.substring(dotPosition);
        }
    }

    @Override
    protected boolean isItemVisible(File file) {
        boolean visible = super.isItemVisible(file);

        // only need filtering if the file would already be visible
        // base class handles hidden files
        if (visible && !isDir(file)) {

            // we only filter for files that would otherwise be visible
            switch (mode) {
                // Only the file modes filter by extension. Directories skip this block entirely. A
                // null extension never equals EXTENSION, so a file with no dot is hidden.
                case MODE_FILE:
                case MODE_FILE_AND_DIR:
                    final String extension = extension(file);
                    // compare extension case-insensitive with target
                    return EXTENSION.equalsIgnoreCase(extension);
            }
        }
        // default
        return visible;

    }
}
