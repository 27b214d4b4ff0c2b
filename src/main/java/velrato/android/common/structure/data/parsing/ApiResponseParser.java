/*
 * Implemented for each kind of response and called by ApiResponseMapper with each successful
 * response.
 */
package velrato.android.common.structure.data.parsing;

import velrato.android.common.structure.data.api.response.ApiResponse;

/**
 * Reads what a server response holds.
 */
public interface ApiResponseParser<T> {
    T parse(ApiResponse response);
}
