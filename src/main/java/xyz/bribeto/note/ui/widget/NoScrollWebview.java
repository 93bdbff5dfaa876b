/*
 * WebView that may load file URLs and remeasures itself to its content once a page finishes. It
 * also collapses itself when the main page fails or answers with an HTTP error. Sizing is driven
 * from the WebViewClient callbacks, while onMeasure only defers to WebView.
 */
package xyz.bribeto.note.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class NoScrollWebview extends WebView {

    public NoScrollWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }

    private void initWebView() {
        getSettings().setAllowFileAccess(true);
        setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // 页面加载完成后按内容重新测量
                int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                measure(widthSpec, heightSpec);
                requestLayout();
            }

            // These overloads are called only from API 23, so on older versions failures do not
            // collapse the view.
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Zero height plus GONE removes the failed view from layout entirely, when the page
                // itself failed; a failed image or script leaves the page shown.
                if (request.isForMainFrame()) {
                    // Height is set through the existing layout params, then the view is hidden.
                    getLayoutParams().height = 0;
                    requestLayout();
                    setVisibility(GONE);
                }
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                // Only 4xx and 5xx status codes of the page itself collapse the view.
                if (request.isForMainFrame() && errorResponse.getStatusCode() >= 400) {
                    getLayoutParams().height = 0;
                    requestLayout();
                    setVisibility(GONE);
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures exactly as WebView does.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
