/*
 * Binds course items to rows that show a rounded cover image, the title, the learner count, the
 * price, up to two teachers and a horizontal strip of labels. A tap on a row opens
 * CourseDetailActivity with the course id. The constructor registers the adapter as its own item
 * click listener, so onItemClick receives every row tap. Each bind builds a fresh HomeTagAdapter
 * for the nested label list. That adapter is fed the list CommonUtils.splitToList makes from the
 * item's label string.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.widget.layout.WrapRecyclerView;
import com.zh.liqi.R;
import com.zh.liqi.ui.activity.CourseDetailActivity;

import androidx.annotation.NonNull;

import com.hjq.base.BaseAdapter;
import app.base.BaseAdapter2;
import app.config.CommonUtils;
import app.config.ImageLoader;
import app.model.CoursePage;

public final class CourseAdapter extends BaseAdapter2<CoursePage.CourseItem> implements BaseAdapter.OnItemClickListener {

    public CourseAdapter(Context context) {
        super(context);
        // Registering itself means row clicks need no outside wiring; onItemClick below handles
        // them.
        setOnItemClickListener(this);
    }


    @NonNull
    @Override
    public CourseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CourseViewHolder();
    }

    public final class CourseViewHolder extends ViewHolder {
        private final TextView tv_name;
        private final TextView tv_num;
        private final TextView tv_price;
        private final ImageView iv_pic;
        private final WrapRecyclerView rv_tag;
        private final TextView tv_tea1;
        private final ImageView iv_tea1;
        private final TextView tv_tea2;
        private final ImageView iv_tea2;
        private final LinearLayout ll_tea1;
        private final LinearLayout ll_tea2;
        /**
         * This field is replaced on every bind, so it holds the tag adapter of the last item bound
         * to this holder.
         */
        private HomeTagAdapter adapter;
        private TeacherAdapter teacherAdapter;

        CourseViewHolder() {
            super(R.layout.item_home_prc);
            tv_name = findViewById(R.id.tv_name);
            tv_num = findViewById(R.id.tv_num);
            tv_price = findViewById(R.id.tv_price);
            iv_pic = findViewById(R.id.iv_pic);
            rv_tag = findViewById(R.id.rv_tag);
            tv_tea1 = findViewById(R.id.tv_tea1);
            tv_tea2 = findViewById(R.id.tv_tea2);
            iv_tea1 = findViewById(R.id.iv_tea1);
            iv_tea2 = findViewById(R.id.iv_tea2);
            ll_tea1 = findViewById(R.id.ll_tea1);
            ll_tea2 = findViewById(R.id.ll_tea2);
        }

        @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
        @Override
        public void onBindView(int position) {
            CoursePage.CourseItem pre = getItem(position);
            ImageLoader.loadRoundedPath(getContext(), iv_pic, pre.img);
            tv_name.setText(pre.title);
            // The learner count and the price are joined with fixed text: a suffix after the
            // count, and a currency prefix plus a suffix around the money value.
            tv_num.setText(pre.study + "人学习");
            tv_price.setText("¥" + pre.money + "起");
            // The teacher list must be non-null, and at most its first two entries are shown.
            // Example: 3 teachers fill both slots with entries 0 and 1 and leave the third out. 1
            // teacher fills slot one and hides slot two. 0 teachers hide both.
            int teaNum = pre.teacher.size();
            if (teaNum == 0) {
                ll_tea1.setVisibility(View.GONE);
                ll_tea2.setVisibility(View.GONE);
            } else if (teaNum == 1) {
                ll_tea1.setVisibility(View.VISIBLE);
                ll_tea2.setVisibility(View.GONE);
                tv_tea1.setText(pre.teacher.get(0).name);
                ImageLoader.loadPathAvatar(getContext(), iv_tea1, pre.teacher.get(0).image);
            } else {
                ll_tea1.setVisibility(View.VISIBLE);
                ll_tea2.setVisibility(View.VISIBLE);
                tv_tea1.setText(pre.teacher.get(0).name);
                tv_tea2.setText(pre.teacher.get(1).name);
                ImageLoader.loadPathAvatar(getContext(), iv_tea1, pre.teacher.get(0).image);
                ImageLoader.loadPathAvatar(getContext(), iv_tea2, pre.teacher.get(1).image);
            }

            // The layout manager and the tag adapter are set anew on each bind, replacing those
            // left by whatever item this recycled holder showed before.
            rv_tag.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            adapter = new HomeTagAdapter(getContext());
            rv_tag.setAdapter(adapter);
            adapter.setData(CommonUtils.splitToList(pre.label));
            // Forward touches on the tag list to the item view so the item still reacts to them
            rv_tag.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning the item view's own result means the tag list consumes the event
                    // exactly when the item view does.
                    return getItemView().onTouchEvent(event);
                }
            });
        }
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // The item is read at click time, and its id goes out as the "id" extra.
        getContext().startActivity(new Intent(getContext(), CourseDetailActivity.class)
                .putExtra("id", getItem(position).id));
    }
}
