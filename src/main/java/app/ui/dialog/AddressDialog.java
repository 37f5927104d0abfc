/*
 * Drives a three-level picker in which each tap refills the next list from the nested region
 * table, and the builder remembers the chosen province index and city row for the final tap. A
 * district tap reads all three names back from the table by those indices, dismisses the dialog
 * and reports them; the cancel button dismisses and reports cancellation.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hjq.base.BaseDialog;
import com.zh.liqi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Region picker at the bottom of the screen: three lists, province → city → district, from a
 * small bundled region table. Picking a district dismisses the dialog and hands on the three
 * names.
 */
public final class AddressDialog {

    /**
     * Bundled regions: per province, row 0 holds its name and each further row a city name
     * followed by its districts.
     */
    private static final String[][][] REGIONS = {
            {{"广东省"}, {"广州市", "天河区", "越秀区", "海珠区"}, {"深圳市", "福田区", "南山区", "罗湖区"}},
            {{"江苏省"}, {"南京市", "玄武区", "鼓楼区", "建邺区"}, {"苏州市", "姑苏区", "吴中区"}},
            {{"浙江省"}, {"杭州市", "上城区", "西湖区", "滨江区"}, {"宁波市", "海曙区", "鄞州区"}},
            {{"四川省"}, {"成都市", "锦江区", "青羊区", "武侯区"}, {"绵阳市", "涪城区", "游仙区"}},
    };

    private AddressDialog() {
    }

    /**
     * Builds the region picker.
     */
    public static class Builder extends BaseDialog.Builder<Builder> {

        private final TextView titleView;
        private final ArrayAdapter<String> cityAdapter;
        private final ArrayAdapter<String> areaAdapter;

        private OnListener listener;
        /**
         * -1 until a province is tapped; the city list stays empty until then, so the later lists
         * never read it unset.
         */
        private int provinceIndex = -1;
        /**
         * Index into the province's rows, not into the city list: row 0 is the province name, so
         * cities start at 1.
         */
        private int cityRow = -1;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_address);
            // Bottom gravity with full width makes the picker span the screen like a sheet.
            setGravity(Gravity.BOTTOM);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            titleView = findViewById(R.id.tv_title);

            List<String> provinces = new ArrayList<>();
            // Only row 0, element 0 of each province is its name.
            for (String[][] province : REGIONS) {
                provinces.add(province[0][0]);
            }
            ListView provinceList = findViewById(R.id.lv_province);
            ListView cityList = findViewById(R.id.lv_city);
            ListView areaList = findViewById(R.id.lv_area);
            provinceList.setAdapter(new ArrayAdapter<>(context, R.layout.item_dialog_list, provinces));
            cityAdapter = new ArrayAdapter<>(context, R.layout.item_dialog_list, new ArrayList<>());
            areaAdapter = new ArrayAdapter<>(context, R.layout.item_dialog_list, new ArrayList<>());
            cityList.setAdapter(cityAdapter);
            areaList.setAdapter(areaAdapter);

            provinceList.setOnItemClickListener((parent, view, position, id) -> {
                provinceIndex = position;
                // Choosing a province forgets the city and empties both lower lists so no stale
                // districts remain.
                cityRow = -1;
                // Clears the checked state too, otherwise an old row index could stay highlighted
                // in the refilled list.
                cityList.clearChoices();
                cityAdapter.clear();
                areaAdapter.clear();
                String[][] province = REGIONS[position];
                // Starts at 1 to skip the province name row; element 0 of each city row is the
                // city name.
                for (int i = 1; i < province.length; i++) {
                    cityAdapter.add(province[i][0]);
                }
            });
            cityList.setOnItemClickListener((parent, view, position, id) -> {
                // Shifts by one past the name row: tapping the second city, position 1, selects
                // row 2.
                cityRow = position + 1;
                areaList.clearChoices();
                areaAdapter.clear();
                String[] city = REGIONS[provinceIndex][cityRow];
                // Element 0 is the city name, so districts are copied from index 1.
                for (int i = 1; i < city.length; i++) {
                    areaAdapter.add(city[i]);
                }
            });
            areaList.setOnItemClickListener((parent, view, position, id) -> {
                String[][] province = REGIONS[provinceIndex];
                // Taken before dismissing so the listener gets the same dialog instance that was
                // shown.
                BaseDialog dialog = getDialog();
                dismiss();
                if (listener != null) {
                    // Districts sit one past the city name: tapping the first district, position
                    // 0, reads element 1 of the city row.
                    listener.onSelected(dialog, province[0][0], province[cityRow][0],
                            province[cityRow][position + 1]);
                }
            });
            // Cancelling also dismisses first, then calls onCancel, which by default does nothing.
            findViewById(R.id.tv_cancel).setOnClickListener(v -> {
                BaseDialog dialog = getDialog();
                dismiss();
                if (listener != null) {
                    listener.onCancel(dialog);
                }
            });
        }

        public Builder setTitle(CharSequence text) {
            titleView.setText(text);
            return this;
        }

        public Builder setListener(OnListener listener) {
            this.listener = listener;
            return this;
        }
    }

    /**
     * Told the picked province, city and district, or that the picker was cancelled.
     */
    public interface OnListener {

        void onSelected(BaseDialog dialog, String province, String city, String area);

        default void onCancel(BaseDialog dialog) {
        }
    }
}
