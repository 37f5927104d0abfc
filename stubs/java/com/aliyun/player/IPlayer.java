package com.aliyun.player;

/** Stand-in for the Aliyun player (not served on Maven Central): the display option types. */
public interface IPlayer {

    enum RotateMode { ROTATE_0 }

    enum MirrorMode { MIRROR_MODE_NONE }
}
