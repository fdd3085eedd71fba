package velronex.photoeditor.pictureart.magic.editor;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import velronex.photoeditor.pictureart.magic.viewmodel.EditorViewModel;

/**
 * Test host until MagicActivity is in the build: it holds the shared EditorViewModel with the
 * canvas size and opens the background panel in its fragment container, as Magic's menu does.
 */
public class MagicHostActivity extends AppCompatActivity {

    public static final int CANVAS_HEIGHT = 400;
    EditorViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(android.R.id.content + 1);
        setContentView(container);
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(EditorViewModel.class);
        viewModel.setCropWidth(getResources().getDisplayMetrics().widthPixels);
        viewModel.setCropHeight(CANVAS_HEIGHT);
        getSupportFragmentManager().beginTransaction().replace(container.getId(), BackgroundFragment.newInstance())
                .addToBackStack(null).commit();
    }
}
