/*
 * Lists the questions and answers for one course, page by page, and posts new ones from a bottom
 * sheet. Pull-to-refresh sets page to 1 and load-more increments it; loadComments then fetches
 * that page, replacing the list on page 1 and appending to it on later pages. A failed load rolls
 * page back, so the next load-more asks for the same page again. Tapping the input row opens a
 * bottom dialog whose editor takes focus and shows the keyboard, and a successful post dismisses
 * it and reloads page 1. setCourseDetail must supply a detail with a non-empty id first, otherwise
 * loading and posting return without a request.
 */
package app.ui.fragment;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zh.liqi.R;

import app.aop.SingleClick;
import app.api.AddCourseAnsweringRequest;
import app.api.GetCourseAnswering;
import app.base.BaseActivity;
import app.base.BaseFragment;
import app.http.ApiResponse;
import app.http.HttpCancelHelper;
import app.model.CommentPage;
import app.model.CourseDetail;
import app.ui.adapter.CommentAdapter;
import me.shaohui.bottomdialog.BottomDialog;
import androidx.annotation.NonNull;
import butterknife.BindView;
import com.hjq.base.BaseAdapter;
import com.hjq.http.listener.HttpCallback;

public final class CourseCommentFragment extends BaseFragment<BaseActivity> implements com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener {

