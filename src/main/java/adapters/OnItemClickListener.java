package adapters;

import android.view.View;

/**
 * Hears a tap on a list row.
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
