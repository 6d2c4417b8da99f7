/*
 * Builds its keys while inflating the subclass layout. It walks the view tree and gives each
 * tagged FrameLayout an image, a letter label and an ActionExecuteView, and numbers them in the
 * order they are found. Bindings live in mBoundActions, keyed by that number, and outlive the
 * views. Each key's touch listener reads mState: in bind mode, dragging a key past a threshold
 * lifts its action off and reports the drag through EditListener. In operate mode, touches become
 * click, press or steering calls on OperationListener. chooseKey2Bind must pick mTargetKey before
 * bind2TargetKey can store anything, and setState clears that target after each bind.
 */
package com.lanbera.neuro.configuration.custom.operate;

import android.graphics.Rect;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lanbera.neuro.R;
import com.lanbera.neuro.configuration.bean.ActionInfo;
import com.lanbera.neuro.configuration.bean.ButtonInfo;
import com.lanbera.neuro.configuration.bean.ModelPostureInfo;
import com.lanbera.neuro.device.bean.StepInfo;
import com.lanbera.neuro.widget.ActionExecuteView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One page of the user operation panel. Its layout holds the keys as FrameLayouts tagged
 * "click", "press" or "steering", numbered in layout order. In state 0 (bind) actions are dropped
 * on keys and bound keys can be dragged off; in state 1 (operate) the keys run their actions
 * through the OperationListener.
 */
public abstract class BaseOperationPanelFragment extends Fragment {
    /**
     * Any tag other than "steering" or "press" counts as a click key.
     */
    private static final int KEY_CLICK = 0;
    private static final int KEY_PRESS = 1;
    private static final int KEY_STEERING = 2;
    /**
     * Any other state value, 1 by default, is operate mode.
     */
    private static final int STATE_BIND_KEY = 0;

    /**
     * The boolean results of these callbacks are not read by the shown code.
     */
    public interface OperationListener {
        boolean onBoundKeyDragging(int buttonIndex, int direction, int power, double angle, ActionInfo info,
                                   HashMap<Integer, HashMap<Integer, ModelPostureInfo>> stepMap);

        boolean onBoundKeyStartDrag(int buttonIndex, int direction, int power, double angle, ActionInfo info);

        boolean onBoundKeyStopDrag(int buttonIndex, int direction, int power, double angle, ActionInfo info);

        boolean onBoundKeyClick(int buttonIndex, int buttonType, boolean isRunning, ActionInfo info, ActionExecuteView animView);

        boolean onBoundKeyPress(int buttonIndex, int buttonType, boolean isOpen, ActionInfo info, ActionExecuteView animView);
    }

    /**
     * x and y are raw screen coordinates of the finger.
     */
    public interface EditListener {
        void onBoundKeyDragging(ActionInfo info, int x, int y);

        void onBoundKeyChanged(ActionInfo info, int x, int y);
    }

    private EditListener mEditListener;
    private OperationListener mOperationListener;
    private int mState = 1;
    /** Bound action per key index; kept while the page's view is destroyed by the pager. */
    private final SparseArray<ActionInfo> mBoundActions = new SparseArray<>();
    private final List<Key> mKeys = new ArrayList<>();
    /**
     * -1 means no key is marked as the drop target.
     */
    private int mTargetKey = -1;

    protected abstract int getLayoutId();

    private class Key {
        int index;
        int type;
        FrameLayout layout;
        ImageView imgAction;
        TextView tvName;
        ActionExecuteView vExecute;

        boolean accepts(int actType) {
            // A steering key takes only steering actions, and every other key takes every
            // non-steering action; for example, a steering key with a rotate action gives true ==
            // false, which is false.
            return (type == KEY_STEERING) == (actType == ActionInfo.MODE_STEERING_ACTION);
        }
    }

    public void setEditListener(EditListener listener) {
        mEditListener = listener;
    }

