/*
 * Base dialog fragment that sizes, centres and dims its window, applies the app language around
 * view creation, and leaves the content to subclasses through initView. Both show and dismiss post
 * their work to the UI thread. show replaces any fragment under the target tag; for ordinary
 * dialogs it uses one shared tag and records the dialog in AppDataManager's dialogFragments list
 * unless that shared tag was passed in. dismiss empties that list, and toast, loading and
 * user-sync progress dialogs skip both the shared tag and the list. Size, dim and cancel settings
 * must be set before show to affect the window.
 */
package com.lanbera.neuro.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lanbera.neuro.R;
import com.lanbera.neuro.account.login.UserDataSyncProgressDialog;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.utils.LanguageUtils;
import com.lanbera.neuro.utils.NavigationBarUtil;
import com.lanbera.neuro.utils.Utils;

import java.util.List;
import java.util.ListIterator;

import notchtools.geek.com.notchtools.NotchTools;

import timber.log.Timber;

public abstract class BaseDialogFragment extends DialogFragment {
    public static final String TAG = "BaseDialogFragment";

    /**
     * specify the dialog width
     */
    protected int width;
    /**
     * specify the dialog height
     */
    protected int height;
    /**
     * to dim the background of the dialog
     */
    protected float dimAmount = 0.6f;
    /**
     * passed to the dismiss listener when the dialog is dismissed
     */
    protected boolean isOutSideDismiss = true;
    /**
     * whether touching outside cancels the dialog; also controls back key tracking
     */
    protected boolean outsideCancelAble = true;
    /**
     * notified when the dialog is dismissed
     */
    public DismissListener mDismissListener;
    /**
     * Set in onAttach and null until then; language is only reapplied when it is set.
     */
    private Context mContext;

    /**
     * flag parameters : tag dialog dismissed
     */
    boolean mDismissed;
    /**
     * flag param: tag dialog is showing
     */
    boolean mShownByMe;

    public BaseDialogFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The anonymous Dialog applies size, centring and dim to its window on each show, so
        // setters called before show take effect.
        return new Dialog(getActivity(), R.style.full_dialog) {

            @Override
            public void show() {
                Window window = getWindow();
                WindowManager.LayoutParams windowLp = window.getAttributes();
                // Zero or negative keeps the window's existing value, e.g. width 0 keeps it while
                // height 800 forces 800 pixels.
                if (width > 0) {
                    windowLp.width = width;
                }
                if (height > 0) {
                    windowLp.height = height;
                }
                windowLp.gravity = Gravity.CENTER;
                windowLp.dimAmount = dimAmount;
                window.setAttributes(windowLp);
                //设置焦点
                NavigationBarUtil.focusNotAle(window);
                NotchTools.getFullScreenTools().fullScreenUseStatus(window);

                // The NavigationBarUtil calls bracket super.show(): one acts on the window before
                // it appears and the other right after.
                super.show();
                NavigationBarUtil.clearFocusNotAle(window);
            }

            @Override
            public boolean onKeyDown(int keyCode, KeyEvent event) {
                // Back and escape are always consumed. Only when outsideCancelAble is true does
                // the press start tracking, and Dialog's onKeyUp needs that tracking before it
                // treats the release as a back press.
                if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) {
                    if (outsideCancelAble) {
                        event.startTracking();
                    }
                    return true;
                }
                return false;
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Dialog dialog = getDialog();
        if (dialog != null) {
            // Outside-touch behaviour is fixed here at view creation, while the back-key check
            // reads outsideCancelAble live.
            dialog.setCanceledOnTouchOutside(outsideCancelAble);
            // The window background is replaced by the translucent colour resource.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.translucent)));
        }
        if(null != mContext) {
            LanguageUtils.applyLanguage(mContext);
        }
        return initView(inflater, container, savedInstanceState);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Language is reapplied once the subclass view exists, guarded against an unattached
        // fragment as in onCreateView.
        if (null != mContext) {
            LanguageUtils.applyLanguage(mContext);
        }
    }


