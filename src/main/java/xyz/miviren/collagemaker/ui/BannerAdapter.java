/*
 * Reports Integer.MAX_VALUE items and maps each position onto the image and title lists by modulo,
 * so a RecyclerView can keep scrolling through a short set of slides. Binding only fills the
 * holder's image and title.
 */
package xyz.miviren.collagemaker.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import midatix.github.com.base_libs.Utils.AppState;
import xyz.miviren.collagemaker.R;

/**
 * The pro page's endless slide carousel: slide i shows image i and title i, repeating.
 */
public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.Holder> {

    /**
     * imageIds must be non-empty, and titles at least as long, because the index comes from
     * imageIds.size() and is used for both lists.
     */
    private final List<Integer> imageIds;
    private final List<String> titles;

    public BannerAdapter(List<Integer> imageIds, List<String> titles) {
        this.imageIds = imageIds;
        this.titles = titles;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sub_banner, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // For example, with 3 images, position 7 shows slide 1. An empty imageIds list makes this
        // modulo throw ArithmeticException.
        int index = position % imageIds.size();
        holder.image.setImageResource(imageIds.get(index));
        holder.title.setText(titles.get(index));
        // The typeface is set on every bind rather than once in Holder, so recycled holders pick
        // up the current AppState.typeface.
        holder.title.setTypeface(AppState.typeface);
    }

    @Override
    public int getItemCount() {
        // This effectively endless count exists because the real slide is chosen by modulo in
        // onBindViewHolder.
        return Integer.MAX_VALUE;
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.banner_slide_image);
            title = itemView.findViewById(R.id.banner_slide_title);
        }
    }
}
