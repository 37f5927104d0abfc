package app.model;

/**
 * All values, timestamp included, are Strings.
 */
public final class PayParams {
    /** 应用ID */
    public String appid;
    /** 商户号 */
    public String partnerid;
    /** 预支付交易会话ID */
    public String prepayid;
    /** 随机字符串 */
    public String noncestr;
    /** 时间戳 */
    public String timestamp;
    /** 签名 */
    public String sign;
}
