/*
 * Names the endpoint listing examination correction types, with no parameters of its own.
 */
package app.api;

import com.hjq.http.config.IRequestApi;

public final class CorrectionTypeListRequest implements IRequestApi {
    @Override
    public String getApi() {
        return "api/examination/get_examination_correction_type_list";
    }
}
