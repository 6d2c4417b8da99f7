package com.lanbera.neuro.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.main.MainActivity;
import com.zyhang.damon.rxjava.MvpDelegate;
import com.zyhang.damon.rxjava.RxMvpPresenter;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Fragment base: inflates {@link #setContentView()}, binds its views, creates the presenter named
 * by {@code @RequiresPresenter} into the {@code @BindPresenter} field, and calls
 * {@link #initArguments} (once, when its first view is bound), {@link #initView} and {@link #initData}.
 * A screen that sets {@link #isOnViewCreated} to false is set up once: it keeps its view, its
 * bindings and its "until the view is destroyed" subscriptions while it is on the back stack,
 * until it is destroyed; other screens get a new view, set up again, each time. While resumed it
 * answers MainActivity's back key through {@link #onBackPressed()}. The {@link BaseView} calls go
 * to MainActivity.
 */
public abstract class BaseFragment<P extends RxMvpPresenter> extends Fragment implements BaseView {
    protected View mRootView;
    protected FragmentActivity mActivity;
    protected Context mContext;
    /** True while each new view is inflated and set up again; false keeps the first view and its set-up. */
    protected boolean isOnViewCreated = true;
    /** Set by fragments whose kept root view may still sit in its old parent (a pager) when it is handed out again. */
    protected boolean isRemoveAlreadyChild;
    private final MvpDelegate<P> mvpDelegate = new MvpDelegate<>(this);
    private Unbinder unbinder;
    private final OnBackPressedCallback backPressedCallback = this::onBackPressed;
    private boolean argumentsRead;
    private boolean viewInitialized;
    /** Subscriptions of a fragment without a presenter, disposed as a presenter's would be. */
    private final CompositeDisposable pauseDisposables = new CompositeDisposable();
    private final CompositeDisposable destroyViewDisposables = new CompositeDisposable();
    private final CompositeDisposable destroyDisposables = new CompositeDisposable();

    public abstract int setContentView();

    public abstract void initView(Bundle savedInstanceState);

    public abstract void initData(Bundle savedInstanceState);

    public void initArguments(Bundle bundle) {
    }

    public void saveArguments(Bundle bundle) {
    }

    /**
     * @return true when the back press was handled here
     */
    public boolean onBackPressed() {
        return false;
    }

    protected void swichLanguage() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = (FragmentActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mvpDelegate.onCreate();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mRootView == null || isOnViewCreated) {
            mRootView = inflater.inflate(setContentView(), container, false);
            unbinder = ButterKnife.bind(this, mRootView);
        } else if (isRemoveAlreadyChild && mRootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!argumentsRead) {
            argumentsRead = true;
            initArguments(getArguments());
            if (savedInstanceState != null) {
                initArguments(savedInstanceState);
            }
        }
        if (isOnViewCreated || !viewInitialized) {
            viewInitialized = true;
            initView(savedInstanceState);
            initData(savedInstanceState);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MainActivity mainActivity = getMainActivity();
        if (mainActivity != null) {
            mainActivity.addOnBackPressedCallback(backPressedCallback);
        }
    }

    @Override
    public void onPause() {
        MainActivity mainActivity = getMainActivity();
        if (mainActivity != null) {
            mainActivity.removeOnBackPressedCallback(backPressedCallback);
        }
        mvpDelegate.onPause();
        pauseDisposables.clear();
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        saveArguments(outState);
    }

    @Override
    public void onDestroyView() {
        if (isOnViewCreated) {
            mvpDelegate.onDestroyView();
            destroyViewDisposables.clear();
            unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        mvpDelegate.onDestroy();
        pauseDisposables.clear();
        destroyViewDisposables.clear();
        destroyDisposables.clear();
        unbind();
        super.onDestroy();
    }

    private void unbind() {
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Keeps a subscription in the presenter's group (1 = until pause, 2 = until the view is
     * destroyed, else until destroyed), or in this fragment's own group when it has no presenter.
     */
    public void add(Disposable disposable, int disposeOn) {
        if (mvpDelegate.getPresenter() != null) {
            mvpDelegate.getPresenter().add(disposable, disposeOn);
        } else if (disposeOn == 1) {
            pauseDisposables.add(disposable);
        } else if (disposeOn == 2) {
            destroyViewDisposables.add(disposable);
        } else {
            destroyDisposables.add(disposable);
        }
    }

    private MainActivity getMainActivity() {
        MainActivity mainActivity = AppDataManager.getInstance().getMainActivity();
        if (mainActivity == null && mActivity instanceof MainActivity) {
            mainActivity = (MainActivity) mActivity;
        }
        return mainActivity;
    }

    @Override
    public void showLoading(int stringId) {
        getMainActivity().showLoading(stringId);
    }

    @Override
    public void showLoading(int stringId, int ms) {
        getMainActivity().showLoading(stringId, ms);
    }

    @Override
    public void showLoading(String string) {
        getMainActivity().showLoading(string);
    }

    @Override
    public void showLoading(String string, int ms) {
        getMainActivity().showLoading(string, ms);
    }

    @Override
    public void hideLoading() {
        getMainActivity().hideLoading();
    }

    @Override
    public void showPositiveToast(int positiveMessage, String displayMessage) {
        getMainActivity().showPositiveToast(positiveMessage, displayMessage);
    }

    @Override
    public void showNegativeToast(int negativeMessageRes, String positiveMessage) {
        getMainActivity().showNegativeToast(negativeMessageRes, positiveMessage);
    }

    @Override
    public void showPositiveToast(String positiveMessage, String displayMessage) {
        getMainActivity().showPositiveToast(positiveMessage, displayMessage);
    }

    @Override
    public void showNegativeToast(String negativeMessage, String positiveMessage) {
        getMainActivity().showNegativeToast(negativeMessage, positiveMessage);
    }

    @Override
    public void showDialog(BaseDialogFragment dialogFragment, String tag) {
        getMainActivity().showDialog(dialogFragment, tag);
    }

    @Override
    public void showDialog(BaseDialogFragment dialogFragment, String tag, boolean existUserGuidance) {
        getMainActivity().showDialog(dialogFragment, tag, existUserGuidance);
    }

    @Override
    public void hideDialog(BaseDialogFragment dialogFragment, String tag) {
        getMainActivity().hideDialog(dialogFragment, tag);
    }

    @Override
    public void hideDialog(BaseDialogFragment dialogFragment, String tag, boolean existUserGuidance) {
        getMainActivity().hideDialog(dialogFragment, tag, existUserGuidance);
    }

    @Override
    public void addFragment(Fragment fragment, String tag) {
        getMainActivity().addFragment(fragment, tag);
    }

    @Override
    public void removeFragment(Fragment fragment, String tag) {
        getMainActivity().removeFragment(fragment, tag);
    }

    @Override
    public Activity getAttachedActivity() {
        return mActivity;
    }
}
