/*
 * Feeds a RecyclerView grid from the adapter's own copy of a DownloadItem list, labelling each
 * cell with its key's display name. Each cell's picture is loaded by the static loadPicture, which
 * SearchAdapter also calls. It tags the ImageView with the link and answers from the
 * ResourceCleaner cache when it can. Otherwise it shows a placeholder while a TaskExecutor thread
 * downloads, decodes and caches the picture, then posts it back through the shared main-thread
 * executor. The tag check on the main thread keeps a recycled cell from showing a picture for a
 * link it no longer holds.
 */
package adapters;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import executor.TaskExecutor;
import executors.AppExecutors;
import helpers.DebugLogger;
import helpers.ResourceCleaner;
import items.DownloadItem;
import lm.clock.widget.R;

/**
 * Grid of widget pictures: each cell shows its picture and the name of the layout it is offered
 * for. A tap hands the item to the listener.
 */
public class WidgetAdapter extends RecyclerView.Adapter<WidgetAdapter.Holder> {
    /**
     * Static, because loadPicture is static and must post results to the main thread without an
     * adapter instance.
     */
    private static final Executor mainThread = new AppExecutors().mainThread();
    private List<DownloadItem> items = new ArrayList<>();
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(DownloadItem item);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setItems(List<DownloadItem> list) {
        // Copies the list, so the caller's list can change without affecting the grid until the
        // next setItems.
        items = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    public List<DownloadItem> getItems() {
        // Returns the adapter's own copy; changes to it reach the cells at the next bind, with no
        // notify.
        return items;
    }

    public void release() {
        items.clear();
        listener = null;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_widget, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final DownloadItem item = items.get(position);
        // A null key throws here while binding.
        holder.name.setText(item.getKey().getDisplayName());
        loadPicture(holder.image, item.link);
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

    /**
     * Shows the placeholder, then the picture once it is fetched off the main thread, unless the
     * view has been bound to another link meanwhile.
     */
    static void loadPicture(final ImageView view, final String link) {
        // The tag is set before any early return, so a cached or null link also replaces the link
        // that an earlier, still running download will compare against.
        view.setTag(link);
        // A null link skips the cache lookup and later the download, leaving only the placeholder.
        Bitmap cached = link == null ? null : ResourceCleaner.getInstance().getPicture(link);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        // The placeholder replaces whatever picture a recycled view still shows while the new one
        // loads.
        view.setImageResource(R.drawable.placeholder_image);
        if (link == null) {
            return;
        }
        // Download and decoding run on the executor's thread, not the caller's, so binding is not
        // held up by network reads.
        new TaskExecutor().getExecutor().execute(() -> {
            try (InputStream in = new URL(link).openStream()) {
                // decodeStream gives null for data it cannot decode; the method then returns
                // without caching, and the placeholder stays.
                final Bitmap picture = BitmapFactory.decodeStream(in);
                if (picture == null) {
                    return;
                }
                // Cached before the tag check, so a later bind of the same link finds the picture
                // even if this view has moved on to another link.
                ResourceCleaner.getInstance().putPicture(link, picture);
                mainThread.execute(() -> {
                    // Example: a view bound to link A and then to B before A's download ends has
                    // tag B, so A's picture is cached but not shown here.
                    if (link.equals(view.getTag())) {
                        view.setImageBitmap(picture);
                    }
                });
            } catch (Exception e) {
                // Any failure, such as a malformed URL, a network error or an exception while
                // decoding, is only logged; the placeholder stays and nothing is thrown to the
                // executor.
                DebugLogger.getInstance().error("Picture failed:" + link + " " + e.getMessage());
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;

        Holder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            name = view.findViewById(R.id.name);
        }
    }
}
