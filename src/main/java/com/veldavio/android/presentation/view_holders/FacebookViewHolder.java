/*
 * Shows a Facebook embed inside a WebView. The bind method takes the text after "href=" in the
 * iframe element's source and builds a small HTML page that loads the Facebook JavaScript SDK,
 * plus a div whose class is the element's Facebook type and whose data-href is that URL. The
 * isLoaded flag makes bind do its work only once per holder, so later binds keep the first embed.
 */
package com.veldavio.android.presentation.view_holders;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldavio.android.R;
import com.veldavio.android.data.entity.elements.AbstractElement;
import com.veldavio.android.data.entity.elements.IframeElement;
import com.veldavio.android.presentation.view.adapter.PostAdapter;

public class FacebookViewHolder extends RecyclerView.ViewHolder {

    private WebView mWebView;
    private IframeElement iframeElement;
    private boolean isLoaded = false;

    public FacebookViewHolder(View itemView) {
        super(itemView);
        mWebView = itemView.findViewById(R.id.wvFacebook);
    }

    public void bind(PostAdapter.PostCallback callback, AbstractElement element) {
        if (isLoaded) return;
        iframeElement = (IframeElement) element;
        // Index 1 is the text after the first "href=", so a source ending in "?href=X" gives "X",
        // and anything after X, such as further query parameters, is kept.
        String url = (iframeElement.getmSrc().split("href="))[1];

        if (url != null && !url.isEmpty()) {
            String html = "<html>\n" +
                    "  <title>My Website</title>\n" +
                    "<body>\n" +
                    "  <script src=\"//connect.facebook.net/en_US/sdk.js#xfbml=1&amp;version=v2.5\" \n" +
                    "      async></script>  \n" +
                    "  <div class=\"" + TextUtils.htmlEncode(String.valueOf(iframeElement.getFacebookType())) + "\" \n" +
                    "      data-href=\"" + TextUtils.htmlEncode(url) + "\"\n" +
                    "      data-width=\"500\"></div>\n" +
                    "</body>\n" +
                    "</html>";
            mWebView.getSettings().setJavaScriptEnabled(true);
            // The script source starts with "//", so it resolves against this base URL's http
            // scheme.
            mWebView.loadDataWithBaseURL("http://www.youtube.com", html, "text/html", "utf-8", null);
        }
        // Set even when the URL is empty, so a holder that got an empty URL never loads anything
        // later.
        isLoaded = true;
    }
}
