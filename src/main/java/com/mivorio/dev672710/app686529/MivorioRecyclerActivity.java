/*
 * Builds a one-column list of the screens named in the class array: onCreate runs initActivity,
 * then wires a ColumnGridLayoutManager and a ScreenAdapter; a row's click passes its adapter
 * position to onItemClick, which turns the class name into a component and starts it through
 * Navigator.
 */
package com.mivorio.dev672710.app686529;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Lists the app's screens, one entry per name in R.array.activity_000_classes, each labelled with
 * that screen's title. A tap opens the screen.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity implements ItemClickListener {

    private static final int COLUMNS = 1;

    protected DetachingRecyclerView recycler;

    @Override
    public String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.app_name);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.dashboard);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity();
        // Must follow initActivity: findViewById answers null until setContentLayout has inflated
        // the dashboard.
        recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new ColumnGridLayoutManager(this, COLUMNS));
        recycler.setAdapter(new ScreenAdapter());
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent();
        // Example: the entry "Gallery178930" becomes
        // com.mivorio.dev672710.app686529.Gallery178930; names in the array are relative to the
        // package.
        intent.setClassName(this, getPackageName() + "." + getActivityClasses()[position]);
        Navigator.open(this, intent);
    }

    /**
     * A screen's title is the string named after its class: <name>_activity_title.
     */
    String getScreenTitle(String activityClass) {
        int id = getResources().getIdentifier(activityClass + "_activity_title", "string", getPackageName());
        // getIdentifier answers 0 when no such string exists, so the row falls back to the raw
        // class name.
        return id == 0 ? activityClass : getString(id);
    }

    private final class ScreenAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Read once per adapter; getItemCount and binding both index this same array.
         */
        private final String[] activityClasses = getActivityClasses();

        @Override
        public int getItemCount() {
            return activityClasses.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_1, parent, false);
            // An empty subclass, because RecyclerView.ViewHolder is abstract.
            final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
            };
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, not at bind time, so it matches the
                    // row's current place.
                    onItemClick(holder.getAdapterPosition());
                }
            });
            return holder;
        }

        /**
         * The cast holds because simple_list_item_1's root is a TextView.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(getScreenTitle(activityClasses[position]));
        }
    }
}
