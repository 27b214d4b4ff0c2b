/*
 * Adapts an ApiResponseParser to the Func1 that RxJava's map takes, for example to turn the
 * ApiResponse from ApiRequest.execute into a parsed object. An exception from the parser becomes
 * the stream's error.
 */
package velrato.android.common.structure.data.parsing;

import rx.functions.Func1;
import velrato.android.common.structure.data.api.response.ApiResponse;

/**
 * Maps a server response to what its parser reads from it.
 */
public class ApiResponseMapper<T> implements Func1<ApiResponse, T> {
    private final ApiResponseParser<T> parser;

    public ApiResponseMapper(ApiResponseParser<T> parser) {
        this.parser = parser;
    }

    @Override
    public T call(ApiResponse response) {
        return parser.parse(response);
    }
}
