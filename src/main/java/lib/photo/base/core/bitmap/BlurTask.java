package lib.photo.base.core.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * First stage of a background blur: off the main thread, the source is scaled down to at most
 * size pixels on its long side (a cheap, soft copy to blur); the listener gets it on the main
 * thread.
 */
public class BlurTask {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private Bitmap source;
    private int size;
    private OnBlurListener listener;

    public interface OnBlurListener {
        void onBlur(Bitmap result);
    }

    public void init(Context context, Bitmap source, int size) {
        this.source = source;
        this.size = size;
    }

    public void setOnBlurListener(OnBlurListener listener) {
        this.listener = listener;
    }

    public void execute() {
        Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            float scale = Math.min(1f, size / (float) Math.max(source.getWidth(), source.getHeight()));
            Bitmap scaled = Bitmap.createScaledBitmap(source, Math.max(1, Math.round(source.getWidth() * scale)),
                    Math.max(1, Math.round(source.getHeight() * scale)), true);
            Bitmap result = scaled == source ? source.copy(Bitmap.Config.ARGB_8888, true) : scaled;
            main.post(() -> {
                if (listener != null) listener.onBlur(result);
            });
        });
    }
}
