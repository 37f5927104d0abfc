/*
 * Static no-op handlers for the pause, progress and lock-click events of
 * PlayerView.PlayerListener; each one ignores both of its arguments.
 */
package com.zh.liqi.helper;

import com.zh.liqi.widget.PlayerView;

/**
 * Default bodies of the optional {@link PlayerView.PlayerListener} events.
 */
public final class PlayerViewHelper {

    /**
     * Private, so the class is used only through its static methods.
     */
    private PlayerViewHelper() {
    }

    // 默认不做处理
    public static void onPlayPause(PlayerView.PlayerListener listener, PlayerView view) {
    }

    // 默认不做处理
    public static void onPlayProgress(PlayerView.PlayerListener listener, PlayerView view) {
    }

    // 默认不做处理
    public static void onClickLock(PlayerView.PlayerListener listener, PlayerView view) {
    }
}
