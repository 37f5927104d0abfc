/*
 * Shows and hides the soft keyboard for a view and remembers one view as the focused one.
 * trackFocus hides the keyboard and keeps the view only when the hide succeeded and the view is a
 * TextView. releaseFocus acts on the kept view and then forgets it.
 */
package app.config;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

public class FocusHelper {

    public View focusedView;

    public static boolean toggleSoftInput( boolean open, View focus ){
        // Gets the InputMethodManager from the view's context. Opening first requests focus for
        // the view; closing uses the view's window token with HIDE_NOT_ALWAYS. The manager's
        // boolean result is returned.
        InputMethodManager imm = (InputMethodManager) focus.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if(open) {
            focus.requestFocus();
            return imm.showSoftInput(focus, 0);
        }else {
            return imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    public void releaseFocus(){
        if(this.focusedView != null) {
            toggleSoftInput(true, this.focusedView);
            this.focusedView = null;
        }

    }

    public void trackFocus( View view ){
        // A null view just clears the field.
        this.focusedView = view;
        if (view != null) {
            if(!toggleSoftInput( false, this.focusedView ) || !(this.focusedView instanceof TextView))
                this.focusedView = null;
        }
    }

    public void setFocusView( View view ){
        this.focusedView = view;
    }
}
