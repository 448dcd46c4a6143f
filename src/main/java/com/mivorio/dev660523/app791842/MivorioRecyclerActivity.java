/*
 * Builds a list screen. onCreate runs the base setup, lays out dashboard_main and fills its
 * recycler with one row per entry of getActivityClasses. Each row is labelled from
 * activity_000_titles at the same index, so that array must have at least as many entries as the
 * classes a subclass returns. Tapping a row builds an explicit intent from the package name and
 * the row's class entry and starts it through ActivityLauncher.
 */
package com.mivorio.dev660523.app791842;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** A screen that lists the app's screens of getActivityClasses() by title and opens them. */
public abstract class MivorioRecyclerActivity extends MivorioActivity {

    protected String[] getDashboardActivityNames() {
        return getResources().getStringArray(R.array.dashboard_activities);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.dashboard_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initActivity must run before findViewById, because it sets the content view that holds
        // the recycler.
        initActivity();
        RecyclerView recyclerView = findViewById(R.id.recycler);
        // The span count comes from dashboard_span_count and is handed to ColumnGridLayoutManager
        // as its span.
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, getResources().getInteger(R.integer.dashboard_span_count)));
        recyclerView.setAdapter(new EntryAdapter(getActivityClasses(), getResources().getStringArray(R.array.activity_000_titles)));
    }

    private final class EntryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final String[] classes;
        private final String[] titles;

        EntryAdapter(String[] classes, String[] titles) {
            this.classes = classes;
            this.titles = titles;
        }

        @Override
        public int getItemCount() {
            return classes.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row itself. simple_list_item_1
            // is a single TextView, which onBindViewHolder relies on when it casts itemView.
            View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is needed.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(titles[position]);
            // Every bind sets a new listener, so a recycled row never opens the entry it showed
            // before.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens, because the bound position may
                    // have moved since binding. For example, an entry Gallery219236 starts
                    // <package>.Gallery219236.
                    Intent intent = new Intent().setClassName(getPackageName(), getPackageName() + "." + classes[holder.getAdapterPosition()]);
                    ActivityLauncher.start(MivorioRecyclerActivity.this, intent);
                }
            });
        }
    }
}
