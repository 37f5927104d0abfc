/*
 * Has no fields or methods, so any instance carries no data.
 */
package app.model;

public final class EmptyModel {
    // 这是一个空的Model方便解析数据
}
