/*
 * Feeds a RecyclerView grid from the adapter's own copy of a StoreAlbumModel list, with one cell
 * per album. Binding sets each cell's title through WidgetTemplateBuilder, using the locale from
 * Prefs. It loads the cover through WidgetAdapter.loadPicture, so both grids share that picture
 * cache and background download. A tap goes to whatever listener is set when the tap happens, not
 * the one set at bind time.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import builder.WidgetTemplateBuilder;
import helpers.Prefs;
import lm.clock.widget.R;
import model.StoreAlbumModel;

/**
 * Grid of albums for the search and store screens: cover picture and title, localized as the
 * search filters it. A tap hands the album to the listener.
 */
public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.Holder> {
    /**
     * Starts empty, so getItemCount is 0 before the first setItems.
     */
    private List<StoreAlbumModel> items = new ArrayList<>();
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(StoreAlbumModel item);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setItems(List<StoreAlbumModel> list) {
        // Copies the list, so later changes to the caller's list reach the grid only through
        // another setItems call; a null list throws here.
        items = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    public List<StoreAlbumModel> getItems() {
        // Returns the adapter's own copy, not the list given to setItems, so changes made to it
        // show up at the next bind without any notify.
        return items;
    }

    /**
     * Drops the items and the listener; no notify call follows, so this method alone does not tell
     * the grid the count fell to 0.
     */
    public void release() {
        items.clear();
        listener = null;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final StoreAlbumModel item = items.get(position);
        // The locale is passed as the template, so a locale without "%s" leaves the title
        // unchanged; a null title shows as an empty string.
        holder.title.setText(WidgetTemplateBuilder.getInstance().build(item.title, Prefs.getInstance().getLocale()));
        WidgetAdapter.loadPicture(holder.image, item.linkImg);
        // The lambda reads the listener field at click time, so after release a tap does nothing.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;

        Holder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            title = view.findViewById(R.id.title);
        }
    }
}
