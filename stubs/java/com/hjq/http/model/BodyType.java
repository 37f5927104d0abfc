package com.hjq.http.model;

/**
 * Stand-in for EasyHttp (not served on Maven Central): encoding of a request body.
 */
public enum BodyType {

    /** Form fields, or multipart when a parameter is a file or stream. */
    FORM,

    /** One JSON object of the parameters. */
    JSON
}
