/*
 * Binds course teacher entries to rows in item_home_tea, each showing the teacher's name and an
 * avatar loaded via ImageLoader.loadPathAvatar. It renders the same teacher type that
 * CourseAdapter reads for its two fixed teacher slots, but here every entry in the list gets its
 * own row.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zh.liqi.R;

import androidx.annotation.NonNull;

import app.base.BaseAdapter2;
import app.config.ImageLoader;
import app.model.CoursePage;

public final class TeacherAdapter extends BaseAdapter2<CoursePage.CourseItem.CourseTeacher> {

    public TeacherAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public TeacherViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TeacherViewHolder();
    }

    public final class TeacherViewHolder extends ViewHolder {
        private final TextView tv_text;
        private final ImageView iv_pic;
        TeacherViewHolder() {
            super(R.layout.item_home_tea);
            tv_text = findViewById(R.id.tv_text);
            iv_pic = findViewById(R.id.iv_pic);
        }

        @Override
        public void onBindView(int position) {
            CoursePage.CourseItem.CourseTeacher teacher=getItem(position);
            tv_text.setText(teacher.name);
            // The image field is passed to the avatar loader as a path.
            ImageLoader.loadPathAvatar(getContext(), iv_pic, teacher.image);
        }
    }

}
