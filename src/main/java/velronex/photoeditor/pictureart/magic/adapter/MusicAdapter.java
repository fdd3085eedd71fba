/*
 * Lists music tracks and runs a play, pause and crop flow for one selected track, reporting each
 * step to a MusicActionListener. Tapping a row either stops the track playing there or selects
 * that row and starts it. The selected row then shows a wave animation while playing, a pause icon
 * while stopped and, for tracks over 12 seconds, a crop bar. Moving the crop bar stores the offset
 * in the track's value, reports a seek and stops playback; tapping the selected mark confirms the
 * crop. selectedPosition, playing and progress are shared by all rows, so most changes rebind the
 * whole list.
 */
package velronex.photoeditor.pictureart.magic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import velronex.photoeditor.pictureart.magic.bean.SelfMusicinfo;
import velronex.photoeditor.pictureart.magic.DrawableIds;
import velronex.photoeditor.pictureart.magic.ViewIds;
import velronex.photoeditor.pictureart.magic.LayoutIds;
import velronex.photoeditor.pictureart.magic.view.CircularProgressView;
import velronex.photoeditor.pictureart.magic.listener.MusicActionListener;

import midatix.github.com.base_libs.view.MusicCropView;

import com.airbnb.lottie.LottieAnimationView;

import midatix.github.com.base_libs.Utils.DebugLog;

import java.util.List;

public class MusicAdapter extends RecyclerView.Adapter<MusicAdapter.MusicViewHolder> {
    private Context context;
    private List<SelfMusicinfo> musicList;
    private MusicActionListener listener;
    /**
     * -1 means no row is selected.
     */
    private int selectedPosition = -1;
    private boolean playing;
    /**
     * Playback progress handed to the selected row's crop bar. setProgressValue only changes it
     * while playing.
     */
    public int progress;

    public MusicAdapter(Context context, List<SelfMusicinfo> list) {
        this.context = context;
        this.musicList = list;
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty.
        return musicList == null ? 0 : musicList.size();
    }

    private void dispatchPlay(int position, SelfMusicinfo selfMusicinfo) {
        if (listener != null) {
            listener.onMusicClick(position, selfMusicinfo);
        }
    }

    private void dispatchStop(int position, SelfMusicinfo selfMusicinfo) {
        if (listener != null) {
            listener.onPauseClick(position, selfMusicinfo);
        }
    }

