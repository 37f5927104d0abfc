package com.hjq.http.config;

import com.hjq.http.model.BodyType;

/**
 * Stand-in for EasyHttp (not served on Maven Central): how the parameters of a body request are
 * encoded.
 */
public interface IRequestType {

    default BodyType getType() {
        return BodyType.FORM;
    }
}
