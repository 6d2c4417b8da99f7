/*
 * Shows four tag views and a confirm button. Tapping a tag view selects the tag string given by
 * its position in TAG_VIEWS. Confirm passes the current selection, which may still be null, to the
 * listener and then closes. setSelectTag may be called before the view exists: it stores the tag,
 * and initView applies it once the layout is inflated.
 */
package com.lanbera.neuro.configuration.custom.action.servo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanbera.neuro.R;
import com.lanbera.neuro.base.BaseDialogFragment;

/**
 * Picks a pose's colour tag: "1" green, "2" red, "3" blue, "4" purple (as ServoActionEditFragment
 * draws them); confirm hands the chosen tag back.
 */
public class TagPoseDialogFragment extends BaseDialogFragment {
    /**
     * The position plus one is the tag string, so reordering this array changes which view stands
     * for which tag.
     */
    private static final int[] TAG_VIEWS = {R.id.tag_pose_green, R.id.tag_pose_red, R.id.tag_pose_blue, R.id.tag_pose_purple};
    private TagConfirmListener tagConfirmListener;
    private String selectTag;
    private View root;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.dialog_tag_pose, container, false);
        for (int i = 0; i < TAG_VIEWS.length; i++) {
            // An effectively final local per pass, so each lambda captures its own tag; e.g. i = 2
            // gives "3".
            String tag = String.valueOf(i + 1);
            root.findViewById(TAG_VIEWS[i]).setOnClickListener(v -> setSelectTag(tag));
        }
        root.findViewById(R.id.tag_pose_confirm).setOnClickListener(v -> {
            if (tagConfirmListener != null) {
                tagConfirmListener.onConfirmListener(selectTag);
            }
            dismiss();
        });
        // Reapplies a tag stored before inflation, when root was still null and setSelectTag could
        // only save it.
        setSelectTag(selectTag);
        return root;
    }

    public void setTagConfirmListener(TagConfirmListener tagConfirmListener) {
        this.tagConfirmListener = tagConfirmListener;
    }

    public void setSelectTag(String selectTag) {
        this.selectTag = selectTag;
        if (root != null) {
            for (int i = 0; i < TAG_VIEWS.length; i++) {
                // TextUtils.equals treats two nulls as equal but null against "1" to "4" as
                // different, so a null tag clears the selected state of all four views.
                root.findViewById(TAG_VIEWS[i]).setSelected(TextUtils.equals(selectTag, String.valueOf(i + 1)));
            }
        }
    }

    public interface TagConfirmListener {
        void onConfirmListener(String rgb);
    }
}
