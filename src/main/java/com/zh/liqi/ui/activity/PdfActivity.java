/*
 * Downloads a PDF from a URL given as an intent extra and shows it page by page, with a page
 * counter and a menu to copy the link or open it outside the app. initView resolves the "file"
 * extra into pdfUrl. loadPdfView builds the pager, which downloads the file and reports back
 * through this activity's listener methods. onSuccess builds the adapter and swaps the pager into
 * the root layout; only then does the page listener show numbers.
 */
package com.zh.liqi.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zh.liqi.R;
import app.base.BaseActivity;
import app.ui.dialog.ListDialogBuilder;
import app.ui.dialog.ActivityCallbackUtil;
import app.config.AppConfig;
import app.config.CommonUtils;

import com.hjq.base.BaseDialog;

import es.voghdev.pdfviewpager.library.RemotePDFViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a remote PDF in a pager; onProgressUpdate, onSuccess and onFailure are callbacks from the
 * loader interface.
 */
public final class PdfActivity extends BaseActivity implements es.voghdev.pdfviewpager.library.remote.DownloadFile.Listener {

    private RelativeLayout pdfRootLayout;
    private RemotePDFViewPager pdfViewPager;
    /**
     * Holds the full URL after initView; it is used for the download, for copying, and for the
     * browser.
     */
    private String pdfUrl;
    private es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter pdfAdapter;
    private TextView pageNumText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pdf;
    }

    @Override
    public void initData() {
        loadPdfView();
    }

    @Override
    public void initView() {
        pdfRootLayout = findViewById(R.id.remote_pdf_root);
        pageNumText = findViewById(R.id.tv_num);
        // The "file" extra must be present, since startsWith is called on it directly.
        String file = getIntent().getStringExtra("file");
        String name = getIntent().getStringExtra("name");
        if (!isEmpty(name))
            setTitle(name);
        // A value that does not start with "http", such as "docs/a.pdf", becomes the CDN base
        // followed by "docs/a.pdf"; this code adds no separator.
        if (file.startsWith("http"))
            pdfUrl = file;
        else
            pdfUrl=AppConfig.getInstance().getCdnUrl()+file;
        com.hjq.http.EasyLog.print(pdfUrl);
    }

    @Override
    public void onProgressUpdate(int progress, int total) {
        com.hjq.http.EasyLog.print(progress + total + "");
    }

    @Override
    public void onSuccess(String url, String destinationPath) {
        // The adapter is given the file name taken from the URL; destinationPath is not used here.
        pdfAdapter = new es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter(this, es.voghdev.pdfviewpager.library.util.FileUtil.extractFileNameFromURL(url));
        pdfViewPager.setAdapter(pdfAdapter);
        attachPdfView();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter exists only if onSuccess ran, so a screen closed before loading skips the release.
        if (pdfAdapter != null)
            pdfAdapter.close();
    }

    @Override
    public void onFailure(Exception e) {
        toast("数据加载错误");

    }

    @Override
    public void onRightClick(View view) {
        // Position 0 copies the link; any other position, here only "保存本地", opens the URL through
        // a browser chooser.
        List<String> items = new ArrayList<>();
        items.add("复制链接");
        items.add("保存本地");
        new ListDialogBuilder.Builder(this)
                .setCancel("取消")
                .setItems(items)
                .setListener(new ListDialogBuilder.StatusActionListener<String>() {
                    @Override
                    public void onSelected(BaseDialog holder, int position, String data) {
                        if (position == 0) {
                            CommonUtils.copyToClipboard(pdfUrl, getContext());
                            toast("复制成功");
                        } else {
                            openInBrowser(getContext(), pdfUrl);

                        }

                    }

                    @Override
                    public void onCancel(BaseDialog holder) {
                        ActivityCallbackUtil.onCancel(this, holder);
                    }
                })

                .show();
    }

    private void attachPdfView() {
        // Clears whatever the root layout held before, so after the add only the pager fills it.
        pdfRootLayout.removeAllViewsInLayout();
        pdfRootLayout.addView(pdfViewPager, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void openInBrowser(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // resolveActivity returns null when no app handles ACTION_VIEW for the URL. The chooser
        // opens only when one exists; otherwise a toast is shown.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            com.hjq.http.EasyLog.print("componentName = " + intent.resolveActivity(context.getPackageManager()).getClassName());
            context.startActivity(Intent.createChooser(intent, "请选择浏览器"));
        } else {
            toast("请下载浏览器");
        }
    }

    public void loadPdfView() {

        // Reads pdfUrl, so this must run after initView has set it. The activity itself is passed
        // as the download listener.
        pdfViewPager = new RemotePDFViewPager(this, pdfUrl,this);
        pdfViewPager.setId(R.id.pdfViewPager);
        pdfViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                com.hjq.http.EasyLog.print(i + "  onPageSelected");
                // Page numbers are one-based: selecting index 0 of a 12-page file shows "1/12".
                // Until onSuccess sets the adapter, the counter stays unchanged.
                if (pdfAdapter != null) {
                    pageNumText.setText((i + 1) + "/" + pdfAdapter.getCount());
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }
}
