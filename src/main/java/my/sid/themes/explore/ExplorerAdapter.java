/*
 * Turns the list of FileData entries built by Explorer.getDir into rows showing an icon, the entry
 * name and, for files, a readable size. Row views are reused through a ViewHolder kept in each
 * view's tag, so only newly inflated rows look up their child views. The folder or file icon comes
 * from the stored directory flag, while the size is read from disk each time a row is bound. The
 * name view is also tagged with the entry's full path.
 */
package my.sid.themes.explore;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import my.sid.themes.R;
import my.sid.themes.utils.Utils;

public class ExplorerAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private ArrayList<FileData> data;
    private Context context;

    public ExplorerAdapter(Context context, ArrayList<FileData> data) {
        mInflater = LayoutInflater.from(context);
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Position doubles as item id, and getItem returns the FileData that Explorer casts back.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.row, parent, false);
            holder = new ViewHolder();

            holder.namafile = convertView
                    .findViewById(R.id.exnamafile);
            holder.sizefile = convertView
                    .findViewById(R.id.filesize);
            holder.ic = convertView
                    .findViewById(R.id.exic);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        FileData item = data.get(position);

        holder.namafile.setText(item.getNamafile());
        // The full path is stored on the name view so the row carries its file location.
        holder.namafile.setTag(item.getDirfile());

        if (item.isIsdirectory()) {
            holder.ic.setImageResource(R.drawable.folder);
        } else {
            holder.ic.setImageResource(R.drawable.file);
        }
        File f = new File(item.getDirfile());
        // isFile is false for folders and for paths that no longer exist, so both show a blank
        // size.
        if (f.isFile()) {
            holder.sizefile.setText(Utils.getReadableSize(f.length()));
        } else {
            holder.sizefile.setText("");
        }
        return convertView;
    }

    private class ViewHolder {

        public ImageView ic;
        public TextView namafile;
        public TextView sizefile;
    }
}