    /**
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return the dialog content view
     */
    protected abstract View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancel removes only this dialog from the shared list, whereas dismiss clears the whole
        // list.
        super.onCancel(dialog);
        mDismissed = true;
        mShownByMe = false;
        List<BaseDialogFragment> dialogFragments = AppDataManager.getInstance().dialogFragments;
        if (null != dialogFragments) {
            dialogFragments.remove(this);
        }
    }

    /**
     * notifies the dismiss listener
     *
     * @param dialog
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        // Both overloads run in order: first the no-argument one, then the boolean one with
        // isOutSideDismiss, which does nothing unless overridden.
        if (null != mDismissListener) {
            mDismissListener.onDismiss();
            mDismissListener.onDismiss(isOutSideDismiss);
        }
        super.onDismiss(dialog);
    }

    @Override
    public void show(FragmentManager manager, final String tag2) {
        // While the app is in the background nothing happens: the dialog is neither shown nor
        // tracked.
        if (!Utils.isAppForeground())return;
        String tag = tag2;
        // tracked dialogs share one common tag, so a new one replaces the previous
        if (!(this instanceof BaseToastFragment) && !(this instanceof BaseLoadingFragment) && !(this instanceof UserDataSyncProgressDialog)) {
            List<BaseDialogFragment> dialogFragments = AppDataManager.getInstance().dialogFragments;
            Timber.i(TAG + "    show   dialogFragments.size()==%d    tag = %s  currentFragmentName==%s", dialogFragments.size(),tag,this.getClass().getName());
            // Example: show(fm, TAG_MATCH_DIALOG) on an ordinary dialog registers it under
            // COMMONT_TAG_DIALOG and adds it to the list, while show(fm, COMMONT_TAG_DIALOG)
            // registers it the same way without adding it.
            tag = BaseDialogFactory.COMMONT_TAG_DIALOG;
        if (!TextUtils.equals(tag2, BaseDialogFactory.COMMONT_TAG_DIALOG)) {
                dialogFragments.add(this);
            }
        }
        String finalTag = tag;
        // The flags are set inside the runnable, after the add is committed.
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Fragment oldFragment = manager.findFragmentByTag(finalTag);
                Timber.i(BaseDialogFragment.this.TAG + "    tag = %s ,  isAdded = %b isShowing = %b   oldFragmentName==%s   currentFragmentName==%s", finalTag, isAdded(), isShowing()
                        , oldFragment == null ? "null" : oldFragment, BaseDialogFragment.this.getClass().getName());
                if (oldFragment != null) {
                    // Removing the current holder of the tag first means at most one fragment sits
                    // under the shared tag. Removing this instance before re-adding lets the same
                    // object be shown again. commitAllowingStateLoss lets the commits proceed even
                    // after the activity has saved its state.
                    manager.beginTransaction().remove(oldFragment).commitAllowingStateLoss();
                }
                if (BaseDialogFragment.this.isAdded()) {
                    manager.beginTransaction().remove(BaseDialogFragment.this).commitAllowingStateLoss();
                }
                manager.beginTransaction().add(BaseDialogFragment.this, finalTag).commitAllowingStateLoss();
                mDismissed = false;
                mShownByMe = true;
            }
        });
    }

    @Override
    public void dismiss() {
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Timber.i(TAG + "    dimss   currentFragmentName==%s", BaseDialogFragment.this.getClass().getName());

                // dismissAllowingStateLoss is called only while a FragmentManager is attached, but
                // the flags are reset regardless.
                if (getFragmentManager() != null) {
                    BaseDialogFragment.super.dismissAllowingStateLoss();
                }
                mDismissed = true;
                mShownByMe = false;

                // clear every tracked dialog, not only this one
                if (!(BaseDialogFragment.this instanceof BaseToastFragment) && !(BaseDialogFragment.this instanceof BaseLoadingFragment) && !(BaseDialogFragment.this instanceof UserDataSyncProgressDialog)) {
                    List<BaseDialogFragment> dialogFragments = AppDataManager.getInstance().dialogFragments;
                    if (null != dialogFragments) {
                        Timber.i(TAG + "    dimss   dialogFragments.size()==%d    currentFragmentName==%s", dialogFragments.size(), BaseDialogFragment.this.getClass().getName());
                        // The iterator removes every non-null entry as it walks, so each tracked
                        // dialog reports isShowing false afterwards, even though only this one was
                        // dismissed.
                        for (ListIterator<BaseDialogFragment> iterator = dialogFragments.listIterator(); iterator.hasNext(); ) {
                            BaseDialogFragment next = iterator.next();
                            if (null != next) {
                                next.mDismissed = true;
                                next.mShownByMe = false;
                                iterator.remove();
                            }
                        }
                    }
                }
            }
        });
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    public void setDimAmount(float dimAmount) {
        // Example: 1.5 becomes 1 and -0.2 becomes 0.
        if (dimAmount < 0) {
            dimAmount = 0.0f;
        } else if (dimAmount > 1) {
            dimAmount = 1f;
        }
        this.dimAmount = dimAmount;
    }

    /**
     * Read at view creation for outside touches and on each key press for back, so it should be
     * called before show.
     */
    public void setCanceledOnTouchOutside(boolean cancel) {
        outsideCancelAble = cancel;
    }

    /**
     * @param listener
     */
    public void setDismissListener(DismissListener listener) {
        mDismissListener = listener;
    }

    /**
     * @return whether this dialog was shown and not yet dismissed
     */
    public boolean isShowing() {
        // True from when show's transaction runs until this dialog is cancelled or dismissed, or
        // until another tracked dialog's dismiss clears the list.
        return mShownByMe;
    }
    /**
     * onDismiss() must be implemented; the boolean overload is optional and receives
     * isOutSideDismiss.
     */
    public interface DismissListener {
        void onDismiss();

        default void onDismiss(boolean isOutsideTouch) {
        }
    }

}