    public void setOperationListener(OperationListener listener) {
        mOperationListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is not attached yet, because the pager adds the returned view.
        View root = inflater.inflate(getLayoutId(), container, false);
        mKeys.clear();
        findKeys(root);
        for (Key key : mKeys) {
            showKey(key);
        }
        // Reapplies the current mode to the new views and drops any drop target left from an
        // earlier view.
        setState(mState);
        return root;
    }

    /**
     * Searches the tree depth first. A tagged FrameLayout becomes a key and its children are not
     * searched, so a key nested inside another key is never found.
     */
    private void findKeys(View view) {
        Object tag = view.getTag();
        if (view instanceof FrameLayout && tag != null) {
            Key key = new Key();
            key.index = mKeys.size();
            key.type = "steering".equals(tag) ? KEY_STEERING : "press".equals(tag) ? KEY_PRESS : KEY_CLICK;
            key.layout = (FrameLayout) view;
            key.imgAction = new ImageView(view.getContext());
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. The views are added in this order so
            // the execute view draws above the image and the label.
            key.layout.addView(key.imgAction, new FrameLayout.LayoutParams(-1, -1));
            key.tvName = new TextView(view.getContext());
            key.tvName.setTextColor(0xffffffff);
            key.layout.addView(key.tvName, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
            key.vExecute = new ActionExecuteView(view.getContext());
            key.layout.addView(key.vExecute, new FrameLayout.LayoutParams(-1, -1));
            key.layout.setOnTouchListener(new KeyTouchListener(key));
            mKeys.add(key);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                findKeys(group.getChildAt(i));
            }
        }
    }

    /**
     * In bind mode an empty key shows the empty placeholder so it can be dropped on. In operate
     * mode it turns INVISIBLE, which keeps its space in the layout.
     */
    private void showKey(Key key) {
        ActionInfo info = mBoundActions.get(key.index);
        key.tvName.setVisibility(View.GONE);
        if (info == null) {
            key.imgAction.setImageResource(R.drawable.img_motion_empty);
            key.layout.setVisibility(mState == STATE_BIND_KEY ? View.VISIBLE : View.INVISIBLE);
            return;
        }
        key.layout.setVisibility(View.VISIBLE);
        switch (info.actType) {
            case ActionInfo.MODE_ROTATE_ACTION:
                key.imgAction.setImageResource(R.drawable.bg_motion_rotate_mode);
                break;
            case ActionInfo.MODE_STEERING_ACTION:
                key.imgAction.setImageResource(R.drawable.bg_motion_steering_mode);
                break;
            case ActionInfo.MODE_RECORD_ACTION:
                key.imgAction.setImageResource(R.drawable.bg_motion_record_mode);
                break;
            default:
                key.imgAction.setImageResource(R.drawable.bg_motion_servo_mode);
                break;
        }
        // Shows the upper-cased first letter of the name, for example "jump" shows "J". Steering
        // actions and actions with a blank name show no letter.
        if (info.actType != ActionInfo.MODE_STEERING_ACTION && info.actName != null && !info.actName.isEmpty()) {
            key.tvName.setVisibility(View.VISIBLE);
            key.tvName.setText(info.actName.substring(0, 1).toUpperCase());
        }
    }

    /**
     * 0 binds, 1 operates. Every change stops the keys' animations and clears the drop target.
     */
    public void setState(int state) {
        mState = state;
        // Clearing the target here means a target from an earlier drag can never be bound by
        // mistake.
        mTargetKey = -1;
        for (Key key : mKeys) {
            key.vExecute.stopAnimation();
            key.layout.setSelected(false);
            showKey(key);
        }
    }

