/*
 * Follows the About screen's agreement rows into BrowserActivity and checks how its web view
 * client handles pull-to-refresh, certificate errors and payment links. The About rows put the
 * page address in the url extra. The browser loads that address and reloads on pull, except for
 * addresses under the customer-service URL. The later checks call the WebViewClient directly with
 * a hand-built SslErrorHandler and URL, since the Robolectric web view only records calls.
 */
package com.zh.liqi.jobs;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebViewClient;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zh.liqi.AppTest;
import com.zh.liqi.R;
import com.zh.liqi.ui.activity.AboutActivity;
import com.zh.liqi.ui.activity.BrowserActivity;
import com.zh.liqi.widget.BrowserView;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import app.config.AppConstants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J04: the agreement pages open in the in-app browser; the customer-service page is one address. */
public class J04WebPageTest extends AppTest {

    @Test
    public void aboutRowsOpenPrivacyAndUserAgreementFromTheServer() {
        AboutActivity about = start(AboutActivity.class);
        click(about, R.id.sb_yinsi);
        Intent privacy = nextStarted(about);
        // The app reads its server address once per run, so the port may be that of an earlier
        // test's stand-in; the host and page are this stand-in's.
        Uri page = Uri.parse(privacy.getStringExtra("url"));
        assertEquals(Uri.parse(server.baseUrl()).getHost(), page.getHost());
        assertEquals("/yinsi.html", page.getPath());
        click(about, R.id.sb_yh);
        assertEquals("/yonghu.html", Uri.parse(nextStarted(about).getStringExtra("url")).getPath());

        // The privacy intent is reused to open the browser, so the loaded URL must equal the
        // address the About row built.
        BrowserActivity browser = start(BrowserActivity.class, privacy);
        ShadowWebView web = shadowOf((BrowserView) browser.findViewById(R.id.wv_browser_view));
        assertEquals(page.toString(), web.getLastLoadedUrl());
        // onRefresh is called directly instead of dragging, and the shadow counts the reload calls
        // it causes.
        browser.onRefresh((SmartRefreshLayout) browser.findViewById(R.id.sl_browser_refresh));
        assertEquals("pull reloads the page", 1, web.getReloadInvocations());
    }

    @Test
    public void customerServicePageIsNotReloadedOnPull() {
        // Any address starting with the customer-service URL, here with "abc" appended, is treated
        // as that page, so pulling does not reload it.
        BrowserActivity browser = start(BrowserActivity.class, new Intent().setClassName("com.zh.liqi",
                BrowserActivity.class.getName()).putExtra("url", AppConstants.customerServiceUrl + "abc"));
        ShadowWebView web = shadowOf((BrowserView) browser.findViewById(R.id.wv_browser_view));
        browser.onRefresh((SmartRefreshLayout) browser.findViewById(R.id.sl_browser_refresh));
        assertEquals(0, web.getReloadInvocations());
    }

    @Test
    public void pageWithABadCertificateIsCancelledAndAPayLinkWithoutRedirectOpens() {
        BrowserActivity browser = start(BrowserActivity.class, new Intent().setClassName("com.zh.liqi",
                BrowserActivity.class.getName()).putExtra("url", server.baseUrl() + "yinsi.html"));
        BrowserView view = browser.findViewById(R.id.wv_browser_view);
        WebViewClient client = shadowOf(view).getWebViewClient();
        // A one-element array lets the anonymous handler record the cancel call, because a
        // captured local boolean can't be assigned from inside it.
        boolean[] cancelled = {false};
        client.onReceivedSslError(view, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, new SslError(SslError.SSL_UNTRUSTED, (SslCertificate) null, server.baseUrl()));
        assertTrue(cancelled[0]);

        String pay = "https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb?prepay_id=wx1&package=2";
        // Returning true means the client handles the link itself. The last loaded URL shows that
        // the same view loaded the payment link unchanged.
        assertTrue(client.shouldOverrideUrlLoading(view, pay));
        assertEquals(pay, shadowOf(view).getLastLoadedUrl());
    }
}
