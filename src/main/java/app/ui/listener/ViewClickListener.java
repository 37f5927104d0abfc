package app.ui.listener;

import android.view.View;

/**
 * Click listener handed to views such as the notice marquee.
 */
public interface ViewClickListener extends View.OnClickListener {
}