    /**
     * Marks the first key that takes this action type and lies under the dragged clone (screen
     * point x, y; the key's rect is widened by halfWidth) as the drop target.
     */
    public void chooseKey2Bind(int actType, int x, int y, int halfWidth) {
        // getLocationOnScreen gives the key's top-left corner. A key at (100,200) sized 80x80 with
        // halfWidth 20 gets the rect (80,180)-(200,300), so the point (190,290) hits it.
        mTargetKey = -1;
        Rect rect = new Rect();
        int[] location = new int[2];
        for (Key key : mKeys) {
            key.layout.getLocationOnScreen(location);
            rect.set(location[0] - halfWidth, location[1] - halfWidth,
                    location[0] + key.layout.getWidth() + halfWidth, location[1] + key.layout.getHeight() + halfWidth);
            // The mTargetKey < 0 check makes the first matching key in index order win, and every
            // other key is deselected.
            boolean isTarget = mTargetKey < 0 && key.accepts(actType) && rect.contains(x, y);
            if (isTarget) {
                mTargetKey = key.index;
            }
            key.layout.setSelected(isTarget);
        }
    }

    /**
     * Binds the action to the chosen target key, replacing what it held. With no target nothing
     * is bound.
     */
    public void bind2TargetKey(ActionInfo info) {
        if (mTargetKey >= 0 && info != null) {
            // SparseArray.put replaces any action the key already held.
            mBoundActions.put(mTargetKey, info);
        }
        // Redraws the keys and resets the target, so each drop needs a fresh chooseKey2Bind.
        setState(mState);
    }

    public List<ButtonInfo> getBindButtonInfoList() {
        List<ButtonInfo> list = new ArrayList<>();
        // SparseArray keeps its keys sorted, so the buttons come out in ascending key index.
        for (int i = 0; i < mBoundActions.size(); i++) {
            ButtonInfo buttonInfo = new ButtonInfo();
            buttonInfo.btnIndex = mBoundActions.keyAt(i);
            buttonInfo.actIndex = mBoundActions.valueAt(i).actIndex;
            list.add(buttonInfo);
        }
        return list;
    }

    /**
     * Rebinds the keys from the stored buttons; a button whose action is gone stays empty.
     */
    public void bindButtonInfoList(List<ButtonInfo> buttonInfoList, List<ActionInfo> actionInfoList) {
        // Clearing first makes the stored list replace any earlier bindings instead of merging
        // with them.
        mBoundActions.clear();
        if (buttonInfoList != null && actionInfoList != null) {
            for (ButtonInfo buttonInfo : buttonInfoList) {
                for (ActionInfo actionInfo : actionInfoList) {
                    // The first action with a matching actIndex wins. If two buttons share a
                    // btnIndex, the later one overwrites the earlier.
                    if (actionInfo.actIndex == buttonInfo.actIndex) {
                        mBoundActions.put(buttonInfo.btnIndex, actionInfo);
                        break;
                    }
                }
            }
        }
        setState(mState);
    }

    /**
     * The steps of a steering action keyed by step index, each a map of module id to posture.
     */
    private static HashMap<Integer, HashMap<Integer, ModelPostureInfo>> createStepMap(ActionInfo info) {
        // A later step with the same stepIndex replaces the earlier one, and within a step a later
        // posture replaces an earlier one with the same moduleId.
        HashMap<Integer, HashMap<Integer, ModelPostureInfo>> stepMap = new HashMap<>();
        if (info.STEP != null) {
            for (StepInfo step : info.STEP) {
                HashMap<Integer, ModelPostureInfo> postures = new HashMap<>();
                if (step.POSTURE != null) {
                    for (ModelPostureInfo posture : step.POSTURE) {
                        postures.put(posture.moduleId, posture);
                    }
                }
                stepMap.put(step.stepIndex, postures);
            }
        }
        return stepMap;
    }

    private class KeyTouchListener implements View.OnTouchListener {
        private final Key key;
        private boolean isDragging;
        private ActionInfo dragInfo;
        private float downX, downY;
        private HashMap<Integer, HashMap<Integer, ModelPostureInfo>> stepMap;

        KeyTouchListener(Key key) {
            this.key = key;
        }

