// Stand-in of the channel aggregation SDK (the host): the real-name check's callback.
package com.shjuhe.sdk.callback;

public interface RealNameCallBack {
}
