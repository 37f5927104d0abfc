/*
 * Binds exam ranking entries to rows with an avatar, a nickname, a score column and a place
 * marker. setRankType decides the score column: with 1 it shows through_num with a fixed suffix,
 * and otherwise it shows time_use formatted by formatSeconds. The place comes from the adapter
 * position, so entries must arrive already ordered best first. Positions 0 to 2 get medal images
 * and later positions get a number.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zh.liqi.R;

import androidx.annotation.NonNull;

import app.base.BaseAdapter2;
import app.config.ImageLoader;
import app.model.ExamRankingList;

public final class RankAdapter extends BaseAdapter2<ExamRankingList.RankingEntryInfo> {

    public RankAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RankViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RankViewHolder();
    }

    /**
     * Read during binding, so set it before the data is shown or rebind afterwards. The default of
     * 0 selects the time display.
     */
    private int rankType;
    public void setRankType(int rankType) {
        this.rankType = rankType;
    }

    public final class RankViewHolder extends ViewHolder {
        private final ImageView avatar;
        private final TextView tv_num;
        private final ImageView iv_ph;
        private final TextView tv_title;
        private final TextView tv_fs;

        RankViewHolder() {
            super(R.layout.item_qus_ksph);
            avatar = findViewById(R.id.iv_avatar);
            tv_num = findViewById(R.id.tv_num);
            iv_ph = findViewById(R.id.iv_ph);
            tv_title = findViewById(R.id.tv_title);
            tv_fs = findViewById(R.id.tv_fs);
        }

        @Override
        public void onBindView(int position) {
            ExamRankingList.RankingEntryInfo ex = getItem(position);
            tv_title.setText(ex.nickname);
            ImageLoader.loadPathAvatar(getContext(), avatar, ex.avatar);
            if (rankType == 1) {
                tv_fs.setText(ex.through_num + "关");
            }else{
                tv_fs.setText("用时: " + formatSeconds(ex.time_use));
            }

            // Defaults are set before the switch, and each case then sets both views explicitly,
            // so a recycled row never keeps a stale marker.
            iv_ph.setVisibility(View.VISIBLE);
            tv_num.setVisibility(View.GONE);

            // The first three places show a medal image, the rest their number
            switch (position) {
                case 0:
                    iv_ph.setVisibility(View.VISIBLE);
                    tv_num.setVisibility(View.GONE);
                    iv_ph.setImageResource(R.drawable.qus_ph_1);
                    break;
                case 1:
                    iv_ph.setVisibility(View.VISIBLE);
                    tv_num.setVisibility(View.GONE);
                    iv_ph.setImageResource(R.drawable.qus_ph_2);
                    break;
                case 2:
                    iv_ph.setVisibility(View.VISIBLE);
                    tv_num.setVisibility(View.GONE);
                    iv_ph.setImageResource(R.drawable.qus_ph_3);
                    break;
                default:
                    iv_ph.setVisibility(View.GONE);
                    tv_num.setVisibility(View.VISIBLE);
                    // Places are shown one-based, so position 3 displays 4.
                    tv_num.setText((position + 1) + "");
                    break;
            }
        }

    }

    /**
     * Formats a second count as hh:mm:ss and zero-pads each part below 10. Example: 3725 gives 1
     * hour, 2 minutes and 5 seconds, so "01:02:05". Hours are not capped: 360000 gives
     * "100:00:00".
     */
    public static String formatSeconds(int totalSeconds) {
        StringBuffer sb = new StringBuffer();
        int hours = totalSeconds / 3600;
        sb.append(hours < 10 ? "0" + hours + ":" : "" + hours + ":");
        // Takes the remainder after whole hours, then the whole minutes within it. Example: 3725 %
        // 3600 = 125, and 125 / 60 = 2.
        int minutes = (totalSeconds % 3600) / 60;
        sb.append(minutes < 10 ? "0" + minutes + ":" : "" + minutes + ":");
        int seconds = totalSeconds % 60;
        sb.append(seconds < 10 ? "0" + seconds : "" + seconds);
        return sb.toString();
    }

}
