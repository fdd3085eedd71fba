package velronex.photoeditor.pictureart.magic.editor;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import velronex.photoeditor.pictureart.magic.viewmodel.EditorViewModel;
import xyz.miviren.collagemaker.R;

/**
 * Test-only host of the music panel until MagicActivity is in the build: it holds the shared
 * EditorViewModel as Magic does and shows the panel as Magic's menu item 1 does.
 */
public class MusicHostActivity extends FragmentActivity {
    static final int CONTAINER = 0x7f7f0001;
    EditorViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(CONTAINER);
        setContentView(container);
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(EditorViewModel.class);
        showPanel();
    }

    void showPanel() {
        getSupportFragmentManager().beginTransaction()
                .replace(CONTAINER, MusicCropFragment.newInstance()).addToBackStack(null).commit();
    }

    MusicCropFragment panel() {
        return (MusicCropFragment) getSupportFragmentManager().findFragmentById(CONTAINER);
    }
}
