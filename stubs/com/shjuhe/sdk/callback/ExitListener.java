// Stand-in of the channel aggregation SDK (the host): the game's exit listener.
package com.shjuhe.sdk.callback;

public interface ExitListener {
}
