/*
 * Adapter that shows one row per ProjectData, using its folder name as the title. Rows are
 * inflated once and then recycled through a ViewHolder kept in the view's tag. Every row also
 * holds a hidden apply button; a click on it reads a theme path from the button's tag and starts
 * the system theme manager with that path.
 */
package my.sid.themes;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import my.sid.themes.utils.STR;

public class ProjectAdapter extends BaseAdapter implements View.OnClickListener{
    Context context;
    private LayoutInflater mInflater;
    private List<ProjectData> projectData;

    ProjectAdapter(Context context, List<ProjectData> projectData) {
        this.mInflater = LayoutInflater.from(context);
        this.projectData = projectData;
    }

    @Override
    public int getCount() {
        return projectData.size();
    }

    @Override
    public Object getItem(int position) {
        return projectData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Views are inflated and looked up only when no recycled view is given. Each call still
     * rebinds the title, the button tag and the description.
     */
    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ViewHolder holder;
        if (v == null) {
            v = mInflater.inflate(R.layout.projectlist, parent, false);
            holder = new ViewHolder();
            holder.themeTitle = v.findViewById(R.id.tvTitle);
            holder.themeDesc =v.findViewById(R.id.tvAboutThemeDesc);
            holder.apply = v.findViewById(R.id.btnapply);
            // The adapter itself is the click listener for every row's button, which is why
            // onClick reads the path from the clicked view's tag.
            holder.apply.setOnClickListener(this);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        ProjectData data = projectData.get(position);
        // The title is the last segment of the project path, so "/x/projects/Dark" shows as
        // "Dark".
        holder.themeTitle.setText(new File(data.getURIData()).getName());
        holder.themeTitle.setTag(data);
        // Every row's button gets the same packed file path, not one specific to that project.
        String themes =STR.OUTPUT_DIR+"/MyThemer.mtz";
        holder.apply.setVisibility(View.GONE);
        holder.apply.setTag(themes);

        // The same fixed text is shown on every row; no field of data is used here.
        String desc = "Designer : My Themer "+"\nAuthor : Alex Doe\nVersion : 1\nUIVersion : 1.0\nDesc. : Download My Themer from PlayStore.Published by Example Apps";


        holder.themeDesc.setText(desc);



        return v;
    }

    @Override
    public void onClick(View view) {
        // Starts the theme manager's screen component in a new task, because the context used may
        // be the application context, not an activity.
        Intent apply = new Intent(Intent.ACTION_MAIN);
        apply.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        apply.setComponent(ComponentName.unflattenFromString("com.android.thememanager/com.android.thememanager.ApplyThemeForScreenshot"));
        Bundle bundle = new Bundle();
        bundle.putString("theme_file_path", view.getTag().toString());
        bundle.putString("api_called_from", "My Themer");
        apply.putExtras(bundle);
        view.getContext().startActivity(apply);
    }

    private class ViewHolder {
        TextView themeTitle,themeDesc;

        Button apply;
    }
}