    @BindView(R.id.rv_list)
    public WrapRecyclerView rv_list;
    @BindView(R.id.rl_refresh)
    public SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.edit_text)
    public EditText edit_text;
    @BindView(R.id.comment_btn)
    public TextView comment_btn;

    /**
     * Views from the bottom dialog's layout, not the bound edit_text and comment_btn. They are
     * looked up again each time the dialog binds its view.
     */
    private EditText inputEdit;
    private TextView commentButton;
    private CommentAdapter commentAdapter;
    private CourseDetail courseDetail;
    @BindView(R.id.tv_no_data)
    public TextView tv_no_data;
    /**
     * Number of the page most recently requested, counting from 1. It also decides which refresh
     * indicator finishes.
     */
    private int page = 1;

    /**
     * The most recently shown input dialog; a successful post dismisses it.
     */
    private BottomDialog inputDialog;

    private void loadComments() {
        if (courseDetail == null) return;
        if (isEmpty(courseDetail.id)) {
            return;
        }
        HttpCancelHelper.createRequestH(this).api(new GetCourseAnswering()
                .setCourseId(courseDetail.id)
                .setPage(page)
        ).request(new HttpCallback<ApiResponse<CommentPage>>(this) {
            @Override
            public void onSucceed(ApiResponse<CommentPage> result) {
                // This runs while page still holds the requested number, so that the right
                // indicator is stopped.
                finishLoading();
                if (page == 1) {
                    // If page 1 has a total of 0, only the empty hint is shown and the adapter's
                    // existing entries stay.
                    if (result.getData().total > 0) {
                        tv_no_data.setVisibility(View.GONE);
                        commentAdapter.setData(result.getData().data);
                    } else {
                        tv_no_data.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Later pages are appended even when empty, and the empty hint is left as it
                    // is.
                    commentAdapter.addData(result.getData().data);
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                // On failure the indicator for the current page is stopped and the empty hint
                // appears when no entries are listed.
                resetLoadState();
                if (commentAdapter.getCount() == 0) tv_no_data.setVisibility(View.VISIBLE);
                // For example, a load-more raises page from 2 to 3; if that fails, page drops back
                // to 2 so that the next load-more requests 3 again. A failed page 1 stays at 1.
                if (page > 1) {
                    page--;
                }
            }
        });
    }
    private void bindInputView(View view) {
        inputEdit = view.findViewById(R.id.edit_text);
        commentButton = view.findViewById(R.id.comment_btn);

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty editor greys out the send button and disables it; any text enables it
                // again with the main color.
                if (TextUtils.isEmpty(s.toString())) {
                    commentButton.setTextColor(getResources().getColor(R.color.text_2));
                    commentButton.setEnabled(false);
                } else {
                    commentButton.setTextColor(getResources().getColor(R.color.mainColor));
                    commentButton.setEnabled(true);
                }
            }

        });

        //自动弹出输入法
        inputEdit.post(new Runnable() {
            @Override
            public void run() {
                // This runs from a post on the editor, after the dialog's view is attached, so
                // that focus and the keyboard apply to a live view.
                inputEdit.setFocusable(true);
                inputEdit.setFocusableInTouchMode(true);
                inputEdit.requestFocus();

                InputMethodManager imm = (InputMethodManager) getAttachActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(inputEdit, 0);
            }
        });

        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked again even though the button is disabled for empty text.
                if (isEmpty(inputEdit.getText().toString())) {
                    toast("请输入内容");
                    return;
                }
                submitComment(inputEdit.getText().toString());
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dayi;
    }

    public static CourseCommentFragment newInstance() {
        return new CourseCommentFragment();
    }

    /**
     * Marks the active refresh or load-more as failed. Page 1 finishes the refresh; any other page
     * finishes the load-more.
     */
    private void resetLoadState() {
        if (mRefreshLayout != null) {
            if (page == 1) {
                mRefreshLayout.finishRefresh(false);
            } else {
                mRefreshLayout.finishLoadMore(false);
            }
        }
    }

    /**
     * The same choice as resetLoadState, but reported as a success.
     */
    private void finishLoading() {
        if (mRefreshLayout != null) {
            if (page == 1) {
                mRefreshLayout.finishRefresh();
            } else {
                mRefreshLayout.finishLoadMore();
            }
        }
    }

    private void submitComment(String content) {
        if (courseDetail == null) return;
        if (isEmpty(courseDetail.id)) {
            return;
        }
        showDialog();
        HttpCancelHelper.createRequestH(this).api(new AddCourseAnsweringRequest()
                .setContent(content)
                .setCourseId(courseDetail.id)
        ).request(new HttpCallback<ApiResponse<Void>>(this) {
            @Override
            public void onSucceed(ApiResponse<Void> result) {
                // The list is reloaded from page 1, so the new entry appears in a fresh first page
                // rather than being added to the loaded ones.
                inputDialog.dismiss();
                page = 1;
                loadComments();
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
            }
        });
    }

    private void showInputDialog() {
        // A new dialog is built on each tap. It cannot be closed by touching outside, and it binds
        // its editor through bindInputView once the content view exists.
        inputDialog = BottomDialog.create(getChildFragmentManager()).setLayoutRes(R.layout.dialog_comment_view).setViewListener(new BottomDialog.ViewListener() {
            @Override
            public void bindView(View contentView) {
                bindInputView(contentView);
            }
        }).setDimAmount(0.6F).setCancelOutside(false).setTag("comment").show();
    }

    @Override
    public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        // A refresh always restarts from the first page.
        page = 1;
        loadComments();
    }

    @Override
    public void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        // Page is raised before the request; loadComments' failure handler lowers it again.
        page++;
        loadComments();
    }

    @Override
    public void initData() {
        // Loads page 1 straight away, so courseDetail must already be set.
        loadComments();
    }

    @Override
    public void initView() {
        // Sets up the rich-text cache directory; onDestroy clears RichText for this fragment.
        com.zzhoujay.richtext.RichText.initCacheDir(getContext());
        setOnClickListener(R.id.ll_input);

        // This fragment receives the onRefresh and onLoadMore callbacks below.
        mRefreshLayout.setOnRefreshLoadMoreListener(this);

        // Clicking an entry in the list does nothing.
        commentAdapter = new CommentAdapter(getAttachActivity());
        commentAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            }
        });
        rv_list.setAdapter(commentAdapter);
    }

    public void setCourseDetail(CourseDetail courseDetail) {
        this.courseDetail = courseDetail;
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_input) {
            showInputDialog();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        com.zzhoujay.richtext.RichText.clear(this);
    }
}
