/*
 * Shows a list of strings as square text cells, each resized on bind from the screen width so that
 * seven cells fill a row after a fixed margin.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zh.liqi.R;

import app.base.BaseAdapter2;
import app.config.CommonUtils;

public  final class CalendarAdapter2 extends BaseAdapter2<String> {
    public CalendarAdapter2(Context context) { super(context); }
    @NonNull
    @Override
    public CalendarDayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CalendarDayViewHolder();
    }

    public final class CalendarDayViewHolder extends ViewHolder  {
        private final TextView textView;
        private final LinearLayout containerView;
        private CalendarDayViewHolder() {
            super(R.layout.item_rili);
            textView = (TextView) findViewById(R.id.tv_text);
            containerView = (LinearLayout) findViewById(R.id.ll_all);
        }

        @Override
        public void onBindView(int position) {
            String item = CalendarAdapter2.this.getItem(position);
            textView.setText(item);
            int screenWidth=CommonUtils.getScreenWidth();
            int margin=CommonUtils.dpToPx(26);
            // Example: if getScreenWidth returns 1080 and dpToPx(26) returns 78, size is (1080 -
            // 78) / 7 = 143 by integer division, and the remainder is dropped.
            int size=(screenWidth-margin)/7;
            // Width and height both get the same size, which keeps every cell square.
            CommonUtils.setLinearLayoutSize(CalendarAdapter2.this.getContext(),containerView,size,size,false);
        }
    }
}
