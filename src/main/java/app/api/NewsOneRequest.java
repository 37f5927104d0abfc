package app.api;

import e.l.d.j.c_2;

/**
 * type here is a String field that stays null until setType is called.
 */
public final class NewsOneRequest implements c_2 {

    private String type;

    public NewsOneRequest setType(String type) {
        this.type = type;
        return this;
    }

    @Override
    public String a() {
        return "api/index/get_news_one";
    }
}
