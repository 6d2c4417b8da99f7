/*
 * Shows a dialog holding a progress bar for user data sync and lets callers update it from any
 * thread; initView inflates the layout, keeps the bar and starts it at 1.
 */
package com.lanbera.neuro.account.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanbera.neuro.R;
import com.lanbera.neuro.base.BaseDialogFragment;
import com.lanbera.neuro.utils.Utils;
import com.lanbera.neuro.widget.ProgressView;

public class UserDataSyncProgressDialog extends BaseDialogFragment {

    private ProgressView mProgressBar;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_user_data_sync_progress, container, false);
        mProgressBar = view.findViewById(R.id.pb_progress);
        setProgress(1);
        return view;
    }

    public void setProgress(int progress){
        // Posts to the UI thread, and the null check drops updates made before initView has found
        // the bar.
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressBar != null){
                    mProgressBar.setProgress(progress);
                }
            }
        });
    }
}
