/*
 * Hosts a WebView inside a NestedScrollView to show Markdown rendered by page scripts from the
 * app's assets. renderPreview builds the page from the markdown.html asset, filling its
 * placeholders with the config's CSS, sizes, colours and font, then swaps in a freshly created
 * WebView to load it. Text is sent afterwards with parseMarkdown, and the style setters call page
 * functions through javascript: URLs, so both act only on the page currently loaded. The page
 * reports back through the "handler" bridge to the ContentListener, page loads go to the
 * OnLoadingFinishListener, and short taps on the WebView go to the click listener.
 */
package xyz.bribeto.note.ui.markdown;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.core.widget.NestedScrollView;

import java.io.File;

import xyz.bribeto.note.model.PreviewConfig;
import xyz.bribeto.note.ui.activity.CommonActivity;
import xyz.bribeto.note.ui.fragment.WebviewFragment;
import xyz.bribeto.note.util.AssetsUtils;
import xyz.bribeto.note.util.FileUtils;
import xyz.bribeto.note.util.Logs;
import xyz.bribeto.note.util.ScreenUtils;
import xyz.bribeto.note.util.SpUtils;
import xyz.bribeto.note.util.StringUtils;

public class MarkdownPreviewView extends NestedScrollView {

    private OnLoadingFinishListener loadingFinishListener;
    private ContentListener contentListener;
    private Context appContext;
    /**
     * Replaced by a new instance on every renderPreview call, so anyone holding an earlier
     * reference keeps a detached view; stays null when built in the layout editor.
     */
    public WebView webView;
    /**
     * Position and time of the last ACTION_DOWN, read by onTouch on ACTION_UP to tell a tap from a
     * drag or a long press.
     */
    private float downX;
    private float downY;
    private long downTime;
    private View.OnClickListener webViewClickListener;

    public interface OnLoadingFinishListener {
        void onLoadingFinished();
    }

    public interface ContentListener {
        void onContentReady();
    }

    public MarkdownPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Drops the first two hex digits, the alpha byte: 0xFF336699 gives "ff336699" and then
     * "#336699", the form passed to the page's CSS and colour functions.
     */
    private String toHexColor(int color) {
        return "#" + Integer.toHexString(color).substring(2);
    }

