package app.model;

/**
 * Holds one image string and has no logic.
 */
public final class ImageInfo {
    /** 相对路径 */
    public String img;
}