    @Override
    public MusicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutIds.musicItem, parent, false);
        MusicViewHolder viewHolder = new MusicViewHolder(view);
        // 强制设置布局参数
        view.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MusicViewHolder viewHolder, final int position) {
        final SelfMusicinfo info = musicList.get(position);
        if (position == selectedPosition) {
            // The crop bar is only offered for tracks longer than 12 seconds
            if (info.getRealtime() > 12 * 1000) {
                // Passes the stored crop offset, a start of 0, the length in seconds and 0.4f.
                // Realtime is in milliseconds, so 95000 becomes 95, and the 12 * 1000 check above
                // means 12000 ms.
                viewHolder.cropView.setMusicData(info.value, 0.0f, info.getRealtime() / 1000, 0.4f);
                viewHolder.cropView.setPlay(playing);
                viewHolder.cropView.setProgress(progress);
                viewHolder.cropView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.cropView.setVisibility(View.GONE);
            }
            viewHolder.selectedMark.setVisibility(View.VISIBLE);
            viewHolder.waveView.setVisibility(playing ? View.VISIBLE : View.GONE);
            viewHolder.pauseIcon.setVisibility(playing ? View.GONE : View.VISIBLE);
            if (playing) {
                // Each progress update rebinds this row, so the animation is only started when it
                // is not already running.
                if (!viewHolder.waveView.isAnimating()) {
                    viewHolder.waveView.playAnimation();
                }
            } else {
                viewHolder.waveView.pauseAnimation();
            }
            viewHolder.itemView.setBackgroundColor(Color.parseColor("#252626"));
        } else {
            // Leaving the selection resets this track's crop offset, so a track picked again
            // starts its crop bar at 0.
            info.value = 0.0f;
            viewHolder.selectedMark.setVisibility(View.GONE);
            viewHolder.cropView.setVisibility(View.GONE);
            viewHolder.cropView.setPlay(false);
            viewHolder.waveView.setVisibility(View.GONE);
            viewHolder.pauseIcon.setVisibility(View.GONE);
            viewHolder.itemView.setBackgroundColor(Color.parseColor("#151616"));
        }

        viewHolder.nameView.setText(info.getName());
        String singer = info.getSinger();
        if (!TextUtils.isEmpty(singer)) {
            // Angle brackets are stripped from the singer, so "<Artist>" shows as "Artist".
            if (singer.contains("<")) {
                singer = singer.replace("<", "").replace(">", "");
                viewHolder.singerView.setText(singer);
            } else {
                viewHolder.singerView.setText(singer);
            }
        } else {
            viewHolder.singerView.setText("unkonw");
        }

        viewHolder.coverView.setImageResource(DrawableIds.musicCover);
        // The mark is only visible on the selected row. Without a listener a tap does nothing.
        // Otherwise the rebind happens on the next layout pass, after playing has been cleared,
        // and the stored offset goes to onCropConfirm after the stop is reported.
        viewHolder.selectedMark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    notifyDataSetChanged();
                    playing = false;
                    dispatchStop(position, info);
                    listener.onCropConfirm(position, info, info.value);
                }
            }
        });
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugLog.log("selpos = " + selectedPosition);
                DebugLog.log("position = " + position);
                DebugLog.log("playMusic = " + playing);
                // A tap on the row that is playing pauses it. Any other tap, including one on the
                // selected row while paused, selects that row and starts playback.
                if (selectedPosition == position && playing) {
                    playing = false;
                    dispatchStop(position, info);
                } else {
                    selectedPosition = position;
                    playing = true;
                    dispatchPlay(position, info);
                }
                notifyDataSetChanged();
            }
        });
        viewHolder.cropView.setOnValueChangeListener(new MusicCropView.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                // The new offset is stored on the track before the seek is reported. Playback is
                // then marked stopped and reported, but no rebind is requested here.
                info.value = value;
                if (listener != null) {
                    listener.onSeek(position, info, value);
                }
                playing = false;
                dispatchStop(position, info);
            }
        });
    }

    /**
     * onBindViewHolder reads and sets these public view fields directly. The progress view is
     * hidden at creation and not touched again in this adapter.
     */
    public class MusicViewHolder extends RecyclerView.ViewHolder {
        public LottieAnimationView waveView;
        public TextView singerView;
        public TextView nameView;
        public ImageView coverView;
        public ImageView selectedMark;
        public CircularProgressView progressView;
        public MusicCropView cropView;
        public ImageView pauseIcon;

        public MusicViewHolder(View itemView) {
            super(itemView);
            progressView = (CircularProgressView) itemView.findViewById(ViewIds.musicProgress);
            coverView = (ImageView) itemView.findViewById(ViewIds.musicCover);
            waveView = (LottieAnimationView) itemView.findViewById(ViewIds.musicWave);
            pauseIcon = (ImageView) itemView.findViewById(ViewIds.musicPause);
            selectedMark = (ImageView) itemView.findViewById(ViewIds.musicSelectedMark);
            singerView = (TextView) itemView.findViewById(ViewIds.musicSinger);
            nameView = (TextView) itemView.findViewById(ViewIds.musicName);
            cropView = (MusicCropView) itemView.findViewById(ViewIds.musicCrop);
            progressView.setVisibility(View.GONE);
        }
    }

    /**
     * Repeated values are ignored. Only -1 is stored, and it reports a stop with position -1 and a
     * null track. Any other value leaves the selection unchanged and only rebinds the list.
     */
    public void setSelectedPosition(int position) {
        if (selectedPosition == position) {
            return;
        }
        // Only a reset to -1 clears the selection and stops playback
        if (position == -1) {
            // This runs before playing is cleared, so a playing track's progress drops to 0. If
            // nothing is playing, progress keeps its old value.
            setProgressValue(0);
            selectedPosition = position;
            playing = false;
            dispatchStop(-1, null);
        }
        notifyDataSetChanged();
    }

    public void setProgressValue(int value) {
        if (playing) {
            progress = value;
            // Payload 0 marks a partial update, but this adapter has no payload overload of
            // onBindViewHolder, so the row is bound in full.
            notifyItemChanged(selectedPosition, 0);
        }
    }

    public void setListener(MusicActionListener listener) {
        this.listener = listener;
    }

    /**
     * An unchanged value causes no rebind.
     */
    public void setPlaying(boolean playing) {
        if (this.playing == playing) {
            return;
        }
        this.playing = playing;
        notifyDataSetChanged();
    }
}
