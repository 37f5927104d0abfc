/*
 * Renders a month grid of CalendarDay cells, seven to a row, and keeps single selection in the
 * items' own isSelect flags. selectPosition and clearSelection rewrite those flags and refresh the
 * whole list. getSelectedDay, getSelectedStatus and isSelectedDayMarked read the flags back by
 * scanning every item. Each bound cell is sized square to a seventh of the screen width less a
 * margin, and coloured by selection first, then by status.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zh.liqi.R;

import app.base.BaseAdapter2;
import app.config.CommonUtils;
import app.model.CalendarDay;
import androidx.annotation.NonNull;
import com.hjq.base.BaseAdapter;

public final class CalendarAdapter extends BaseAdapter2<CalendarDay> {

    public CalendarAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public CalendarAdapter.CalendarViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CalendarAdapter.CalendarViewHolder();
    }

    /**
     * Leaves exactly the item at index selected; an index outside 0..getCount()-1 clears every
     * flag instead.
     */
    public void selectPosition(int index) {

        for (int i = 0; i < getCount(); i++) {
            if (i == index) {
                getItem(i).isSelect = true;
            } else {
                getItem(i).isSelect = false;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Unlike selectPosition, this refreshes the list even when nothing was selected.
     */
    public void clearSelection() {
        for (int i = 0; i < getCount();i++) {
            if (getItem(i).isSelect) {
                getItem(i).isSelect = false;
            }
        }

        notifyDataSetChanged();
    }

    /**
     * 判断选中的天数状态是否为 1
     */
    public boolean isSelectedDayMarked() {
        // Keeps the status test of the last cell whose day equals the selected day. With nothing
        // selected getSelectedDay returns 0, which also matches the blank day-0 cells, so the
        // result then comes from the last of those.
        boolean marked = false;

        for (int i = 0; i < getCount(); i++) {

            if (getItem(i).day == getSelectedDay()) {
                marked = getItem(i).status == 1;
            }
        }

        return marked;
    }

    /**
     * 获取选中的天数
     */
    public int getSelectedDay() {
        // Returns the day of the last selected item in list order, or 0 when none is selected.
        int currentDay = 0;

        for (int i = 0; i < getCount(); i++) {

            if (getItem(i).isSelect) {
                currentDay = getItem(i).day;
            }
        }

        return currentDay;
    }

    /**
     * 获取选中的状态
     */
    public int getSelectedStatus() {
        // Returns 0 when nothing is selected, which is the same value as a cell whose status is 0,
        // so callers cannot tell the two apart from this result alone.
        int status = 0;

        for (int i = 0; i < getCount(); i++) {

            if (getItem(i).isSelect) {
                status = getItem(i).status;
            }
        }

        return status;
    }

    public final class CalendarViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final TextView textView;
        private final LinearLayout allLayout;

        @Override
        public void onBindView(int position) {
            CalendarDay calendarDay = getItem(position);

            // Day 0 marks a padding cell and gets an empty label; for a real day, isToday replaces
            // the number with a fixed label.
            if (calendarDay.day == 0) {
                textView.setText("");
            } else {
                if (calendarDay.isToday) {
                    textView.setText("今天");
                } else {
                    textView.setText(calendarDay.day + "");
                }

            }

            // Selection wins over status. Statuses 0 and 3 both give a white background with
            // text_1, while 1 and 2 use round blue and red drawables.
            if (calendarDay.isSelect) {
                textView.setBackgroundResource(R.drawable.shap_yuan_sx);
                textView.setTextColor(getColor(R.color.white));
            } else {
                if (calendarDay.status == 0) {
                    textView.setBackgroundColor(getColor(R.color.white));
                    textView.setTextColor(getColor(R.color.text_1));
                } else if (calendarDay.status == 1) {
                    textView.setBackgroundResource(R.drawable.shap_yuan_qian_blue);
                    textView.setTextColor(getColor(R.color.text_1));
                } else if (calendarDay.status == 2) {
                    textView.setBackgroundResource(R.drawable.shap_yuan_qian_red);
                    textView.setTextColor(getColor(R.color.text_1));
                } else if (calendarDay.status == 3) {
                    textView.setBackgroundColor(getColor(R.color.white));
                    textView.setTextColor(getColor(R.color.text_1));
                }
            }

            // Width and height are the same, giving square cells. If dpToPx(26.0F) returns 78 on a
            // 1080 px screen, then (1080 - 78) / 7 = 1002 / 7 = 143 px by integer division.
            int width = (CommonUtils.getScreenWidth() - CommonUtils.dpToPx(26.0F)) / 7;
            CommonUtils.setLinearLayoutSize(getContext(), allLayout, width, width, false);
        }

        {
            textView = findViewById(R.id.tv_text);
            allLayout = findViewById(R.id.ll_all);
        }

        private CalendarViewHolder() {
            super(R.layout.item_rili);
        }
    }
}
