/*
 * Shows exam entries in a list. Each row has a rounded cover image, a title, a duration label, a
 * total-score label and a rank area. Every row is styled one of two ways, chosen by the item's
 * active flag. A tap on the rank area sends the row position to the listener given through
 * setItemClickListener. setCurrentIndex only stores a position in currentIndex.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zh.liqi.R;

import app.base.BaseAdapter2;
import app.config.AppConfig;
import app.config.ImageLoader;
import app.model.ExamItem;
import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyLog;

public final class ExamListAdapter extends BaseAdapter2<ExamItem> {

    /**
     * Written by setCurrentIndex.
     */
    private int currentIndex;

    public ExamListAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ExamViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ExamViewHolder();
    }

    public final class ExamViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private final TextView titleView;
        private final TextView timeView;
        private final TextView scoreView;
        private final TextView rankView;
        private final ImageView picView;
        private final LinearLayout rankLayout;
        private final ImageView topIcon;
        private final ImageView phIcon;
        private final ImageView arrowIcon;

        private ExamViewHolder() {
            super(R.layout.item_qus_tow_qk_list);
            titleView = findViewById(R.id.tv_title);
            timeView = findViewById(R.id.tv_time);
            scoreView = findViewById(R.id.tv_score);
            rankView = findViewById(R.id.tv_phb);
            picView = findViewById(R.id.iv_pic);
            rankLayout = findViewById(R.id.ll_ph);
            topIcon = findViewById(R.id.iv_top);
            phIcon = findViewById(R.id.iv_ph);
            arrowIcon = findViewById(R.id.iv_yjt);
        }

        @Override
        public void onBindView(int position) {
            ExamItem item = getItem(position);
            titleView.setText(item.title);
            // The image path goes through ImageLoader.loadRoundedPath. The log line below prints
            // the same path with the CDN base from AppConfig in front and changes nothing on
            // screen.
            ImageLoader.loadRoundedPath(getContext(), picView, item.img);

            EasyLog.print("图片： "+AppConfig.getInstance().getCdnUrl() + item.img);
            // Both labels are built by string concatenation. For example, duration 90 and
            // total_score 100 give "时间90分钟" and "总分100分".
            timeView.setText("时间" + item.duration + "分钟");
            scoreView.setText("总分" + item.total_score + "分");

            // active must be non-null. Only the exact string "1" selects the first styling, and
            // any other value selects the gray one. Both branches set the same icons, text colors
            // and backgrounds, so a recycled row never keeps the previous row's look. Keep the two
            // branches matching when adding a styled view.
            if (item.active.equals("1")) {
                topIcon.setImageResource(R.drawable.qus_zuo);
                arrowIcon.setImageResource(R.drawable.yjt_right);
                phIcon.setImageResource(R.drawable.iv_ph);

                titleView.setTextColor(getColor(R.color.text_1));
                rankView.setTextColor(getColor(R.color.text_1));
                timeView.setTextColor(getColor(R.color.text_green));
                scoreView.setTextColor(getColor(R.color.text_red));
                timeView.setBackgroundResource(R.drawable.shap_green_y_xian);
                scoreView.setBackgroundResource(R.drawable.shap_red_y_xian);
            } else {
                topIcon.setImageResource(R.drawable.qus_suo);
                phIcon.setImageResource(R.drawable.iv_ph_hui);

                titleView.setTextColor(getColor(R.color.text_4));
                timeView.setTextColor(getColor(R.color.text_4));
                scoreView.setTextColor(getColor(R.color.text_4));
                rankView.setTextColor(getColor(R.color.text_4));
                timeView.setBackgroundResource(R.drawable.shap_gray_y_xian);
                scoreView.setBackgroundResource(R.drawable.shap_gray_y_xian);
                arrowIcon.setImageResource(R.drawable.yjt_hui_qian);
            }

            // The click calls itemClickListener without a null check, so setItemClickListener must
            // be called before any rank area can be tapped.
            rankLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        itemClickListener.onPositionClick(position);
                    }
                });
        }
    }

    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setCurrentIndex(int position) {
        currentIndex = position;
    }

    /**
     * Receives the adapter position whose rank area was tapped.
     */
    public interface ItemClickListener {
        void onPositionClick(int position);
    }
}