    private WebView createWebView() {
        WebView webView = new WebView(appContext);
        WebSettings settings = webView.getSettings();
        // JavaScript must be on because rendering and every setter below run page scripts.
        settings.setJavaScriptEnabled(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        // Page scripts reach JavaScriptInterface as window.handler; its methods are called on the
        // WebView's bridge thread, not the main thread.
        webView.addJavascriptInterface(new JavaScriptInterface(), "handler");
        webView.setWebViewClient(new MdWebViewClient(this));
        webView.setBackgroundColor(Color.TRANSPARENT);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // 开启硬件加速
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        if (!Logs.isReleaseBuild()) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // Consuming long clicks keeps them from reaching the WebView's own long-press handling.
        webView.setOnLongClickListener(v -> true);
        // onTouch returns false, so the WebView still receives every event it watches here.
        webView.setOnTouchListener(this::onTouch);
        return webView;
    }

    private void init(Context context) {
        // In the layout editor no WebView is created, leaving webView null.
        if (isInEditMode()) {
            return;
        }
        appContext = context;
        // Must run before any WebView is created in the process; it lets the whole page be drawn
        // rather than only the visible part.
        WebView.enableSlowWholeDocumentDraw();
        webView = createWebView();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        addView(webView, layoutParams);
    }

    private boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = motionEvent.getX();
                downY = motionEvent.getY();
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                float moveX = Math.abs(downX - motionEvent.getX());
                float moveY = Math.abs(downY - motionEvent.getY());
                // A tap means the squared movement is below ScreenUtils.dpToPx(100) and the press
                // lasted under 300 ms; moving 3 px across and 4 px down gives 25 for that
                // comparison.
                if (webViewClickListener != null && moveX * moveX + moveY * moveY < ScreenUtils.dpToPx(100.0F) && (System.currentTimeMillis() - downTime) < 300L) {
                    webViewClickListener.onClick(view);
                }
                break;
        }
        return false;
    }

    public WebView getWebView() {
        return webView;
    }

    public void setBgColor(int color) {
        // Passes a colour such as '#336699' to the page's changeBackgroundColor on the currently
        // loaded page.
        webView.loadUrl(String.format("javascript:changeBackgroundColor('%s')", toHexColor(color)));
    }

    public void setContentListener(ContentListener contentListener) {
        this.contentListener = contentListener;
    }

    public void setFontColor(int color) {
        webView.loadUrl(String.format("javascript:changeFontColor('%s')", toHexColor(color)));
    }

    public void setFontSize(float fontSize) {
        // %s prints the float the way Java does, so a size of 16 reaches the script as 16.0.
        webView.loadUrl(String.format("javascript:changeFontSize(%s)", fontSize));
    }

    public void setLineHeight(float lineHeight) {
        webView.loadUrl(String.format("javascript:changeLineHeight(%s)", lineHeight));
    }

    public void setOnLoadingFinishListener(OnLoadingFinishListener loadingFinishListener) {
        this.loadingFinishListener = loadingFinishListener;
    }

    public void setTextAlign(int gravity) {
        String align;
        // START and END map to left and right whatever the layout direction; any other value,
        // including combined gravities such as CENTER_VERTICAL|LEFT, falls back to left.
        switch (gravity) {
            case Gravity.CENTER:
                align = "center";
                break;
            case Gravity.LEFT:
            case Gravity.START:
                align = "left";
                break;
            case Gravity.RIGHT:
            case Gravity.END:
                align = "right";
                break;
            default:
                align = "left";
                break;
        }
        webView.loadUrl(String.format("javascript:changeTextAlign('%s')", align));
    }

    public void setWebViewOnClickListener(OnClickListener onClickListener) {
        this.webViewClickListener = onClickListener;
    }

    public void renderPreview(PreviewConfig previewConfig) {
        int textSize = previewConfig.getTextSize();
        float lineHeight = previewConfig.getLineHeight();
        int bgColor = previewConfig.getBgColor();
        int textColor = previewConfig.getTextColor();
        String fontPath = previewConfig.getFontPath();
        String cssName = previewConfig.getCSSName();


        // If the template reads back empty, a plain 404 heading is loaded instead of the Markdown
        // page.
        String html = AssetsUtils.readAsset(appContext, "markdown.html");
        if (!StringUtils.isEmpty(html)) {
            // Web URLs become a stylesheet link; any other name is read from the app's CSS
            // directory and inlined in a style tag.
            if (cssName.startsWith("http://") || cssName.startsWith("https://")) {
                html = html.replace("{note-css}", "<link type=\"text/css\" rel=\"stylesheet\" href=\"" + cssName + "\">");
            } else {
                html = html.replace("{note-css}", "<style type=\"text/css\">" + FileUtils.readFileToString(new File(FileUtils.getCssDir() + "/" + cssName)) + "</style>");
            }

            // For example textSize 16 and lineHeight 1.5f become "16px" and "1.5em".
            html = html.replace("{fontSize}", textSize + "px")
                    .replace("{lineHeight}", lineHeight + "em")
                    .replace("{bgColor}", toHexColor(bgColor))
                    .replace("{fontColor}", toHexColor(textColor));
            // The config's font wins; otherwise the app-wide font saved under "path_app_font" is
            // used; with neither, the placeholder is removed so the page's own font applies.
            if (!TextUtils.isEmpty(fontPath)) {
                html = html.replace("{fontPath}", "@font-face{font-family:'customFont';src:url('file://" + fontPath + "') format('truetype');}}");
            } else {
                String appFont = SpUtils.get("path_app_font", "");
                if (!TextUtils.isEmpty(appFont)) {
                    html = html.replace("{fontPath}", "@font-face{font-family:'customFont';src:url('file://" + appFont + "') format('truetype');}}");
                } else {
                    html = html.replace("{fontPath}", "");
                }
            }
        } else {
            html = "<h1>404</h1>";
        }
        // The old WebView is removed and a new one built, so nothing from the previous page,
        // including colours or sizes set through the setters, carries over.
        removeAllViews();

        requestLayout();

        webView = null;
        webView = createWebView();
        // The asset base URL lets relative script and style references in the template resolve
        // against the app's assets.
        webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null);

        addView(webView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

    }

    /**
     * 暴露给 js 的调用的接口
     */
    final class JavaScriptInterface {
        @JavascriptInterface
        public void reSize(final int height) {
        }

        @JavascriptInterface
        public void onParseDone() {
            if (contentListener != null) {
                contentListener.onContentReady();
            }
        }
    }


    /**
     * Holds the view explicitly so its callbacks can reach the view's loading listener.
     */
    private static final class MdWebViewClient extends WebViewClient {
        private final MarkdownPreviewView previewView;

        private MdWebViewClient(MarkdownPreviewView previewView) {
            this.previewView = previewView;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true for every URL keeps the WebView on the preview page; URL-like links
            // open in WebviewFragment through CommonActivity, anything else is dropped.
            if (StringUtils.isUrl(url)) {
                CommonActivity.startWithBundle(view.getContext(), WebviewFragment.class, WebviewFragment.Companion.createArguments(url));
            }
            return true;
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            // Fires for each page load, including the one started by every renderPreview call.
            if (previewView.loadingFinishListener != null) {
                previewView.loadingFinishListener.onLoadingFinished();
            }
        }

        @Override
        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        }
    }

    /**
     * 根据字符串解析 MarkDown
     *
     * @param content      要解析的 MarkDown 文本
     * @param isAutoScroll 传给 js 的 parseMarkdown
     */
    public final void parseMarkdown(String content, boolean isAutoScroll) {
        // 先转义反斜杠，避免文本改变 js 字符串的含义
        content = content.replace("\\", "\\\\");
        // Line breaks become \r and \n escapes so the script literal stays on one line; text a"b
        // followed by a newline arrives as a\"b\n inside the call.
        content = content.replace("\r", "\\r");
        content = content.replace("\n", "\\n");
        content = content.replace("\"", "\\\"");
        content = content.replace("'", "\\'");

        // isAutoScroll is inserted as the literal true or false after the quoted text.
        webView.loadUrl("javascript:parseMarkdown(\"" + content + "\", " + isAutoScroll + ")");
    }
}
