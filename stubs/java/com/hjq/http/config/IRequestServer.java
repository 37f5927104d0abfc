package com.hjq.http.config;

/**
 * Stand-in for EasyHttp (not served on Maven Central): the server every request goes to
 * (URL = host + path + api).
 */
public interface IRequestServer extends IRequestHost, IRequestPath, IRequestType {
}
