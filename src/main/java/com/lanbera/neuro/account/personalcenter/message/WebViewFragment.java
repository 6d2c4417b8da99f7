/*
 * Displays either an HTML string or a URL in a WebView and, for the two protocol pages, offers a
 * download button that prints the page to an A4 PDF in the app's external files folder. The
 * arguments read in initArguments decide which load path initData takes. When the page title names
 * a protocol page, the chrome client sets the file name, shows the button and wires its click. The
 * click asks for storage permission, then webViewToPdf lays the document out and onLayoutSuccess
 * writes it, with descriptor, ranges and printAdapter carrying state from layout to write.
 */
package com.lanbera.neuro.account.personalcenter.message;

import android.Manifest;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;

import com.aliya.permission.PermissionCallback;
import com.aliya.permission.PermissionManager;
import com.android.dx.stock.ProxyBuilder;
import com.lanbera.neuro.R;
import com.lanbera.neuro.base.BaseTitleFragment;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.utils.LanguageUtils;
import com.lanbera.neuro.utils.ViewClickUtils;
import com.lanbera.neuro.utils.ViewLayoutUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.util.List;

import timber.log.Timber;

public class WebViewFragment extends BaseTitleFragment {
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.rightText)
    TextView rightText;
    @BindView(R.id.title)
    TextView titleText;
    String url;
    String content;
    String savePdfPath;
    /**
     * Set by webViewToPdf and read later by onLayoutSuccess, since the write step runs from the
     * layout callback rather than inline.
     */
    ParcelFileDescriptor descriptor;
    /**
     * Base file name for the PDF, built from the app logo name plus the privacy or registration
     * title; stays null until a protocol page title arrives.
     */
    String htmlName;
    PageRange[] ranges;
    PrintDocumentAdapter printAdapter;

    @Override
    public void initArguments(Bundle bundle) {
        // Reads the content, url and title keys that callers put in the bundle handed to
        // startWebViewFragment; a non-empty title replaces the header text.
        if (null != bundle) {
            content = bundle.getString("content");
            url = bundle.getString("url");
            String title = bundle.getString("title");
            if (!TextUtils.isEmpty(title)) {
                titleText.setText(title);
            }
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ViewLayoutUtils.setCommLeftMargen(webView);
        ViewLayoutUtils.setCommRightMargen(webView);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Inline HTML wins over a URL when both are given; it loads with a null base URL and
        // without the settings and clients set up in the else branch.
        if (!TextUtils.isEmpty(content)) {
            webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        } else {
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setAllowFileAccess(false);
            webSettings.setSaveFormData(false);
            webSettings.setDomStorageEnabled(true);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); //自适应
            // This second call replaces the one above, so SINGLE_COLUMN is the layout in effect.
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //自适应
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Timber.i("url==%s", url);
                    // Returning false lets the WebView load the link itself; moving to any page
                    // other than set_protocol1.html hides the download button.
                    if (!TextUtils.equals("file:///android_asset/set_protocol1.html", url)) {
                        rightText.setVisibility(View.GONE);
                    }
                    return false;
                }
            });
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    // htmlName defaults to the privacy title and switches to the registration
                    // title only for set_protocol2.html; the button and its click handler are set
                    // up after the name, so a click always finds a name.
                    if (TextUtils.equals("set_protocol2.html", title) || TextUtils.equals("set_protocol1.html", title)) {
                        String logoName = LanguageUtils.getLanguageString(R.string.app_logo_name);
                        htmlName = logoName + LanguageUtils.getLanguageString(R.string.cr_set_userinfo_privacy);

                        if (TextUtils.equals("set_protocol2.html", title)) {
                            htmlName = logoName + LanguageUtils.getLanguageString(R.string.cr_set_userinfo_register);
                        }
                        Timber.i("htmlName==%s", htmlName);

                        rightText.setVisibility(View.VISIBLE);
                        rightText.setText(R.string.download);
                        ViewLayoutUtils.setCommRightMargen(rightText);

                        WebViewFragment.this.onViewClick();
                    }
                }
            });
            webView.loadUrl(url);
        }
    }

    private void onViewClick() {
        // Each tap requests both storage permissions; only when they are granted is the PDF path
        // built and the conversion started, otherwise a toast reports the denial.
        ViewClickUtils.setClick(rightText, v -> {
            PermissionManager.request(mContext, new PermissionCallback() {
                @Override
                public void onGranted(boolean isAlready) {
                    // The path is the app-specific external files directory plus htmlName and
                    // .pdf, so saving the same page again replaces its earlier file, since
                    // webViewToPdf deletes an existing one.
                    savePdfPath = mContext.getExternalFilesDir(null).getAbsolutePath() + "/" + htmlName + ".pdf";
                    webViewToPdf(webView, savePdfPath);
                }

                @Override
                public void onDenied(List<String> deniedPermissions, List<String> neverAskPermissions) {
                    showNegativeToast(LanguageUtils.getLanguageString(R.string.denied_permission_hint), "");
                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        });
    }

    public void webViewToPdf(WebView webView, String pdfFilePath) {
        try {
            showLoading(LanguageUtils.getLanguageString(R.string.downloading));
            File pdfFile = new File(pdfFilePath);
            // An existing file is deleted and recreated so the writer starts from an empty file
            // opened read-write.
            if (pdfFile.exists()) {
                pdfFile.delete();
            } else {
                File parent = pdfFile.getParentFile();
                File parentParent = parent.getParentFile();
                if (!parentParent.exists()) {
                    parentParent.mkdirs();
                }
            }
            pdfFile.createNewFile();

            descriptor = ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_WRITE);
            PrintAttributes.MediaSize mediaSize = PrintAttributes.MediaSize.ISO_A4;
            // 240 dpi in both directions; the vertical value also feeds the page count below.
            PrintAttributes.Resolution resolution = new PrintAttributes.Resolution("id", "print", 240, 240);
            PrintAttributes attributes = new PrintAttributes.Builder()
                    .setMediaSize(mediaSize)
                    .setResolution(resolution)
                    .setColorMode(PrintAttributes.COLOR_MODE_COLOR)
                    .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
                    .build();

            // Integer arithmetic: a content height of 5000 gives 5000 * 240 = 1,200,000, which
            // divided by the A4 height of 11690 mils gives 102, so the range covers pages 0 to
            // 102.
            int pageCount = webView.getContentHeight() * resolution.getVerticalDpi() / mediaSize.getHeightMils();
            ranges = new PageRange[]{new PageRange(0, pageCount)};

            printAdapter = webView.createPrintDocumentAdapter();
            printAdapter.onStart();
            // The same attributes serve as old and new; the proxy handler treats onLayoutFinished
            // as success and moves on to writing, while any other callback method hides the loader
            // and shows a failure toast.
            printAdapter.onLayout(attributes, attributes, new CancellationSignal(), getLayoutResultCallback((proxy, method, args) -> {
                if (method.getName().equals("onLayoutFinished")) {
                    Timber.i("H52PdfTask onLayoutFinished thread=" + Thread.currentThread().getName());
                    onLayoutSuccess();
                } else {
                    hideLoading();
                    showNegativeToast(R.string.collect_fail, "");
                    Timber.i("H52PdfTask onLayout fail");
                }
                return null;
            }), new Bundle());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onLayoutSuccess() {
        PrintDocumentAdapter.WriteResultCallback writeResultCallback = null;
        try {
            // On onWriteFinished the loader is hidden and the toast shows the saved path; any
            // other callback method counts as a failure.
            writeResultCallback = getWriteResultCallback((proxy, method, args) -> {
                if (method.getName().equals("onWriteFinished")) {
                    hideLoading();
                    showPositiveToast(LanguageUtils.getLanguageString(R.string.cr_av_photo_encode_ok) + savePdfPath, "");
                    Timber.i("H52PdfTask onLayoutSuccess onWriteFinished thread=" + Thread.currentThread().getName());
                } else {
                    hideLoading();
                    showNegativeToast(R.string.collect_fail, "");
                }
                return null;
            });

        } catch (Exception e) {
            Timber.e(e);
            showNegativeToast(R.string.collect_fail, "");
        }
        // Writes the pages in ranges into the descriptor opened by webViewToPdf.
        printAdapter.onWrite(ranges, descriptor, new CancellationSignal(), writeResultCallback);
    }

    /**
     * LayoutResultCallback is an abstract class, not an interface, so ProxyBuilder generates a
     * subclass at runtime that routes every method call to the given handler.
     */
    public static PrintDocumentAdapter.LayoutResultCallback getLayoutResultCallback(InvocationHandler handler) throws IOException {
        return (PrintDocumentAdapter.LayoutResultCallback) ProxyBuilder.forClass(PrintDocumentAdapter.LayoutResultCallback.class).handler(handler).build();
    }

    public static PrintDocumentAdapter.WriteResultCallback getWriteResultCallback(InvocationHandler handler) throws IOException {
        return (PrintDocumentAdapter.WriteResultCallback) ProxyBuilder.forClass(PrintDocumentAdapter.WriteResultCallback.class).handler(handler).build();
    }

    /**
     * Navigates through the action_to_webView action with the caller's bundle, which initArguments
     * later reads.
     */
    public static void startWebViewFragment(View view, Bundle bundle) {
        AppDataManager.getInstance().getNavigation(view).navigate(R.id.action_to_webView, bundle);
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

    @Override
    public int setContentView() {
        return R.layout.fragment_web_view;
    }
}
