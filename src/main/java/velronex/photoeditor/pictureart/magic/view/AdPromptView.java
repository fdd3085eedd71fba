/*
 * Inflates an ad prompt layout into this RelativeLayout when constructed and exposes its save
 * button, pro view and two text labels, so callers can attach their own behaviour. Both labels use
 * the shared AppState typeface, and the done view gets a press effect applied to itself.
 */
package velronex.photoeditor.pictureart.magic.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import velronex.photoeditor.pictureart.magic.ViewIds;
import velronex.photoeditor.pictureart.magic.LayoutIds;

import midatix.github.com.base_libs.Utils.ViewUtils;
import midatix.github.com.base_libs.Utils.AppState;

public class AdPromptView extends RelativeLayout {
    public TextView noAdText;
    public TextView watchAdText;
    private View proView;
    private View saveButton;

    public AdPromptView(Context context) {
        super(context);
        this.initViews();
    }

    private void initViews() {
        // Inflating with attachToRoot true makes the layout's views children of this view, so the
        // findViewById calls below can find them.
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutIds.adPrompt, this, true);
        View done = findViewById(ViewIds.done);
        ViewUtils.setPressEffect(done, done);
        saveButton = findViewById(ViewIds.saveButton);
        proView = findViewById(ViewIds.proView);
        this.noAdText = (TextView) this.findViewById(ViewIds.noAdText);
        this.watchAdText = (TextView) findViewById(ViewIds.watchAdText);
        this.noAdText.setTypeface(AppState.typeface);
        watchAdText.setTypeface(AppState.typeface);

        ImageView closeButton = (ImageView) this.findViewById(ViewIds.closeButton);
    }

    public TextView getNo_ad() {
        return this.noAdText;
    }

    public View getProView() {
        return this.proView;
    }

    public View getSave() {
        return this.saveButton;
    }

    public TextView getWatch_ad() {
        return this.watchAdText;
    }
}
