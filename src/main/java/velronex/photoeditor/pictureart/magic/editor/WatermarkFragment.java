/*
 * setupPanel binds the view model and the list. The adapter is built with 1 and a tap callback.
 * The callback resolves the tapped position against getWatermarkBeans and posts that bean.
 * onDestroy bumps the panel-closed counter.
 */
package velronex.photoeditor.pictureart.magic.editor;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;
import velronex.photoeditor.pictureart.magic.ViewIds;
import velronex.photoeditor.pictureart.magic.adapter.WatermarkAdapter;

/**
 * Watermark panel: a tap posts the watermark style; item 0 is "remove", which the activity sends
 * through its reward / pro path.
 */
public class WatermarkFragment extends PanelFragment {


    public static WatermarkFragment newInstance() {
        return new WatermarkFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        RecyclerView list = setupPanel(view);
        // The position indexes the same getWatermarkBeans list submitted below.
        WatermarkAdapter adapter = new WatermarkAdapter(1, position -> {
            viewModel.postWatermark(viewModel.getWatermarkBeans().get(position));
            return Unit.INSTANCE;
        });
        list.setAdapter(adapter);
        adapter.submitList(viewModel.getWatermarkBeans());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // viewModel is set only in onViewCreated, hence the null check.
        if (viewModel != null) viewModel.incrementPanelClosed();
    }
}
