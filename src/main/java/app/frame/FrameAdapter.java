/*
 * RecyclerView adapter that shows frame previews as square cells and reports taps to a
 * FrameSelectListener, which must be set before any tap or download finishes. Local frames draw
 * their preview from assets. Remote frames look up a cached URL by their sample key; when none
 * exists, an ImageUrlCallback fetches the URL, preloads it with Glide and caches it, and the row
 * is then rebound. A tap on a remote frame that is not yet downloaded starts a download, and
 * selection waits until it completes. The selected row is only drawn here; callers move it with
 * setSelectedPosition and clearSelection.
 */
package app.frame;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.editor.main.IdRes;
import app.editor.main.LayoutRes;
import app.editor.main.StringRes;
import app.frame.listener.FrameSelectListener;
import midatix.github.com.base_libs.Utils.AppState;
import midatix.github.com.base_libs.bean.NewFrameItemBean;

import com.bumptech.glide.Glide;

import app.base.lib.common.image.BitmapLoader;
import app.sticker.StickerManager;
import app.billing.SubscriptionStore;
import app.tools.CacheDatabase;
import app.tools.ToastErrorListener;
import app.download.OkHttpHelper;
import midatix.github.com.base_libs.Utils.DebugLog;
import tools.ui.values.DimenRes;

import java.util.List;

public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameViewHolder> {

    /**
     * Used as given; the item count and every bound position index directly into this list.
     */
    private final List<NewFrameItemBean> frames;
    public FrameSelectListener listener;
    public Context context;
    /**
     * -1 means no row is selected.
     */
    private int selectedPosition = -1; // 当前选中的位置

    public FrameAdapter(Context context, List<NewFrameItemBean> frames) {
        this.context = context;
        this.frames = frames;
    }

    /**
     * The download listener is set on the downloader before the download starts.
     * Selection and lock state are reported only once the download finishes. On error only a toast
     * is shown and the selection stays as it was.
     */
    public void downloadFrame(final NewFrameItemBean frame, final int pos) {
        OkHttpHelper.getInstance(context).setListener(new ToastErrorListener() {
            @Override
            public void onDownloaded() {
                listener.onFrameSelected(frame, pos);
                // Locked only when the frame is pro and no local purchase is found; otherwise the
                // lock is cleared, so the listener receives one of the two states after each
                // download.
                if (frame.isPro() && !SubscriptionStore.checkLocalPurchases(AppState.context)) {
                    listener.setProLocked(true);
                } else {
                    listener.setProLocked(false);
                }
            }

            @Override
            public void onDownloadError() {
                Toast.makeText(context, context.getText(StringRes.downloadError), Toast.LENGTH_SHORT).show();
            }
        }).download(String.valueOf(frame.getId()));
    }


    @Override
    public void onBindViewHolder(FrameViewHolder holder, int position) {
        NewFrameItemBean frame = frames.get(position);

        // 加载预览图
        if (frame.isLocal()) {
            Bitmap bitmap = BitmapLoader.getImageFromAsset(context.getResources(), frame.getSample());
            holder.imageView.setImageBitmap(bitmap);
        } else {
            // The sample string is the cache key; an empty or missing value means no preview URL
            // has been cached yet.
            String s = CacheDatabase.getInstance().getValue(frame.getSample());
            if (TextUtils.isEmpty(s)) {
                // The position is captured now and used later to rebind this row once the preload
                // succeeds; the image view is not set in this branch.
                OkHttpHelper.getInstance(context).setListener(new ImageUrlCallback(this, frame, position)).requestUrl(frame.getSample());
            } else {
                DebugLog.log("加载缓存");
                Glide.with(context).load(s).centerCrop().into(holder.imageView);
            }
        }

        // 设置选中状态
        if (position == selectedPosition) {
            holder.selectedIndicator.setVisibility(View.VISIBLE); // 显示选中图标
        } else {
            holder.selectedIndicator.setVisibility(View.INVISIBLE); // 隐藏选中图标
        }


        // 点击事件，更新选中的顶框
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Local frames need no download, so the lock state is updated first and the frame
                // is selected right away.
                if (frame.isLocal()) {
                    if (frame.isPro() && !SubscriptionStore.checkLocalPurchases(AppState.context)) {
                        listener.setProLocked(true);
                    } else {
                        listener.setProLocked(false);
                    }
                    listener.onFrameSelected(frame, position);
                } else {
                    // Remote frames not yet on disk go through downloadFrame, which selects only
                    // after the download succeeds.
                    if (StickerManager.isFramerNotDownloaded(frame.getId())) {
                        downloadFrame(frame, position);
                    } else {
                        if (frame.isPro() && !SubscriptionStore.checkLocalPurchases(AppState.context)) {
                            listener.setProLocked(true);
                        } else {
                            listener.setProLocked(false);
                        }
                        listener.onFrameSelected(frame, position);
                    }
                }

            }
        });

    }

    @Override
    public FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 使用 inflate 来引入布局
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutRes.frameItem, null);

        // 设置每个item的宽高，确保它们是正方形
        int size = context.getResources().getDimensionPixelOffset(DimenRes.itemSize);
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        return new FrameViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return frames.size();
    }

    /**
     * Holds the preview image and the selection mark, each looked up once per created view.
     */
    class FrameViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private View selectedIndicator;

        public FrameViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(IdRes.frameImage);
            selectedIndicator = itemView.findViewById(IdRes.selectedMark); // 选中图标
        }
    }


    public void setListener(FrameSelectListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        int oldSelectedPosition = selectedPosition;
        selectedPosition = position;

        // 刷新旧选中项和新选中项
        if (position != -1) {
            notifyItemChanged(position);
            notifyItemChanged(oldSelectedPosition);
        }
    }

    public void clearSelection(int lastPosition) {
        // A negative lastPosition leaves selectedPosition unchanged and refreshes nothing.
        if (lastPosition >= 0) {
            selectedPosition = -1;
            notifyItemChanged(lastPosition);
        }
    }
}
