/*
 * Collects int view ids. Most are copied from the generated R.id class, and others are written as
 * integer literals. VShowActivity finds every one of its views through the literal ones, so each
 * value must equal the id in the layout it inflates. A literal keeps its value in the compiled
 * class whatever the resource build produces, unlike an R.id reference.
 */
package velronex.photoeditor.pictureart.magic;

import xyz.miviren.collagemaker.R;

/**
 * Raw view resource ids.
 */

public final class ViewIds {
    // ---- music panel (MusicCropFragment, MusicAdapter, MusicAdapter2, MusicTabLayout) ----
    public static final int loadingLayout = R.id.loadingLayout;
    /**
     * Like the rest of this group, it is read from R.id, so it follows whatever id the resource
     * build assigns.
     */
    public static final int editModeCover = R.id.editModeCover;
    public static final int manageText = R.id.manageText;
    public static final int confirmButton = R.id.confirmButton;
    public static final int musicViewPager = R.id.musicViewPager;
    public static final int musicTabLayout = R.id.musicTabLayout;
    public static final int renameConfirm = R.id.renameConfirm;
    public static final int renameCancel = R.id.renameCancel;
    public static final int deleteConfirm = R.id.deleteConfirm;
    public static final int deleteCancel = R.id.deleteCancel;
    public static final int renameEdit = R.id.renameEdit;
    public static final int editPanel = R.id.editPanel;
    public static final int deletePanel = R.id.deletePanel;
    public static final int renamePanel = R.id.renamePanel;
    public static final int playerContent = R.id.playerContent;
    public static final int playerPanel = R.id.playerPanel;
    public static final int localMusicList = R.id.localMusicList;
    public static final int playerDismissArea = R.id.playerDismissArea;
    public static final int playerActionText = R.id.playerActionText;
    public static final int playerTitle = R.id.playerTitle;
    public static final int emptyLayout = R.id.emptyLayout;
    public static final int musicProgress = R.id.musicProgress;
    public static final int musicCover = R.id.musicCover;
    public static final int musicWave = R.id.musicWave;
    public static final int musicPause = R.id.musicPause;
    public static final int musicSelectedMark = R.id.musicSelectedMark;
    public static final int musicSinger = R.id.musicSinger;
    public static final int musicName = R.id.musicName;
    public static final int musicCrop = R.id.musicCrop;
    public static final int item_music_play = R.id.item_music_play;
    public static final int item_music_name = R.id.item_music_name;
    public static final int item_music_cpv = R.id.item_music_cpv;
    public static final int item_music_icon = R.id.item_music_icon;
    public static final int item_music_anim = R.id.item_music_anim;
    public static final int item_music_anim2 = R.id.item_music_anim2;
    public static final int item_music_pro = R.id.item_music_pro;
    public static final int item_music_add = R.id.item_music_add;
    public static final int normal_text = R.id.normal_text;
    public static final int select_text = R.id.select_text;

