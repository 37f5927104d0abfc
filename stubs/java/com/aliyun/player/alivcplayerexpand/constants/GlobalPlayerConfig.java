package com.aliyun.player.alivcplayerexpand.constants;

import com.aliyun.player.IPlayer;

/** Stand-in for the Aliyun player (not served on Maven Central): player settings shared by all screens. */
public class GlobalPlayerConfig {

    /** Relative to {@code FileUtils.getDir(Context)}. */
    public static final String DOWNLOAD_DIR_PATH = "download/";
    /** Relative to {@code FileUtils.getDir(Context)}. */
    public static final String ENCRYPT_DIR_PATH = "encrypt/";

    public static boolean mEnableHardDecodeType = true;
    public static IPlayer.RotateMode mRotateMode = IPlayer.RotateMode.ROTATE_0;
    public static IPlayer.MirrorMode mMirrorMode = IPlayer.MirrorMode.MIRROR_MODE_NONE;

    public static class PlayCacheConfig {
        public static String mDir;
    }

    public static class PlayConfig {
        public static boolean mAutoSwitchOpen;
        public static boolean mEnablePlayBackground;
        public static boolean mEnableAccurateSeekModule;
    }
}
