/*
 * Gives every item half the spacing on all four sides, so two neighbours end up separated by two
 * halves.
 */
package project.app.core.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Equal spacing in a list or grid: neighbouring items end up the given number of pixels apart.
 */
public final class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Uses integer division, so a space of 9 gives 4 on each side and neighbours end up 8
        // apart. The outer edges of the list get only one half.
        int half = space / 2;
        outRect.set(half, half, half, half);
    }
}
