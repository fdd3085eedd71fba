/*
 * Shows icon items in a RecyclerView, where each row is an ImageView whose drawable comes from the
 * bean's iconRes. A null bean stands for a cancel choice. Taps on the image are forwarded with the
 * bind-time position to the OnItemClickListener, which is called without a null check and so must
 * be set before any tap.
 */
package mobi.alriro.textsticker.newText.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import midatix.github.com.base_libs.Utils.DebugLog;

import java.util.List;

import mobi.alriro.textsticker.R;
import mobi.alriro.textsticker.newText.bean.TextTTTBean;

public class TextTTTListAdapter extends RecyclerView.Adapter<TextTTTListAdapter.ViewHolder> {
    public Context context;
    public final List<TextTTTBean> items;
    private OnItemClickListener itemClickListener;

    public TextTTTListAdapter(Context context, List<TextTTTBean> items) {
        this.context = context;
        this.items = items;
        // Logs the item count; items must be non-null here because size() is called on it.
        DebugLog.log("mdatas = " + items.size());
    }

    @Override
    public void onBindViewHolder(ViewHolder holder,final int position) {
        // 空项显示取消图标
        if ( items.get(position) == null) holder.imageView.setImageResource(R.drawable.add_text_tt_cancle);
        else holder.imageView.setImageResource(items.get(position).iconRes);

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the position captured when the row was bound.
                itemClickListener.itemClick(view, position);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null parent the attachToRoot flag has no effect, and the layout root becomes the
        // item view.
        return new ViewHolder(inflater.inflate(R.layout.text_ttt_item_layout, null, true));
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.text_ttt_item);
        }
    }

    public interface OnItemClickListener {
        void itemClick(View view, int position);
    }
}