    /**
     * Looked up as an ImageView, made visible only in GIF mode, and filled by Glide from the
     * intent's data Uri.
     */
    public static final int gifImageViewId=2131297024;
    /**
     * Unlike its literal neighbours, this one is read from R.id.
     */
    public static final int bgViewCollage = R.id.bgViewCollage;
    /**
     * The viewIdNNN names carry no meaning of their own. Only their values matter to a lookup.
     */
    public static final int viewId002=2131297572;
    public static final int viewId003=2131297083;
    public static final int viewId004=2131297581;
    public static final int viewId005=2131297122;
    public static final int viewId006=2131297586;
    public static final int viewId007=2131297128;
    public static final int viewId008=2131297627;
    public static final int viewId009=2131297129;
    public static final int viewId010=2131297668;
    public static final int viewId011=2131297132;
    public static final int viewId012=2131297681;
    public static final int viewId013=2131297135;
    public static final int viewId014=2131297683;
    public static final int viewId015=2131297252;
    public static final int viewId016=2131297684;
    public static final int viewId017=2131297258;
    public static final int viewId018=2131297685;
    public static final int viewId019=2131297265;
    public static final int viewId020=2131297686;
    public static final int viewId021=2131297267;
    public static final int viewId022=2131297691;
    public static final int viewId023=2131297271;
    public static final int viewId024=2131297692;
    public static final int viewId025=2131297313;
    public static final int viewId026=2131297695;
    public static final int viewId027=2131297314;
    public static final int viewId028=2131297696;
    public static final int viewId029=2131297315;
    public static final int viewId030=2131297697;
    public static final int viewId031=2131297316;
    public static final int viewId032=2131297775;
    public static final int viewId033=2131297317;
    public static final int viewId034=2131297777;
    public static final int viewId035=2131297318;
    public static final int viewId036=2131297778;
    public static final int viewId037=2131297319;
    public static final int viewId038=2131297779;
    public static final int viewId039=2131297320;
    public static final int viewId040=2131297780;
    public static final int viewId041=2131297321;
    public static final int viewId042=2131297781;
    public static final int viewId043=2131297322;
    public static final int viewId044=2131297782;
    public static final int viewId045=2131297323;
    /**
     * Must be a PlayBtView; it toggles playback and mirrors the state through setPlaying.
     */
    public static final int playButtonId =2131297810;
    public static final int viewId047=2131297324;
    /**
     * Cast to ConstRelativeLayout, so the view must be that type. Its drawBelow hook draws the
     * reveal circle, and it is hidden at the end of the closing reveal.
     */
    public static final int revealLayoutId =2131297811;
    public static final int viewId049=2131297334;
    /**
     * Must be a SeekBar. Its max becomes the duration in milliseconds, and a drag seeks the
     * player.
     */
    public static final int seekBarId =2131297812;
    public static final int viewId051=2131297335;
    /**
     * Must be a TextView. It gets AppState.typeface and the formatted position every 30 ms while
     * playing.
     */
    public static final int currentTimeTextId =2131297813;
    public static final int viewId053=2131296333;
    public static final int viewId054=2131297336;
    /**
     * Must be a TextView. It shows the formatted duration, and its text is copied into the current
     * time label on completion.
     */
    public static final int durationTextId =2131297814;
    public static final int viewId056=2131296344;
    public static final int viewId057=2131297366;
    public static final int viewId058=2131297820;
    public static final int viewId059=2131296446;
    public static final int viewId060=2131297412;
    public static final int viewId061=2131297853;
    public static final int viewId062=2131296447;
    public static final int viewId063=2131297414;
    public static final int viewId064=2131297874;
    public static final int viewId065=2131296448;
    public static final int viewId066=2131297415;
    public static final int viewId067=2131297904;
    public static final int viewId068=2131296449;
    public static final int viewId069=2131297416;
    public static final int viewId070=2131297905;
    /**
     * Any view works. A click starts the closing reveal, the same as the back key.
     */
    public static final int closeButtonId =2131296572;
    public static final int viewId072=2131297418;
    public static final int viewId073=2131297958;
    public static final int viewId074=2131296667;
    public static final int viewId075=2131297419;
    public static final int viewId076=2131297960;
    public static final int viewId077=2131296688;
    public static final int viewId078=2131297420;
    public static final int viewId079=2131298120;
    public static final int viewId080=2131296765;
    public static final int viewId081=2131297421;
    public static final int viewId082=2131298133;
    public static final int viewId083=2131296770;
    public static final int viewId084=2131297422;
    public static final int viewId085=2131298137;
    public static final int viewId086=2131296912;
    public static final int viewId087=2131297424;
    public static final int viewId088=2131298138;
    public static final int viewId089=2131296913;
    public static final int viewId090=2131297425;
    public static final int viewId091=2131298139;
    public static final int viewId092=2131296914;
    public static final int viewId093=2131297426;
    public static final int viewId094=2131298140;
    public static final int viewId095=2131296915;
    public static final int viewId096=2131297427;
    public static final int viewId097=2131296916;
    public static final int viewId098=2131297428;
    public static final int viewId099=2131296917;
    public static final int viewId100=2131297429;
    public static final int viewId101=2131296918;
    public static final int viewId102=2131297430;
    public static final int viewId103=2131296919;
    public static final int viewId104=2131297431;
    public static final int viewId105=2131296920;
    public static final int viewId106=2131297432;
    public static final int viewId107=2131296921;
    public static final int viewId108=2131297433;
    public static final int viewId109=2131296922;
    public static final int viewId110=2131297434;
    public static final int viewId111=2131296923;
    public static final int viewId112=2131297435;
    public static final int viewId113=2131296924;
    /**
     * Must be a TextureView inside a RelativeLayout, because its layout params are cast to
     * RelativeLayout.LayoutParams when the video size arrives. A click on it toggles playback.
     */
    public static final int textureViewId =2131297448;
    public static final int viewId115=2131296994;
    public static final int viewId116=2131297464;
    public static final int viewId117=2131297000;