        @Override
        public boolean onTouch(View v, MotionEvent e) {
            // Once a drag starts, the key's own binding has already been removed, so the dragged
            // action comes from dragInfo.
            ActionInfo info = isDragging && mState == STATE_BIND_KEY ? dragInfo : mBoundActions.get(key.index);
            if (info == null) {
                // Touches on an empty key are not consumed.
                return false;
            }
            if (mState == STATE_BIND_KEY) {
                return onBindTouch(v, e, info);
            }
            if (mOperationListener == null) {
                return false;
            }
            if (key.type == KEY_STEERING) {
                onSteeringTouch(v, e, info);
            } else if (key.type == KEY_PRESS) {
                if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    // A press key reports isOpen false on down and true on up or cancel, so one
                    // press gives one pair of calls.
                    mOperationListener.onBoundKeyPress(key.index, key.type, false, info, key.vExecute);
                } else if (e.getActionMasked() == MotionEvent.ACTION_UP || e.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                    mOperationListener.onBoundKeyPress(key.index, key.type, true, info, key.vExecute);
                }
            } else if (e.getActionMasked() == MotionEvent.ACTION_UP) {
                // A click fires only on up, passing whether the key's animation is running so the
                // listener can tell a start from a stop.
                mOperationListener.onBoundKeyClick(key.index, key.type, key.vExecute.isAnimRunning(), info, key.vExecute);
            }
            return true;
        }

        /**
         * Dragging a bound key takes its action off the key and hands it to the edit listener,
         * which drops it on the key under the finger when lifted.
         */
        private boolean onBindTouch(View v, MotionEvent e, ActionInfo info) {
            // Raw screen coordinates are used so they can be compared with the on-screen rects in
            // chooseKey2Bind.
            int x = (int) e.getRawX();
            int y = (int) e.getRawY();
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = x;
                    downY = y;
                    isDragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The drag starts after moving more than a quarter of the key width, for
                    // example 20 px on an 80 px key; a shorter move leaves the binding in place.
                    if (!isDragging && Math.hypot(x - downX, y - downY) > v.getWidth() / 4f) {
                        isDragging = true;
                        dragInfo = info;
                        // The action leaves this key as soon as the drag starts. Whether it ends
                        // up bound again depends on what the edit listener does in
                        // onBoundKeyChanged.
                        mBoundActions.remove(key.index);
                        showKey(key);
                        // Keeps the key that was just emptied visible while the drag goes on.
                        key.layout.setVisibility(View.VISIBLE);
                    }
                    if (isDragging && mEditListener != null) {
                        mEditListener.onBoundKeyDragging(info, x, y);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (isDragging && mEditListener != null) {
                        mEditListener.onBoundKeyChanged(info, x, y);
                    }
                    isDragging = false;
                    break;
            }
            return true;
        }

        /**
         * The stick's offset from the key centre gives the angle in degrees (0 right, 90 ahead),
         * the power (0 to 100 of the key radius) and the direction (-1 when pulled back).
         */
        private void onSteeringTouch(View v, MotionEvent e, ActionInfo info) {
            // dy is flipped so that up is positive. On a 100 px key, a touch at (75,25) gives dx
            // 25 and dy 25, so angle 45, power 70 and direction 1.
            float dx = e.getX() - v.getWidth() / 2f;
            float dy = v.getHeight() / 2f - e.getY();
            double angle = (Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360;
            // Math.max(1, ...) keeps a key of zero width from dividing by zero. A touch at (50,90)
            // on the same key gives power 80, angle 270 and direction -1.
            int power = (int) Math.min(100, Math.hypot(dx, dy) * 100 / Math.max(1, v.getWidth() / 2f));
            int direction = dy < 0 ? -1 : 1;
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Built once per gesture at touch-down and reused by every move until the next
                    // down.
                    stepMap = createStepMap(info);
                    mOperationListener.onBoundKeyStartDrag(key.index, direction, power, angle, info);
                    break;
                case MotionEvent.ACTION_MOVE:
                    mOperationListener.onBoundKeyDragging(key.index, direction, power, angle, info, stepMap);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Stop always sends power 0, whatever the finger's last offset was.
                    mOperationListener.onBoundKeyStopDrag(key.index, direction, 0, angle, info);
                    break;
            }
        }
    }
}
