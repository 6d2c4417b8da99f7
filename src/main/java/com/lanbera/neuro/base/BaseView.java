/*
 * Declares what every view layer must supply (loading indicators, positive and negative toasts,
 * dialog and fragment hosting, its activity) and gives a default mapping from errors to toasts.
 * The one-argument showCommonExceptionToast fetches a fallback text and logs the error, then
 * passes both to the two-argument version. That version picks a message from the error code and
 * reports whether the code was one it handles.
 */
package com.lanbera.neuro.base;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import com.lanbera.neuro.R;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.exception.ApiException;
import com.lanbera.neuro.utils.Utils;

import timber.log.Timber;

/**
 * 基础V层
 */
public interface BaseView {


    void showLoading(int stringId);

    void showLoading(int stringId, int ms);

    void showLoading(String string);

    void showLoading(String string, int ms);

    void hideLoading();

    void showPositiveToast(@StringRes int positiveMessage, String displayMessage);

    void showNegativeToast(@StringRes int negativeMessageRes, String positiveMessage);

    void showPositiveToast(String positiveMessage, String displayMessage);

    void showNegativeToast(String negativeMessage, String positiveMessage);

    default boolean showCommonExceptionToast(Throwable throwable) {
        // Stays empty if the unknown_exception resource is missing, and then codes 1000 and 1003
        // show no toast at all.
        String unknown = "";
        try {
            unknown = Utils.getApp().getResources().getString(R.string.unknown_exception);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        Timber.e(throwable);
        return this.showCommonExceptionToast(throwable, unknown);
    }

    default boolean showCommonExceptionToast(Throwable throwable, String unknowString) {
        ApiException apiException;
        // Any other throwable is wrapped as code 1000 with its own message, so it lands in the
        // generic unknown-error branch; throwable must be non-null because getMessage is called on
        // it.
        if (!(throwable instanceof ApiException)) {
            apiException = new ApiException(1000, throwable.getMessage());
        } else {
            apiException = (ApiException) throwable;
        }
        int code = apiException.getCode();

        switch (code) {
            case 1000:
            case 1003:
                if (!TextUtils.isEmpty(unknowString))
                    this.showNegativeToast(unknowString, "");
                break;
            case 1001: // 数据异常
                this.showNegativeToast(R.string.parse_error, "");
                break;
            case 1002: // 连接失败
                // Code 1002 tells no network apart from a timeout by asking AppDataManager whether
                // a network is available right now.
                if (!AppDataManager.getInstance().isNetworkAvailable()) {
                    this.showNegativeToast(R.string.cr_no_internet, "");
                } else
                    this.showNegativeToast(R.string.network_timeout, "");
                break;
            default:
                this.showNegativeToast(apiException.getDisplayMessage(), "");
                // Unlisted codes still show the exception's display message but return false,
                // while every listed code returns true even when no toast was shown.
                return false;
        }
        return true;
    }

    void showDialog(BaseDialogFragment dialogFragment, String tag);

    void showDialog(BaseDialogFragment dialogFragment, String tag, boolean existUserGuidance);

    void hideDialog(BaseDialogFragment dialogFragment, String tag);

    void hideDialog(BaseDialogFragment dialogFragment, String tag, boolean existUserGuidance);

    void addFragment(Fragment fragment, String tag);

    void removeFragment(Fragment fragment, String tag);

    Activity getAttachedActivity();
}
