/*
 * Shows a server image on the whole screen. createIntent puts the image name in the extra that
 * onCreate reads, and the activity builds its only view in code, with no layout file.
 */
package velrato.android.virtuagym.structure.presentation.screen.imageviewer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import velrato.android.common.structure.presentation.activity.BaseActivity;
import velrato.android.common.structure.presentation.image.loader.ImageLoader;
import velrato.android.common.structure.presentation.image.loader.ImageSize;

/**
 * Shows one image of the server on the whole screen.
 */
public class ImageViewerActivity extends BaseActivity {

    public static Intent createIntent(Context context, String imageName) {
        return new Intent(context, ImageViewerActivity.class).putExtra("extra_image", imageName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        image.setBackgroundColor(Color.BLACK);
        // A tap anywhere on the image closes the viewer.
        image.setOnClickListener(v -> finish());
        setContentView(image);
        // fitCenter scales the image to fit inside the screen with its proportions kept, and the
        // black background fills the rest.
        new ImageLoader().load(getIntent().getStringExtra("extra_image"), ImageSize.GROUP_THUMB_600_600).fitCenter().into(image);
    }
}
