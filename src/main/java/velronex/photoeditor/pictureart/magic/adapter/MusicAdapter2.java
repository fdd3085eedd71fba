/*
 * Shows music tiles and keeps one selection, a play flag and a progress value that every row reads
 * when it is bound. Taps are handled inside onBindViewHolder. They change that shared state,
 * report to MusicActionListener and rebind all rows. The hosting screen pushes state back through
 * setPlaying, setProgress, setSelectedPosition and setEditMode, and each of these also triggers a
 * rebind. Entry 0 is the clear-selection tile. In edit mode, entries that have a path turn their
 * taps into rename and delete, and when showAll is false, entries without a path are hidden.
 */
package velronex.photoeditor.pictureart.magic.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import velronex.photoeditor.pictureart.magic.DimenIds;
import velronex.photoeditor.pictureart.magic.DrawableIds;
import velronex.photoeditor.pictureart.magic.LayoutIds;
import velronex.photoeditor.pictureart.magic.RawIds;
import velronex.photoeditor.pictureart.magic.StringIds;
import velronex.photoeditor.pictureart.magic.ViewIds;
import velronex.photoeditor.pictureart.magic.bean.SelfMusicinfo;
import velronex.photoeditor.pictureart.magic.listener.MusicActionListener;
import velronex.photoeditor.pictureart.magic.view.CircularProgressView;
import velronex.photoeditor.pictureart.magic.view.MarqueeTextView;

import app.base.lib.common.image.BitmapLoader;
import app.billing.SubscriptionStore;

import midatix.github.com.base_libs.Utils.AppState;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.ImageUtils;

import midatix.github.com.base_libs.Utils.DebugLog;

import java.util.List;

public class MusicAdapter2 extends RecyclerView.Adapter<MusicAdapter2.MusicViewHolder> {
    private Context context;
    private List<SelfMusicinfo> musicList;
    /**
     * Index of the highlighted row. The default 0 is the clear-selection tile, which never plays
     * and never draws a progress ring.
     */
    private int selectedPosition = 0;
    private MusicActionListener listener;
    private boolean isPlaying;
    /**
     * Progress of the selected entry, drawn against its getRealtime() as the maximum. It is only
     * updated while isPlaying is true.
     */
    private int progress;
    private boolean editMode;
    /**
     * Set once in the constructor. It picks the row visibility rules in onBindViewHolder and the
     * animation resources in MusicViewHolder.
     */
    private boolean showAll;

    public MusicAdapter2(Context context, List<SelfMusicinfo> musicList, boolean showAll) {
        this.context = context;
        this.musicList = musicList;
        this.showAll = showAll;
    }

