/*
 * Hosts a single-picture editing surface: it inflates a layout holding a background ImageView, a
 * sticker canvas and a frame overlay, then fills the background from one of several sources.
 * setUri decodes the picture asynchronously and shows it, and it remembers the Uri so that
 * choosing the bg_blur background later blurs that same picture. setBlurBackground keeps its own
 * Uri in bguri, and ChangeBlurBackground reuses bguri to re-blur with a new pro value, so one of
 * the blur setters must run first. The chosen frame goes to the overlay as a list, and sticker
 * scale values are forwarded to the canvas.
 */
package mobi.alriro.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.socks.library.KLog;

import java.io.File;
import java.util.ArrayList;

import mobi.alriro.common.R;
import mobi.alriro.common.resource.BgImageRes;
import mobi.alriro.common.widget.frame.Frambean;
import mobi.alriro.common.widget.frame.FrameManager;
import mobi.alriro.lib.bitmap.AsyncBitmapCrop23;
import mobi.alriro.lib.bitmap.BitmapCrop;
import mobi.alriro.lib.bitmap.BitmapUtil;
import mobi.alriro.lib.bitmap.OnBitmapCropListener;
import mobi.alriro.lib.sticker.core.Sticker;
import mobi.alriro.lib.sticker.core.StickerRenderable;
import mobi.alriro.lib.sticker.util.MoveStickerStateCallback;
import mobi.alriro.lib.sticker.util.StickerCopyCallBack;
import mobi.alriro.lib.sticker.view.MyStickerCanvasView;
import mobi.alriro.newsticker.instafilter.lib.filter.cpu.normal.FastBlurFilter;

public class EditerForOnPic extends FrameLayout implements MoveStickerStateCallback, StickerCopyCallBack {
    private ImageView bgImageView;//背景
    private MyStickerCanvasView surfaceView;//贴纸
    private Gson gson;
    private TouchImageViewWithFeamer touchlayout;//边框

    private Uri uri;
    /**
     * Only ever set to -1 in this class; recycleBackground drops bgBitmap only while it is -1.
     */
    private int bgPostion;    //背景的 position
    private Bitmap bgBitmap;  //背景图bitmap
    private ArrayList<Frambean> Framlist;   //是否显示边框
    private boolean isframer;
    private Uri bguri;
    /**
     * Used as the decode size and as both crop sides; setBackground also passes it as pro.
     */
    private int blursize= 200;




    public EditerForOnPic(Context context) {
        super(context);
        init();
    }

