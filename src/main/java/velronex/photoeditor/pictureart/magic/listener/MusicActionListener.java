package velronex.photoeditor.pictureart.magic.listener;

import velronex.photoeditor.pictureart.magic.bean.SelfMusicinfo;

/**
 * What the music lists (MusicAdapter, MusicAdapter2) report to MusicCropFragment.
 */
public interface MusicActionListener {
    /** Name tap of a saved crop in edit mode. */
    void onRenameClick(int pos, SelfMusicinfo item);

    /** Delete mark of a saved crop in edit mode. */
    void onDeleteClick(int pos, SelfMusicinfo item);

    /** The "no music" entry. */
    void onSelectionCleared();

    /** Playback stopped; pos may be -1 and item null. */
    void onPauseClick(int pos, SelfMusicinfo item);

    /** A pro track tapped without a purchase. */
    void onOpenPage();

    /** The blank entry at the end of the saved list: opens the device list. */
    void onShowLocalMusic();

    /** A preset or saved track tapped to play. */
    void onPlayMusic(int pos, SelfMusicinfo item);

    /** A device track tapped to play. */
    void onMusicClick(int pos, SelfMusicinfo item);

    /** The 12 s window of a device track moved; progress is its start in seconds. */
    void onSeek(int pos, SelfMusicinfo item, float progress);

    /** The device track is confirmed: cut from progress seconds. */
    void onCropConfirm(int pos, SelfMusicinfo item, float progress);
}
