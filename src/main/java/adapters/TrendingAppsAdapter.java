/*
 * Binds a list of MoreApp entries to rows of the trending-apps layout, one row per entry. Each
 * bind fills the name, description and rating text, then has Glide fetch the icon from a Firebase
 * Storage reference built from the entry's icon name. Row taps are passed to whatever listener was
 * last set, if any.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.storage.FirebaseStorage;
import com.galnonia.unitconverter.R;

import java.util.List;

import models.MoreApp;

/**
 * Rows of the trending apps dialog: each app's icon, name, description and rating. The icon is
 * the storage path that MainActivity preloads, shown through Glide over a placeholder. A tap is
 * reported with the row's position.
 */
public class TrendingAppsAdapter extends RecyclerView.Adapter<TrendingAppsAdapter.AppViewHolder> {
    private final Context context;
    /**
     * Raw list whose items are cast to MoreApp when a row binds, so any other element type fails
     * there with a ClassCastException.
     */
    private final List apps;
    private OnItemClickListener onItemClickListener;

    public TrendingAppsAdapter(Context context, List apps) {
        this.context = context;
        this.apps = apps;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppViewHolder(LayoutInflater.from(context).inflate(R.layout.item_trending_app, parent, false));
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        MoreApp app = (MoreApp) apps.get(position);
        holder.name.setText(app.getName());
        holder.description.setText(app.getDescription());
        holder.rating.setText(app.getRating());
        // Glide can load a StorageReference only because StorageGlideModule registers a loader for
        // that type.
        Glide.with(context)
                .load(FirebaseStorage.getInstance().getReference().child(app.getIconName()))
                .placeholder(R.drawable.app_icon_placeholder)
                .into(holder.icon);
        // The listener field is read at tap time, so a listener set after binding still hears
        // taps. getAdapterPosition gives the row's current position, which can be -1 while the row
        // is being removed.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows as zero rows.
        return apps == null ? 0 : apps.size();
    }

    /**
     * Looks up the row's four views once per inflated row, so rebinding does not search the view
     * tree again.
     */
    static class AppViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView description;
        final TextView rating;

        AppViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.trending_app_icon);
            name = itemView.findViewById(R.id.trending_app_name);
            description = itemView.findViewById(R.id.trending_app_description);
            rating = itemView.findViewById(R.id.trending_app_rating);
        }
    }
}
