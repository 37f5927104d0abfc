/*
 * Two-level category picker: a parent list, with the selected parent's children in a two-column
 * grid. loadCategories fetches the tree and fills both lists, choosing the children by the
 * category id stored in AppConfig. Tapping a parent only switches the child grid. Tapping a child,
 * or long-pressing a parent, writes the choice into AppConfig and then calls finishSelection.
 * finishSelection either returns result 101 or opens the home screen, depending on the "from"
 * extra.
 */
package com.zh.liqi.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hjq.base.BaseAdapter;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.layout.WrapRecyclerView;
import com.zh.liqi.R;

import app.base.BaseActivity;
import app.config.AppConfig;
import app.api.CategoryListRequest;
import app.http.HttpCancelHelper;
import app.http.ApiResponse;
import app.model.ActionState;
import app.model.CourseCategory;
import app.ui.adapter.ClassifyAdapter;
import app.ui.adapter.ClassifyChildAdapter;
import app.ui.fragment.HomeFragment;

import com.hjq.http.request.PostRequest;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 *  分类选择
 */
public final class CategoryActivity extends BaseActivity {

    @BindView(R.id.rv_list)
    public WrapRecyclerView rv_list;
    @BindView(R.id.rv_list_child)
    public WrapRecyclerView rv_list_child;

    private ClassifyAdapter parentAdapter;
    private ClassifyChildAdapter childAdapter;
    /**
     * Replaced in initView by the intent extra, which is null when the extra is absent;
     * finishSelection treats null like empty.
     */
    private String from = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_fl;
    }

    @Override
    public void initView() {
        from = getIntent().getStringExtra("from");
        parentAdapter = new ClassifyAdapter(this);
        parentAdapter.setOnItemClickListener((recyclerView, itemView, position) -> onParentSelected(recyclerView, itemView, position));
        // A long press takes the parent itself as both the category and the final category,
        // without choosing a child.
        parentAdapter.setOnItemLongClickListener(new BaseAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(RecyclerView recyclerView, View itemView, int position) {
                AppConfig.getInstance().setCategoryFinalId(parentAdapter.getItem(position).id);
                AppConfig.getInstance().setCategoryFinalName(parentAdapter.getItem(position).name);
                AppConfig.getInstance().setCategoryId(parentAdapter.getItem(position).id);
                AppConfig.getInstance().setCategoryName(parentAdapter.getItem(position).name);
                finishSelection();
                return true;
            }
        });
        // Children use a vertical grid with two columns.
        rv_list_child.setLayoutManager(new GridLayoutManager(getContext(), 2, LinearLayoutManager.VERTICAL,false));

        rv_list.setAdapter(parentAdapter);
        childAdapter = new ClassifyChildAdapter(this);
        childAdapter.setOnItemClickListener((recyclerView, itemView, position) -> onChildSelected(recyclerView, itemView, position));
        rv_list_child.setAdapter(childAdapter);
        // When the stored category id is empty, the first parent is highlighted, and
        // its children are loaded once data arrives.
        if (isEmpty(AppConfig.getInstance().getCategoryId())) {
            // Paired with the branch in loadCategories that loads the first parent's children when
            // the id is empty.
            parentAdapter.setSelectedPosition(0);
        }
    }

    @Override
    public void initData() {
        loadCategories();
    }


    /**
     * The dialog opens before the request. On success the parent list is replaced first, because
     * the long-press and click handlers read items from it by position.
     */
    private void loadCategories() {
        showDialog();
        CategoryListRequest classifyRequest = new CategoryListRequest();
        PostRequest call = HttpCancelHelper.createRequestH(this).api(classifyRequest);
        call.request(new HttpCallback<ApiResponse<List<CourseCategory>>>(this) {
            @Override
            public void onSucceed(ApiResponse<List<CourseCategory>> result) {
                parentAdapter.setData(result.getData());
                if (isEmpty(AppConfig.getInstance().getCategoryId())) {
                    // No stored id, so the first parent's children are shown, matching the
                    // highlight set at position 0 in initView.
                    childAdapter.setData(result.getData().get(0).son);
                } else {
                    // Linear search for the parent whose id equals the stored category id. If
                    // several match, the last one's children stay; if none match, the child grid
                    // is not filled.
                    for (int i = 0; i < result.getData().size(); i++) {
                        if (AppConfig.getInstance().getCategoryId().equals(result.getData().get(i).id)) {
                            childAdapter.setData(result.getData().get(i).son);
                        }
                    }
                }
            }
        });
    }

    /**
     * Both selection paths call this only after AppConfig already holds the new choice.
     */
    private void finishSelection() {
        // A null or empty from returns result code 101 and closes. It then hands the
        // default EventBus an ActionState with refresh set. Any other from opens the home screen
        // on the HomeFragment tab.
        if (from == null || this.isEmpty(from)) {
            setResult(101);
            finish();
            // finish() only schedules closing, so the refresh event is still posted after it.
            ActionState tabState = new ActionState();
            tabState.setRefresh(true);
            EventBus.getDefault().post(tabState);
        } else {
            HomeActivity.startHomeWithTab(getContext(), HomeFragment.class);
        }
    }

    /**
     * Only the highlight and the child grid change here; nothing is saved until a child is tapped.
     */
    private void onParentSelected(RecyclerView recyclerView, View itemView, int position) {
        parentAdapter.setSelectedPosition(position);
        parentAdapter.notifyDataSetChanged();
        childAdapter.setData(parentAdapter.getData().get(position).son);
    }

    private void onChildSelected(RecyclerView recyclerView, View itemView, int position) {
        // The child's pid is saved as the category id. When the picker reopens, loadCategories
        // finds this parent by that id and shows its children again.
        AppConfig.getInstance().setCategoryId(childAdapter.getItem(position).pid);
        AppConfig.getInstance().setCategoryChildId(childAdapter.getItem(position).id);
        AppConfig.getInstance().setCategoryName(childAdapter.getItem(position).name);
        AppConfig.getInstance().setCategoryFinalId(childAdapter.getItem(position).id);
        AppConfig.getInstance().setCategoryFinalName(childAdapter.getItem(position).name);
        // Only the child path clears the first-category flag; a parent long-press leaves it as it
        // was.
        AppConfig.getInstance().setFirstCategory(false);
        childAdapter.notifyDataSetChanged();
        finishSelection();
    }

}
