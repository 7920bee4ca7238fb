/*
 * Shows a list of ExitData entries as rows with each entry's icon, name, download and rate text,
 * and opens that entry's store listing by package name when a row is tapped. getView builds each
 * row, loads the icon through Glide and starts the zoom animation on it. The click handler keeps
 * the row's position and passes it to openStorePage.
 */
package com.prirono.voicetranslatoryoruba;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prirono.voicetranslatoryoruba.ExitAct.ExitData;

import java.util.List;

public class AdDataAdapter extends BaseAdapter {
    LayoutInflater layoutInflater;
    List<ExitData> data;
    Activity activity;

    public AdDataAdapter(Activity context, List<ExitData> exitData) {
        this.activity = context;
        this.data = exitData;
        layoutInflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return this.data.size();
    }

    public Object getItem(int position) {
        return this.data.get(position);
    }

    public long getItemId(int position) {
        // The id comes from the entry itself, not from its position, so the list's item ids follow
        // the data rather than the row order.
        return this.data.get(position).getId();
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so every call inflates a new row and starts a new icon load
        // and animation. With a null parent, the root's layout parameters from the XML are not
        // applied.
        View row = this.layoutInflater.inflate(R.layout.ad_item, null);
        ImageView icon = row.findViewById(R.id.app_icon);
        RelativeLayout rl_Download = row.findViewById(R.id.app_download);
        TextView name = row.findViewById(R.id.app_name);
        TextView download = row.findViewById(R.id.app_install);
        TextView rate = row.findViewById(R.id.app_rate);
        name.setText(this.data.get(position).getName());
        download.setText(this.data.get(position).getDown());
        rate.setText(this.data.get(position).getRate());

        Glide.with(activity).asBitmap().load(this.data.get(position).getIcon()).into(icon);

        icon.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.zoom));

        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is final and captured here, so a tap on this row always opens the entry
                // that was bound when the row was built.
                openStorePage(position);

            }
        });

        return row;
    }

    // Opens the app's store page, falling back to the web page when no market app is installed
    public void openStorePage(int pos) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+this.data.get(pos).getPkg())));
        } catch (ActivityNotFoundException anfe) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+this.data.get(pos).getPkg())));
        }
    }
}
