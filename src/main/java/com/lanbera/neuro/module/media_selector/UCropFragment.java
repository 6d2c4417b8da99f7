/*
 * Shows the image named by the Intent argument and turns a confirm tap into a one-item selection.
 * initArguments reads the path and mime type. initView draws the image through the configured
 * image engine or, when there is none, straight from a URI. onConfirm wraps the path in a
 * LocalMedia and passes it to compressImage or onResult, both inherited from PictureBaseFragment.
 * Cancel and back pop the navigation stack without returning anything.
 */
package com.lanbera.neuro.module.media_selector;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import com.lanbera.neuro.R;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.utils.ViewClickUtils;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Crop destination: shows the image named by its Intent argument and, once confirmed, returns it
 * (compressed when the config asks) as the selection.
 */
public class UCropFragment extends PictureBaseFragment {

    private String path;
    private String mimeType;

    @Override
    public int setContentView() {
        return R.layout.fragment_ucrop;
    }

    @Override
    public void initArguments(Bundle bundle) {
        if (bundle != null && bundle.containsKey("intent")) {
            Intent intent = UCropFragmentArgs.fromBundle(bundle).getIntent();
            path = intent.getStringExtra(EXTRA_MEDIA_PATH);
            mimeType = intent.getStringExtra(EXTRA_MIME_TYPE);
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ImageView imageView = mRootView.findViewById(R.id.ucrop_image);
        // When an engine is set, it receives the path even if the path is null; the URI fallback
        // below runs only when there is no engine and a path is present.
        if (PictureSelectionConfig.imageEngine != null) {
            PictureSelectionConfig.imageEngine.loadImage(mContext, path, imageView);
        } else if (path != null) {
            // A path that PictureMimeType.isContent accepts is parsed as a URI unchanged; any
            // other path is wrapped as a file on disk.
            imageView.setImageURI(PictureMimeType.isContent(path) ? Uri.parse(path) : Uri.fromFile(new java.io.File(path)));
        }
        ViewClickUtils.setClick(mRootView.findViewById(R.id.ucrop_cancel), v -> onBackPressed());
        ViewClickUtils.setClick(mRootView.findViewById(R.id.ucrop_confirm), v -> onConfirm());
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public boolean onBackPressed() {
        AppDataManager.getInstance().getNavigation(mRootView).popBackStack();
        return true;
    }

    private void onConfirm() {
        LocalMedia media = new LocalMedia();
        media.setPath(path);
        // The real path of a content URI is resolved through PictureFileUtils.getPath; a plain
        // file path is used unchanged for both path and realPath.
        media.setRealPath(PictureMimeType.isContent(path) ? PictureFileUtils.getPath(mContext, Uri.parse(path)) : path);
        media.setMimeType(mimeType);
        List<LocalMedia> result = new ArrayList<>();
        result.add(media);
        // Compresses only when the config asks for compression and the original image was not
        // chosen; in every other case the single item goes straight to onResult.
        if (config.isCompress && !config.isCheckOriginalImage) {
            compressImage(result);
        } else {
            onResult(result);
        }
    }
}
