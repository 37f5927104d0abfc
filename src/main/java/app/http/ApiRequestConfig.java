package app.http;

import app.server.ServerConfig;

import e.l.d.j.i_2;
import e.l.d.n.a_2;

public class ApiRequestConfig implements i_2 {
    @Override
    public a_2 d() {
        return a_2.FORM;
    }

    @Override
    public String s() {
        // The base URL is read from ServerConfig on every call, not cached here.
        return ServerConfig.getBaseUrl();
    }

    @Override
    public String getPath() {
        return "";
    }
}
