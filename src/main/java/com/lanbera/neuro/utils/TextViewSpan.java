package com.lanbera.neuro.utils;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.lanbera.neuro.account.personalcenter.message.WebViewFragment;

/** A link in a text that opens the page at url, titled title, in the app's web view page. */
public class TextViewSpan extends ClickableSpan {
    private final String title;
    private final String url;

    public TextViewSpan(String title, String url) {
        this.title = title;
        this.url = url;
    }

    @Override
    public void onClick(@NonNull View widget) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        WebViewFragment.startWebViewFragment(widget, bundle);
    }
}
