/*
 * Fragment that shows a URL in a WebView with an optional progress bar and lets the WebView's
 * history consume back presses. newInstance stores the URL and progress flag in the arguments;
 * onCreateView inflates the layout, enables JavaScript, installs the clients and then loads the
 * arguments through loadContent. The clients read the showProgress field that loadContent sets, so
 * the bar follows the arguments for every later page too.
 */
package app.gesture;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.nordavik.app.R;

/**
 * @Description: web view fragment
 */
public class WebViewFragment extends Fragment implements BackPressable {
    private WebView webView;
    private boolean showProgress;
    private String url;
    private ProgressBar progressBar;

    /**
     * The two argument keys written here are the ones loadContent reads back.
     */
    public static WebViewFragment newInstance(String url, boolean showProgress) {
        Bundle args = new Bundle();
        args.putString("EXTRA_URL", url);
        args.putBoolean("EXTRA_SHOW_PROGRESS", showProgress);
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Requires progressBar to be set already, since the client callbacks write to it.
     */
    private void configureWebView(WebView webView) {
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The bar is hidden at the end of every page, whatever showProgress says.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (showProgress) {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(0);
                } else {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same WebView; returning true tells the WebView the
                // navigation has been handled here.
                view.loadUrl(url);
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url,
                                     String message,
                                     final JsResult result) {
                // The page's script stays blocked until result.confirm runs; the dialog cannot be
                // cancelled, so the OK button is the only way out. Returning true keeps the
                // WebView from showing its own alert.
                new AlertDialog.Builder(getActivity())
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        result.confirm();
                                    }
                                })
                        .show();
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (showProgress) {
                    // newProgress runs from 0 to 100 and is passed straight to the bar.
                    progressBar.setProgress(newProgress);
                }
            }
        });
    }

    public void loadContent(Bundle args) {
        // With null arguments the previous field values are kept; a null or empty URL loads
        // nothing.
        if (args != null) {
            showProgress = args.getBoolean("EXTRA_SHOW_PROGRESS", false);
            url = args.getString("EXTRA_URL");
        }
        if (showProgress) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);
        } else {
            progressBar.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }

    }

    @Override
    public boolean onBackPressed() {
        // Steps back through the WebView's history while possible; returning false lets the caller
        // handle back as usual. Needs the view to exist, since webView is set only in
        // onCreateView.
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        // Inflated without a parent, so the container's layout params are not applied to the root.
        View root = inflater.inflate(R.layout.webview_layout, null);

        progressBar = (ProgressBar) root.findViewById(R.id.pb_progress);
        webView = (WebView) root.findViewById(R.id.wv_content);
        webView.getSettings().setJavaScriptEnabled(true);
        // Clients are installed before loadContent so the first page's start and progress
        // callbacks reach the bar.
        configureWebView(webView);
        loadContent(getArguments());
        return root;
    }
 }
