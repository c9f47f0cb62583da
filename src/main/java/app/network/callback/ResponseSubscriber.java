/*
 * Adds a CommonResponse-bound type parameter and inherits every BaseSubscriber callback unchanged.
 */
package app.network.callback;

import app.network.model.CommonResponse;

public class ResponseSubscriber<T extends CommonResponse> extends BaseSubscriber {
}