    @NonNull
    @Override
    public MusicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutIds.item_music, parent, false);
        MusicViewHolder holder = new MusicViewHolder(view);
        // Overrides the inflated layout params: 78 dp wide, full height.
        ViewGroup.LayoutParams itemLayoutParams = new RecyclerView.LayoutParams(AppState.dp2px(78.0f), ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(itemLayoutParams);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MusicViewHolder holder, int position) {
        SelfMusicinfo music = musicList.get(position);
        // Position 0 is the "no music" entry and never shows playback state
        if (position == selectedPosition && selectedPosition != 0) {
            // The ring maximum is the entry's getRealtime(), so values passed to setProgress must
            // use the same unit.
            holder.progressView.setMaxProgress(music.getRealtime());
            holder.progressView.setProgress(progress);
            holder.progressView.setVisibility(View.VISIBLE);
            holder.tvName.setMarqueeEnable(true);
            holder.lottieAnim.setVisibility(isPlaying ? View.VISIBLE : View.GONE);
            if (isPlaying) {
                holder.lottieAnim.playAnimation();
            } else {
                holder.lottieAnim.pauseAnimation();
            }
            holder.ivAnim.setVisibility(isPlaying ? View.GONE : View.VISIBLE);
            // The play icon appears only for a selected entry that is paused at progress 0,
            // together with ivAnim. Paused at progress 40 shows ivAnim alone. While playing, the
            // Lottie animation replaces both.
            if (progress == 0) {
                if (isPlaying) {
                    holder.ivPlay.setVisibility(View.GONE);
                } else {
                    holder.ivPlay.setVisibility(View.VISIBLE);
                }
            } else {
                holder.ivPlay.setVisibility(View.GONE);
            }
        } else {
            // Clears every playback view, because a recycled holder may still show the state of
            // the row that was selected before.
            holder.ivPlay.setVisibility(View.GONE);
            holder.progressView.setProgress(0);
            holder.progressView.setVisibility(View.GONE);
            holder.lottieAnim.setVisibility(View.GONE);
            holder.lottieAnim.pauseAnimation();
            holder.ivAnim.setVisibility(View.GONE);
            holder.tvName.setMarqueeEnable(false);
        }
        if (position == selectedPosition) {
            holder.tvName.setTextColor(Color.WHITE);
        } else {
            holder.tvName.setTextColor(Color.parseColor("#7D7D7D"));
        }
        if (position == 0) {
            holder.ivIcon.setImageResource(DrawableIds.icon_no_music);
            holder.tvName.setText(StringIds.all_music);
        } else {
            // Icons are chosen in this order: an empty name gives icon_no_name, then an empty icon
            // gives icon_no_icon. Otherwise a rounded asset from music/icon/<icon>.webp is decoded
            // on the calling thread at each bind.
            if (TextUtils.isEmpty(music.getName())) {
                holder.ivIcon.setImageResource(DrawableIds.icon_no_name);
            } else if (TextUtils.isEmpty(music.getIcon())){
                holder.ivIcon.setImageResource(DrawableIds.icon_no_icon);
            } else {
                Bitmap bitmap = ImageUtils.toRound(BitmapLoader.getImageFromAsset(context.getResources(),
                        "music/icon/" + music.getIcon() + ".webp"));
                holder.ivIcon.setImageBitmap(bitmap);
            }
            holder.tvName.setText(music.getName());
        }
        holder.ivPro.setVisibility(music.isPro() ? View.VISIBLE : View.GONE);
        // The delete button and the highlighted name background share one condition: a non-empty
        // path plus edit mode. The same condition gates the rename tap and blocks row taps below.
        holder.ivAdd.setVisibility(!TextUtils.isEmpty(music.getPath()) && editMode ?
                View.VISIBLE : View.GONE);
        holder.tvName.setBackgroundResource(!TextUtils.isEmpty(music.getPath()) &&
                editMode ? DrawableIds.bg_item_selected : DrawableIds.bg_item_normal);
        // Alpha is reset first, because the 0.3 dimming below would otherwise stay on a recycled
        // view.
        holder.itemView.setAlpha(1.0f);
        if (showAll) {
            holder.itemView.setVisibility(View.VISIBLE);
        } else {
            // Only entries with a path are listed; the first entry stays visible but dimmed
            if (isEditMode()) {
                if (TextUtils.isEmpty(music.getPath())) {
                    if (position == 0) {
                        holder.itemView.setVisibility(View.VISIBLE);
                        holder.itemView.setAlpha(0.3f);
                    } else {
                        holder.itemView.setVisibility(View.GONE);
                    }
                } else {
                    holder.itemView.setVisibility(View.VISIBLE);
                }
            } else {
                holder.itemView.setVisibility(View.VISIBLE);
            }
        }
        // These listeners capture the position and entry from this bind. They are replaced on each
        // rebind, which every notifyDataSetChanged call in this adapter triggers.
        holder.ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    listener.onDeleteClick(position,music);
                }
            }
        });
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(music.getPath()) && editMode) {
                    listener.onRenameClick(position, music);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugLog.log("??????");
                // Entries with a path ignore row taps in edit mode. Only the name tap reacts to
                // them.
                if (!TextUtils.isEmpty(music.getPath()) && editMode) {
                    return;
                }
                // Checks run in this order: clear tile, then a pro entry with no local purchase
                // found, then an entry without a name, then the play/pause toggle.
                if (position == 0) {
                    selectedPosition = 0;
                    // Stop is reported before isPlaying is cleared, and onSelectionCleared follows
                    // it.
                    notifyStop(position, music);
                    isPlaying = false;
                    if (listener != null) listener.onSelectionCleared();
                } else if (music.isPro() && !SubscriptionStore.checkLocalPurchases(context)) {
                    if (listener != null) listener.onOpenPage();
                } else {
                    DebugLog.log("musicnBean.getName() = " + music.getName());
                    if (TextUtils.isEmpty(music.getName())) {
                        if (listener != null) listener.onShowLocalMusic();
                    } else if (selectedPosition == position && isPlaying) {
                        isPlaying = false;
                        DebugLog.log("playMusic = " + isPlaying);
                        notifyStop(position, music);
                    } else {
                        selectedPosition = position;
                        isPlaying = true;
                        DebugLog.log("playMusic = " + isPlaying);
                        notifyPlay(position, music);
                    }
                }
                // Rebinds all rows in every branch, including the pro branch where no state
                // changed.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Both forwarders do nothing when no listener is set.
     */
    private void notifyPlay(int position, SelfMusicinfo musicinfo) {
        if (listener != null) {
            listener.onPlayMusic(position, musicinfo);
        }
    }

    private void notifyStop(int position, SelfMusicinfo musicinfo) {
        if (listener != null) {
            listener.onPauseClick(position, musicinfo);
        }
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty.
        return musicList == null ? 0 : musicList.size();
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
        notifyDataSetChanged();
    }

    public void setProgress(int progress) {
        // Updates that arrive while paused are dropped, so the ring keeps its last value. The
        // payload 0 marks a partial change, so the default item animator can rebind the same
        // holder in place. The full onBindViewHolder still runs, because no payload variant is
        // overridden.
        if (isPlaying) {
            this.progress = progress;
            notifyItemChanged(selectedPosition, 0);
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selPos) {
        DebugLog.log("selPos = " + selPos);
        selectedPosition = selPos;
        // Choosing the clear tile also stops playback, calls the listener with position -1 and a
        // null entry, and resets progress. Other positions leave isPlaying as it is.
        if (selPos == 0) {
            isPlaying = false;
            notifyStop(-1, null);
            progress = 0;
        }
        notifyDataSetChanged();
    }

    public void setListener(MusicActionListener listener) {
        this.listener = listener;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    /**
     * Inner class so that it can read showAll. It looks up the row's views once per inflated item.
     */
    public class MusicViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivPlay, ivIcon, ivPro, ivAdd;
        public MarqueeTextView tvName;
        public CircularProgressView progressView;
        public LottieAnimationView lottieAnim;
        public ImageView ivAnim;

        public MusicViewHolder(View itemView) {
            super(itemView);
            ivPlay = itemView.findViewById(ViewIds.item_music_play);
            tvName = itemView.findViewById(ViewIds.item_music_name);
            progressView = itemView.findViewById(ViewIds.item_music_cpv);
            ivIcon = itemView.findViewById(ViewIds.item_music_icon);
            lottieAnim = itemView.findViewById(ViewIds.item_music_anim);
            ivAnim = itemView.findViewById(ViewIds.item_music_anim2);
            ivPro = itemView.findViewById(ViewIds.item_music_pro);
            ivAdd = itemView.findViewById(ViewIds.item_music_add);
            progressView.setProgColor(DimenIds.progress_color);
            progressView.setBackColor(DimenIds.progress_back_color);
            // Ring width is 2 times AppState.density, truncated; for example, scale 3.0 gives 6.
            progressView.setProgWidth((int) (2 * AppState.density));
            // Animation resources are chosen once per holder, which holds because showAll does not
            // change after construction.
            if (showAll) {
                lottieAnim.setAnimation(RawIds.lottie_show_all);
                ivAnim.setImageResource(DrawableIds.icon_show_all);
            } else {
                lottieAnim.setAnimation(RawIds.lottie_not_show_all);
                ivAnim.setImageResource(DrawableIds.icon_not_show_all);
            }
        }

    }
}