    /**
     * Any view works. setPlaying hides it while playing and shows it while paused.
     */
    public static final int controlsViewId =2131297556;


    // Magic editor parts: ids of the item and prompt layouts.
    public static final int animationIcon = R.id.animationIcon;
    /**
     * Read from R.id, like every entry from here to the end of the class.
     */
    public static final int animationName = R.id.animationName;
    public static final int animationPro = R.id.animationPro;
    public static final int bottomIcon = R.id.bottomIcon;
    public static final int bottomText = R.id.bottomText;
    public static final int animation_lottie = R.id.animation_lottie;
    public static final int animation_name = R.id.animation_name;
    public static final int animation_sel = R.id.animation_sel;
    public static final int animation_pro = R.id.animation_pro;
    public static final int watermark_sel = R.id.watermark_sel;
    public static final int watermark_icon = R.id.watermark_icon;
    public static final int done = R.id.done;
    public static final int saveButton = R.id.saveButton;
    public static final int proView = R.id.proView;
    public static final int noAdText = R.id.noAdText;
    public static final int watchAdText = R.id.watchAdText;
    public static final int closeButton = R.id.closeButton;

    // Magic screen: the editor, its panels and the test screens.
    public static final int backButton = R.id.backButton;
    /**
     * These ids are read from R.id, so renaming the matching layout id changes which constant
     * compiles rather than leaving a stale number.
     */
    public static final int blurRecyclerView = R.id.blurRecyclerView;
    public static final int blurSeekBar = R.id.blurSeekBar;
    public static final int cancel = R.id.cancel;
    public static final int export = R.id.export;
    public static final int export1080 = R.id.export1080;
    public static final int export500 = R.id.export500;
    public static final int export720 = R.id.export720;
    public static final int exportOverlay = R.id.exportOverlay;
    public static final int exportPanel = R.id.exportPanel;
    public static final int exportSave = R.id.exportSave;
    public static final int exportTitle = R.id.exportTitle;
    public static final int fpsSeekBar = R.id.fpsSeekBar;
    public static final int fragmentContainer = R.id.fragmentContainer;
    public static final int icon1080 = R.id.icon1080;
    public static final int icon500 = R.id.icon500;
    public static final int icon720 = R.id.icon720;
    public static final int imageView = R.id.imageView;
    public static final int imageViewSub = R.id.imageViewSub;
    public static final int loading = R.id.loading;
    public static final int menuContainer = R.id.menuContainer;
    public static final int menuPanel = R.id.menuPanel;
    public static final int menuRecycler = R.id.menuRecycler;
    public static final int play = R.id.play;
    public static final int proBanner = R.id.proBanner;
    public static final int progressBar = R.id.progressBar;
    public static final int recyclerView = R.id.recyclerView;
    public static final int root = R.id.root;
    public static final int singlePicBar = R.id.singlePicBar;
    public static final int size1080 = R.id.size1080;
    public static final int size500 = R.id.size500;
    public static final int size720 = R.id.size720;
    public static final int spriteLayout = R.id.spriteLayout;
    public static final int sprite_layout = R.id.sprite_layout;
    public static final int top_view = R.id.top_view;
    public static final int undo = R.id.undo;
}