    public EditerForOnPic(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Inflates with attachToRoot true, so the children are attached to this FrameLayout and can be
     * found afterwards; sticker rendering starts at the end of construction.
     */
    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.editerforonepic, this, true);
        bgImageView = findViewById(R.id.bgImageView);
         surfaceView = findViewById(R.id.mysuf);
        touchlayout = findViewById(R.id.bcimg);
        surfaceView.startRender();
    }





    //设置边框在这里 因为边框尺寸都是一样
    public  int biankuangpos=-1;
    /**
     * Position 0 means no frame: the overlay gets null and isframer is cleared. Any other position
     * indexes FrameManager's getlistlogo() and hands that entry's getStringinfo() list to the
     * overlay. biankuangpos keeps the last position and is -1 before any call.
     */
    public void setbiankuang(int position){
        Framlist=null;
        if(position==0){
            touchlayout.setFramerList(Framlist);
        biankuangpos=position;
            isframer=false;
        return;
        }
        isframer=true;
        FrameManager frameManager = FrameManager.getManager().getlistlogo().get(position);
    Framlist = frameManager.getStringinfo();
        touchlayout.setFramerList(Framlist);
        biankuangpos=position;
    }

    /**
     * Passes the four values unchanged to the sticker canvas's setscalechange.
     */
    public void resetdiysticker(float value1, float value2, float value3, float value4) {
        surfaceView.setscalechange(value1, value2, value3, value4);
    }

    //scal大小变化
    public static float changesize=1.0f;
    public void changesize(){
    }

    public void setstickerfortext(){
    }

    public MyStickerCanvasView getSurfaceView() {
        return surfaceView;
    }

    public Bitmap getResultBitmap(int sheight){

return null;
    }



    // 模糊背景图
    public void setBlurBackground(Uri uri,  int pro) {
        // A null uri does nothing, so the previous background and bguri stay in place.
        if (uri != null) {
            AsyncBitmapCrop23 bc = new AsyncBitmapCrop23();
            bc.setData(getContext(), uri, blursize);
            bc.setOnBitmapCropListener(new OnBitmapCropListener() {
                @Override
                public void onBitmapCropFinish(Bitmap bitmap) {
                    if (bitmap == null || bitmap.isRecycled()) {
                        return;
                    }
                    bgBitmap = null;
                    // The decoded image is first reduced through BitmapCrop.cropCenterScaleBitmap,
                    // with blursize for both sides, and only that result is blurred.
                    Bitmap bmOriginal = BitmapCrop.cropCenterScaleBitmap(bitmap, blursize, blursize);
                    try {
                        bgBitmap = FastBlurFilter.blur(bmOriginal, pro, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // If blurring throws, the view is given null, which clears the image.
                        bgBitmap = null;
                    }
                    bgImageView.setImageBitmap(bgBitmap);
                }
            });
            bc.execute();
            // Recorded as soon as the decode starts, before the callback runs, so
            // ChangeBlurBackground can reuse this Uri.
            bguri=uri;
        }
    }

    /**
     * Releases the shown bitmap via BitmapUtil, clears both image sources and shows the grey
     * colour behind them.
     */
    private void recycleBackground() {
        BitmapUtil.RecycleImageView(bgImageView);
        bgImageView.setImageBitmap(null);
        bgImageView.setImageResource(0);
        bgImageView.setBackgroundColor(getContext().getResources().getColor(R.color.grey));

        if(bgPostion==-1){
        bgBitmap = null;
        }
    }


    public void setBackground(final BgImageRes bg) {
        bgPostion=-1;
        //回收
        recycleBackground();
        // bg_blur blurs the Uri set by setUri, with pro equal to blursize. If setUri was never
        // called, that Uri is null and the grey background stays.
        if ("bg_blur".equals(bg.getName())) {

            setBlurBackground(uri, blursize);
        } else {
            if (!bg.isOnline()) {
                bgBitmap = bg.getLocalImageBitmap();
                bgImageView.setImageBitmap(bgBitmap);
            } else {
// 读取网络背景图
                String fileName = bg.getImageFileName();
                // Downloaded backgrounds are read from the photocollage folder on external
                // storage, under the image file name with a leading dot.
                File dirs = new File(Environment.getExternalStorageDirectory().getPath()+"/photocollage");
                File file = new File(dirs + "/." + bg.getImageFileName());
                bgBitmap = bg.getLocalImageBitmapFile(file);
                bgImageView.setImageBitmap(bgBitmap);

            }

        }
    }
    /**
     * Repeats the setBlurBackground blur on the remembered bguri with a new pro value, without
     * clearing the current background first.
     */
    public void ChangeBlurBackground(int pro){
        bgPostion=-1;
        AsyncBitmapCrop23 bc = new AsyncBitmapCrop23();
        bc.setData(getContext(), bguri, blursize);
        bc.setOnBitmapCropListener(new OnBitmapCropListener() {
            @Override
            public void onBitmapCropFinish(Bitmap bitmap) {
                if (bitmap == null || bitmap.isRecycled()) {
                    return;
                }
                bgBitmap = null;
                Bitmap bmOriginal = BitmapCrop.cropCenterScaleBitmap(bitmap, blursize, blursize);
                try {
                    bgBitmap = FastBlurFilter.blur(bmOriginal, pro, true);
                } catch (Exception e) {
                    e.printStackTrace();
                    bgBitmap = null;
                }
                bgImageView.setImageBitmap(bgBitmap);
            }
        });
        bc.execute();
    }


    /**
     * Stores the Uri for a later bg_blur choice, then decodes it asynchronously with 1500 as the
     * size argument and shows the result as the background. bgBitmap is left unchanged.
     */
    public void setUri(final Uri uri) {
        KLog.e();
        this.uri=uri;
        AsyncBitmapCrop23 bc = new AsyncBitmapCrop23();
        bc.setData(getContext(), uri, 1500);
        bc.setOnBitmapCropListener(new OnBitmapCropListener() {
            @Override
            public void onBitmapCropFinish(Bitmap bitmap) {
                KLog.e();
                bgImageView.setImageBitmap(bitmap);
            }
        });
        bc.execute();
    }






    @Override
    public void stickerSelected(Sticker sticker) {

    }

    @Override
    public void editButtonClicked(Sticker sticker) {

    }

    @Override
    public void onChoosesel(Sticker sticker) {

    }

    @Override
    public void onImageDown(Sticker sticker) {

    }

    @Override
    public void onDoubleClicked(Sticker mSticker) {

    }

    @Override
    public void onlongtouch(Sticker sticker) {

    }

    @Override
    public void onStickerUpTouch(Sticker sticker) {

    }

    @Override
    public void onMoveSticker() {

    }

    @Override
    public void bringToFront(StickerRenderable sticker) {

    }

    @Override
    public void noStickerSelected() {

    }

    @Override
    public void copySticker() {

    }
}
